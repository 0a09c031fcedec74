/*
 * Shows the user's server-side cart and lets them clear it, apply one size, karat, diamond or
 * reference number to every item, view totals and go on to finalize the order. onResume checks
 * connectivity and calls fetchCartProducts, which posts to Cart/FetchCartList, turns each JSON
 * entry into a Cart with its products and materials, sums material figures per type and hands the
 * list to CartViewAdapter. Session and cart state live in SingletonClass; fetchCartProductsCount
 * refreshes cartCount and totalWt, which the confirm checks read. defineColors must run in
 * onCreate before views and menu are tinted. All requests share one static Volley queue.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.FinalizeOrderActivity;
import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.ProductCartActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.SplashActivity;
import com.evravan.jewelflowpro.WebViewActivity;
import com.evravan.jewelflowpro.adapter.CartViewAdapter;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.Oncart_shortlist_empty_listener;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.TotalDialog;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.interfaces.OnReloadListener;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReloadListener so a caller can ask it to refetch the cart; onReload records the
 * last visible row first so the refreshed list scrolls back to it.
 */
public class CartFragment extends Fragment implements OnReloadListener {

    /**
     * Last "ack" string read by deleteAll or set_all_data; each of those responses overwrites it,
     * so it only reflects the most recent one.
     */
    String ack = "";
    /**
     * Server-side table name sent as the "table" parameter by the fetch, clear and count requests.
     */
    String table = "temp_cart";
    /**
     * Null until the first FetchCartList response parses, then replaced by a fresh list on every
     * fetch; the confirm, total and set-all actions treat null or empty as having no products.
     */
    private ArrayList<Cart> productList;
    private CartViewAdapter cartAdapter;
    private RecyclerView rvCart;
    /**
     * Scratch lists rebuilt for each parsed cart entry from label_temp_cart and values_temp_cart,
     * then appended to that entry's labels and values.
     */
    ArrayList<String> selectedLabel;
    ArrayList<String> selectedValue;

    private Button brawse_product;
    public Button confirmBtn;
    /**
     * Supplies the Server and Folder strings that every endpoint URL in this fragment is built
     * from, so it must be created in onCreateView before any request method runs.
     */
    NetworkCommunication net;
    private ImageView oops_img;
    private LinearLayoutManager mLayoutManager;
    private MenuItem mi;
    View view;
    String user_expired = "";
    private AlertDialog alertDialog1;
    Toolbar toolbar;
    /**
     * Row index captured by onReload from the last visible item and scrolled back to after the
     * next fetch; it stays 0 until the first reload, so a plain resume scrolls to the top unless
     * SingletonClass.isScroll asks for another position.
     */
    private int scroll_index = 0;
    /**
     * Option lists shown in the set-all bottom sheets, each with the last pick kept beside it so
     * the sheet can mark it; get_size_and_karat fills the size and karat lists,
     * DiamondListResponseListener fills diamond_list, and each clears its list first.
     */
    private ArrayList<String> karat_list = new ArrayList<>();
    private String selected_karat = "";
    private ArrayList<String> size_list = new ArrayList<>();
    private String selectedt_size = "";
    /**
     * Package-private so DiamondListResponseListener, a separate class in this package, can clear
     * and refill it.
     */
    ArrayList<String> diamond_list = new ArrayList<>();
    private String selectedt_diamond = "";
    /**
     * When this behavior is expanded, showBottomSheetDialog collapses it before building a new
     * sheet.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * Current bottom sheet; each showBottomSheetDialog call replaces it and its dismiss listener
     * resets it to null, while picking an item only hides it.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private BottomSheetBehavior<View> mDialogBehavior;
    private TextView title;
    /**
     * Theme colors as packed ARGB ints set by defineColors; if SingletonClass had no instance in
     * onCreate they keep the int default 0, which Android treats as fully transparent.
     */
    private int navigationBg,navigationfg,highlightColor,buttonPrimary,buttonSecondary,buttonForePrimary,buttonForeSecondary,bottombarbg,bottombarfg;
    /**
     * Each fetch*Color call yields an array whose first three entries are decimal channel strings;
     * they are trimmed, parsed and packed with Color.rgb, so {"255", " 128", "0"} becomes
     * 0xFFFF8000. A non-numeric entry throws NumberFormatException out of onCreate.
     */
    private void defineColors(){
        highlightColor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
        buttonPrimary=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonSecondary=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));
        buttonForePrimary=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
        navigationBg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));

    }
    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates, so 16 dp on a 480 dpi screen
     * gives 16 × 3 = 48 px, and a 1.5 px result becomes 1.
     */
    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int)px;
    }
    /**
     * Colors are resolved here, before onCreateView, because the view, toolbar and menu setup all
     * read the color fields; when SingletonClass has no instance this is skipped and the fields
     * stay 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(SingletonClass.getinstance()!=null){
            defineColors();
        }
    }

    /**
     * Converts dp to px
     */
    final int getPixelsInDP(int dp) {
        // Uses the display density through TypedValue and truncates toward zero, so 500 dp at
        // density 2.0 gives 1000 px; this sizes the large-screen set-all dialog and the toolbar
        // margin in ToolbarCenterListener.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Builds the list and its buttons; on large and extra-large screens the list scrolls
     * horizontally and the bottom confirm button is hidden, because onPrepareOptionsMenu adds a
     * Confirm order toolbar action for those sizes instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragemnt_cart, container, false);
        // Needed so onPrepareOptionsMenu is called for this fragment and can add the SET ALL
        // action and hide the other items.
        setHasOptionsMenu(true);
        net = new NetworkCommunication(getActivity());
        rvCart = (RecyclerView) view.findViewById(R.id.rvCart);
        rvCart.setHasFixedSize(true);
        // The toolbar belongs to the host activity; if it or its title view is missing, the
        // NullPointerException is caught and logged and the rest of the setup still runs.
        try {
            toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            title =   (TextView)  toolbar.findViewById(R.id.toolbar_title);
            toolbar.setBackgroundColor(navigationBg);
            title.setTextColor(navigationfg);
                title.setText("Cart");
        } catch (Exception e) {
            Log.d("chv", e.toString());
        }
        // screenLayout masked with SCREENLAYOUT_SIZE_MASK isolates the size class; only LARGE and
        // XLARGE count as large screens, the same test used throughout this fragment.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }
        rvCart.setHasFixedSize(true);
        rvCart.setLayoutManager(mLayoutManager);
        confirmBtn = (Button)view.findViewById(R.id.btnConfirmOrder);
        // For one specific application package the confirm button starts hidden while
        // SingletonClass reports an empty cart; other packages keep the layout's initial
        // visibility until a fetch decides.
        if(SingletonClass.getinstance().cartCount == 0 && getActivity().getPackageName().equals("com.evravan.jewelflowpro.vivaaz")) {
            confirmBtn.setVisibility(View.GONE);
        }
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            confirmBtn.setVisibility(View.GONE);
          } else {
             // Phones only: the button takes the primary button colors and checks, in order,
             // login, a non-empty product list and the optional minimum-weight rule before opening
             // FinalizeOrderActivity.
             confirmBtn.setBackgroundColor(buttonPrimary);
             confirmBtn.setTextColor(buttonForePrimary);
             confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A loginFlag of "0" sends the user to LoginActivity instead of finalizing.
                    if (!SingletonClass.getinstance().loginFlag.equals("0")) {

                        if (productList != null && !productList.isEmpty() && productList.size() != 0) {

                            if(SingletonClass.getinstance() != null) {
                                // The weight rule applies only when the minimum_order_wt setting
                                // equals "Yes" ignoring case; any other value goes straight to
                                // finalization.
                                if(SingletonClass.getinstance().settings.get("minimum_order_wt").equalsIgnoreCase("Yes")){
                                    // The comparison runs when either string is non-empty; totalWt
                                    // comes from the last CartCount response and is "0" when the
                                    // server omitted total_weight.
                                    if(!SingletonClass.getinstance().settings.get("minimum_wt").isEmpty() || !SingletonClass.getinstance().totalWt.isEmpty()) {
                                        // The cart weight must be strictly greater than the
                                        // minimum: with minimum_wt "10", a totalWt of "10" shows
                                        // the toast while "10.5" opens FinalizeOrderActivity.
                                        if(Double.parseDouble(SingletonClass.getinstance().totalWt)<= Double.parseDouble(SingletonClass.getinstance().settings.get("minimum_wt"))){
                                            Toast.makeText(getActivity(),"Order gross wt must be minimum "+SingletonClass.getinstance().settings.get("minimum_wt")+" gms",Toast.LENGTH_LONG).show();
                                        }else{
                                            Intent intent = new Intent(getActivity(), FinalizeOrderActivity.class);

                                            startActivity(intent);
                                        }
                                    }
                                }else{
                                    Intent intent = new Intent(getActivity(), FinalizeOrderActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "No product found", Toast.LENGTH_LONG).show();
                        }

                    } else {

                        Intent intent = new Intent(getActivity(), LoginActivity.class);

                        startActivity(intent);
                    }
                }
            });

        }
        // Rounded button in the navigation colors that returns to MainActivity with the extra
        // open_drawer set to "true".
        brawse_product = (Button) view.findViewById(R.id.brawse_product);
        brawse_product.setBackground(make_browse_product_background(navigationBg));
        brawse_product.setTextColor(navigationfg);
        brawse_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("open_drawer", "true");
                startActivity(intent);
            }
        });
        oops_img = (ImageView) view.findViewById(R.id.oops_img);
        // The empty-state image is forced visible only when Constants.show_empty_state_image is
        // set; otherwise the layout's own visibility is kept.
        if (Constants.show_empty_state_image) {

            oops_img.setVisibility(View.VISIBLE);

        }
        return view;
    }

    /**
     * Posts user_id, device "android_mobile" and company_code to Finalize. On ack "1" it shows the
     * server message, sets SingletonClass.isfinalize and opens MainActivity; any other ack only
     * closes the loader, an error key shows its text, and a body with neither shows a generic
     * server error.
     */
    public void finalizee() {
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "Finalize",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The loader closes only after the body parses as JSON; a parse
                            // failure closes it in the catch instead, so both paths clear it.
                            pdg.dismiss();
                            if (json.has("ack")) {
                                if (json.getString("ack").equals("1")) {
                                    String msg = json.getString("msg");
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                    SingletonClass.getinstance().isfinalize = true;
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                            } else if (json.has("error")) {
                                String msg = json.getString("error");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pdg.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("user_id", SingletonClass.getinstance().userId);
                MyData.put("device", "android_mobile");
                try {
                    // getCompanyCode can throw UnsupportedEncodingException; the request then goes
                    // out without company_code instead of failing.
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The VRC object serves here only to produce the full URL string for the debug
                // log; the map returned below is what Volley sends.
                VRC v = new VRC(net.Server + net.Folder + "Finalize", MyData);
                Log.d(getClass().getName() + "finalized", v.getRequestedUrl());
                return MyData;
            }
        };
        // 30 × 3000 = 90 000 ms, so each attempt waits up to 90 seconds, with Volley's default
        // retry count and backoff multiplier.
        int socketTimeout = 30 * 3000;

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    /**
     * Plain filled GradientDrawable; setCornerRadius takes pixels, so the 8 px corners look
     * smaller on denser screens.
     */
    Drawable make_browse_product_background(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(8);
        return gradientDrawable;
    }

    /**
     * Hides the confirm order button when the cart is empty, shows it otherwise.
     */

    public void buttonstatus() {
        // cartCount is the value last written by fetchCartProductsCount or deleteAll; the visible
        // branch looks the button up by the same id confirmBtn was bound to.
        if ((SingletonClass.getinstance().cartCount == 0)) {
            confirmBtn.setVisibility(View.GONE);
            Log.wtf("!!!!button status", "gone");
        } else {

            ((Button) view.findViewById(R.id.btnConfirmOrder)).setVisibility(View.VISIBLE);
            Log.wtf("!!!!button status", "visible");
        }
    }

    /**
     * Adds no items; onPrepareOptionsMenu expects menu_total, menu_summery, menu_email and summary
     * to be present already, and a findItem returning null for any of them would throw there.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);


    }
    /**
     * Adds text actions built as action views so they can carry the navigation foreground color
     * and their own click listeners, tints the total icon, and hides the summary and email items.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        int icon_color = navigationfg;
        MenuItem item1 = menu.findItem(R.id.menu_total);
        MenuItem item2 = menu.findItem(R.id.menu_summery);
        // Kept so onResume can re-apply the icon tint; it stays null until the menu is first
        // prepared.
        mi = item1;
        // Large screens get a Confirm order action here because onCreateView hides the bottom
        // confirm button on those sizes.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            TextView textView = new TextView(getActivity());
            textView.setText("Confirm order");
            textView.setTextColor(icon_color);
            textView.setPadding(10, 0, 10, 0);
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(17);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same empty-list and minimum-weight checks as the phone confirm button in
                    // onCreateView.
                    if (productList != null && !productList.isEmpty() && productList.size()!= 0) {

                        if (SingletonClass.getinstance() != null) {
                            if (SingletonClass.getinstance().settings.get("minimum_order_wt").equalsIgnoreCase("Yes")) {
                                if (!SingletonClass.getinstance().settings.get("minimum_wt").isEmpty() || !SingletonClass.getinstance().totalWt.isEmpty()) {
                                    if (Double.parseDouble(SingletonClass.getinstance().totalWt) <= Double.parseDouble(SingletonClass.getinstance().settings.get("minimum_wt"))) {
                                        Toast.makeText(getActivity(), "Order gross wt must be minimum " + SingletonClass.getinstance().settings.get("minimum_wt") + " gms", Toast.LENGTH_LONG).show();
                                    } else {
                                        Intent intent = new Intent(getActivity(), FinalizeOrderActivity.class);

                                        startActivity(intent);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), FinalizeOrderActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No product found", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Group 0, item id 3, order 1, and always shown as an action so it stays reachable
            // without the overflow menu.
            menu.add(0, 3, 1, "Confirm order").setActionView(textView)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }

        TextView textView = new TextView(getActivity());
        textView.setText("SET ALL");
        textView.setTextColor(icon_color);
        textView.setPadding(10, 0, 10, 0);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(17);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_set_all_dialog();
            }
        });
        // Added with no id; taps reach open_set_all_dialog through the action view's own listener.
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "SET ALL").setActionView(textView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item1.setVisible(true);
        // SRC_ATOP keeps the icon's shape and replaces its color with the navigation foreground
        // color.
        item1.getIcon().setColorFilter(icon_color, PorterDuff.Mode.SRC_ATOP);
        item2.setVisible(false);
        menu.findItem(R.id.menu_summery).setVisible(false);
        menu.findItem(R.id.menu_email).setVisible(false);

        menu.findItem(R.id.summary).setVisible(false);
    }

    /**
     * Handles the menu ids from the menu resource; returning false for others lets the host
     * activity process them.
     */
    public boolean onOptionsItemSelected(MenuItem item) {   switch (item.getItemId()) {

            // Asks for confirmation first; Yes starts deleteAll and hides the confirm button at
            // once, without waiting for the server reply.
            case R.id.menu_delete:
                final android.app.AlertDialog builder1 = new android.app.AlertDialog.Builder(getActivity()).create();
                builder1.setTitle("Delete Products"); //Set Alert dialog title here
                builder1.setMessage("Are you sure you want to delete all product");
                Resources res = getActivity().getResources();
                Drawable drawable = res.getDrawable(android.R.drawable.ic_dialog_alert);
                drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                builder1.setIcon(drawable);
                builder1.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll(table, SingletonClass.getinstance().userId);
                        confirmBtn.setVisibility(View.GONE);
                        // View.VISIBLE is 0, so VisibleStatus(0) hides the button if it is still
                        // visible; after the line above it is already GONE on phones, and on large
                        // screens VisibleStatus sets GONE directly.
                        VisibleStatus(0);


                        dialog.dismiss();
                    }
                });
                builder1.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder1.show();
                return true;
            // Salespeople get their session id appended to the CartSummary URL, other users send
            // an empty session_id; the page opens in WebViewActivity titled "Cart Summary".
            case R.id.menu_summery:
                String url1;
                if (SingletonClass.getinstance().userType.toLowerCase().equalsIgnoreCase("salesperson")) {
                    url1 = net.Server + net.Folder + "Cart/CartSummary?user_id=" + SingletonClass.getinstance().userId + "&session_id=" + SingletonClass.getinstance().session_id;
                } else {
                    url1 = net.Server + net.Folder + "Cart/CartSummary?user_id=" + SingletonClass.getinstance().userId + "&session_id=";
                }


                Log.d(getClass().getName(), url1);
                Intent summary = new Intent(getActivity(), WebViewActivity.class);
                summary.putExtra("title", "Cart Summary");
                summary.putExtra("url", url1);
                startActivity(summary);


                return true;
            case R.id.menu_email:
                // The constructor builds and shows the email dialog itself, so the new object
                // needs no further call.
                new CreateClientDialog(getActivity());
                return true;
            // Re-tints the icon on each tap and opens TotalDialog only when the list holds
            // products.
            case R.id.menu_total:
                int icon_color = navigationfg;
                item.getIcon().setColorFilter(icon_color, PorterDuff.Mode.SRC_ATOP);
                if (productList != null && !productList.isEmpty() && productList.size()!= 0) {
                new TotalDialog(getActivity());

                }
                else {
                    Toast.makeText(getActivity(), "No product found", Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a non-cancelable dialog with Set buttons for size, karat, diamond and reference
     * number; each picker field opens a bottom sheet, and each Set button sends its value through
     * set_all_data after a non-empty check. The dialog stays open after a Set, so only the close
     * icon dismisses it. With no products it only shows a toast.
     */
    private void open_set_all_dialog() {
        if (productList != null && productList.size() > 0) {
            View mView = getLayoutInflater().inflate(R.layout.set_all_dialog, null, false);
            android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(getActivity())
                    .setView(mView);
            mBuilder.setCancelable(false);
            mBuilder.create();
            // This local shadows the alertDialog1 field, so the reference CreateClientDialog keeps
            // in that field is left untouched.
            final android.app.AlertDialog alertDialog1 = mBuilder.show();

            if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                alertDialog1.getWindow().setLayout(getPixelsInDP(500), LinearLayout.LayoutParams.WRAP_CONTENT); // set below code after show dialog method
            }

            LinearLayout llKarat = (LinearLayout) mView.findViewById(R.id.llKarat);
            LinearLayout llDiamond = (LinearLayout) mView.findViewById(R.id.llDiamond);
            // The karat row is forced visible and the diamond row hidden each time the dialog
            // opens, whatever the layout defaults are.
            llKarat.setVisibility(View.VISIBLE);
            llDiamond.setVisibility(View.GONE);
            final TextView title = (TextView) mView.findViewById(R.id.title);
            final ImageView close = (ImageView) mView.findViewById(R.id.ivClose);
            final TextView popup_selected_size = (TextView) mView.findViewById(R.id.popup_selected_size);
            Button size = (Button) mView.findViewById(R.id.btn_setSize);
            final TextView popup_selected_karat = (TextView) mView.findViewById(R.id.popup_selected_karat);
            Button karat = (Button) mView.findViewById(R.id.btn_setKarat);
            final TextView popup_selected_diamond = (TextView) mView.findViewById(R.id.popup_selected_diamond);
            Button diamond = (Button) mView.findViewById(R.id.btn_setDiamond);
            Button ref_no = (Button) mView.findViewById(R.id.btn_ref_no);
            EditText ref = (EditText) mView.findViewById(R.id.popup_refno);
            // set colors start
            title.setTextColor(navigationfg);
            title.setBackgroundColor(navigationBg);
            close.setBackgroundColor(navigationBg);
            close.setColorFilter(navigationfg, PorterDuff.Mode.SRC_IN);
             close.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     alertDialog1.dismiss();
                 }
             });

            // Each picker opens a bottom sheet over the matching option list and writes the chosen
            // item back into its TextView, which the Set buttons then read.
            popup_selected_size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheetDialog("Size",popup_selected_size);
                }
            });
            popup_selected_karat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheetDialog("Karat",popup_selected_karat);
                }
            });
            popup_selected_diamond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheetDialog("Diamond",popup_selected_diamond);
                }
            });


            // The SRC_IN filter recolors the button's background drawable to the primary button
            // color while keeping its shape.
            size.getBackground().setColorFilter(buttonPrimary, PorterDuff.Mode.SRC_IN);
            size.setTextColor(buttonForePrimary);
            size.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty picker text means nothing was chosen, so a toast replaces the
                    // request.
                    if(popup_selected_size.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"Select Size",Toast.LENGTH_LONG).show();
                    }else {
                        set_all_data("size", popup_selected_size.getText().toString());
                    }
                }



            });

            karat.getBackground().setColorFilter(buttonPrimary, PorterDuff.Mode.SRC_IN);
            karat.setTextColor(buttonForePrimary);
            karat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(popup_selected_karat.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"Select Karat",Toast.LENGTH_LONG).show();
                    }else {
                        set_all_data("karat", popup_selected_karat.getText().toString());
                    }
                }

            });

            diamond.getBackground().setColorFilter(buttonPrimary, PorterDuff.Mode.SRC_IN);
            diamond.setTextColor(buttonForePrimary);
            diamond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(popup_selected_diamond.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"Select Diamond",Toast.LENGTH_LONG).show();
                    }else {
                        set_all_data("diamond", popup_selected_diamond.getText().toString());
                    }
                }
            });

            ref_no.getBackground().setColorFilter(buttonPrimary, PorterDuff.Mode.SRC_IN);
            ref_no.setTextColor(buttonForePrimary);
            ref_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reference number is typed rather than picked; an empty field shows a
                    // toast, and anything else, spaces included, is sent as it is.
                    if(ref.getText().toString().equals("")){
                        Toast.makeText(getActivity(),"Enter Ref no.",Toast.LENGTH_LONG).show();
                    }else {
                        set_all_data("refno", ref.getText().toString());
                    }
                }
            });

        } else {
            Toast.makeText(getActivity(), "Cart is empty", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
         try {
            int icon_color = navigationfg;
            mi.getIcon().setColorFilter(icon_color, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {

        }
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        cd.isConnectingToInternet();
        if (!cd.isConnectingToInternet()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(getActivity(), "Internet Connection",
                            "You dont have internet connection", true);
                }
            });
        } else {
            fetchCartProducts(table, SingletonClass.getinstance().userId);
        }
    }

    /**
     * Fetches the cart products and shows them in the list
     *
     * @param table
     * @param userId
     */
    public ArrayList<Cart> fetchCartProducts(String table, String userId) {

        // Posts table, user_id, company_code and session_id, the last filled only for salespeople.
        // The method returns the productList field immediately, before the response arrives, so
        // callers get the previous list or null; the parsed result reaches the screen through the
        // adapter built in the listener.
        final String url = net.Server + net.Folder + "Cart/FetchCartList";
        // The loader is dismissed on every listener path: after the array parses, in the catch,
        // and in the error listener.
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest request = new StringRequest
                (Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a top-level JSON array; an object or plain text
                            // throws and falls into the catch, which hides the list and the
                            // confirm button.
                            JSONArray responseArray = new JSONArray(response);
                            // A new list per response, so the adapter built below never shares its
                            // list with an earlier fetch.
                            productList = new ArrayList<Cart>();
                            pdg.dismiss();




                            // An empty array means an empty cart: no adapter is built, and the
                            // confirm button and list are hidden.
                            if (responseArray.length() > 0) {
                                for (int i = 0; i < responseArray.length(); i++) {
                                    JSONObject jsonproduct = responseArray.getJSONObject(i);
                                    Cart cart = new Cart();
                                    // Each entry needs id, design_master_id, parent_id,
                                    // design_files, cat_name, search_item_code, label, values,
                                    // label_temp_cart, values_temp_cart and default_selection_id;
                                    // a missing one throws JSONException and aborts the whole
                                    // parse into the catch.
                                    cart.id = jsonproduct.getString("id");

                                    if (jsonproduct.has("which_master")) {
                                        cart.which_master = jsonproduct.getString("which_master");
                                        cart.designMasterId = jsonproduct.getString("design_master_id");
                                    } else {
                                        cart.designMasterId = jsonproduct.getString("design_master_id");
                                    }
                                    cart.parentId = jsonproduct.getString("parent_id");
                                    cart.designFiles = jsonproduct.getString("design_files");
                                    cart.category = jsonproduct.getString("cat_name");
                                    cart.search_item_code = jsonproduct.getString("search_item_code");
                                    // The fragment field is not reset between entries or fetches,
                                    // so an entry without user_expired keeps the last value any
                                    // earlier entry reported.
                                    if (jsonproduct.has("user_expired")) {
                                        cart.user_expired = jsonproduct.getString("user_expired");
                                        user_expired = cart.user_expired;
                                    }

                                    // The server's selected labels and values are appended after
                                    // the base ones: labels ["Size"] with label_temp_cart
                                    // ["Karat"] become ["Size", "Karat"], and values pair with
                                    // labels by index only when each server array pair has equal
                                    // length.
                                    JSONArray labelArray = jsonproduct.getJSONArray("label");
                                    cart.labels = new ArrayList<>();
                                    for (int l = 0; l < labelArray.length(); l++) {
                                        cart.labels.add(labelArray.getString(l));
                                    }
                                    JSONArray valuesArray = jsonproduct.getJSONArray("values");
                                    cart.values = new ArrayList<>();
                                    for (int k = 0; k < valuesArray.length(); k++) {
                                        cart.values.add(valuesArray.getString(k));
                                    }
                                    JSONArray selectedLabelArray = jsonproduct.getJSONArray("label_temp_cart");
                                    selectedLabel = new ArrayList<>();
                                    for (int x = 0; x < selectedLabelArray.length(); x++) {
                                        selectedLabel.add(selectedLabelArray.getString(x));
                                    }
                                    JSONArray selectedValuesArray = jsonproduct.getJSONArray("values_temp_cart");
                                    selectedValue = new ArrayList<>();
                                    for (int y = 0; y < selectedValuesArray.length(); y++) {
                                        selectedValue.add(selectedValuesArray.getString(y));
                                    }
                                    if (selectedLabel != null) {
                                        cart.labels.addAll(selectedLabel);
                                    }
                                    if (selectedValue != null) {
                                        cart.values.addAll(selectedValue);
                                    }


                                    if (jsonproduct.has("status_details")) {

                                        // status_details may be an object or an array; only the
                                        // object form fills the status name and its background and
                                        // foreground colors.
                                        if (jsonproduct.get("status_details") instanceof JSONObject) {
                                            JSONObject status_object = jsonproduct.optJSONObject("status_details");


                                            if (status_object != null) {
                                                cart.status = status_object.getString("status_name");
                                                cart.background_color = status_object.getString("background_color");
                                                cart.foreground_color = status_object.getString("foreground_color");
                                            }
                                        } else if (jsonproduct.get("status_details") instanceof JSONArray) {
                                            JSONArray product_details = jsonproduct.getJSONArray("status_details");

                                            if (!jsonproduct.isNull("status_details")) {
                                                int value = jsonproduct.getJSONArray("status_details").length();
                                            }
                                        }
                                    }
                                    // When present, default_indexes must hold every key read here;
                                    // the strings are copied as they are, without parsing.
                                    if (jsonproduct.has("default_indexes")) {

                                        JSONObject cartProduct = jsonproduct.getJSONObject("default_indexes");
                                        cart.indexGrossWt = cartProduct.getString("gross_wt");
                                        cart.indexNetWt = cartProduct.getString("net_wt");
                                        cart.indexSize = cartProduct.getString("size");
                                        cart.indexSize = cartProduct.getString("size");
                                        cart.indexKarat = cartProduct.getString("karat");
                                        cart.indexKaratRate = cartProduct.getString("karat_rate");
                                        cart.indexLabourCharges = cartProduct.getString("labour_charges");
                                        cart.indexGoldCharges = cartProduct.getString("karat_cost");
                                        cart.indexTotalCost = cartProduct.getString("total_cost");
                                    }
                                    // Each checkbox becomes a Cart.Product carrying id, in_cart,
                                    // cat_name and cat_alias; search_item_code is optional and
                                    // mfg_code falls back to "" when absent.
                                    if (jsonproduct.has("checkboxes")) {

                                        JSONArray checkboxes = jsonproduct.getJSONArray("checkboxes");
                                        cart.checkboxes = new ArrayList<>();
                                        for (int j = 0; j < checkboxes.length(); j++) {
                                            JSONObject checkboxesProduct = checkboxes.getJSONObject(j);
                                            Cart.Product product = new Cart.Product();
                                            product.product_id = checkboxesProduct.getString("id");
                                            product.in_cart = checkboxesProduct.getString("in_cart");
                                            product.category = checkboxesProduct.getString("cat_name");
                                            product.cat_alias = checkboxesProduct.getString("cat_alias");

                                            if (checkboxesProduct.has("search_item_code"))
                                                product.search_item_code = checkboxesProduct.getString("search_item_code");
                                            if (checkboxesProduct.has("mfg_code")) {
                                                product.mfg_code = checkboxesProduct.getString("mfg_code");
                                            } else {
                                                product.mfg_code = "";
                                            }
                                            cart.checkboxes.add(product);
                                        }
                                    }
                                    if (jsonproduct.has("combined_custom_catalogues")) {
                                        JSONArray keys = jsonproduct.getJSONArray("combined_custom_catalogues");
                                        cart.catalogueKeys = new ArrayList<>();
                                        for (int k = 0; k < keys.length(); k++) {
                                            cart.catalogueKeys.add(keys.getString(k));
                                        }
                                    }

                                    // Created for every entry, even one without materials, so the
                                    // totals loop below always finds non-null, possibly empty,
                                    // lists.
                                    cart.allMaterials = new ArrayList<>();
                                    cart.materialCTSTotal = new ArrayList<>();
                                    cart.materialWeightTotal = new ArrayList<>();
                                    cart.materialPiecesTotal = new ArrayList<>();
                                    cart.materialGrandTotal = new ArrayList<>();
                                    cart.materialTypes = new ArrayList<>();

                                    JSONObject default_selection_id = jsonproduct.getJSONObject("default_selection_id");

                                    cart.productList = new ArrayList<>();
                                    // With checkboxes, one product is built per checkbox whose id
                                    // is a key in default_selection_id, reading only the first
                                    // element of that key's array; checkboxes with no such key add
                                    // nothing.
                                    if (cart.checkboxes != null && cart.checkboxes.size() > 0) {
                                        for (int m = 0; m < cart.checkboxes.size(); m++) {
                                            String key = cart.checkboxes.get(m).product_id;
                                            if (default_selection_id.has(key)) {
                                                JSONArray product_details = default_selection_id.getJSONArray(key);
                                                JSONObject product_details_object = product_details.getJSONObject(0);
                                                Cart.Product product = new Cart.Product();
                                                product.product_id = product_details_object.getString("product_id");
                                                product.json = product_details_object.toString();
                                                product.in_cart = product_details_object.getString("in_cart");
                                                product.category = product_details_object.getString("cat_name");
                                                product.search_item_code = product_details_object.getString("search_item_code");
                                                product.random = product_details_object.getString("random");

                                                // Weights, pricing fields and materials are read
                                                // only when in_cart is "1"; otherwise the product
                                                // keeps just its ids, category, item code, random
                                                // value and raw json.
                                                if (product.in_cart != null && product.in_cart.equalsIgnoreCase("1")) {
                                                    product.id = product_details_object.getString("id");
                                                    product.grossWt = product_details_object.getString("selected_gross_wt");
                                                    product.netWt = product_details_object.getString("net_wt");
                                                    product.sizee = product_details_object.getString("size");
                                                    product.karat = product_details_object.getString("karat");
                                                    product.piece = product_details_object.getString("piece");
                                                    product.tone = product_details_object.getString("tone");
                                                    product.certi = product_details_object.getString("certification");
                                                    product.hallmark = product_details_object.getString("hallmarking");
                                                    product.price = product_details_object.getString("price");
                                                    product.diamond = product_details_object.getString("diamond_catalogue_id");
                                                    product.quantity = product_details_object.getString("quantity");
                                                    product.remarks = product_details_object.getString("remarks");

                                                    // Types are gathered across all products of the
                                                    // entry without duplicates, in first-seen order:
                                                    // ["A", "B"] then ["B", "C"] gives ["A", "B", "C"].
                                                    if (product_details_object.has("material_types")) {
                                                        JSONArray types = product_details_object.getJSONArray("material_types");
                                                        for (int t = 0; t < types.length(); t++) {
                                                            if (!cart.materialTypes.contains(types.getString(t))) {
                                                                cart.materialTypes.add(types.getString(t));
                                                            }
                                                        }
                                                    }
                                                    // Each material goes both into the product's own
                                                    // list and into the entry-wide allMaterials list
                                                    // that the totals below read.
                                                    if (product_details_object.has("material_details")) {
                                                        JSONArray materials = product_details_object.getJSONArray("material_details");
                                                        if (materials.length() > 0) {
                                                            product.materialList = new ArrayList<>();
                                                            for (int n = 0; n < materials.length(); n++) {
                                                                JSONObject materialjsonobject = materials.getJSONObject(n);
                                                                Cart.Material material = new Cart.Material();
                                                                material.id = materialjsonobject.getString("id");
                                                                material.cartId = materialjsonobject.getString("cart_id");
                                                                material.materialTableId = materialjsonobject.getString("material_table_id");
                                                                material.materialId = materialjsonobject.getString("material_id");
                                                                material.weight = materialjsonobject.getString("weight");
                                                                material.cts = materialjsonobject.getString("cts");
                                                                material.pieces = materialjsonobject.getString("pieces");
                                                                material.shapeId = materialjsonobject.getString("shape_id");
                                                                material.cutId = materialjsonobject.getString("cut_id");
                                                                material.colorId = materialjsonobject.getString("color_id");
                                                                material.clarityId = materialjsonobject.getString("clarity_id");
                                                                material.sieveSizeId = materialjsonobject.getString("sieve_size_id");
                                                                material.material_type = materialjsonobject.getString("material_type");
                                                                material.total = materialjsonobject.getString("total");
                                                                cart.allMaterials.add(material);
                                                                product.materialList.add(material);
                                                            }
                                                        }
                                                    }
                                                }
                                                cart.productList.add(product);
                                            }
                                        }
                                    } else {
                                        // Without checkboxes, only the first key yielded by the
                                        // object's key iterator is used; an empty object leaves
                                        // key "" and no product is added.
                                        String key = "";
                                        if (default_selection_id.keys().hasNext()) {
                                            key =  default_selection_id.keys().next();
                                        }
                                        if (!key.isEmpty()) {
                                            JSONArray product_details = default_selection_id.getJSONArray(key);
                                            JSONObject product_details_object = product_details.getJSONObject(0);
                                            Cart.Product product = new Cart.Product();
                                            product.product_id = product_details_object.getString("product_id");
                                            product.json = product_details_object.toString();
                                            product.in_cart = product_details_object.getString("in_cart");
                                            product.category = product_details_object.getString("cat_name");
                                            product.search_item_code = product_details_object.getString("search_item_code");
                                            product.random = product_details_object.getString("random");

                                            // Same in_cart "1" rule and material handling as the
                                            // checkbox branch above.
                                            if (product.in_cart != null && product.in_cart.equalsIgnoreCase("1")) {
                                                product.id = product_details_object.getString("id");
                                                product.grossWt = product_details_object.getString("selected_gross_wt");

                                                product.netWt = product_details_object.getString("net_wt");
                                                product.sizee = product_details_object.getString("size");
                                                product.karat = product_details_object.getString("karat");
                                                product.piece = product_details_object.getString("piece");
                                                product.tone = product_details_object.getString("tone");
                                                product.certi = product_details_object.getString("certification");
                                                product.hallmark = product_details_object.getString("hallmarking");
                                                product.price = product_details_object.getString("price");
                                                product.diamond = product_details_object.getString("diamond_catalogue_id");
                                                product.quantity = product_details_object.getString("quantity");
                                                product.remarks = product_details_object.getString("remarks");
                                                if (product_details_object.has("material_types")) {
                                                    JSONArray types = product_details_object.getJSONArray("material_types");
                                                    for (int t = 0; t < types.length(); t++) {
                                                        if (!cart.materialTypes.contains(types.getString(t))) {
                                                            cart.materialTypes.add(types.getString(t));
                                                        }
                                                    }
                                                }
                                                if (product_details_object.has("material_details")) {
                                                    JSONArray materials = product_details_object.getJSONArray("material_details");
                                                    if (materials.length() > 0) {
                                                        product.materialList = new ArrayList<>();
                                                        for (int n = 0; n < materials.length(); n++) {
                                                            JSONObject materialjsonobject = materials.getJSONObject(n);
                                                            Cart.Material material = new Cart.Material();
                                                            material.id = materialjsonobject.getString("id");
                                                            material.cartId = materialjsonobject.getString("cart_id");
                                                            material.materialTableId = materialjsonobject.getString("material_table_id");
                                                            material.materialId = materialjsonobject.getString("material_id");
                                                            material.weight = materialjsonobject.getString("weight");
                                                            material.cts = materialjsonobject.getString("cts");
                                                            material.pieces = materialjsonobject.getString("pieces");
                                                            material.shapeId = materialjsonobject.getString("shape_id");
                                                            material.cutId = materialjsonobject.getString("cut_id");
                                                            material.colorId = materialjsonobject.getString("color_id");
                                                            material.clarityId = materialjsonobject.getString("clarity_id");
                                                            material.sieveSizeId = materialjsonobject.getString("sieve_size_id");
                                                            material.material_type = materialjsonobject.getString("material_type");
                                                            material.total = materialjsonobject.getString("total");
                                                            cart.allMaterials.add(material);
                                                            product.materialList.add(material);
                                                        }
                                                    }
                                                }
                                            }
                                            cart.productList.add(product);
                                        }
                                    }

                                    // Per material type totals of weight, carats, pieces and amount
                                    for (int mt = 0; mt < cart.materialTypes.size(); mt++) {
                                        // Types match materials ignoring case, and null, empty or
                                        // "null" figures count as 0. For types ["Diamond"] and two
                                        // Diamond materials with cts "1.5" and "0.5" and weight
                                        // "0.5" and "null", the cts total is "2.0" and the weight
                                        // total "0.5". Index mt of every total list pairs with
                                        // materialTypes.get(mt). A non-numeric figure throws
                                        // NumberFormatException, which the outer catch turns into
                                        // a hidden list.
                                        double total_weight = 0.0;
                                        double total_cts = 0.0;
                                        double total_pieces = 0.0;
                                        double grand_total = 0.0;
                                        for (int m = 0; m < cart.allMaterials.size(); m++) {
                                            Cart.Material material = cart.allMaterials.get(m);
                                            if (cart.materialTypes.get(mt).equalsIgnoreCase(material.material_type)) {
                                                if (material.weight != null) {
                                                    total_weight += (material.weight.equalsIgnoreCase("null") || material.weight.isEmpty()) ? 0.0 : Double.parseDouble(material.weight);
                                                } else {
                                                    total_weight += 0.0;
                                                }
                                                if (material.cts != null) {
                                                    total_cts += (material.cts.equalsIgnoreCase("null") || material.cts.isEmpty()) ? 0.0 : Double.parseDouble(material.cts);
                                                } else {
                                                    total_cts += 0.0;
                                                }
                                                if (material.pieces != null) {
                                                    total_pieces += (material.pieces.equalsIgnoreCase("null") || material.pieces.isEmpty()) ? 0.0 : Double.parseDouble(material.pieces);
                                                } else {
                                                    total_pieces += 0.0;
                                                }
                                                if (material.total != null && !material.total.equalsIgnoreCase("null") && !material.total.isEmpty()) {
                                                    grand_total += Double.parseDouble(material.total);
                                                } else {
                                                    grand_total += 0.0;
                                                }
                                            }
                                        }
                                        // Totals are stored as Java double strings, so whole
                                        // numbers carry a trailing .0, as 3 pieces become "3.0".
                                        cart.materialWeightTotal.add(total_weight + "");
                                        cart.materialCTSTotal.add(total_cts + "");
                                        cart.materialPiecesTotal.add(total_pieces + "");
                                        cart.materialGrandTotal.add(grand_total + "");
                                    }

                                    // Everything below runs inside the per-entry loop, so the
                                    // adapter is rebuilt and the list scrolled after each parsed
                                    // entry; the last pass holds the complete list.
                                    productList.add(cart);
                                    Log.wtf("!!!!!ProductList",productList.size()+"");
                                    // A logged-in user (loginFlag "1") whose data carries
                                    // user_expired "Y" gets the expiry dialog in place of the list
                                    // update.
                                    if(SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1") && user_expired.equalsIgnoreCase("Y")){
                                        showExpiryDialog(getActivity());
                                    }else {
                                        if (productList == null) {
                                            confirmBtn.setVisibility(View.GONE);
                                        } else if (productList.isEmpty()) {
                                            confirmBtn.setVisibility(View.GONE);
                                        } else if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                            confirmBtn.setVisibility(View.GONE);
                                        } else {
                                            confirmBtn.setVisibility(View.VISIBLE);
                                        }
                                        // When the adapter invokes this callback, the button and
                                        // list are hidden without another fetch.
                                        cartAdapter = new CartViewAdapter(getActivity(), rvCart, productList, table, new Oncart_shortlist_empty_listener() {
                                            @Override
                                            public void Oncart_shortlist_empty() {
                                                confirmBtn.setVisibility(View.GONE);
                                                rvCart.setVisibility(View.INVISIBLE);
                                            }


                                        });

                                        rvCart.setAdapter(cartAdapter);
                                        rvCart.setVisibility(View.VISIBLE);

                                        // isScroll is consumed here: its stored position is used
                                        // once and the flag cleared; otherwise the row saved by
                                        // onReload, or 0, is placed at the top.
                                        if (SingletonClass.getinstance().isScroll) {
                                            mLayoutManager.scrollToPositionWithOffset(SingletonClass.getinstance().scrollposition, 0);
                                            SingletonClass.getinstance().isScroll = false;
                                        } else {

                                            mLayoutManager.scrollToPositionWithOffset(scroll_index, 0);
                                        }
                                    }
                                }
                            } else {
                                confirmBtn.setVisibility(View.GONE);
                                rvCart.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            pdg.dismiss();
                            rvCart.setVisibility(View.INVISIBLE);
                            confirmBtn.setVisibility(View.GONE);

                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pdg.dismiss();
                        rvCart.setVisibility(View.INVISIBLE);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("table", table);
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    data.put("user_id", userId);
                } else {
                    data.put("user_id", userId);
                }
                try {
                    data.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only salespeople send their session id; everyone else sends an empty session_id,
                // the same rule the clear and count requests and the summary URL follow.
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    data.put("session_id", SingletonClass.getinstance().session_id);

                } else {
                    data.put("session_id", "");
                }
                VRC v = new VRC(url, data);
                Log.d("CartFragment ", "FetchCartList : " + v.getRequestedUrl());

                return data;
            }
        };
        // 100 000 ms, so each attempt waits up to 100 seconds, longer than Finalize's 90.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
        return productList;
    }

    /**
     * On large screens the button is always hidden. On phones it acts only while the button is
     * VISIBLE: status View.VISIBLE (0) hides it, and any other status, such as View.GONE (8),
     * leaves it visible; a button that is not VISIBLE is never touched.
     */
    public void VisibleStatus(int status) {
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            confirmBtn.setVisibility(View.GONE);
        } else {
            if (confirmBtn.getVisibility() == View.VISIBLE) {
                if (status == View.VISIBLE) {
                    confirmBtn.setVisibility(View.GONE);
                } else {
                    confirmBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*Progress Dialog*/
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        // Shows a non-cancelable square loader a third of the screen width per side, so a 1080 px
        // wide screen gives 360 × 360 px. Callers own the returned dialog and must dismiss it on
        // every response path.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        ProgressDialog pdg = new ProgressDialog(getActivity());
        pdg.setMessage("please wait...");

        // The title feature has to be requested before show, since window features cannot be
        // changed once content is set.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();

        final Window window = pdg.getWindow();
        // These calls follow show; setContentView swaps ProgressDialog's own content for the
        // progress_loader layout on a transparent window.
        window.setLayout(width / 3, width / 3);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);

        // Not cancelable, so the back key cannot remove it; only the dismiss calls in the request
        // listeners close it.
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Non-cancelable dialog whose only button clears the whole "jewelflow" preferences file and
     * starts SplashActivity; the screen behind it cannot be used while it shows.
     */
    public void showExpiryDialog(final Context context) {
        // Building Dynamic UI for Dialog
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_expiry_dialog, null);

        Button okay = (Button) view.findViewById(R.id.btnOkay);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("jewelflow", 0); // 0 - for private mode
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (editor != null) {
                    // commit writes synchronously, so the preferences are already cleared when
                    // SplashActivity is started.
                    editor.clear();
                    editor.commit();
                }

                Intent intent = new Intent(context, SplashActivity.class);
                startActivity(intent);
            }
        });

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setView(view);
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Dialog subclass whose constructor builds and shows a separate AlertDialog, stored in the
     * fragment's alertDialog1 field; the visible UI is that AlertDialog. Submitting an empty email
     * shows a toast, otherwise summaryMail is called with the singleton's user and session ids,
     * and in both cases the dialog is cancelled.
     */
    public class CreateClientDialog extends Dialog implements View.OnClickListener {
        private static final String TAG = "CityList";

        private EditText filterText = null;
        SimpleAdapter adapter = null;

        TextView title;
        Button createnew;

        public CreateClientDialog(final Context context) {
            super(context);


            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.createmasterlayout2, null);
            dialogBuilder.setView(dialogView);
            // This title is set on the Dialog subclass itself, while the AlertDialog shows the
            // listtitle text "Email Summary".
            setTitle("Summary Email");

             filterText = (EditText) dialogView.findViewById(R.id.editBox);

            title = (TextView) dialogView.findViewById(R.id.listtitle);
            createnew = (Button) dialogView.findViewById(R.id.submitclient);

            title.setTextColor(navigationfg);
            // The button inverts the navigation colors: foreground as background and background as
            // text.
            createnew.setTextColor(navigationBg);
            createnew.setBackgroundColor(navigationfg);
            title.setText("Email Summary");
            title.setBackgroundColor(navigationBg);

            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(filterText.getText().toString().isEmpty()) {
                        Toast.makeText(context,"Please Enter Email",Toast.LENGTH_SHORT).show();
                    }else{
                        summaryMail(SingletonClass.getinstance().userId,SingletonClass.getinstance().session_id,filterText.getText().toString());
                    }
                    alertDialog1.cancel();
                }
            });

            // Assigned before any click can fire, so the submit listener's cancel always finds a
            // dialog.
            alertDialog1 = dialogBuilder.create();
            alertDialog1.show();
        }

        @Override
        public void onClick(View v) {

        }
    }





    /**
     * Uses the standard alert icon tinted red. The Close button dismisses and then calls
     * System.exit(1), ending the whole process; the dialog keeps the default cancelable setting,
     * so the back key closes it without exiting.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();


        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(android.R.drawable.ic_dialog_alert);
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(drawable);

        // Setting Close Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);
            }
        });

        // Showing Alert Message
        alertDialog.show();

    }

    /**
     * Method used to delete all cart products
     *
     * @param table
     * @param id
     */
    public void deleteAll(String table, final String id) {
        // Posts to Cart/ClearCart with table, company_code, session_id, and user_id only when
        // loginFlag is not "0". Each reply first asks the host ProductCartActivity to refresh its
        // cart icon, so the host must be that activity; any other host throws ClassCastException,
        // which the JSONException catch does not handle.
        StringRequest request = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "Cart/ClearCart",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            ((ProductCartActivity) getActivity()).fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, ((ProductCartActivity) getActivity()).cartIcon);

                            JSONObject json = new JSONObject(response);

                            if (json.has("ack")) {
                                ack = json.getString("ack");
                                // On ack "1" the local list is cleared and the adapter notified,
                                // cartCount reset to 0, the count refetched to sync totalWt and
                                // the button, and the list hidden.
                                if (ack.equals("1")) {

                                    Toast.makeText(getActivity(), "Product deleted successfully", Toast.LENGTH_LONG).show();
                                    if (productList != null) {
                                        productList.clear();
                                    }
                                    if (cartAdapter != null) {
                                        cartAdapter.notifyDataSetChanged();
                                    }
                                    SingletonClass.getinstance().cartCount = 0;
                                    fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId);
                                    rvCart.setVisibility(View.INVISIBLE);

                                } else if (ack.equals("0")) {

                                    // ack "0" shows a generic error and leaves cartCount alone;
                                    // any other ack shows nothing.
                                    Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();

                                }
                            } else if (json.has("error")) {
                                String msg = json.getString("error");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                // The error-key, unknown-body and network-error paths also set
                                // cartCount to 0.
                                SingletonClass.getinstance().cartCount = 0;
                            } else {
                                Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                                SingletonClass.getinstance().cartCount = 0;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        SingletonClass.getinstance().cartCount = 0;
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("table", table);
                try {
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (!SingletonClass.getinstance().loginFlag.equals("0")) {
                    MyData.put("user_id", id);
                }
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    MyData.put("session_id", SingletonClass.getinstance().session_id);

                } else {
                    MyData.put("session_id", "");
                }
                return MyData;
            }
        };

        // No retry policy is set, so Volley's default timeout and retry count apply.
        getRequestQueue().add(request);
    }

    /**
     * Method used to get the cart product count
     *
     * @param table
     * @param userId
     */
    public void fetchCartProductsCount(String table, final String userId) {

        // Posts table, company_code, session_id and user_id (only when loginFlag is not "0") to
        // Cart/CartCount, then stores count as cartCount and total_weight as totalWt in
        // SingletonClass, "0" when total_weight is absent. A zero count hides the confirm button.
        final String url = net.Server + net.Folder + "Cart/CartCount";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing so a bad body cannot leave the loader up; a
                            // missing count key ends in the catch with the old values kept.
                            pdg.dismiss();
                            JSONObject json = new JSONObject(response);
                            Log.i("Response", "Cart Count: " + json.getString("count"));
                            final String count = json.getString("count");
                            // count must be an integer string: "3" stores 3, while "3.0" makes
                            // Integer.parseInt throw NumberFormatException, which this
                            // JSONException catch does not handle.
                            SingletonClass.getinstance().cartCount = Integer.parseInt(count);
                            SingletonClass.getinstance().totalWt = (json.has("total_weight"))?json.getString("total_weight"):"0";
                            if(SingletonClass.getinstance().cartCount == 0){
                                confirmBtn.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // On network failure cartCount falls to 0 while totalWt keeps its previous
                        // value.
                        SingletonClass.getinstance().cartCount = 0;
                        pdg.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();


                MyData.put("table", table);
                if (!SingletonClass.getinstance().loginFlag.equals("0")) {
                    MyData.put("user_id", userId);
                }
                try {
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    MyData.put("session_id", SingletonClass.getinstance().session_id);

                } else {
                    MyData.put("session_id", "");
                }

                VRC v = new VRC(url, MyData);
                Log.d("CartFragment", " CartCount : " + v.getRequestedUrl());
                return MyData;
            }
        };

        getRequestQueue().add(request);
    }

    /**
     * Remembers the last visible row before refetching so fetchCartProducts can scroll back to it;
     * it needs onCreateView to have run, since mLayoutManager is set there. The title is reset to
     * "CART", and a missing title view is only logged.
     */
    @Override
    public void onReload() {

        scroll_index = mLayoutManager.findLastVisibleItemPosition();
        fetchCartProducts(table, SingletonClass.getinstance().userId);
        try {
            title.setText("CART");
        } catch (Exception e) {
            Log.d("chv", e.toString());
        }
    }

    public void summaryMail(final String userId, final String session, final String email) {
        // Posts user_id, session_id, email_id and company_code to Cart/SummaryEmail; the session
        // id is sent for every user type here. On ack "1" the text under the response's "error"
        // key is shown as the toast; any other ack shows nothing, and a missing key lands in the
        // catch.
        final String url = net.Server + net.Folder + "Cart/SummaryEmail";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest request = new StringRequest
                (Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonres = new JSONObject(response);


                            pdg.dismiss();
                            if (jsonres.getString("ack").equals("1")) {
                                Toast.makeText(getActivity(), jsonres.getString("error"), Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdg.dismiss();
                        error.printStackTrace();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("user_id", userId);
                data.put("session_id", session);
                data.put("email_id", email);
                try {
                    data.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                VRC v = new VRC(url, data);
                Log.d("CartFragment", " SummaryEmail : " + v.getRequestedUrl());

                return data;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * Maps mode, ignoring case, to one endpoint and one parameter name: size to setAllSize and
     * size, karat to setAllKarat and karat, refno to setAllRef and ref_no, diamond to
     * setAllDiamond and diamond. Any other mode leaves the path empty, so the POST goes to
     * net.Server + net.Folder with only user_id. On ack "1" the message is shown and the cart
     * refetched so each item shows the new value.
     */
    void set_all_data(String mode, final String value) {
        final ProgressDialog pdg = ShowProgressDialog();
        String url = "";
        if (mode.equalsIgnoreCase("size")) {
            url = "Cart/setAllSize";
        } else if (mode.equalsIgnoreCase("karat")) {
            url = "Cart/setAllKarat";
        } else if (mode.equalsIgnoreCase("refno")) {
            url = "Cart/setAllRef";
        } else if (mode.equalsIgnoreCase("diamond")) {
            url = "Cart/setAllDiamond";
        }
        StringRequest request = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Closed first so neither a bad body nor a missing msg key can leave
                            // the loader up.
                            pdg.dismiss();
                            final JSONObject json = new JSONObject(response);
                            if (json.has("ack")) {
                                ack = json.getString("ack");
                                if (ack.equals("1")) {

                                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
                                    fetchCartProducts(table,SingletonClass.getinstance().userId);



                                } else if (ack.equals("0")) {
                                    Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pdg.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // user_id is always sent here, logged in or not, and no company_code or session_id
                // is included.
                MyData.put("user_id", SingletonClass.getinstance().userId);
                if(mode.equalsIgnoreCase("size")) {
                    MyData.put("size", value);
                }else if(mode.equalsIgnoreCase("karat")){
                    MyData.put("karat", value);
                }else if(mode.equalsIgnoreCase("refno")){
                    MyData.put("ref_no", value);
                }else if(mode.equalsIgnoreCase("diamond")) {
                    MyData.put("diamond", value);
                }
                return MyData;
            }
        };

        getRequestQueue().add(request);
    }

    /**
     * Starts two independent requests whose replies may arrive in either order: sizes from
     * CustomDesign/get_size and karats through KaratListRequest. Each response clears its list
     * before reading the "final_result" array, so a malformed reply leaves that list empty; errors
     * are only printed.
     */
    void get_size_and_karat() {
        StringRequest size_req = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "CustomDesign/get_size",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            size_list.clear();
                            JSONObject f_res = new JSONObject(response);
                            // final_result must be an array; getString turns each element into
                            // text, so a number 7 is stored as "7".
                            JSONArray parentArray = f_res.getJSONArray("final_result");
                            for (int i = 0; i < parentArray.length(); i++) {
                                size_list.add(parentArray.getString(i));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                try {
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                VRC v = new VRC(net.Server + net.Folder + "CustomDesign/get_size", MyData);
                Log.d("CartFragment", " get_size : " + v.getRequestedUrl());

                return MyData;
            }
        };
        getRequestQueue().add(size_req);

        // KaratListRequest supplies the company_code body, and DiamondListErrorListener, which
        // only prints the error, handles failures.
        StringRequest request_karat = new KaratListRequest(this, Request.Method.POST, net.Server + net.Folder + "CustomDesign/get_karat", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    karat_list.clear();
                    JSONObject f_res = new JSONObject(response);
                    JSONArray parentArray = f_res.getJSONArray("final_result");
                    for (int i = 0; i < parentArray.length(); i++) {
                        karat_list.add(parentArray.getString(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DiamondListErrorListener(this));

        getRequestQueue().add(request_karat);
    }

    /**
     * Builds a fresh BottomSheetDialog for which = "Size", "Karat" or "Diamond", ignoring case,
     * listing the matching options with the current pick marked; choosing an item stores it,
     * writes it into the given TextView and hides the sheet. Any other value builds no sheet, so
     * the calls below act on whatever mBottomSheetDialog already holds and throw
     * NullPointerException when it is null.
     */
    private void showBottomSheetDialog(String which, final TextView textView) {
        if (mBehavior != null && mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (which.equalsIgnoreCase("Size")) {
            final View view = getLayoutInflater().inflate(R.layout.sheet, null);
            view.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);
            TextView title = view.findViewById(R.id.tvTitle);
            title.setText("Select Size");
            title.setTextColor(highlightColor);

            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(getActivity(), size_list, selectedt_size, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String item, int position) {
                    selectedt_size = item;
                    textView.setText(selectedt_size);
                    // hide, unlike dismiss, does not fire the dismiss listener, so
                    // mBottomSheetDialog keeps pointing at this sheet until the next call replaces
                    // it.
                    mBottomSheetDialog.hide();
                }
            });
            recyclerView.setAdapter(adapter);

            // Now let's make bottom sheet
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setContentView(view);
            // After setContentView the sheet view sits inside the dialog's bottom-sheet container,
            // so its parent carries the BottomSheetBehavior; large screens get a 600 px peek
            // height.
            mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
             if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE||(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE)){
                mDialogBehavior.setPeekHeight(600);
            }

        } else if (which.equalsIgnoreCase("Karat")) {
            final View view = getLayoutInflater().inflate(R.layout.sheet, null);
            view.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);
            TextView title = view.findViewById(R.id.tvTitle);
            title.setText("Select Karat");
            title.setTextColor(highlightColor);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(getActivity(), karat_list, selected_karat, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String item, int position) {
                    selected_karat = item;
                    textView.setText(selected_karat);
                    mBottomSheetDialog.hide();

                }
            });
            recyclerView.setAdapter(adapter);

            // Now let's make bottom sheet
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setContentView(view);
            mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
            if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE||(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE)){
                mDialogBehavior.setPeekHeight(600);
            }

        } else if (which.equalsIgnoreCase("Diamond")) {
            final View view = getLayoutInflater().inflate(R.layout.sheet, null);
            view.findViewById(R.id.fakeShadow).setVisibility(View.VISIBLE);
            TextView title = view.findViewById(R.id.tvTitle);
            title.setText("Select Diamond");
            title.setTextColor(highlightColor);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(getActivity(), diamond_list, selectedt_diamond, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String item, int position) {
                    selectedt_diamond = item;
                    textView.setText(selectedt_diamond);
                    mBottomSheetDialog.hide();
                }
            });
            recyclerView.setAdapter(adapter);
            // Now let's make bottom sheet
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setContentView(view);
            mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
            if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE||(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE)){
                mDialogBehavior.setPeekHeight(600);
            }
        }
        // On Lollipop and later the sheet window is flagged for a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mBottomSheetDialog.show();
        // Registered after show; it clears the field only when the sheet is dismissed, such as by
        // swiping it away or tapping outside.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Static adapter over a list of strings; the row whose text equals sortPosi, ignoring case,
     * shows a check icon tinted with the navigation foreground color, and a tap on a row's text
     * reports its item and position to the ItemListener.
     */
    static class ItemOptionsAdapter extends RecyclerView.Adapter<ItemOptionsAdapter.ViewHolder> {
        private Activity mContext;
        private ArrayList<String> mItems;
        private ItemListener mListener;
        private String sortPosi;
        private View itemView;

        public void setListener(ItemListener itemListener) {
            this.mListener = itemListener;
        }
        public ItemOptionsAdapter(Activity context, ArrayList<String> items, String sort, ItemListener listener) {
            this.mContext = context;
            // The list is kept by reference, so later changes to size_list or the others appear
            // once the rows are bound again.
            this.mItems = items;
            this.mListener = listener;
            this.sortPosi = sort;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The itemView field holds only the most recently inflated row; binding always uses
            // each holder's own view.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        /**
         * Sets the tinted check drawable and then hides it, so the row shows no mark;
         * highlightCurrentRow does the same but leaves it visible.
         */
        public void unhighlightCurrentRow(View itemView) {
            ImageView checkedImage = itemView.findViewById(R.id.ivCheck);
            Resources res = mContext.getResources();
            Drawable checked = res.getDrawable(R.drawable.ic_checked);
            // Parses the navigation foreground triple the same way as defineColors; a non-numeric
            // entry throws during binding.
            checked.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);

            checkedImage.setImageDrawable(checked);
            checkedImage.setVisibility(View.GONE);
        }

        public void highlightCurrentRow(View itemView) {
            ImageView checkedImage = itemView.findViewById(R.id.ivCheck);
            Resources res = mContext.getResources();
            Drawable checked = res.getDrawable(R.drawable.ic_checked);
            checked.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
            checkedImage.setImageDrawable(checked);
            checkedImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Every bind sets the mark one way or the other, which recycled rows need; with
            // sortPosi "" no row is marked unless an option is itself empty.
            if (mItems.get(position).equalsIgnoreCase(sortPosi)) {
                highlightCurrentRow(holder.itemView);
            } else {
                unhighlightCurrentRow(holder.itemView);
            }
            holder.textView.setText(mItems.get(position));
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter position at click time instead of the bound position so
                    // the reported index follows later list changes.
                    mListener.onItemClick(mItems.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public String item;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
            }
        }

        public interface ItemListener {
            void onItemClick(String item, int index);
        }
    }

    /**
     * Static, so every CartFragment instance shares one queue for the life of the process; it is
     * built from the application context so it does not hold an activity.
     */
    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        // Created on first use, which needs the fragment attached, since getActivity must return
        // an activity at that moment.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }
}
