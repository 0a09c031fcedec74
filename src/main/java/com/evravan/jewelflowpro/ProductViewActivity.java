/*
 * Shows a product grid and adds products to the cart, one at a time or as a multi-selection.
 * onCreate reads the intent extras, colours the toolbar and bars from the singleton's colour
 * settings, and passes the extras to MatrixGridViewFragment as its arguments. The selection state
 * is shared through SingletonClass: multiSelectMode, multiSelectedIds, multiSelectedPos and
 * multiSelectedMinQty are read and reset here and changed by the fragment's toggleSelection2.
 * addToCart and addSelectedToCart build Add_Cart rows with generateJSONRow and send them through
 * postToCart. A successful post marks the grid cards, closes the selection and refreshes the cart
 * badge through fetchCartProductsCount.
 */
package com.evravan.jewelflowpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.fragment.AppGuideHome;
import com.evravan.jewelflowpro.fragment.MatrixGridViewFragment;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The product grid screen: hosts MatrixGridViewFragment and passes the intent extras on as its
 * arguments. Every extra is optional (CategoryProductAdapter starts it without any). A tap on a
 * product opens it ("select"); with the multi-select bar on, taps select products
 * ("multi_select") and the selection can be added to the cart at once.
 */
public class ProductViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Supplies the Server and Folder parts of the Cart endpoint URLs; it is created in onCreate,
     * so the cart methods must not run before it.
     */
    private NetworkCommunication net;
    /**
     * Kept so that closeMultiSelect can call toggleSelection2 on the grid that this activity
     * created.
     */
    private MatrixGridViewFragment matrixFragment;

    //UI ELEMENTS
    private LinearLayout lay_header;
    /**
     * Shown in place of lay_header while multi-select is on; onBackPressed and onResume both treat
     * its visibility as the current mode.
     */
    private LinearLayout llMultiSelect;
    private TextView tvSelectedCount;
    private Button btnSelect, btnAddSelected, btnCancelSelect;
    private ImageView ivCart;
    /**
     * The mutated cart drawable, kept so that fetchCartProductsCount can redraw the badge on this
     * screen's icon only.
     */
    private LayerDrawable cartIcon;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    //INTENT DATA
    private String mode = "", catName = "", matrixCount = "", whichMaster = "";

    //COLOR DEFINITIONS
    private int navigationBg, navigationfg, buttonPrimary, buttonForePrimary, bodybg;

    /**
     * Each fetch*Color call yields at least three strings, read as red, green and blue 0–255. For
     * example " 255", "0 ", "128" becomes Color.rgb(255, 0, 128) after trim. A non-numeric part
     * throws NumberFormatException from parseInt.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
    }

    /**
     * Returns the extra as text, or "" when it is missing: extras may be absent or of any type.
     */
    private String getExtra(String key) {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.get(key) != null) {
            // String.valueOf turns any extra type into text, so an Integer extra 3 arrives as "3".
            return String.valueOf(extras.get(key));
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SingletonClass.getinstance() != null) {
            // FLAG_SECURE blocks screenshots and screen recording of this window. It is set before
            // the content view is inflated.
            if (SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        setContentView(R.layout.activity_product_view);

        // Screen size is the masked part of screenLayout. Large and xlarge screens are locked to
        // landscape (the user may flip it), all others to portrait.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        if (SingletonClass.getinstance() != null) {
            // Without the singleton the colour fields stay 0, which is fully transparent black.
            defineColors();
        }

        mode = getExtra("mode");
        catName = getExtra("cat_name");
        matrixCount = getExtra("matrix_count");
        whichMaster = getExtra("which_master");
        // An empty which_master falls back to the singleton's value; that value is also used for
        // the "design_inventory" key of every cart row.
        if (whichMaster.isEmpty() && SingletonClass.getinstance() != null) {
            whichMaster = SingletonClass.getinstance().whichMaster;
        }

        /* START: TOOLBAR INITIALIZATION */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setStatusBarColor and setNavigationBarColor exist only from API 21; older devices keep
        // the theme's bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(catName);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The cart image is a LayerDrawable with an ic_badge layer that shows the cart count.
        ivCart = (ImageView) findViewById(R.id.ivCartProductView);
        // mutate() keeps the tint and badge off the other screens' cart icons.
        cartIcon = (LayerDrawable) ivCart.getDrawable().mutate();
        // Only layer 0 is tinted with the navigation foreground colour, so the other layers keep
        // their own colours.
        cartIcon.getDrawable(0).setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loginFlag of "0" sends the user to LoginActivity instead of the cart.
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    startActivity(new Intent(ProductViewActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(ProductViewActivity.this, ProductCartActivity.class));
                }
            }
        });
        /* FINISH: TOOLBAR INITIALIZATION */

        net = new NetworkCommunication(this);

        //HEADER AND MULTI-SELECT BAR (MatrixGridViewFragment switches between them)
        lay_header = (LinearLayout) findViewById(R.id.lay_header);
        llMultiSelect = (LinearLayout) findViewById(R.id.llMultiSelect);
        lay_header.setBackgroundColor(bodybg);
        llMultiSelect.setBackgroundColor(bodybg);
        tvSelectedCount = (TextView) findViewById(R.id.tvSelectedCount);
        btnSelect = (Button) findViewById(R.id.btnSelect);
        btnAddSelected = (Button) findViewById(R.id.btnAddSelected);
        btnCancelSelect = (Button) findViewById(R.id.btnCancelSelect);
        btnSelect.setBackgroundColor(buttonPrimary);
        btnSelect.setTextColor(buttonForePrimary);
        btnAddSelected.setBackgroundColor(buttonPrimary);
        btnAddSelected.setTextColor(buttonForePrimary);

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_header.setVisibility(View.GONE);
                llMultiSelect.setVisibility(View.VISIBLE);
                // Switching the mode before counting means the grid's next tap selects instead of
                // opening the product.
                SingletonClass.getinstance().multiSelectMode = "multi_select";
                // The label shows the current size of the shared id list at once, for example "0
                // Selected" when nothing is chosen yet.
                update_selection(SingletonClass.getinstance().multiSelectedIds.size());
            }
        });
        btnCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMultiSelect();
            }
        });
        btnAddSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedToCart();
            }
        });

        if (SingletonClass.getinstance() != null) {
            // A tap opens the product until the multi-select bar is switched on.
            SingletonClass.getinstance().multiSelectMode = "select";
            // toggleSelection2 adds to this list, which nothing else creates.
            SingletonClass.getinstance().multiSelectedPos = new ArrayList<>();
        }

        /* START: PRODUCT GRID */
        // The fragment reads "catalogue" where the callers send "catalogueId"; mode and image_type
        // must never be null there.
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putString("cat_id", getExtra("cat_id"));
        args.putString("matrix_count", matrixCount);
        // "sort" is added only when the caller sent it, so the fragment sees no key at all instead
        // of an empty one.
        if (getIntent().hasExtra("sort")) {
            args.putString("sort", getExtra("sort"));
        }
        args.putString("featured_id", getExtra("featured_id"));
        args.putString("search_key", getExtra("search_key"));
        args.putString("catalogue", getExtra("catalogueId"));
        args.putString("which_master", whichMaster);
        args.putString("order_id", getExtra("order_id"));
        args.putString("image_type", getExtra("image_type"));
        args.putString("state", getExtra("state"));
        args.putString("item_code", getExtra("item_code"));
        args.putString("price_code", getExtra("price_code"));
        args.putString("min_weight", getExtra("min_weight"));
        args.putString("max_weight", getExtra("max_weight"));
        // Filter data is forwarded as-is, and only when present.
        Serializable filterData = getIntent().getSerializableExtra("filter_data");
        if (filterData != null) {
            args.putSerializable("filter_data", filterData);
        }

        matrixFragment = new MatrixGridViewFragment();
        matrixFragment.setArguments(args);
        // replace() swaps out any fragment already in the container, so a recreated activity does
        // not stack two grids.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.product_view_container, matrixFragment)
                .commit();
        /* FINISH: PRODUCT GRID */

        /* START: APP GUIDE */
        // The grid's guide shows while the "matrix" key of jewelflowSettings is "0" (or missing);
        // AppGuideHome stores "1" and hides the frame when it is closed.
        if (SingletonClass.getinstance() != null
                && "YES".equalsIgnoreCase(SingletonClass.getinstance().settings.get("show_app_guide"))) {
            SharedPreferences settingPref = getSharedPreferences("jewelflowSettings", MODE_PRIVATE);
            FrameLayout frameAppGuide = (FrameLayout) findViewById(R.id.frameAppGuide);
            if (settingPref.getString(AppGuideHome.KEY_MATRIX_GUIDE, "0").equals("0")) {
                frameAppGuide.setVisibility(View.VISIBLE);
                AppGuideHome guide = new AppGuideHome();
                Bundle bnd = new Bundle();
                bnd.putString("for_which", AppGuideHome.KEY_MATRIX_GUIDE);
                guide.setArguments(bnd);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameAppGuide, guide)
                        .commit();
            } else {
                frameAppGuide.setVisibility(View.GONE);
            }
        }
        /* FINISH: APP GUIDE */
    }

    /**
     * Called by MatrixGridViewFragment whenever a product is selected or deselected.
     */
    public void update_selection(int selectedCount) {
        // The label is plain text; for example 3 becomes "3 Selected".
        tvSelectedCount.setText(selectedCount + " Selected");
    }

    /**
     * Deselects every selected product (the fragment reports each change back), hides the
     * multi-select bar and lets taps open products again.
     */
    private void closeMultiSelect() {
        // The positions are copied before the loop because toggleSelection2 changes the shared
        // list while the loop runs. Each stored position is parsed back to an int, so a
        // non-numeric entry would throw.
        ArrayList<String> positions = new ArrayList<>(SingletonClass.getinstance().multiSelectedPos);
        for (int i = 0; i < positions.size(); i++) {
            matrixFragment.toggleSelection2(Integer.parseInt(positions.get(i)));
        }
        llMultiSelect.setVisibility(View.GONE);
        lay_header.setVisibility(View.VISIBLE);
        // Resetting the mode last means the toggles above run while the grid is still in
        // multi-select mode.
        SingletonClass.getinstance().multiSelectMode = "select";
    }

    @Override
    public void onBackPressed() {
        // While the multi-select bar is showing, back only ends the selection; the next back
        // leaves the screen.
        if (llMultiSelect.getVisibility() == View.VISIBLE) {
            closeMultiSelect();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds one product to the cart (table "temp_cart") or wishlist with its default options. Called
     * from the grid's add-to-cart button with quantity "1" and mode "only_main_product".
     */
    public void addToCart(String userId, String table, String designMasterId, String quantity, String mode) {
        // Guests are sent to LoginActivity and nothing is posted.
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            startActivity(new Intent(ProductViewActivity.this, LoginActivity.class));
            return;
        }
        JSONArray rows = new JSONArray();
        rows.put(generateJSONRow(userId, table, designMasterId, quantity, mode));
        ArrayList<String> ids = new ArrayList<>();
        ids.add(designMasterId);
        // fromMultiSelect is false, so a single add leaves any open selection as it is.
        postToCart(rows.toString(), table, ids, false);
    }

    /**
     * Adds every selected product at its minimum order quantity, in one request.
     */
    private void addSelectedToCart() {
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            startActivity(new Intent(ProductViewActivity.this, LoginActivity.class));
            return;
        }
        // This is the shared list itself, not a copy.
        ArrayList<String> ids = SingletonClass.getinstance().multiSelectedIds;
        if (ids == null || ids.size() == 0) {
            Toast.makeText(this, "Please select at least one product", Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            // The minimum quantities are read by the same index as the ids, so multiSelectedMinQty
            // must hold at least as many entries as multiSelectedIds, in the same order. A null or
            // empty quantity becomes "1".
            String quantity = SingletonClass.getinstance().multiSelectedMinQty.get(i);
            if (quantity == null || quantity.isEmpty()) {
                quantity = "1";
            }
            rows.put(generateJSONRow(SingletonClass.getinstance().userId, "temp_cart", ids.get(i), quantity, "only_main_product"));
        }
        // A copy of the ids is posted, so later changes to the shared selection do not change
        // which cards markInGrid marks.
        postToCart(rows.toString(), "temp_cart", new ArrayList<>(ids), true);
    }

    /**
     * One Add_Cart row with the keys FullScreenFragment sends; the options it leaves out (weight,
     * size, karat, …) take the product's defaults on the server, as "mode" = only_main_product says.
     */
    private JSONObject generateJSONRow(String userId, String table, String designMasterId, String quantity, String mode) {
        JSONObject row = new JSONObject();
        try {
            row.put("user_id", userId);
            row.put("type_of_user", "normal_user");
            // Only a salesperson sends the singleton's session_id; every other user type sends "".
            // The comparison is case-insensitive through toLowerCase.
            if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                row.put("session_id", SingletonClass.getinstance().session_id);
            } else {
                row.put("session_id", "");
            }
            row.put("table", table);
            row.put("product_id", designMasterId);
            // product_id and parent_id both carry the design master id, because each row is a main
            // product without variants.
            row.put("parent_id", designMasterId);
            row.put("design_inventory", whichMaster);
            row.put("quantity", quantity);
            row.put("remarks", "");
            // "random" holds the current local time, formatted as day-month-year with 24-hour time
            // to the second.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            row.put("random", sdf.format(Calendar.getInstance().getTime()));
            row.put("device", "android-mobile");
            row.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Posts the rows to Cart/AddtoCart and shows the server's msg or error. On success the products
     * are marked in the grid, the selection is closed and the cart badge is refreshed.
     */
    private void postToCart(final String json_params, final String table, final ArrayList<String> productIds, final boolean fromMultiSelect) {
        // The endpoint URL is built as Server + Folder + "Cart/AddtoCart" from
        // NetworkCommunication.
        final String url = net.Server + net.Folder + "Cart/AddtoCart";
        // The dialog is not cancelable; only the response or error branches below dismiss it.
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pdg.dismiss();
                    JSONObject jsonObj = new JSONObject(response);
                    // A "msg" key counts as success. An "error" key is only shown to the user. Any
                    // other reply gets a generic message, and the grid and badge are left
                    // unchanged.
                    if (jsonObj.has("msg")) {
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(ProductViewActivity.this, msg, Toast.LENGTH_LONG).show();
                        // The grid is marked before closeMultiSelect runs, so the cards are
                        // updated while the selection is still visible.
                        markInGrid(table, productIds);
                        if (fromMultiSelect) {
                            closeMultiSelect();
                        }
                        // The badge always counts "temp_cart", even when the rows went to a
                        // wishlist table.
                        fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId);
                    } else if (jsonObj.has("error")) {
                        String msg = jsonObj.getString("error");
                        Toast.makeText(ProductViewActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ProductViewActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable replies only dismiss the dialog; the user gets no message.
                    pdg.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The whole row array goes in one form field as JSON text, so one request carries
                // every selected product.
                params.put("Add_Cart", json_params);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Logs the request that VRC builds from the URL and form params.
                Log.d(getClass().getSimpleName() + " add to cart", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        // Each attempt may take 5000 ms before Volley retries with its default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows the in-cart (or in-wishlist) mark on the grid cards of the products just added.
     */
    private void markInGrid(String table, ArrayList<String> productIds) {
        // The fragment's static list and adapter are used. If the grid has not built them yet,
        // nothing is marked.
        ArrayList<Products> productList = MatrixGridViewFragment.productList;
        if (productList == null || MatrixGridViewFragment.gridadapter == null) {
            return;
        }
        for (int i = 0; i < productList.size(); i++) {
            Products product = productList.get(i);
            // Every card whose designMasterId is among the ids is updated. For example, ids ["12"]
            // with "12" at index 4 sets InCart "1" there and refills position 4. Any table other
            // than "temp_cart" is treated as the wishlist.
            if (product != null && productIds.contains(product.designMasterId)) {
                if (table.equalsIgnoreCase("temp_cart")) {
                    product.setInCart("1");
                } else {
                    product.setInWishList("1");
                }
                MatrixGridViewFragment.gridadapter.refill(product, i);
            }
        }
    }

    /**
     * Fetches the number of products in the cart and shows it on the toolbar cart icon.
     */
    public void fetchCartProductsCount(final String table, final String user_id) {
        // The endpoint URL is Server + Folder + "Cart/CartCount". The request is sent with
        // Volley's default retry policy.
        final String url = net.Server + net.Folder + "Cart/CartCount";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // "count" is required and must be an integer string; a missing key is caught
                    // below. "total_weight" is optional and defaults to "0".
                    SingletonClass.getinstance().cartCount = Integer.parseInt(jsonObj.getString("count"));
                    if (jsonObj.has("total_weight")) {
                        SingletonClass.getinstance().totalWt = jsonObj.getString("total_weight");
                    } else {
                        SingletonClass.getinstance().totalWt = "0";
                    }
                    // The count is passed as text to ProductCartActivity.setBadgeCount on this
                    // screen's mutated icon, and invalidate makes the ImageView draw the changed
                    // drawable.
                    ProductCartActivity.setBadgeCount(ProductViewActivity.this, cartIcon, SingletonClass.getinstance().cartCount + "");
                    ivCart.invalidate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On a network error the stored count is reset to 0.
                SingletonClass.getinstance().cartCount = 0;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("table", table);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("user_id", user_id);
                // The session id follows the same salesperson rule as the cart rows.
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        // The loader is a square one third of the screen width, for example 360×360 px on a 1080
        // px wide display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() comes before the window changes, so the dialog's window exists when its size,
        // background and content are replaced.
        pdg.show();
        Window wind = pdg.getWindow();
        wind.setLayout(width / 3, width / 3);
        // The transparent background leaves only the progress_loader layout visible.
        wind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wind.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the singleton or its settings are gone, the app restarts at SplashActivity.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        // Another grid opened from here may have changed the shared mode.
        if (llMultiSelect.getVisibility() == View.VISIBLE) {
            SingletonClass.getinstance().multiSelectMode = "multi_select";
        } else {
            SingletonClass.getinstance().multiSelectMode = "select";
        }
        // The badge is refreshed on each resume for logged-in users only.
        if (!SingletonClass.getinstance().loginFlag.equals("0")) {
            fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId);
        }
    }

    private RequestQueue getRequestQueue() {
        // The queue is created lazily and reused by both cart requests of this activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue ends its dispatchers. Setting it to null lets a later
            // getRequestQueue build a new one instead of reusing a stopped queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
