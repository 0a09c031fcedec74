/*
 * Shows a paged grid or list of products fetched from the server and handles taps, press-and-hold
 * previews and multi-selection on the cards. onCreateView reads the arguments and picks a layout
 * manager by image type. It then loads the first page, and a scroll listener asks
 * updateRecyclerView for the next page once the end is visible. fetchProducts posts the request
 * and appends each parsed product to the shared productList, which backs the GridViewAdapter.
 * Selection, cart and filter state live in SingletonClass and are read and written from several
 * places here.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evravan.jewelflowpro.FullScreenActivity;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.SplashActivity;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SelectableAdapter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.helper.WatermarkTransformation_glide;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class MatrixGridViewFragment extends Fragment {
    /**
     * Static, so it holds the footer from the latest created view. updateRecyclerView shows it at
     * the start of each call and hides it again at the end.
     */
    private static RelativeLayout bottomLayout;
    /**
     * Static and replaced by a new empty list in every onCreateView. The adapter and
     * toggleSelection2 index into this same list, so positions stored elsewhere are only valid
     * against the current view's list.
     */
    public static ArrayList<Products> productList;
    /**
     * Count of products asked for so far, not of products received. updateRecyclerView moves it to
     * the page end when it sends a request, and the error listener moves it back to that page's
     * start.
     */
    public int numberOFProductsFetched;
    /**
     * Set true by createdialog2 and cleared on release or cancel. While it is true, further
     * ACTION_MOVE events do not open a second preview.
     */
    public static Boolean isDialogOpen2 = false;
    /**
     * Static adapter created on the first page's response. Later pages call notifyDataSetChanged
     * on it, and toggleSelection2 and updateRecyclerView use it to change rows.
     */
    public static GridViewAdapter gridadapter;
    /**
     * Preview dialog opened by createdialog2. It is held statically so that the touch handler can
     * dismiss it when the finger lifts or the gesture is cancelled.
     */
    private static AlertDialog alertDialog2;

    private int mScrollY;
    private View view;
    private String mode, catId;
    private int matrix_count;
    private String sort = "";
    private String catalogue = "";
    private String featured_id = "";
    private LinearLayout lay_header;
    private LinearLayout llMultiSelect;
    private Button brawse_product;
    private ImageView oops_img;

    LinearLayout llNoData;
    RelativeLayout matrixback;
    FloatingActionButton btn_up;
    RecyclerView mRecyclerView;
    /**
     * Page size sent as "data" with every request. It is also the step by which updateRecyclerView
     * advances the fetched count.
     */
    int numberOfItemsAtATime = 96;

    /**
     * Page number sent as "page". The response listener increases it only when an array arrives
     * and no expiry dialog is shown, so any other reply leaves the same page to be asked for
     * again.
     */
    public int currentPage = 0;
    /**
     * Bounds of the page most recently requested: start is the fetched count before the request
     * and end is the count after it.
     */
    public int start = 0;
    public int end = 0;
    /**
     * Starts true so that the first end-of-list check can load a page. It is cleared after each
     * load and set again only by a drag, so one drag triggers at most one fetch.
     */
    private boolean userScrolled = true;
    private String imagetype = "";
    private NetworkCommunication net;
    private String searchkey;
    private String orderId = "";
    private String clickMode = "";
    private String productId;
    private HashMap<String, String> filterSendMap;
    private Handler handler;
    /**
     * Only one of these and mLayoutManager is created, chosen by imagetype in initialize. The
     * scroll listener must branch on imagetype the same way, or it would read a null manager.
     */
    private LinearLayoutManager llmHorizontal, llmVertical;
    GridLayoutManager mLayoutManager;
    private int lastVisibleItemPosition;
    private String whichMaster = "";
    private int totalNumberOfProducts;

    int pastVisiblesItems, visibleItemCount;
    /**
     * Layout manager state saved on every scroll. It is restored after a page is appended or after
     * rows are marked, so the list keeps its place.
     */
    private Parcelable recyclerViewState;
    private String selectedIds = "";

    private int matrix_btn_bg_color, matrix_btn_border_color, matrix_btn_fg_color;
    int bodygbcolor, matrix_label, matrix_value;
    private int navigationBg, navigationfg;

    /**
     * Quick-search inputs read from the arguments. Only the item code and its state are sent from
     * these fields; price and weight are taken from SingletonClass when the request is built.
     */
    private String qsItemCodeState = "";
    private String qsItemCode = "";
    private String qsPriceCode = "";
    private String qsWeightMin = "";
    private String qsWeightMax = "";

    /**
     * Each colour comes as three string parts, red, green and blue, that are trimmed and parsed;
     * for example " 255", "0", " 128" gives Color.rgb(255, 0, 128). A part that is not a number
     * throws NumberFormatException.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
        matrix_label = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[2].trim()));
        matrix_value = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[2].trim()));
    }

    /**
     * Builds the view and reads every argument, then sets up the list and starts the first fetch
     * only when there is a connection and a positive product count. The browse button always opens
     * MainActivity with its drawer open.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fregment_gridview_matrix, container, false);

        // A fresh list for each view, so products from an earlier view are not shown again after
        // recreation.
        productList = new ArrayList<>();

        Log.d(getClass().getName(), "load pvfrag");
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            catId = getArguments().getString("cat_id");
            // A missing or empty count leaves matrix_count at 0, which later hides the list and
            // skips fetching.
            String matrixCount = getArguments().getString("matrix_count");
            if (matrixCount != null && !matrixCount.isEmpty()) {
                matrix_count = Integer.parseInt(matrixCount);
            }
            sort = getArguments().getString("sort");
            featured_id = getArguments().getString("featured_id");

            qsItemCodeState = getArguments().getString("state");
            qsItemCode = getArguments().getString("item_code");
            qsPriceCode = getArguments().getString("price_code");
            qsWeightMin = getArguments().getString("min_weight");
            qsWeightMax = getArguments().getString("max_weight");

            // mode must be present in the arguments, since equals is called on it here without a
            // null check.
            if (mode.equals("product_search_online")) {
                searchkey = getArguments().getString("search_key");
            }
            catalogue = getArguments().getString("catalogue");
            whichMaster =  getArguments().getString("which_master");

            orderId = getArguments().getString("order_id");
            imagetype = getArguments().getString("image_type");
            // Filter key/value pairs passed on to every request and to the full-screen view. Null
            // is allowed; the request builder skips it.
            filterSendMap =(HashMap<String,String>) getArguments().getSerializable("filter_data");

            Log.wtf("MatrixGridViewFragment", "mode = " + mode);
            Log.wtf("MatrixGridViewFragment", "imagetype = " + imagetype);
            Log.wtf("MatrixGridViewFragment", "matrix_count = " + matrix_count);
            Log.wtf("MatrixGridViewFragment", "SendFilterMap = " + filterSendMap);
            Log.wtf("MatrixGridViewFragment", "catalogue Which Master = " + whichMaster);

        }

        // Must run before the fetch below: it creates mRecyclerView and the layout manager that
        // updateRecyclerView and the scroll listener rely on.
        initialize();

        net = new NetworkCommunication(getActivity());
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        cd.isConnectingToInternet();
        
        // Without a connection the dialog is shown and nothing is fetched. Its only button ends
        // the process.
        if (!cd.isConnectingToInternet()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(getActivity(), "Internet Connection", "You dont have internet connection", true);
                }
            });
        } else {
            // The product total comes from the caller's matrix_count rather than from the server.
            // Paging stops once the fetched count reaches it.
            totalNumberOfProducts = matrix_count;
            if (totalNumberOfProducts > 0) {
                updateRecyclerView();
                implementScrollListener();
                mRecyclerView.setVisibility(View.VISIBLE);
            } else
                mRecyclerView.setVisibility(View.INVISIBLE);
        }

        // The button is coloured with the navigation colours that defineColors set inside
        // initialize above.
        brawse_product=(Button)view.findViewById(R.id.brawse_product);
        brawse_product.setBackground(make_browse_product_background(navigationBg));
        brawse_product.setTextColor(navigationfg);


        brawse_product.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("open_drawer", "true");
                startActivity(intent);
            }
        });


        oops_img=(ImageView)view.findViewById(R.id.oops_img);
        // The empty-state image is only made visible here and is never hidden by this code.
        if(Constants.show_empty_state_image){
            oops_img.setVisibility(View.VISIBLE);
        }
     return view;
    }

    /**
     * Rounded rectangle filled with the given colour, with an 8-pixel corner radius, used as the
     * browse button's background.
     */
    Drawable make_browse_product_background(int navigationbgcolor){
        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(navigationbgcolor);
        shape.setCornerRadius(8f);
        return shape;
    }


    /**
     * Sets colours, clears the shared selection lists and wires the views. It then picks a layout
     * manager from imagetype, so imagetype must not be null by this point.
     */
    private void initialize() {
        defineColors();
        // Starts each view with empty selection lists for products, ids and minimum quantities.
        // multiSelectedPos is not reset here.
        if(SingletonClass.getinstance() !=null) {
            SingletonClass.getinstance().multiSelectedProducts = new ArrayList<>();
            SingletonClass.getinstance().multiSelectedIds = new ArrayList<>();
            SingletonClass.getinstance().multiSelectedMinQty = new ArrayList<>();
        }
        llNoData = (LinearLayout) view.findViewById(R.id.llNoData);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.loadItemsLayout_recyclerView);

        matrixback = (RelativeLayout) view.findViewById(R.id.matrixback);
        matrixback.setBackgroundColor(bodygbcolor);


        lay_header = (LinearLayout) getActivity().findViewById(R.id.lay_header);
        llMultiSelect = (LinearLayout) getActivity().findViewById(R.id.llMultiSelect);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_gridview);
        // Keeps up to 15 off-screen cards bound so that short scrolls back do not rebind them.
        mRecyclerView.setItemViewCacheSize(15);

        /* To change the background colour of recycler view */
        mRecyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.common_background));

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

        // Change animations are turned off, so item updates are not animated
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            
        }
        // Types "3", "4" and "5" scroll sideways and "2" and "6" scroll vertically one per row.
        // Every other value, including "0" and "1", uses a grid.
        if (imagetype.equals("3") || imagetype.equals("4") || imagetype.equals("5")) {
            llmHorizontal = new LinearLayoutManager(getActivity());
            llmHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(llmHorizontal);
        } else if (imagetype.equals("2") || imagetype.equals("6")) {
            llmVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(llmVertical);
        } else {
            // On large and extra-large screens the activity is switched to landscape, with 2
            // columns for type "1" and 4 for the rest. Other screens get 2 columns.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                if (imagetype.equals("1"))
                    mLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
                else
                    mLayoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);

            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        handler = new Handler();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Flips the card's selection in the adapter and mirrors it into four parallel lists in
     * SingletonClass, matched by designMasterId. It then reports the new selected count to the
     * host activity.
     */
    public void toggleSelection2(int position) {

        gridadapter.toggleSelection(position);
        // If this toggle left nothing selected, the else branch empties all four lists instead of
        // removing a single entry.
        if (gridadapter.getSelectedItems() != null && gridadapter.getSelectedItems().size() > 0) {
            Log.i("MatrixGridView", "MultiSelect Position b4 = " + SingletonClass.getinstance().multiSelectedPos);
            if (!SingletonClass.getinstance().multiSelectedIds.contains(productList.get(position).designMasterId)) {
                SingletonClass.getinstance().multiSelectedMinQty.add(productList.get(position).min_order_quantity);
                SingletonClass.getinstance().multiSelectedIds.add(productList.get(position).designMasterId);
                SingletonClass.getinstance().multiSelectedProducts.add(productList.get(position));
                SingletonClass.getinstance().multiSelectedPos.add("" + position);
            } else {
                // The minimum quantity is removed by the id's index before the id itself is
                // removed, because indexOf would return -1 afterwards. The position is stored and
                // removed as its string form, for example "12".
                SingletonClass.getinstance().multiSelectedMinQty.remove(SingletonClass.getinstance().multiSelectedIds.indexOf(productList.get(position).designMasterId));
                SingletonClass.getinstance().multiSelectedIds.remove(productList.get(position).designMasterId);
                SingletonClass.getinstance().multiSelectedProducts.remove(productList.get(position));
                SingletonClass.getinstance().multiSelectedPos.remove("" + position);
            }
            Log.e("MatrixGridView", "MultiSelect Position= " + SingletonClass.getinstance().multiSelectedPos);
        } else {
            SingletonClass.getinstance().multiSelectedMinQty.clear();
            SingletonClass.getinstance().multiSelectedIds.clear();
            SingletonClass.getinstance().multiSelectedProducts.clear();
            SingletonClass.getinstance().multiSelectedPos.clear();
        }

        ((ProductViewActivity) getActivity()).update_selection(
                SingletonClass.getinstance().multiSelectedIds.size());
    }


    /**
     * Posts one page request to the "Matrix" endpoint and shows a blocking loader until the reply
     * or an error. Parsed products are appended to productList. The first page creates the adapter
     * and later pages refresh it, so calls must come in page order from updateRecyclerView.
     */
    public void fetchProducts(final String mode, final String Cat_id, final String User_id, final String current_page,
                              String Number_of_items_at_time, String sort, final String catalogue, final HashMap<String,String> filterSendMap) {
        String url = net.Server + net.Folder + "Matrix";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest jsonArrReq = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Looks at the first JSON value to tell an array of products from any
                            // other reply, such as an object or a bare string.
                            JSONTokener tokener = new JSONTokener(response);
                            Object val = tokener.nextValue();
                            if (val instanceof JSONArray) {
                                JSONArray produtsJsonArray = new JSONArray(response);
                                String user_expired = "";
                                for (int i = 0; i < produtsJsonArray.length(); i++) {
                                    // Runs once per product and keeps exactly one of the header
                                    // and the multi-select bar visible, keeping the multi-select
                                    // bar when it is already showing.
                                    if(llMultiSelect.getVisibility()== View.VISIBLE) {
                                        lay_header.setVisibility(View.GONE);
                                        llMultiSelect.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        lay_header.setVisibility(View.VISIBLE);
                                        llMultiSelect.setVisibility(View.GONE);
                                    }

                                    JSONObject singleProductObj = produtsJsonArray.getJSONObject(i);
                                    Products product = new Products();
                                    // The product id field depends on the mode. Order modes always
                                    // read design_master_id, catalogue modes follow this view's
                                    // whichMaster argument, and all other modes follow the global
                                    // whichMaster setting.
                                    if (mode.equals("filter")) {
                                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                                            product.designMasterId = singleProductObj.getString("design_master_id");
                                        else
                                            product.designMasterId = singleProductObj.getString("inventory_master_id");
                                    } else if (mode.equals("my_catalogue") || mode.equals("catalogue_filter")) {
                                        if(whichMaster.equalsIgnoreCase("design_master"))
                                            product.designMasterId = singleProductObj.getString("design_master_id");
                                        else
                                            product.designMasterId = singleProductObj.getString("inventory_master_id");
                                    } else if (mode.equals("all") || mode.equals("all_filter")) {
                                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                                            product.designMasterId = singleProductObj.getString("design_master_id");
                                        else
                                            product.designMasterId = singleProductObj.getString("inventory_master_id");
                                    } else if (mode.equals("order") || mode.equals("order_filter") || mode.equals("all_past_orders") || mode.equals("all_past_orders_filter")) {
                                        product.designMasterId = singleProductObj.getString("design_master_id");
                                    } else {
                                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                                            product.designMasterId = singleProductObj.getString("design_master_id");
                                        else
                                            product.designMasterId = singleProductObj.getString("inventory_master_id");
                                    }
                                    product.designFiles = singleProductObj.getString("design_files");
                                    product.user_expired = singleProductObj.getString("user_expired");
                                    product.search_item_code = singleProductObj.getString("search_item_code");
                                    // A missing or empty minimum quantity becomes "1". A missing
                                    // cart or wishlist flag becomes "0", which onBindViewHolder
                                    // reads as not marked.
                                    product.min_order_quantity = singleProductObj.has("min_order_quantity") && !singleProductObj.getString("min_order_quantity").isEmpty() ? singleProductObj.getString("min_order_quantity") : "1";
                                    // Overwritten by each product, so the expiry check below uses
                                    // the value from the last product in the page.
                                    user_expired = product.user_expired;
                                    product.inCart = singleProductObj.has("in_cart") ? singleProductObj.getString("in_cart") : "0";
                                    product.inWishList = singleProductObj.has("in_wishlist") ? singleProductObj.getString("in_wishlist") : "0";


                                    // Labels and values are parallel arrays. onBindViewHolder
                                    // reads values.get(i) for each label index, so values needs at
                                    // least as many entries as labels.
                                    JSONArray labelsJsonArray = singleProductObj.getJSONArray("label");
                                    product.labels = new ArrayList<>();
                                    for (int j = 0; j < labelsJsonArray.length(); j++) {
                                        product.labels.add(labelsJsonArray.getString(j));
                                    }

                                    JSONArray valuesJSONArray = singleProductObj.getJSONArray("values");
                                    product.values = new ArrayList<>();
                                    for (int k = 0; k < valuesJSONArray.length(); k++) {
                                        product.values.add(valuesJSONArray.getString(k));
                                    }

                                    // default_indexes holds label positions as strings, such as
                                    // "2" for gross weight. onBindViewHolder parses them to choose
                                    // how each value is formatted.
                                    if (singleProductObj.has("default_indexes")) {
                                        JSONObject indexObj = singleProductObj.getJSONObject("default_indexes");
                                        product.indexGrossWt = indexObj.getString("gross_wt");
                                        product.indexNetWt = indexObj.getString("net_wt");
                                        product.indexSize = indexObj.getString("size");
                                        product.indexKarat = indexObj.getString("karat");
                                        product.indexKaratRate = indexObj.getString("karat_rate");
                                        product.indexLabourCharges = indexObj.getString("labour_charges");
                                        product.indexGoldCharges = indexObj.getString("karat_cost");
                                        product.indexTotalCost = indexObj.getString("total_cost");
                                        if (indexObj.has("search_item_code"))
                                            product.indexSearchItemCode = indexObj.getString("search_item_code");
                                        if (indexObj.has("mfg_code"))
                                            product.indexMFGCode = indexObj.getString("mfg_code");

                                    }

                                    if (singleProductObj.has("order_status_details")) {
                                        if (singleProductObj.get("order_status_details") instanceof JSONObject) {
                                            JSONObject orderStatusObj = singleProductObj.getJSONObject("order_status_details");
                                            if (orderStatusObj != null) {
                                                product.order_status_name = orderStatusObj.getString("status_name");
                                                product.order_status_bg = orderStatusObj.getString("background_color");
                                                product.order_status_fg = orderStatusObj.getString("foreground_color");
                                            }
                                        } else if (singleProductObj.get("order_status_details") instanceof JSONArray) {
                                            JSONArray orderStatusArray = singleProductObj.getJSONArray("order_status_details");
                                            if (!singleProductObj.isNull("order_status_details")) {
                                                JSONArray jsonArray = singleProductObj.getJSONArray("order_status_details");
                                                int sizeOforderStatus = jsonArray.length();
                                            }
                                        }
                                    }

                                    // Only an object form fills the status fields. An array form
                                    // leaves them unset, so the card shows no status.
                                    if (singleProductObj.has("status_details")) {
                                        if (singleProductObj.get("status_details") instanceof JSONObject) {
                                            JSONObject statusObj = singleProductObj.getJSONObject("status_details");
                                            if (statusObj != null) {
                                                product.status = statusObj.getString("status_name");
                                                product.background_color = statusObj.getString("background_color");
                                                product.foreground_color = statusObj.getString("foreground_color");
                                            }
                                        } else if (singleProductObj.get("status_details") instanceof JSONArray) {
                                            JSONArray statusArray = singleProductObj.getJSONArray("status_details");
                                            if (!singleProductObj.isNull("status_details")) {
                                                JSONArray jsonArray = singleProductObj.getJSONArray("status_details");
                                                int sizeOfbadge = jsonArray.length();
                                            }
                                        }
                                    }
                                    productList.add(product);
                                }
                                // An expired user logged in with flag "1" gets the expiry dialog,
                                // and the page is not shown and currentPage does not advance.
                                if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1") && user_expired.equalsIgnoreCase("Y")) {

                                    showExpiryDialog(getActivity());
                                } else {
                                    // The first successful page creates and attaches the adapter
                                    // on the shared list. Any failure there is only logged, and
                                    // the page still counts as loaded.
                                    if (currentPage == 0) {
                                        try {
                                            gridadapter = new GridViewAdapter(getActivity(), mRecyclerView, productList, imagetype, whichMaster);
                                            gridadapter.setHasStableIds(true);
                                            mRecyclerView.setAdapter(gridadapter);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        currentPage++;
                                    } else {
                                        // Later pages are already in the list the adapter holds,
                                        // so a full refresh shows them. The scroll state saved by
                                        // the listener is then restored.
                                        gridadapter.notifyDataSetChanged();
                                        mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                        currentPage = currentPage + 1;
                                    }
                                }

                            } else {
                                // A reply that is not an array hides the list and header only when
                                // no page has been shown yet.
                                if (currentPage == 0) {
                                    mRecyclerView.setVisibility(View.INVISIBLE);
                                    lay_header.setVisibility(View.GONE);
                                }
                            }
                            pdg.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("Exception","matrics grid :"+e.getMessage());
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // The page did not arrive, so the next scroll asks for it again.
                        numberOFProductsFetched = start;
                        pdg.dismiss();
                    }
                }) {

            // Low priority lets other queued requests with higher priority go ahead of page loads
            // in the shared queue.
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                Log.d(getClass().getName(), mode);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // When the design status setting is "0", only the raw mode is sent, with no table.
                // Otherwise each mode family is mapped to a server mode and a table name.
                if (!SingletonClass.getinstance().settings.get("selected_design_status_master").equalsIgnoreCase("0")) {
                    if (mode.equals("filter")) {
                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                            params.put("table", "design_master");
                        else
                            params.put("table", "inventory_master");
                        params.put("mode", "filter");
                    } else if (mode.equals("my_catalogue") || mode.equals("catalogue_filter")) {
                        params.put("table", whichMaster);
                        params.put("mode", "catalogue_filter");
                    } else if (mode.equals("all") || mode.equals("all_filter")) {
                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                            params.put("table", "design_master");
                        else
                            params.put("table", "inventory_master");
                        params.put("mode", "all_filter");
                    } else if (mode.equals("order") || mode.equals("order_filter") || mode.equals("all_past_orders") || mode.equals("all_past_orders_filter")) {
                        params.put("table", "design_master");
                        params.put("mode", mode);
                    } else if (mode.equals("quick_search")) {
                        params.put("table", "design_master");
                        params.put("mode", mode);
                        // For quick search the item code is sent only when it is not empty, and
                        // then together with its state.
                        String item_Code = qsItemCode;
                        if (item_Code != null && !item_Code.isEmpty()) {
                            params.put("state", qsItemCodeState);
                            params.put("item_code", item_Code);
                        }

                        String price_Code = SingletonClass.getinstance().quickSearchPriceCode;
                        if (price_Code != null && !price_Code.isEmpty())
                            params.put("price_code", price_Code);
                        String weightMin = SingletonClass.getinstance().quickSearchWeightMin;
                        String weightMax = SingletonClass.getinstance().quickSearchWeightMax;
                        // If either weight bound is set, both are sent, with an empty one as "0";
                        // for example min "" and max "5" sends min 0 and max 5. When both are
                        // empty strings, only min_weight "0" is sent.
                        if ((weightMin != null && !weightMin.isEmpty()) || (weightMax != null && !weightMax.isEmpty())) {
                            if (weightMin.isEmpty())
                                params.put("min_weight", "0");
                            else
                                params.put("min_weight", weightMin);
                            if (weightMax.isEmpty())
                                params.put("max_weight", "0");
                            else
                                params.put("max_weight", weightMax);
                        } else if (weightMin != null) {
                            params.put("min_weight", "0");
                        } else if (weightMax != null) {
                            params.put("max_weight", "0");
                        }
                    } else if (mode.equalsIgnoreCase("featuredBased") || mode.equalsIgnoreCase("featuredBased_filter")) {
                        params.put("cat_id", "0");
                        params.put("featured_id", featured_id);
                        params.put("mode", mode);
                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                            params.put("table", "design_master");
                        else
                            params.put("table", "inventory_master");
                    }
                    else if(mode.equals("product_search_online")){
                        params.put("mode", mode);
                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                            params.put("table", "design_master");
                        else
                            params.put("table", "inventory_master");
                    }
                    else {
                        params.put("mode", "filter");
                        if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master"))
                            params.put("table", "design_master");
                        else
                            params.put("table", "inventory_master");
                    }
                } else {
                    params.put("mode", mode);
                }

                // With the design master table and any mode except my_catalogue, every branch
                // below sends the same selected_design_status_master setting as design_status.
                if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master")) {
                    if (!mode.equals("my_catalogue")){
                        if (SingletonClass.getinstance().isfilter) {
                            if (mode.equals("filter") || mode.equals("all_filter") ||
                                    mode.equals("catalogue_filter") || mode.equals("product_search_online")) {
                                if (SingletonClass.getinstance().seleteditem == null)
                                    params.put("design_status", SingletonClass.getinstance().settings.get("selected_design_status_master"));
                                else {
                                    if (SingletonClass.getinstance().seleteditem.isEmpty()) {
                                        params.put("design_status", SingletonClass.getinstance().settings.get("selected_design_status_master"));
                                    } else
                                        params.put("design_status", SingletonClass.getinstance().settings.get("selected_design_status_master"));
                                }
                            } else
                                params.put("design_status", SingletonClass.getinstance().settings.get("selected_design_status_master"));
                        } else
                            params.put("design_status", SingletonClass.getinstance().settings.get("selected_design_status_master"));
                    }
                }else{
                    // The inventory status is added for every mode except the two catalogue modes.
                    if(!mode.equals("my_catalogue") && !mode.equals("catalogue_filter")){
                        params.put("inventory_status", SingletonClass.getinstance().settings.get("selected_inventory_status_master"));
                    }

                }

                // The search key is sent under search_item_code or mfg_code, depending on the
                // product_search_based_on setting.
                if (mode.equals("product_search_online")) {
                    if (SingletonClass.getinstance().settings.get("product_search_based_on").equals("item_code"))
                            params.put("search_item_code", searchkey);
                        else
                            params.put("mfg_code", searchkey);
                }

                // Featured and online-search modes replace the category with "0" right after it is
                // set.
                params.put("cat_id", Cat_id);
                if (mode.equalsIgnoreCase("featuredBased") || mode.equalsIgnoreCase("featuredBased_filter") ||
                        mode.equals("product_search_online"))
                    params.put("cat_id", "0");
                params.put("user_id", User_id);
                params.put("page", current_page);
                params.put("data", Number_of_items_at_time);
                // A null sort or the text "null" is sent as "0".
                if (sort != null && !sort.equals("null"))
                    params.put("sort", sort);
                else
                    params.put("sort", "0");
                if (mode.equals("my_catalogue") || mode.equals("catalogue_filter")) {
                    params.put("catalogue_id", catalogue);
                }
                if (mode.equals("order") || mode.equals("order_filter")) {
                    params.put("order_id", orderId);
                }

                // Filters are merged only while filtering is on and only for the listed modes.
                // Keys already present, such as mode or table, keep their earlier values.
                if(SingletonClass.getinstance().isfilter) {
                    if (mode.equals("product_search_online") || mode.equals("filter") || mode.equals("catalogue_filter") ||
                            mode.equals("all_filter") || mode.equals("order_filter") || mode.equals("all_past_orders") ||
                            mode.equals("all_past_orders_filter") || mode.equalsIgnoreCase("featuredBased") || mode.equalsIgnoreCase("featuredBased_filter")) {
                        if(filterSendMap != null) {
                            for (Map.Entry<String, String> entry : filterSendMap.entrySet()) {
                                if (!params.containsKey(entry.getKey())) {
                                    params.put(entry.getKey().toString(), entry.getValue().toString());
                                }

                            }
                        }
                        // Each multi-value filter is joined with commas, for example ["18K",
                        // "22K"] becomes "18K,22K". An empty list becomes "".
                        for (Map.Entry<String, ArrayList<String>> entry : SingletonClass.getinstance().seleteditem2.entrySet()) {
                            if (!params.containsKey(entry.getKey())) {
                                ArrayList<String> arr = entry.getValue();
                                String values = "";
                                for (int i = 0; i < arr.size(); i++){
                                    if(i == 0)
                                        values = arr.get(i);
                                    else
                                        values = values + "," + arr.get(i);
                                }
                                params.put(entry.getKey().toString(), values);
                            }

                        }
                    }
                }
                // VRC only builds the full link for the debug log below. The params map is
                // returned unchanged.
                VRC vrc = new VRC(url, params);
                Log.d(getClass().getName(), "matrix_full_link : " + vrc.getRequestedUrl());

                return params;

            }
        };

        // Waits 95 seconds for a reply and retries once with the same timeout, since the backoff
        // multiplier is 1.0.
        jsonArrReq.setRetryPolicy(new DefaultRetryPolicy(95000, 1, 1.0f));
        getRequestQueue().add(jsonArrReq);
    }

    /**
     * Registers the listener that loads the next page when the end of the list is reached. It is
     * attached only when the first fetch was started.
     */
    public void implementScrollListener() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a drag re-arms loading, so a fling that ends at the bottom after a load
                // does not start another one.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = 0;
                int totalItemCount = 0;
                int firstVisibleItemPosition = 0;
                // Uses the same imagetype split as initialize, so the manager read here is the one
                // that was created.
                if (imagetype.equals("3") || imagetype.equals("4") || imagetype.equals("5")) {
                    visibleItemCount = llmHorizontal.getChildCount();
                    totalItemCount = llmHorizontal.getItemCount();
                    firstVisibleItemPosition = llmHorizontal.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = llmHorizontal.findLastVisibleItemPosition();

                } else if (imagetype.equals("2") || imagetype.equals("6")) {
                    visibleItemCount = llmVertical.getChildCount();
                    totalItemCount = llmVertical.getItemCount();
                    firstVisibleItemPosition = llmVertical.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = llmVertical.findLastVisibleItemPosition();

                } else {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                }
                // Saved on every scroll, so the restore after a page arrives returns to the latest
                // position.
                recyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
                // Loads when the visible run reaches the end; for example first 90 plus 6 visible
                // gives 96, which is at least 96 items, so it loads.
                if (userScrolled && (firstVisibleItemPosition + visibleItemCount) >= totalItemCount) {

                    updateRecyclerView();
                    userScrolled = false;
                }
            }
        });

    }

    /**
     * Asks for the next page unless all products are counted as fetched. When a cart or wishlist
     * action is pending, it instead marks the selected rows. The footer is shown and hidden within
     * this one call, before the response arrives.
     */
    public void updateRecyclerView() {
        bottomLayout.setVisibility(View.VISIBLE);
        Log.d("In Scroll", "numberOFProductsFetched = " + numberOFProductsFetched + " totalNumberOfProducts = " + totalNumberOfProducts);
        if (numberOFProductsFetched < totalNumberOfProducts) {
            start = numberOFProductsFetched;
            Log.d("Start", ": " + start);
            // The page end is capped at the total; for example total 250 and fetched 192 leaves
            // 58, fewer than 96, so end is 250. With fetched 96, end is 192.
            if ((totalNumberOfProducts - numberOFProductsFetched) < numberOfItemsAtATime) {
                end = totalNumberOfProducts;
                Log.d("End", ": " + end);
            } else {
                end = numberOFProductsFetched + numberOfItemsAtATime;
                Log.d("End", ": " + end);
            }
            // A pending cart (or wishlist) action makes this call mark the selected rows and clear
            // the selection instead of fetching. The flag is reset, so the next call fetches.
            if(SingletonClass.getinstance().isCart){
                for (int i = 0; i < SingletonClass.getinstance().multiSelectedPos.size(); i++) {
                    Products productObj = productList.get(Integer.parseInt(SingletonClass.getinstance().multiSelectedPos.get(i)));
                    productObj.setInCart("1");
                    gridadapter.refill(productObj, Integer.parseInt(SingletonClass.getinstance().multiSelectedPos.get(i)));
                }
                mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                SingletonClass.getinstance().multiSelectedMinQty.clear();
                SingletonClass.getinstance().multiSelectedIds.clear();
                SingletonClass.getinstance().multiSelectedProducts.clear();
                SingletonClass.getinstance().multiSelectedPos.clear();
                SingletonClass.getinstance().isCart = false;
            }
            else if(SingletonClass.getinstance().isCartWhishlist){
                for (int i = 0; i < SingletonClass.getinstance().multiSelectedPos.size(); i++) {
                    Products productObj = productList.get(Integer.parseInt(SingletonClass.getinstance().multiSelectedPos.get(i)));
                    productObj.setInWishList("1");
                    gridadapter.refill(productObj, Integer.parseInt(SingletonClass.getinstance().multiSelectedPos.get(i)));
                }
                mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                SingletonClass.getinstance().multiSelectedMinQty.clear();
                SingletonClass.getinstance().multiSelectedIds.clear();
                SingletonClass.getinstance().multiSelectedProducts.clear();
                SingletonClass.getinstance().multiSelectedPos.clear();
                SingletonClass.getinstance().isCartWhishlist = false;
            }else {
                fetchProducts(mode, catId, SingletonClass.getinstance().userId, "" + currentPage, "" + numberOfItemsAtATime, sort, catalogue, filterSendMap);
                // Advances before the response arrives; the count assumes the requested page will
                // be appended, and a failed request sets it back.
                numberOFProductsFetched = end;
            }
        }
        // Hidden as soon as the request is queued; the progress dialog covers the wait.
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Shows and returns a small blocking loader. The caller must dismiss it, as the response and
     * error listeners do.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {

        int navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics matrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(matrics);
        int height = matrics.heightPixels;
        int width = matrics.widthPixels;

        final ProgressDialog pdg = new ProgressDialog(getActivity());
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is sized and given the loader layout only after show. Its side is a third of
        // the screen width, for example 360 × 360 pixels on a 1080-pixel screen.
        pdg.show();
        Window window = pdg.getWindow();
        window.setLayout(width / 3, width / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Shows a dialog that cannot be cancelled, whose only button clears the stored preferences and
     * starts SplashActivity.
     */
    public void showExpiryDialog(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.custom_expiry_dialog, null);
        Button ok_btn = (Button) dialogView.findViewById(R.id.btnOkay);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All keys in the "jewelflow" preferences are cleared before the restart.
                SharedPreferences.Editor editor = context.getSharedPreferences("jewelflow", Context.MODE_PRIVATE).edit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
                Intent reload = new Intent(context, SplashActivity.class);
                startActivity(reload);
            }
        });
        android.app.AlertDialog.Builder alertDialogBuilderA = new android.app.AlertDialog.Builder(context);
        alertDialogBuilderA.setView(dialogView);
        android.app.AlertDialog alertDialog = alertDialogBuilderA.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows an alert with a red-tinted warning icon and a Close button. The status argument is not
     * read.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable d = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        d.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(d);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closing ends the whole process with exit code 1, not just the dialog.
                System.exit(1);
            }
        });
        alertDialog.show();
    }

    /**
     * Binds each Products entry to a card with its image, cart and wishlist badges, status and
     * label rows. Selection state comes from SelectableAdapter, and touches on a card are handled
     * by its ViewHolder.
     */
    public class GridViewAdapter extends SelectableAdapter<GridViewAdapter.ViewHolder> {

        private String imagetype = "";
        public final int VIEW_ITEM = 1;
        public final int VIEW_PROG = 0;
        Activity mContext;
        int height, width, bodygbcolor;
        int matrix_label, matrix_value;
        private int matrix_btn_bg_color, matrix_btn_border_color, matrix_btn_fg_color;
        private final ArrayList<Products> productList;
        private final RecyclerView recyclerView;
        private String whichMaster;

        /**
         * Screen width and height are read once here from the fragment's activity.
         * onCreateViewHolder uses them to size cards for the sideways and full-width types.
         */
        public GridViewAdapter(Activity context, RecyclerView recyclerView, ArrayList<Products> productList, String imagetype,String whichMaster) {
            this.mContext = context;
            this.recyclerView = recyclerView;
            this.productList = productList;
            this.imagetype = imagetype;
            this.whichMaster = whichMaster;
            this.defineColors();

            DisplayMetrics matrix = new DisplayMetrics();
            if (getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(matrix);
                height = matrix.heightPixels;
                width = matrix.widthPixels;
            }
        }

        private void defineColors() {
            bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
            matrix_label = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixLabelColor()[2].trim()));
            matrix_value = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMatrixValueColor()[2].trim()));
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry reports VIEW_PROG, but onCreateViewHolder inflates the same card layout
            // for every type.
            return productList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        /**
         * Handles press, hold and release on a card. A short tap opens the product or toggles its
         * selection, depending on the multi-select mode. Holding and moving opens a preview that
         * closes when the finger lifts.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
            /**
             * Milliseconds from press to a move event before the preview opens.
             */
            public static final int MIN_CLICK_DURATION = 90;
            public long startClickTime;
            private boolean longClickActive = false;
            private ArrayList<Products> productList;
            private Activity mContext;
            private CardView card;
            private ImageView prod_img, selectedOverlay;
            private ImageView ivInCart, ivInWishList;
            private LinearLayout llLabels;
            private Button btnAddToCart;
            private TextView tvStatus;
            RelativeLayout rv_carditem;

            public ViewHolder(View v, Activity mContext, ArrayList<Products> productList) {
                super(v);
                this.mContext = mContext;
                this.productList = productList;
                prod_img = (ImageView) v.findViewById(R.id.product_image);
                llLabels = (LinearLayout) v.findViewById(R.id.llLabels);
                card = (CardView) v.findViewById(R.id.item_card);
                selectedOverlay = (ImageView) itemView.findViewById(R.id.selected_overlay);
                ivInCart = (ImageView)v.findViewById(R.id.ivInCart);
                ivInWishList = (ImageView)v.findViewById(R.id.ivInWishList);
                tvStatus = (TextView) v.findViewById(R.id.tvStatus);
                btnAddToCart = (Button) v.findViewById(R.id.btnAddToCart);
                rv_carditem=(RelativeLayout)v.findViewById(R.id.rv_carditem);

            }

            /**
             * The preview opens only on an ACTION_MOVE at least 90 ms after ACTION_DOWN. A press
             * with no move events is treated as a tap however long it lasts.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        longClickActive = false;
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A release after a preview only closes the preview, so a hold never also
                        // counts as a tap.
                        if (longClickActive) {

                            isDialogOpen2 = false;

                            if (alertDialog2 != null) {
                                alertDialog2.dismiss();
                                alertDialog2 = null;
                            }
                        } else {
                            isDialogOpen2 = false;
                            // A card that is being removed or not yet laid out has no position,
                            // and the tap is ignored.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                                break;
                            }
                            // clickMode keeps its last value if SingletonClass returns null, and
                            // stays "" until it is first read, which matches neither branch.
                            if((SingletonClass.getinstance() !=null))
                                clickMode = SingletonClass.getinstance().multiSelectMode;
                            // Passes the same query inputs that fetchProducts uses to
                            // FullScreenActivity, along with the tapped id and position. Featured
                            // and search modes send cat_id "0", as the request does.
                            if(clickMode.equalsIgnoreCase("select")) {
                                productId = productList.get(getAdapterPosition()).designMasterId;
                                Intent intent = new Intent(getActivity(), FullScreenActivity.class);
                                intent.putExtra("mode", mode);
                                intent.putExtra("cat_id", catId);
                                if (mode.equalsIgnoreCase("featuredBased") || mode.equalsIgnoreCase("featuredBased_filter")) {
                                    intent.putExtra("featured_id", featured_id);
                                    intent.putExtra("cat_id", "0");
                                }
                                if (mode.equals("product_search_online")) {
                                    intent.putExtra("search_key", searchkey);
                                    intent.putExtra("cat_id", "0");
                                }
                                intent.putExtra("product_id", productId);
                                intent.putExtra("matrix_count", matrix_count);
                                if (sort != null && !sort.equals("null"))
                                    intent.putExtra("sort", sort);
                                else
                                    intent.putExtra("sort", "0");
                                intent.putExtra("catalogue_id", catalogue);
                                intent.putExtra("order_id", orderId);
                                intent.putExtra("matrix_position", getAdapterPosition());
                                intent.putExtra("filter_data", filterSendMap);
                                intent.putExtra("which_master",whichMaster);
                                getActivity().startActivity(intent);
                            }
                            else if(clickMode.equalsIgnoreCase("multi_select")){
                                toggleSelection2(getAdapterPosition());
                            }
                        }
                        break;

                    // Elapsed time since ACTION_DOWN, read from the wall clock in milliseconds.
                    case MotionEvent.ACTION_MOVE:
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration >= MIN_CLICK_DURATION) {
                            if (!isDialogOpen2 && getAdapterPosition() != RecyclerView.NO_POSITION) {
                                Products product = productList.get(getAdapterPosition());
                                // The preview title is the product's first value, so values must
                                // not be empty.
                                createdialog2(mContext, product.values.get(0), product.designFiles, product.image_path);
                                longClickActive = true;
                            } else {
                                if (alertDialog2 == null) {
                                    isDialogOpen2 = false;
                                }
                            }
                        }
                        break;

                    // A cancelled gesture, for example when the list takes over a scroll, closes
                    // any open preview and clears the flag.
                    case MotionEvent.ACTION_CANCEL:
                        isDialogOpen2 = false;
                        if (alertDialog2 != null) {
                            alertDialog2.dismiss();
                            alertDialog2 = null;
                        }

                }
                // Every event is consumed, so this handler is the card's only tap path. The cart
                // button inside it still gets its own touches.
                return true;
            }
        }

        /**
         * Inflates a card and makes its holder the touch listener. Card width is set from the
         * screen width by type: for a 1080-pixel screen, "3" gives 270, "4" 360, "5" 540 and "2"
         * 1080, all at full screen height. Type "0" gives a quarter width, with wrapped height,
         * only on large screens.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_card, parent, false);
            ViewHolder vh = new ViewHolder(view, mContext, productList);
            view.setOnTouchListener(vh);
            FrameLayout.LayoutParams params;

            if (imagetype.equals("3")) {
                params = new FrameLayout.LayoutParams(width / 4, height);
                vh.card.setLayoutParams(params);
            } else if (imagetype.equals("4")) {
                params = new FrameLayout.LayoutParams(width / 3, height);
                vh.card.setLayoutParams(params);
            } else if (imagetype.equals("5")) {
                params = new FrameLayout.LayoutParams(width / 2, height);
                vh.card.setLayoutParams(params);
            } else if (imagetype.equals("2")) {
                params = new FrameLayout.LayoutParams(width, height);
                vh.card.setLayoutParams(params);
            } else if (imagetype.equals("0")) {
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                        (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    params = new FrameLayout.LayoutParams(width / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
                    vh.card.setLayoutParams(params);
                }
            }
            return vh;
        }

        /**
         * Converts density-independent pixels to pixels for the current screen; for example 10 dp
         * at density 2.0 gives 20 px.
         */
        private int getPixelsInDP(int dps) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                    getResources().getDisplayMetrics());
        }

        /**
         * The product is passed as a change payload, but only the two-argument onBindViewHolder is
         * overridden, so the row is fully rebound.
         */
        public void refill(Products productObj,int position){
            notifyItemChanged(position,productObj);
        }

        /**
         * Rebinds every part of a card each time, since holders are reused across products. Labels
         * and values are rebuilt as one row per label, and values at the positions named in
         * default_indexes are formatted as weights or amounts.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            DisplayMetrics matrix = mContext.getResources().getDisplayMetrics();
            int height = matrix.heightPixels;
            int width = matrix.widthPixels;
            AtomicBoolean glideStarted = new AtomicBoolean(true);

             holder.rv_carditem.setBackgroundColor(bodygbcolor);

            // Sideways and full-width cards get an image height of half the screen plus 100
            // pixels, for example 1060 on a 1920-pixel-tall screen.
            if(imagetype.equals("3")|| imagetype.equals("4") ||imagetype.equals("5")){
                holder.prod_img.getLayoutParams().height = (height / 2) +100;
            }else if(imagetype.equals("2")){
                holder.prod_img.getLayoutParams().height = (height / 2) +100;
            }

            // Selected cards show the overlay and shrink to 90%; unselected ones animate back to
            // full size, so a recycled card does not keep an old selection look.
            holder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
            if(isSelected(position))
                holder.rv_carditem.animate().scaleX(0.9f).scaleY(0.9f).setStartDelay(100).setDuration(200).start();
            else
              holder.rv_carditem.animate().scaleX(1f).scaleY(1f).setStartDelay(100).setDuration(200).start();

            Products product = productList.get(position);
            if (product != null) {
                // A new listener is set on each bind, and it finds its product by position when
                // clicked.
                holder.btnAddToCart.setOnClickListener(new AddToCartClickListener(holder, this, productList, MatrixGridViewFragment.this));

                // Without an image path the thumbnail comes from IMG_THUMB_FOLDER. With one, the
                // URL is the trimmed cdn setting, then the path, then the file name. No image is
                // requested when designFiles is empty.
                if (product.designFiles != null && !product.designFiles.equalsIgnoreCase("")) {
                    if (Constants.set_watermark) {

                        if (product.image_path == null) {
                            Glide.with(mContext).load(SingletonClass.getinstance().IMG_THUMB_FOLDER +
                                    product.designFiles).apply(bitmapTransform(new WatermarkTransformation_glide(mContext))).apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(holder.prod_img);
                        } else {
                            Glide.with(mContext).load(SingletonClass.getinstance().settings.get("cdn").
                                    trim() + product.image_path + product.designFiles).apply(bitmapTransform(new WatermarkTransformation_glide(mContext))).apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(holder.prod_img);

                        }
                    } else {

                        if (product.image_path == null) {
                            Glide.with(mContext).load(SingletonClass.getinstance().IMG_THUMB_FOLDER + product.designFiles).apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().dontTransform().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).diskCacheStrategy( DiskCacheStrategy.ALL)).into(holder.prod_img);
                        } else {
                            Glide.with(mContext).load(SingletonClass.getinstance().settings.get("cdn").trim() + product.image_path + product.designFiles).apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().dontTransform().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(holder.prod_img);
                        }
                    }
                }

                // Only the exact string "1", in any case, shows a badge; any other value hides it,
                // so a reused card does not keep a badge.
                if (product.inCart.equalsIgnoreCase("1"))
                    holder.ivInCart.setVisibility(View.VISIBLE);
                else
                    holder.ivInCart.setVisibility(View.GONE);

                if (product.inWishList.equalsIgnoreCase("1"))
                    holder.ivInWishList.setVisibility(View.VISIBLE);
                else
                    holder.ivInWishList.setVisibility(View.GONE);

                // Both branches do the same work: an empty or missing status hides the label, and
                // otherwise it shows the status in the colours parsed by fetchStatusFGColor and
                // fetchStatusBGColor.
                if(SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {

                    if(product.status!= null){
                         if(product.status.isEmpty()){
                             holder.tvStatus.setVisibility(View.GONE);
                         }else{
                             holder.tvStatus.setVisibility(View.VISIBLE);
                             holder.tvStatus.setText(product.status);
                             int tvFGStatusColor = Color.rgb(Integer.parseInt(fetchStatusFGColor(product)[0].trim()), Integer.parseInt(fetchStatusFGColor(product)[1].trim()), Integer.parseInt(fetchStatusFGColor(product)[2].trim()));
                             int tvBGStatusColor = Color.rgb(Integer.parseInt(fetchStatusBGColor(product)[0].trim()), Integer.parseInt(fetchStatusBGColor(product)[1].trim()), Integer.parseInt(fetchStatusBGColor(product)[2].trim()));
                             holder.tvStatus.setTextColor(tvFGStatusColor);
                             holder.tvStatus.setBackgroundColor(tvBGStatusColor);
                         }
                     }
                    else
                        holder.tvStatus.setVisibility(View.GONE);

                }else{
                    if(product.status != null){
                        if(product.status.isEmpty()){
                            holder.tvStatus.setVisibility(View.GONE);
                        }else{
                            holder.tvStatus.setVisibility(View.VISIBLE);
                            holder.tvStatus.setText(product.status);
                            int tvFGStatusColor = Color.rgb(Integer.parseInt(fetchStatusFGColor(product)[0].trim()), Integer.parseInt(fetchStatusFGColor(product)[1].trim()), Integer.parseInt(fetchStatusFGColor(product)[2].trim()));
                            int tvBGStatusColor = Color.rgb(Integer.parseInt(fetchStatusBGColor(product)[0].trim()), Integer.parseInt(fetchStatusBGColor(product)[1].trim()), Integer.parseInt(fetchStatusBGColor(product)[2].trim()));
                            holder.tvStatus.setTextColor(tvFGStatusColor);
                            holder.tvStatus.setBackgroundColor(tvBGStatusColor);
                        }
                    }
                    else
                        holder.tvStatus.setVisibility(View.GONE);
                }

                // Old rows are removed first because the holder may have shown another product.
                holder.llLabels.removeAllViews();
                for (int i = 0; i < product.labels.size(); i++){
                    LinearLayout llDynamicItem = new LinearLayout(mContext);
                    llDynamicItem.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                    llDynamicItem.setOrientation(LinearLayout.HORIZONTAL);
                    // The label and the value each take weight 2.9 of a sum of 5, so a row can
                    // hold both side by side.
                    llDynamicItem.setWeightSum(5);
                    llDynamicItem.setGravity(Gravity.CENTER);

                    TextView labelsTv = new TextView(mContext);
                    labelsTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.9f));
                    labelsTv.setGravity(Gravity.RIGHT);
                    labelsTv.setText(product.labels.get(i) + " : ");
                    labelsTv.setTypeface(null, Typeface.BOLD);
                    labelsTv.setId(i);
                    labelsTv.setTextColor(matrix_label);
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        labelsTv.setTextSize(16);
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        labelsTv.setTextSize(14);
                    } else {
                        labelsTv.setTextSize(13);
                    }

                    // the labels of the item code and MFG code are not shown
                    if (!product.indexSearchItemCode.isEmpty() && (i == Integer.parseInt(product.indexSearchItemCode))) {
                        Log.d(",", "asda");
                    } else if (!product.indexMFGCode.isEmpty() && (i == Integer.parseInt(product.indexMFGCode))) {
                        Log.d(",", "asda");
                    } else
                        llDynamicItem.addView(labelsTv);

                    TextView valuesTv = new TextView(mContext);
                    valuesTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.9f));
                    valuesTv.setGravity(Gravity.LEFT);
                    // An empty or null value shows "-" and skips the formatting below.
                    if (product.values.get(i) == null || product.values.get(i).equals(""))
                        valuesTv.setText("-");
                    else {
                        if (product.indexGrossWt != null && !product.indexGrossWt.isEmpty() &&
                                (i == Integer.parseInt(product.indexGrossWt))) {
                            // Weights get exactly three decimals; 12.5 shows as 12.500, and 0.5 as
                            // .500, since the pattern needs no integer digit.
                            DecimalFormat df = new DecimalFormat("##.000");
                            valuesTv.setText("" + df.format(Double.parseDouble(product.values.get(i))));
                        } else if (product.indexNetWt != null && !product.indexNetWt.isEmpty() &&
                                i == Integer.parseInt(product.indexNetWt)) {
                            DecimalFormat df = new DecimalFormat("##.000");
                            valuesTv.setText("" + df.format(Double.parseDouble(product.values.get(i))));
                        } else if (product.indexKaratRate != null && !product.indexKaratRate.isEmpty() &&
                                i == Integer.parseInt(product.indexKaratRate)) {
                            // Amounts are rounded to whole numbers first. DecimalFormat keeps only
                            // the last grouping size, three digits, so 1234567.6 shows as ₹
                            // 1,234,568.
                            DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");

                            valuesTv.setText("\u20B9" + " " + decimalFormat.format(Math.round(Double.parseDouble(product.values.get(i)))));
                        } else if (product.indexKarat != null && !product.indexKarat.isEmpty() &&
                                i == Integer.parseInt(product.indexKarat)) {
                            valuesTv.setText("" + product.values.get(i));
                        } else if (product.indexSize != null && !product.indexSize.isEmpty() && i == Integer.parseInt(product.indexSize)) {
                            valuesTv.setText(product.values.get(i));
                        } else if (product.indexLabourCharges != null && !product.indexLabourCharges.isEmpty() &&
                                i == Integer.parseInt(product.indexLabourCharges)) {
                            DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                            valuesTv.setText("\u20B9" + " " + df.format(Math.round(Double.parseDouble(product.values.get(i)))));
                        } else if (product.indexGoldCharges != null && !product.indexGoldCharges.isEmpty() &&
                                i == Integer.parseInt(product.indexGoldCharges)) {
                            DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                            valuesTv.setText("\u20B9" + " " + df.format(Math.round(Double.parseDouble(product.values.get(i)))));
                        } else if (product.indexTotalCost != null && !product.indexTotalCost.isEmpty() &&
                                i == Integer.parseInt(product.indexTotalCost)) {
                            DecimalFormat df = new DecimalFormat("#,##,##,##,###");
                            valuesTv.setText("\u20B9" + " " + df.format(Math.round(Double.parseDouble(product.values.get(i)))));
                        } else if (product.indexMFGCode != null && !product.indexMFGCode.isEmpty() && i == Integer.parseInt(product.indexMFGCode)) {
                            // The MFG code and item code values are shown bold and centred only
                            // when their label is empty. Otherwise the value view is left with no
                            // text.
                            if (product.labels.get(i).isEmpty()) {
                                valuesTv.setText(product.values.get(i));
                                valuesTv.setTypeface(null, Typeface.BOLD);
                                valuesTv.setGravity(Gravity.CENTER);
                                valuesTv.setTextColor(Color.BLACK);
                            }
                        } else if (product.indexSearchItemCode != null && !product.indexSearchItemCode.isEmpty()
                                && i == Integer.parseInt(product.indexSearchItemCode)) {
                            if (product.labels.get(i).isEmpty()) {
                                valuesTv.setText(product.values.get(i));
                                valuesTv.setTypeface(null, Typeface.BOLD);
                                valuesTv.setGravity(Gravity.CENTER);
                                valuesTv.setTextColor(Color.BLACK);
                            }
                        } else
                            valuesTv.setText(product.values.get(i));
                    }
                    // Values get ids offset by 1000, so they do not clash with the label ids 0, 1,
                    // 2 and so on in the same row.
                    valuesTv.setId(i + 1000);
                    valuesTv.setTextColor(matrix_value);
                    valuesTv.setMaxLines(1);
                    valuesTv.setMaxEms(10);
                    valuesTv.setEllipsize(TextUtils.TruncateAt.END);
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        valuesTv.setTextSize(16);
                    } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        valuesTv.setTextSize(14);
                    } else {
                        valuesTv.setTextSize(13);
                    }
                    llDynamicItem.addView(valuesTv);

                    holder.llLabels.addView(llDynamicItem);
                    // On large screens the label block gets 3 dp padding at the sides and 10 dp at
                    // the top and bottom.
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                            (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                        holder.llLabels.setPadding(getPixelsInDP(3), getPixelsInDP(10), getPixelsInDP(3), getPixelsInDP(10));

                }
            }
        }




        /**
         * Drops the first four characters and the last one, then splits on commas; a value such as
         * rgb(10, 20, 30) gives "10", " 20" and " 30", which callers trim. A missing or empty
         * colour gives black.
         */
        public String[] fetchStatusBGColor(Products product) {
            String tvBGColor[];
            if (product.background_color != null && !product.background_color.isEmpty()) {
                String color = product.background_color;
                color = color.substring(4, color.length() - 1);
                tvBGColor = color.split(",");
            } else {
                tvBGColor = new String[]{"0", "0", "0"};
            }
            return tvBGColor;
        }

        public String[] fetchStatusFGColor(Products product) {
            String tvFGColor[];
            if (product.foreground_color != null && !product.foreground_color.isEmpty()) {
                String color = product.foreground_color;
                color = color.substring(4, color.length() - 1);
                tvFGColor = color.split(",");
            } else {
                tvFGColor = new String[]{"0", "0", "0"};
            }
            return tvFGColor;
        }

        /**
         * Same parsing as the status colours, for the order status colours.
         */
        public String[] fetchOrderStatusBGColor(Products product) {
            String tvBGColor[];
            if (product.order_status_bg != null && !product.order_status_bg.isEmpty()) {
                String color = product.order_status_bg;
                color = color.substring(4, color.length() - 1);
                tvBGColor = color.split(",");
            } else {
                tvBGColor = new String[]{"0", "0", "0"};
            }
            return tvBGColor;
        }
        public String[] fetchOrderStatusFGColor(Products product) {
            String tvFGColor[];
            if (product.order_status_fg != null && !product.order_status_fg.isEmpty()) {
                String color = product.order_status_fg;
                color = color.substring(4, color.length() - 1);
                tvFGColor = color.split(",");
            } else {
                tvFGColor = new String[]{"0", "0", "0"};
            }
            return tvFGColor;
        }

        @Override
        public long getItemId(int position) {
            // With stable ids turned on, each row's id is its position.
            return position;
        }
    }


    /**
     * Opens the press-and-hold preview, titled with the given text and coloured with the primary
     * button colours. The large image comes from IMG_LARGE_FOLDER, or from the cdn plus folder
     * when a folder is given. The dialog is kept in alertDialog2 so the touch handler can close
     * it.
     */
    public static void createdialog2(final Activity mContext, final String title, final String img_file_name, final String folder_name) {
            // Set before the dialog is built, so move events that follow do not open another
            // preview.
            isDialogOpen2 = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = mContext.getLayoutInflater().inflate(R.layout.peek_view, null);
            builder.setView(view);
            TextView dlg_title = (TextView) view.findViewById(R.id.title);
            ImageView imageView = (ImageView) view.findViewById(R.id.pager);
            dlg_title.setText(title);
            dlg_title.setBackgroundColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
            dlg_title.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));

        if (Constants.set_watermark) {

            if (folder_name == null) {

                Glide.with(mContext).load(SingletonClass.getinstance().IMG_LARGE_FOLDER + img_file_name).apply(bitmapTransform(new WatermarkTransformation_glide(mContext))).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img)).into(imageView);
            } else {
                Glide.with(mContext).load(SingletonClass.getinstance().settings.get("cdn").trim() + folder_name + img_file_name).apply(bitmapTransform(new WatermarkTransformation_glide(mContext))).apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(imageView);

            }
        } else {

            if (folder_name == null) {

                Glide.with(mContext).load(SingletonClass.getinstance().IMG_LARGE_FOLDER + img_file_name).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img)).into(imageView);
            } else {
                Glide.with(mContext).load(SingletonClass.getinstance().settings.get("cdn").trim() + folder_name + img_file_name).apply(new RequestOptions().placeholder(R.drawable.default_img).dontAnimate().dontTransform().error(R.drawable.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into(imageView);
            }
        }
        // Overwrites any earlier preview reference, so only the latest dialog can be dismissed
        // from onTouch.
        alertDialog2 = builder.create();
        alertDialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog2.show();
    }





    /**
     * Static, so every instance of this fragment shares one queue.
     */
    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }
}
