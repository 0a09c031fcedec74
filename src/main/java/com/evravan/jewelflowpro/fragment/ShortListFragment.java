/*
 * Shows the user's shortlist, the rows of the "temp_wishlist" table, as a list of Cart items
 * fetched from the server. Each time the fragment resumes it checks connectivity and then calls
 * fetchCartProducts, which POSTs to Cart/FetchCartList and parses the JSON array into Cart objects
 * with their products, materials and per-material-type totals. It then binds a CartViewAdapter and
 * restores the previous scroll position. One lazily created Volley queue carries both the fetch
 * and the delete-all request to Cart/ClearCart; onDestroy stops it. productList_shortlist is the
 * shared list: each fetch response clears and refills it, and a successful delete-all empties it.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.SplashActivity;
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

public class ShortListFragment extends Fragment implements OnReloadListener {
    /**
     * Backing list for the adapter and the delete-all check. Each fetch response clears and
     * refills it. fetchCartProducts returns it at once, before the asynchronous response has
     * refilled it.
     */
    private ArrayList<Cart> productList_shortlist = new ArrayList<>();
    /**
     * Table name sent as the "table" parameter by both the fetch and the clear request.
     */
    String table = "temp_wishlist";
    private RecyclerView rvShortList;
    private CartViewAdapter cartAdapter_shortlist;
    private TextView tvempty_txt_shortlist;
    private ImageView oops_img;
    /**
     * Holds the "ack" value from the most recent ClearCart response; "1" means the clear
     * succeeded.
     */
    String ack = "";
    private Button brawse_product;
    private NetworkCommunication net;
    private RequestQueue queue;

    /**
     * Set only when a fetched item carries a "user_expired" key. Because it is a field, a "Y" from
     * an earlier item or an earlier fetch persists until a later item overwrites it.
     */
    String user_expired = "";
    /**
     * Rebuilt for every parsed item from "label_temp_cart". Its entries are appended after that
     * item's own labels.
     */
    private ArrayList<String> selectedLabel;
    private ArrayList<String> selectedValue;
    /**
     * Last visible adapter position, captured before the list is rebuilt so the new adapter can be
     * scrolled back to it.
     */
    private int scroll_index = 0;
    private LinearLayoutManager mLayoutManager_shortlist;
    /**
     * Parsed once when the fragment is constructed from the three trimmed components of the
     * navigation background colour; each must be an integer string or Integer.parseInt throws.
     * Used for the browse button background.
     */
    int navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
    /**
     * Same parsing for the navigation foreground colour, which is applied as the browse button's
     * text colour.
     */
    int navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stops pending fetch and clear requests and drops the queue. A later call to
     * fetchCartProducts or deleteAll would create a fresh one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.stop();
            queue = null;
        }
    }

    /**
     * Builds the view and its list layout, and enables the options menu so onPrepareOptionsMenu
     * can hide items. No data is loaded here; onResume does that.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragemnt_shortlist, container, false);
        setHasOptionsMenu(true);
        rvShortList = v.findViewById(R.id.rvShortList);
        // Large and extra-large screens get a horizontally scrolling list; every other size gets
        // the default vertical LinearLayoutManager.
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // on a large screen device ...
            mLayoutManager_shortlist = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            mLayoutManager_shortlist = new LinearLayoutManager(getActivity());

        }
        // Tells the RecyclerView its own size does not depend on adapter contents, so adapter
        // changes need not trigger a relayout of the whole view.
        rvShortList.setHasFixedSize(true);
        rvShortList.setLayoutManager(mLayoutManager_shortlist);
        net = new NetworkCommunication(getActivity());
        brawse_product = v.findViewById(R.id.brawse_product);
        // The browse button takes the configured navigation colours: a rounded background in
        // navigationBg and text in navigationfg.
        brawse_product.setBackground(make_browse_product_background(navigationBg));
        brawse_product.setTextColor(navigationfg);
        brawse_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with the "open_drawer" extra set to the string "true", so the
                // user can start browsing from the navigation drawer.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("open_drawer", "true");
                startActivity(intent);
            }
        });
        tvempty_txt_shortlist = v.findViewById(R.id.tvempty_txt_shortlist);
        tvempty_txt_shortlist.setText("No products in ShortList");
        oops_img = v.findViewById(R.id.oops_img);
        // The empty-state image is switched to visible only when the constant flag is set;
        // otherwise it keeps whatever visibility the layout gives it.
        if (Constants.show_empty_state_image) {
            oops_img.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Builds a solid drawable in the given colour with an 8-pixel corner radius; GradientDrawable
     * takes the radius in pixels, not dp.
     */
    Drawable make_browse_product_background(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(8.0f);
        return shape;
    }

    /**
     * Scales dp by densityDpi/160 and truncates to int. For example, 10 dp at 480 dpi gives 10 ×
     * 3.0 = 30 px, and 10 dp at 240 dpi gives 15 px.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Runs on every resume, so returning to the fragment always refetches. Without a connection it
     * shows the alert instead, and that alert's Close button ends the process.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        cd.isConnectingToInternet();
        if (!cd.isConnectingToInternet()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showAlertDialog(getActivity(), "Internet Connection",
                            "You dont have internet connection", true);
                }
            });
        } else {
            // Fetches the shortlist for the current user id held by the singleton.
            fetchCartProducts(table, SingletonClass.getinstance().userId);
        }

    }

    /**
     * Does nothing when the "enable_shortlist" setting equals "no", ignoring case. Otherwise it
     * shows a blocking progress dialog, queues the POST and returns the shared list immediately.
     * The list is repopulated later, on the main thread, in onResponse.
     */
    public ArrayList<Cart> fetchCartProducts(String table, final String user_id) {
        if (!SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            String url = net.Server + net.Folder + "Cart/FetchCartList";

            // The dialog cannot be cancelled, so each response path below must dismiss it: the
            // success branch, the JSONException handler and the error listener.
            final ProgressDialog pdg = ShowProgressDialog();
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        scroll_index = mLayoutManager_shortlist.findLastVisibleItemPosition();
                        JSONArray jsonArray = new JSONArray(response);
                        productList_shortlist.clear();
                        pdg.dismiss();
                        // An empty array only hides the RecyclerView. The adapter is left as it
                        // was, and the list it was given has just been cleared.
                        if (jsonArray.length() <= 0) {
                            rvShortList.setVisibility(View.INVISIBLE);
                        } else {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Cart cart = new Cart();
                                cart.id = jsonObject.getString("id");
                                // "which_master" is optional; "design_master_id" is required in
                                // both branches, and getString throws JSONException when a key is
                                // missing.
                                if (jsonObject.has("which_master")) {
                                    cart.which_master = jsonObject.getString("which_master");
                                    cart.designMasterId = jsonObject.getString("design_master_id");
                                } else {
                                    cart.designMasterId = jsonObject.getString("design_master_id");
                                }

                                cart.parentId = jsonObject.getString("parent_id");
                                cart.designFiles = jsonObject.getString("design_files");
                                cart.category = jsonObject.getString("cat_name");
                                cart.search_item_code = jsonObject.getString("search_item_code");

                                if (jsonObject.has("user_expired")) {
                                    cart.user_expired = jsonObject.getString("user_expired");
                                    user_expired = cart.user_expired;
                                }

                                // Base labels and values are copied first. The temp-cart
                                // selections are then appended to the same lists, so ["Gross Wt"]
                                // plus ["Size"] becomes ["Gross Wt", "Size"], keeping labels and
                                // values aligned by index.
                                JSONArray label = jsonObject.getJSONArray("label");
                                cart.labels = new ArrayList<>();
                                for (int l = 0; l < label.length(); l++) {
                                    cart.labels.add(label.getString(l));
                                }
                                JSONArray values = jsonObject.getJSONArray("values");
                                cart.values = new ArrayList<>();
                                for (int l = 0; l < values.length(); l++) {
                                    cart.values.add(values.getString(l));
                                }
                                JSONArray label_selected = jsonObject.getJSONArray("label_temp_cart");
                                selectedLabel = new ArrayList<>();
                                for (int l = 0; l < label_selected.length(); l++) {
                                    selectedLabel.add(label_selected.getString(l));
                                }
                                JSONArray values_selected = jsonObject.getJSONArray("values_temp_cart");
                                selectedValue = new ArrayList<>();
                                for (int l = 0; l < values_selected.length(); l++) {
                                    selectedValue.add(values_selected.getString(l));
                                }
                                if (selectedLabel != null) {
                                    cart.labels.addAll(selectedLabel);
                                }
                                if (selectedValue != null) {
                                    cart.values.addAll(selectedValue);
                                }
                                // optJSONObject returns null when "status_details" is present but
                                // not an object, for example JSON null; the status fields are then
                                // left unset.
                                if (jsonObject.has("status_details")) {
                                    JSONObject status_details = jsonObject.optJSONObject("status_details");
                                    if (status_details != null) {
                                        cart.status = status_details.getString("status_name");
                                        cart.background_color = status_details.getString("background_color");
                                        cart.foreground_color = status_details.getString("foreground_color");
                                    }

                                }
                                // When present, the indexes object must contain all eight keys,
                                // because getString throws for any missing one and the whole parse
                                // fails.
                                if (jsonObject.has("default_indexes")) {
                                    JSONObject default_indexes = jsonObject.getJSONObject("default_indexes");
                                    cart.indexGrossWt = default_indexes.getString("gross_wt");
                                    cart.indexNetWt = default_indexes.getString("net_wt");
                                    cart.indexSize = default_indexes.getString("size");
                                    cart.indexKarat = default_indexes.getString("karat");
                                    cart.indexKaratRate = default_indexes.getString("karat_rate");
                                    cart.indexLabourCharges = default_indexes.getString("labour_charges");
                                    cart.indexGoldCharges = default_indexes.getString("karat_cost");
                                    cart.indexTotalCost = default_indexes.getString("total_cost");

                                }
                                // Each checkbox entry becomes a Cart.Product for one variant of
                                // the item. "search_item_code" is optional, and "mfg_code" falls
                                // back to an empty string.
                                if (jsonObject.has("checkboxes")) {
                                    JSONArray checkboxes = jsonObject.getJSONArray("checkboxes");
                                    cart.checkboxes = new ArrayList<>();
                                    for (int c = 0; c < checkboxes.length(); c++) {
                                        JSONObject obj = checkboxes.getJSONObject(c);
                                        Cart.Product product = new Cart.Product();
                                        product.product_id = obj.getString("id");
                                        product.in_cart = obj.getString("in_cart");
                                        product.category = obj.getString("cat_name");
                                        product.cat_alias = obj.getString("cat_alias");
                                        if (obj.has("search_item_code")) {
                                            product.search_item_code = obj.getString("search_item_code");
                                        }
                                        product.mfg_code = obj.has("mfg_code") ? obj.getString("mfg_code") : "";
                                        cart.checkboxes.add(product);
                                    }
                                }
                                if (jsonObject.has("combined_custom_catalogues")) {
                                    JSONArray catalogues = jsonObject.getJSONArray("combined_custom_catalogues");
                                    cart.catalogueKeys = new ArrayList<>();
                                    for (int c = 0; c < catalogues.length(); c++) {
                                        cart.catalogueKeys.add(catalogues.getString(c));
                                    }
                                }

                                // Fresh per-item accumulators. allMaterials gathers every material
                                // from every in-cart product of this item and feeds the per-type
                                // totals computed below.
                                cart.allMaterials = new ArrayList<>();
                                cart.materialCTSTotal = new ArrayList<>();
                                cart.materialWeightTotal = new ArrayList<>();
                                cart.materialPiecesTotal = new ArrayList<>();
                                cart.materialGrandTotal = new ArrayList<>();
                                cart.materialTypes = new ArrayList<>();
                                // Required key: a missing "default_selection_id" throws
                                // JSONException, and the handler then hides the list. It maps
                                // product ids to arrays whose first element is the selected
                                // variant.
                                JSONObject default_selection_id = jsonObject.getJSONObject("default_selection_id");
                                cart.productList = new ArrayList<>();
                                // With checkboxes, only those whose product_id has an entry in
                                // default_selection_id yield a product, so productList can be
                                // shorter than checkboxes. Only element 0 of each entry's array is
                                // read.
                                if (cart.checkboxes != null && cart.checkboxes.size() > 0) {
                                    for (int c = 0; c < cart.checkboxes.size(); c++) {
                                        if (default_selection_id.has(cart.checkboxes.get(c).product_id)) {
                                            JSONObject obj = default_selection_id.getJSONArray(cart.checkboxes.get(c).product_id).getJSONObject(0);
                                            Cart.Product product = new Cart.Product();
                                            product.product_id = obj.getString("product_id");
                                            // Keeps the whole raw JSON of the selection alongside
                                            // the parsed fields.
                                            product.json = obj.toString();
                                            product.in_cart = obj.getString("in_cart");
                                            product.category = obj.getString("cat_name");
                                            product.search_item_code = obj.getString("search_item_code");
                                            product.random = obj.getString("random");
                                            // Weight, size, karat, price, materials and the other
                                            // detail fields are read only when "in_cart" equals
                                            // "1"; other products keep just the id, category, code
                                            // and random fields.
                                            if (product.in_cart != null && product.in_cart.equalsIgnoreCase("1")) {
                                                product.id = obj.getString("id");
                                                product.grossWt = obj.getString("selected_gross_wt");
                                                product.netWt = obj.getString("net_wt");
                                                product.sizee = obj.getString("size");
                                                product.karat = obj.getString("karat");
                                                product.piece = obj.getString("piece");
                                                product.tone = obj.getString("tone");
                                                product.certi = obj.getString("certification");
                                                product.hallmark = obj.getString("hallmarking");
                                                product.price = obj.getString("price");
                                                product.diamond = obj.getString("diamond_catalogue_id");
                                                product.quantity = obj.getString("quantity");
                                                product.remarks = obj.getString("remarks");
                                                // Material types are merged into the item-wide list
                                                // without duplicates, in first-seen order. That
                                                // order fixes the index order of the four total
                                                // lists.
                                                if (obj.has("material_types")) {
                                                    JSONArray material_types = obj.getJSONArray("material_types");
                                                    for (int m = 0; m < material_types.length(); m++) {
                                                        if (!cart.materialTypes.contains(material_types.getString(m))) {
                                                            cart.materialTypes.add(material_types.getString(m));
                                                        }
                                                    }
                                                }
                                                // Each material is added both to its product's own
                                                // list and to the item-wide allMaterials, so totals
                                                // cover every in-cart product of the item.
                                                if (obj.has("material_details")) {
                                                    JSONArray material_details = obj.getJSONArray("material_details");
                                                    if (material_details.length() > 0) {
                                                        product.materialList = new ArrayList<>();
                                                        for (int l = 0; l < material_details.length(); l++) {
                                                            JSONObject object = material_details.getJSONObject(l);
                                                            Cart.Material material = new Cart.Material();
                                                            material.id = object.getString("id");
                                                            material.cartId = object.getString("cart_id");
                                                            material.materialTableId = object.getString("material_table_id");
                                                            material.materialId = object.getString("material_id");
                                                            material.weight = object.getString("weight");
                                                            material.cts = object.getString("cts");
                                                            material.pieces = object.getString("pieces");
                                                            material.shapeId = object.getString("shape_id");
                                                            material.cutId = object.getString("cut_id");
                                                            material.colorId = object.getString("color_id");
                                                            material.clarityId = object.getString("clarity_id");
                                                            material.sieveSizeId = object.getString("sieve_size_id");
                                                            material.material_type = object.getString("material_type");
                                                            material.total = object.getString("total");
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
                                    String keyName = default_selection_id.keys().hasNext() ? default_selection_id.keys().next() : "";
                                    if (!keyName.isEmpty()) {
                                        JSONObject obj = default_selection_id.getJSONArray(keyName).getJSONObject(0);
                                        Cart.Product product = new Cart.Product();
                                        product.product_id = obj.getString("product_id");
                                        product.json = obj.toString();
                                        product.in_cart = obj.getString("in_cart");
                                        product.category = obj.getString("cat_name");
                                        product.search_item_code = obj.getString("search_item_code");
                                        product.random = obj.getString("random");
                                        if (product.in_cart != null && product.in_cart.equalsIgnoreCase("1")) {
                                            product.id = obj.getString("id");
                                            product.grossWt = obj.getString("selected_gross_wt");
                                            product.netWt = obj.getString("net_wt");
                                            product.sizee = obj.getString("size");
                                            product.karat = obj.getString("karat");
                                            product.piece = obj.getString("piece");
                                            product.tone = obj.getString("tone");
                                            product.certi = obj.getString("certification");
                                            product.hallmark = obj.getString("hallmarking");
                                            product.price = obj.getString("price");
                                            product.diamond = obj.getString("diamond_catalogue_id");
                                            product.quantity = obj.getString("quantity");
                                            product.remarks = obj.getString("remarks");
                                            if (obj.has("material_types")) {
                                                JSONArray material_types = obj.getJSONArray("material_types");
                                                for (int m = 0; m < material_types.length(); m++) {
                                                    if (!cart.materialTypes.contains(material_types.getString(m))) {
                                                        cart.materialTypes.add(material_types.getString(m));
                                                    }
                                                }
                                            }
                                            if (obj.has("material_details")) {
                                                JSONArray material_details = obj.getJSONArray("material_details");
                                                if (material_details.length() > 0) {
                                                    product.materialList = new ArrayList<>();
                                                    for (int l = 0; l < material_details.length(); l++) {
                                                        JSONObject object = material_details.getJSONObject(l);
                                                        Cart.Material material = new Cart.Material();
                                                        material.id = object.getString("id");
                                                        material.cartId = object.getString("cart_id");
                                                        material.materialTableId = object.getString("material_table_id");
                                                        material.materialId = object.getString("material_id");
                                                        material.weight = object.getString("weight");
                                                        material.cts = object.getString("cts");
                                                        material.pieces = object.getString("pieces");
                                                        material.shapeId = object.getString("shape_id");
                                                        material.cutId = object.getString("cut_id");
                                                        material.colorId = object.getString("color_id");
                                                        material.clarityId = object.getString("clarity_id");
                                                        material.sieveSizeId = object.getString("sieve_size_id");
                                                        material.material_type = object.getString("material_type");
                                                        material.total = object.getString("total");
                                                        cart.allMaterials.add(material);
                                                        product.materialList.add(material);
                                                    }
                                                }
                                            }
                                        }
                                        cart.productList.add(product);
                                    }
                                }
                                // For each material type, sums weight, cts, pieces and total over
                                // all materials of that type, matched ignoring case. Missing,
                                // "null" or empty strings count as 0. For example, two "diamond"
                                // materials with weights "1.5" and "0.5" store "2.0" in
                                // materialWeightTotal at the same index as "diamond" in
                                // materialTypes.
                                if (cart.materialTypes != null) {
                                        for (int m = 0; m < cart.materialTypes.size(); m++) {
                                            double weightTotal = 0;
                                            double ctsTotal = 0;
                                            double piecesTotal = 0;
                                            double grandTotal = 0;
                                            for (int a = 0; a < cart.allMaterials.size(); a++) {
                                                Cart.Material allMaterial = cart.allMaterials.get(a);
                                                if (cart.materialTypes.get(m).equalsIgnoreCase(allMaterial.material_type)) {
                                                    if (allMaterial.weight != null) {
                                                        weightTotal += (allMaterial.weight == null || allMaterial.weight.equalsIgnoreCase("null") || allMaterial.weight.isEmpty()) ? 0 : Double.parseDouble(allMaterial.weight);
                                                    } else {
                                                        weightTotal += 0;
                                                    }
                                                    if (allMaterial.pieces != null) {
                                                        ctsTotal += (allMaterial.cts == null || allMaterial.cts.equalsIgnoreCase("null") || allMaterial.cts.isEmpty()) ? 0 : Double.parseDouble(allMaterial.cts);
                                                    } else {
                                                        ctsTotal += 0;
                                                    }
                                                    if (allMaterial.pieces != null) {
                                                        piecesTotal += (allMaterial.pieces == null || allMaterial.pieces.equalsIgnoreCase("null") || allMaterial.pieces.isEmpty()) ? 0 : Double.parseDouble(allMaterial.pieces);
                                                    } else {
                                                        piecesTotal += 0;
                                                    }
                                                    if (allMaterial.total != null && !allMaterial.total.equalsIgnoreCase("null")) {
                                                        grandTotal += !allMaterial.total.isEmpty() ? Double.parseDouble(allMaterial.total) : 0;
                                                    } else {
                                                        grandTotal += 0;
                                                    }
                                                }
                                            }
                                            // Totals are stored as strings built from the double,
                                            // so whole numbers read like "3.0", not "3".
                                            cart.materialWeightTotal.add("" + weightTotal);
                                            cart.materialCTSTotal.add("" + ctsTotal);
                                            cart.materialPiecesTotal.add("" + piecesTotal);
                                            cart.materialGrandTotal.add("" + grandTotal);

                                        }
                                }
                                // The item is added first, so the adapter built just below already
                                // includes it.
                                productList_shortlist.add(cart);
                                Log.wtf("!!!!!ProductList", productList_shortlist.size() + "");
                                // This check sits inside the item loop, so it runs once per item.
                                // When logged in with user_expired "Y" the expiry dialog is shown
                                // and no adapter is bound; otherwise a new adapter is built and
                                // bound each pass, and the last pass shows the full list.
                                if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1") && user_expired.equalsIgnoreCase("Y")) {
                                    showExpiryDialog(getActivity());
                                } else {
                                    // The adapter is given the recycler view, the shared list and
                                    // the table name. Its empty callback hides the list when the
                                    // adapter reports it has become empty.
                                    cartAdapter_shortlist = new CartViewAdapter(getActivity(), rvShortList, productList_shortlist, table, new Oncart_shortlist_empty_listener() {
                                        @Override
                                        public void Oncart_shortlist_empty() {
                                            rvShortList.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                    rvShortList.setAdapter(cartAdapter_shortlist);
                                    rvShortList.setVisibility(View.VISIBLE);
                                    mLayoutManager_shortlist.scrollToPositionWithOffset(scroll_index, 0);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // On a parse failure the list is hidden and the dialog dismissed. Items
                        // parsed before the bad one stay in productList_shortlist, which affects
                        // the delete-all check.
                        rvShortList.setVisibility(View.INVISIBLE);
                        e.printStackTrace();
                        pdg.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the list is hidden and the progress dialog
                    // dismissed, so the screen is not left blocked.
                    error.printStackTrace();
                    rvShortList.setVisibility(View.INVISIBLE);
                    pdg.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("table", table);
                    if (SingletonClass.getinstance().loginFlag.equals("0")) {
                        param.put("user_id", user_id);
                    } else {
                        param.put("user_id", user_id);
                    }
                    try {
                        param.put("company_code", Constants.getCompanyCode());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                        param.put("session_id", SingletonClass.getinstance().session_id);
                    } else {
                        param.put("session_id", "");
                    }
                    // VRC is built from the URL and parameters only to log the requested URL.
                    VRC vrc = new VRC(url, param);
                    Log.d("ShortListFragment", "FetchShortList : " + vrc.getRequestedUrl());
                    return param;
                }

            };
            // Allows 50000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    50000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Add the request to the RequestQueue.
            if (queue == null) {
                queue = Volley.newRequestQueue(getActivity());
            }
            queue.add(request);
        }
        return productList_shortlist;
    }

    /**
     * Builds and shows a square, non-cancellable loader sized to one third of the screen width on
     * each side. On a 1080 px wide display that is 360 × 360 px.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        int navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("please wait...");
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() comes before the window is configured, and the transparent background and loader
        // layout are applied to the window after it is shown.
        pDialog.show();
        Window window = pDialog.getWindow();
        window.setLayout(width / 3, width / 3); //Helping you to make it square.
        Drawable drawable;
        drawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
        window.setContentView(R.layout.progress_loader);
        pDialog.setCancelable(false);
        return pDialog;

    }

    /**
     * Blocking dialog for an expired user. Okay clears every entry in the "jewelflow" preferences,
     * with commit writing synchronously, and then starts SplashActivity.
     */
    public void showExpiryDialog(final Context context) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.custom_expiry_dialog, null);
        Button btnOkay = (Button) mView.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                SharedPreferences sharedpreferences = context.getSharedPreferences("jewelflow", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
                Intent intent = new Intent(context, SplashActivity.class);
                startActivity(intent);
            }
        });

        // Not cancellable, so the Okay button is the only way out of this dialog.
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(mView);

        final AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Titled alert with a red-tinted warning icon. Its only button, Close, dismisses the dialog
     * and then calls System.exit(1), ending the whole process.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable alertIcon = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        int colorRed = 0xFFFF0000;
        // SRC_ATOP tints the icon's visible pixels solid red while keeping its transparent areas.
        alertIcon.setColorFilter(colorRed, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(alertIcon);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);
            }
        });

        alertDialog.show();
    }

    /**
     * Hides the total, summary, email and summary items on this screen. findItem must find each id
     * in the inflated menu, or the setVisible call throws NullPointerException.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_total).setVisible(false);
        menu.findItem(R.id.menu_summery).setVisible(false);
        menu.findItem(R.id.menu_email).setVisible(false);
        menu.findItem(R.id.summary).setVisible(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The total item opens TotalDialog. The delete item asks for confirmation only when the
     * shortlist has items, and otherwise shows a toast. Any other item returns false so other
     * handlers can process it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_total) {
            new TotalDialog(getActivity());

            return true;
        } else if (id == R.id.menu_delete) {
            if (productList_shortlist != null && !productList_shortlist.isEmpty() && productList_shortlist.size() != 0) {
                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Delete Products");
                alertDialog.setMessage("Are you sure you want to delete all product");
                Drawable alertIcon = getActivity().getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                int colorRed = 0xFFFF0000;
                alertIcon.setColorFilter(colorRed, PorterDuff.Mode.SRC_ATOP);
                alertDialog.setIcon(alertIcon);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the clear request for the current user. The local list
                        // is emptied only when the server acknowledges with "1".
                        deleteAll(table, SingletonClass.getinstance().userId);
                        dialog.dismiss();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                Toast.makeText(getActivity(), "No product found", Toast.LENGTH_LONG).show();
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * POSTs to Cart/ClearCart on the shared queue. On ack "1" it empties the shared list,
     * refreshes the adapter, resets the global cart count and hides the list. Every other outcome
     * except a JSONException shows a message where one applies and also resets the count, but
     * keeps the local list.
     */
    public void deleteAll(String table, final String user_id) {
        String url = net.Server + net.Folder + "Cart/ClearCart";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    // The response must be a JSON object. A parse failure is only printed, with no
                    // toast and no change to the cart count.
                    JSONObject jsonobj = new JSONObject(response);
                    if (jsonobj.has("ack")) {
                        ack = jsonobj.getString("ack");
                        if (ack.equals("1")) {
                            Toast.makeText(getActivity(), "Product deleted successfully", Toast.LENGTH_LONG).show();
                            productList_shortlist.clear();
                            cartAdapter_shortlist.notifyDataSetChanged();
                            SingletonClass.getinstance().cartCount = 0;
                            rvShortList.setVisibility(View.INVISIBLE);
                        } else if (ack.equals("0")) {
                            Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                            SingletonClass.getinstance().cartCount = 0;
                        }

                    } else if (jsonobj.has("error")) {
                        String errorMsg = jsonobj.getString("error");
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                        SingletonClass.getinstance().cartCount = 0;
                    } else {
                        Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                        SingletonClass.getinstance().cartCount = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                SingletonClass.getinstance().cartCount = 0;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<String, String>();

                param.put("table", table);
                // Unlike the fetch request, user_id is sent only when loginFlag is not "0". When
                // it is "0", only table, company_code and session_id are posted.
                if (!SingletonClass.getinstance().loginFlag.equals("0")) {
                    param.put("user_id", user_id);
                }
                try {
                    param.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    param.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    param.put("session_id", "");
                }
                return param;
            }
        };
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity());
        }
        queue.add(request);
    }


    /**
     * Refetches the shortlist and sets the toolbar title to "SHORTLIST". Only the title update is
     * inside the try, so a failure there is logged and the reload itself still runs.
     */
    @Override
    public void onReload() {
        fetchCartProducts(table, SingletonClass.getinstance().userId);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
       TextView title =(TextView) toolbar.findViewById(R.id.toolbar_title);
        try {
            TextView tv = (TextView) ((Toolbar) getActivity().findViewById(R.id.toolbar)).findViewById(R.id.toolbar_title);
            tv.setText("SHORTLIST");
        } catch (Exception exception) {
            Log.d("chv", exception.toString());
        }
    }
}
