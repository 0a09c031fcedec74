package com.evravan.jewelflowpro.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.FullScreenViewPagerAdapter;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.OnQuantityChangeListerer;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import java.util.ArrayList;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.helper.CustomPager;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.payalgold.Constants;
import org.json.JSONArray;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.SplashActivity;
import com.evravan.jewelflowpro.helper.BadgeDrawable;
import com.evravan.jewelflowpro.helper.VRC;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.evravan.jewelflowpro.ProductCartActivity;
import com.evravan.jewelflowpro.helper.ExpandableHeightGridView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import java.math.BigDecimal;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.evravan.jewelflowpro.YoutubeDialogActivity;
import com.evravan.jewelflowpro.helper.Currency;
import java.text.DecimalFormat;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.support.v4.content.ContextCompat;
import java.util.Locale;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * A non-default constructor carries all the state, and onCreate retains the instance so these
 * fields survive configuration changes instead of being lost.
 *
 * Screen that shows one product full screen with its sub products and adds or updates them in the
 * cart or wishlist. Several fields are static, so every instance of this fragment reads and writes
 * the same values, and the most recent writer wins.
 *
 * Full-screen product view: image pager, status label, cart and wishlist markers, plus the cart
 * requests made from this screen.
 *
 * Full-screen product fragment: builds cart request JSON, handles the cart menu
 * and provides the option list adapters.
 *
 * Suppresses the lint check on fragment construction for this class.
 */
@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {

    public ArrayList<Products> productList;
    public int buttonSecondary, buttonForeSecondary, navigationBg, navigationfg, highlightColor, bodygbcolor, fsv_title_color;
    View view;
    View Fullscreen;
    /**
     * Static, so every page writes the same view; setData sets it only for position 0.
     */
    public static TextView title;
    CoordinatorLayout fullscreen_main;
    private SmartTabLayout smartTabLayout;
    private ViewPager pagerProductDetials;
    private ViewPager viewPager;
    private SubProductPagerAdapter mPagerAdapter;
    private TextView tvquantity_name, tvBtnUpdate, tvcart, tvwishlist;
    private ImageView ivBtnUpdate, ivBtnWishList, ivBtnCart;
    private LinearLayout linearLayout1, fslv_quantity, fslv_ref_no, fslv_remark, btnUpdate, btnCart, btnWishList;
    private EditText etRemark, etref_no, etQuantity;
    private Products product;
    private ArrayList<Boolean> subProductCheckedList;
    private int matrix_position;
    String sort;
    private int matrix_count;
    private String from_where;
    private String catId;
    private String product_id = "";
    /**
     * Static, so it holds whichever cart rows were stored last. In update mode only element 0 is
     * read, for quantity and remarks.
     *
     * Cart entries being edited. They are read by position_id in UpdateCart mode, so there must be
     * an entry at every position shown.
     */
    private static ArrayList<Cart.Product> cartProductList;
    /**
     * Keys tried against a cart item's stored JSON to restore custom catalogue choices.
     */
    private static ArrayList<String> catalogue_keys;
    private ArrayList<Cart.Product> cartCheckboxes;
    /**
     * Floor for the minus button and the starting quantity, parsed from
     * product.min_order_quantity. It is 0 when that value is null.
     */
    private int quantity = 1, default_min_quantity, height;
    private String id = "";
    /**
     * Holds one SubProductFragment per pager page. Index 0 is the main product and index i lines
     * up with subProductCheckedList index i. Every handler casts the entries to
     * SubProductFragment, so nothing else may be stored here.
     */
    private ArrayList<Fragment> fragementList;
    private NetworkCommunication net;
    String ack;
    /**
     * width is shared by all instances and sets every column width, as a fraction of it.
     */
    private static int width;
    private static Toolbar toolbar;
    private String cartId = "";
    ImageView ivInWishList;
    ImageView ivInCart;
    ImageView btnDec, btnInc;
    private AppBarLayout appBarLayout;
    private static LinearLayout llMaterialBottomSheet;
    private LinearLayout llSubProductCheckBox;
    private Button btn_addtocart_secoundry, btn_updatecart_secoundry;
    private LayerDrawable cartIcon;
    /**
     * Last quantity parsed from etQuantity. It is written only while the total-weight watcher is
     * registered.
     *
     * Multiplied by the gross weight to give the total weight shown, e.g. 3 × 5.250 = 15.750.
     */
    static int current_qty;
    public static int buttonForePrimary;
    public static int buttonPrimary;
    /**
     * Replaced in the finally block of setupLabelValuesData whenever show_total_weight_fullscreen
     * is on. Only the most recently built SubProductFragment reacts to a quantity change.
     */
    static OnQuantityChangeListerer onQuantityChangeListerer, onQuantityChangeListerer_oro;
    private static String whichMaster = "";
    private String catalogueId;
    /**
     * Shared by all instances. "UpdateCart" switches the screen to update buttons and pre-fills
     * quantity, remark and checkbox states from cartProductList and cartCheckboxes.
     *
     * Shared by every instance; newInstance calls mode.equals without a null check, so it must be
     * set before any page is created.
     *
     * "UpdateCart" is the only value tested. Any other value, or null, makes setData use catalogue
     * defaults instead of cart values.
     *
     * When this equals "UpdateCart", ignoring case, SubProductFragment prices diamond rates for
     * every material row in the totals, not only for rows named "diamond".
     *
     * mode is compared to "UpdateCart" ignoring case. A null mode is treated as not updating a
     * cart.
     *
     * Static, so one mode value is shared by every instance of this fragment; it must be set
     * before a karat change reaches the "UpdateCart" check.
     *
     * These static fields are shared by every instance of this fragment, so a second instance
     * overwrites the mode and cart list of the first.
     */
    private static String mode;
    String table;
    RelativeLayout rlsliderback;
    /**
     * Static Activity used to load drawables in initialize(). It must be set before initialize()
     * runs.
     *
     * Static, so every instance shares it; the nested fragment builds its rows and cells on this
     * activity.
     *
     * Static context shared with the nested fragment. The table rows and cells are built from it
     * rather than from the nested fragment's own activity.
     *
     * Table cells and rows are created from this shared activity, not from getActivity().
     */
    static Activity activity;
    /**
     * The last gross weight chosen by any setData call; the page built most recently wins.
     */
    private static String changedGross = "";
    FullScreenViewPagerAdapter adapter;
    InkPageIndicator indicator;


    /**
     * Fields assigned through FullScreenFragment are static, so every instance shares them and the
     * most recently constructed one wins. productList must be non-null because its size is logged
     * below.
     */
    public FullScreenFragment(Activity activity, String mode, String catId, ArrayList<Products> productList, int matrix_count, int matrix_position, String sort, String catalogueId, String id, String product_id, ArrayList<Cart.Product> cartProductList, ArrayList<Cart.Product> cartCheckboxes, String cartId, ArrayList<String> catalogue_keys, String whichMaster, String from_where) {
        FullScreenFragment.activity = activity;
        FullScreenFragment.mode = mode;
        this.catId = catId;
        this.productList = productList;
        this.matrix_count = matrix_count;
        this.sort = sort;
        this.matrix_position = matrix_position;
        this.catalogueId = catalogueId;
        FullScreenFragment.whichMaster = whichMaster;
        this.id = id;
        this.from_where = from_where;

        // Cart fields are copied only in "UpdateCart" mode. Otherwise product_id and cartId stay
        // "", cartCheckboxes stays null, and the static cart lists keep whatever an earlier
        // instance stored. The null check comes first so a null mode is allowed.
        if (mode != null && mode.equals("UpdateCart")) {
            this.product_id = product_id;
            this.cartId = cartId;
            FullScreenFragment.cartProductList = cartProductList;
            this.cartCheckboxes = cartCheckboxes;
            FullScreenFragment.catalogue_keys = catalogue_keys;
        }

        Log.d("In FullScreenFragment", "mode = " + mode);
        Log.d("In FullScreenFragment", "catId = " + catId);
        Log.d("In FullScreenFragment", "cart product id = " + this.product_id);
        Log.d("In FullScreenFragment", "cart cartSubProductList = " + FullScreenFragment.cartProductList);
        Log.d("In FullScreenFragment", "cart cartCheckboxes = " + this.cartCheckboxes);
        Log.d("In FullScreenFragment", "productList Size= " + productList.size());
        Log.d("In FullScreenFragment", "matrix_count = " + matrix_count);
        Log.d("In FullScreenFragment", "sort = " + sort);
        Log.d("In FullScreenFragment", "id = " + id);
        Log.d("In FullScreenFragment", "whichMaster = " + whichMaster);
        Log.d("In FullScreenFragment", "matrix_position = " + matrix_position);
    }

    /**
     * Each fetch must return at least three numeric strings, in red, green, blue order, each
     * within 0 to 255. trim() allows padding such as " 128 ". A non-numeric entry throws
     * NumberFormatException. For example, {"255", " 128 ", "0"} gives Color.rgb(255, 128, 0) =
     * 0xFFFF8000.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        bodygbcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));
        // buttonPrimary and buttonForePrimary are static, so this call also recolours them for
        // every other instance.
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
        fsv_title_color = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchFSV_title_color()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchFSV_title_color()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchFSV_title_color()[2].trim()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps this instance, and its constructor-supplied fields, across activity recreation.
        setRetainInstance(true);
    }

    @TargetApi(21)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fullscreen, container, false);

        // Replaces the activity passed to the constructor, because a retained fragment can be
        // attached to a newly created host.
        activity = getActivity();

        // Without the singleton the colour fields keep their previous values. On a first run those
        // are 0, which is fully transparent, so the toolbar below gets no visible background.
        if (SingletonClass.getinstance() != null)
            defineColors();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar);
        // Starts collapsed with no animation.
        appBarLayout.setExpanded(false, false);
        if (appBarLayout.getLayoutParams() != null) {
            // The cast assumes the app bar's parent is a CoordinatorLayout.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // keep the app bar from being dragged open by the user
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehaviour);
        }
        final ImageView ivBannerImage = (ImageView) view.findViewById(R.id.ivBannerImage);
        ivBannerImage.setVisibility(View.GONE);

        toolbar.setBackgroundColor(navigationBg);
        title.setTextColor(navigationfg);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP tints the back arrow's opaque pixels with the navigation foreground colour so
        // it matches the title.
        drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // On the first call net is still null while initialize() runs, because it is only assigned
        // on the next line.
        initialize();
        net = new NetworkCommunication(getActivity());
        return view;
    }

    /**
     * Binds the views, wires all buttons and builds the sub-product checkboxes and pager. The view
     * and activity must already be set. The click handlers read product, which is only assigned
     * further down, so a click can work only if productList held an element.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initialize() {

        fullscreen_main = view.findViewById(R.id.fullscreen_main);


        // Fixes the root height to the physical screen height in pixels instead of letting it wrap
        // its content. For example, a 1920 px tall display gives a 1920 px tall layout.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        fullscreen_main.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight));


        Fullscreen = view.findViewById(R.id.Fullscreen);

        rlsliderback = view.findViewById(R.id.rlsliderback);
        rlsliderback.setBackgroundColor(bodygbcolor);

        linearLayout1 = view.findViewById(R.id.linearLayout1);

        btnCart = view.findViewById(R.id.btnCart);
        ivBtnCart = view.findViewById(R.id.ivBtnCart);
        // SRC_ATOP keeps the icon's shape and replaces its colour with white.
        Drawable mDrawable = activity.getResources().getDrawable(R.drawable.ic_cart);
        mDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ivBtnCart.setImageDrawable(mDrawable);

        btnWishList = view.findViewById(R.id.btnWishList);
        ivBtnWishList = view.findViewById(R.id.ivBtnWishlist);
        Drawable mDrawableW = activity.getResources().getDrawable(R.drawable.ic_heart);
        mDrawableW.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ivBtnWishList.setImageDrawable(mDrawableW);
        btnUpdate = view.findViewById(R.id.btnUpdate);
        ivBtnUpdate = view.findViewById(R.id.ivBtnUpdate);
        // The update button reuses the same white-tinted cart Drawable instance as the cart
        // button.
        ivBtnUpdate.setImageDrawable(mDrawable);
        tvwishlist = view.findViewById(R.id.tvBtnWishlist);
        tvBtnUpdate = view.findViewById(R.id.tvBtnUpdate);

        tvcart = view.findViewById(R.id.tvBtnCart);
        btn_addtocart_secoundry = view.findViewById(R.id.btn_addtocart_secoundry);
        btn_updatecart_secoundry = view.findViewById(R.id.btn_updatecart_secoundry);
        // Main add-to-cart button. It requires login, builds one JSON row per selected item,
        // checks the connection, then asks before re-adding an item already in the cart.
        btnCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A loginFlag of "0" sends the user to login, and nothing is added.
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent objIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(objIntent);
                } else {


                    // table is a field shared by all handlers. Each handler assigns it before
                    // building rows, because it is passed into every row.
                    table = "temp_cart";
                    JSONArray jsondata = new JSONArray();

                    // With sub products, one row is sent for each checked page. Without them, only
                    // page 0 is sent.
                    if (product.subProductCount > 0) {
                        Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                        // With no box ticked, nothing is sent and the first box shows the error.
                        if (subProductCheckedList != null && subProductCheckedList.contains(true)) {
                            // The loop runs over fragementList, but it indexes
                            // subProductCheckedList with the same i. Both lists must therefore
                            // hold subProductCount + 1 entries in the same order.
                            for (int i = 0; i < fragementList.size(); i++) {
                                SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                                if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                    // Each row carries its own productId together with page 0's
                                    // productId, which ties every selected sub product to the main
                                    // product.
                                    jsondata.put(
                                            generateJSONString(
                                                    tempFragment,
                                                    SingletonClass.getinstance().userId,
                                                    table,
                                                    tempFragment.productId,
                                                    ((SubProductFragment) fragementList.get(0)).productId,
                                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                                    tempFragment.selectedNetWtS,
                                                    tempFragment.selectedGrossS,
                                                    tempFragment.selectedSize,
                                                    tempFragment.selectedPiece,
                                                    tempFragment.selectedKarat,
                                                    tempFragment.selectedTone,
                                                    tempFragment.selectedDiamond,
                                                    tempFragment.selectedDiamondClarity,
                                                    tempFragment.selectedDiamondColor,
                                                    tempFragment.selectedCertification,
                                                    tempFragment.selectedHallmark,
                                                    tempFragment.random,
                                                    tempFragment.changedAmount,
                                                    tempFragment.customCatalogueList
                                            ));
                                }
                            }


                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                // A click is already handled on the main thread, so runOnUiThread
                                // runs this at once rather than posting it.
                                getActivity().runOnUiThread(new Runnable() {
                                    /**
                                     * Shows the no-connection alert on the fragment's current activity.
                                     */
                                    @Override
                                    public void run() {
                                        showAlertDialog(getActivity(), "Internet Connection",
                                                "You dont have internet connection", true);
                                    }
                                });


                            } else {

                                // The prompt appears only when the product is flagged as in the
                                // cart and the "alert_duplicate_entry_cart" setting is "yes".
                                // Otherwise the rows are sent immediately.
                                if (product.inCart.equalsIgnoreCase("1")
                                        && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                    alert.setView(alertLayout);

                                    final AlertDialog alertdialog = alert.create();
                                    // A non-cancelable dialog can be closed only by Continue or
                                    // Cancel, so the request is never sent by a back press.
                                    alertdialog.setCancelable(false);
                                    alertdialog.show();

                                    TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                    alertTitle.setText("Alert");
                                    alertTitle.setBackgroundColor(navigationBg);
                                    alertTitle.setTextColor(navigationfg);
                                    TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                    alertMsg.setText(product.values.get(0) + " Product already added in Cart. Are you sure you want to add this product again ?");
                                    Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                    Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                        /**
                                         * Only closes the dialog; unlike the sibling handler, nothing is added to the cart.
                                         */
                                        @Override
                                        public void onClick(View v) {
                                            alertdialog.dismiss();
                                        }
                                    });
                                    btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                        /**
                                         * Passes the array captured when the dialog was built to addToCart as JSON text, then closes
                                         * the dialog.
                                         */
                                        @Override
                                        public void onClick(View v) {
                                            // jsondata was built before the dialog opened, so
                                            // Continue sends the selections from the original
                                            // click, not the current ones.
                                            addToCart(jsondata.toString());
                                            alertdialog.dismiss();
                                        }
                                    });


                                } else {
                                    addToCart(jsondata.toString());
                                }
                            }

                        } else {
                            ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                        }

                    } else {
                        Log.d("fsv", new StringBuilder().append(fragementList).toString());
                        // Without sub products, only page 0 is used, and both product-id arguments
                        // are the same id.
                        SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                        jsondata.put(
                                generateJSONString(
                                        tempFragment,
                                        SingletonClass.getinstance().userId,
                                        table,
                                        tempFragment.productId,
                                        ((SubProductFragment) fragementList.get(0)).productId,
                                        tempFragment.tvSelectedGrossWt.getText().toString(),
                                        tempFragment.selectedNetWtS,
                                        tempFragment.selectedGrossS,
                                        tempFragment.selectedSize,
                                        tempFragment.selectedPiece,
                                        tempFragment.selectedKarat,
                                        tempFragment.selectedTone,
                                        tempFragment.selectedDiamond,
                                        tempFragment.selectedDiamondClarity,
                                        tempFragment.selectedDiamondColor,
                                        tempFragment.selectedCertification,
                                        tempFragment.selectedHallmark,
                                        tempFragment.random,
                                        tempFragment.changedAmount,
                                        tempFragment.customCatalogueList

                        ));
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                /**
                                 * Shows the no-connection alert on the fragment's current activity.
                                 */
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });


                        } else {

                            if (product.inCart.equalsIgnoreCase("1")
                                    && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                alert.setView(alertLayout);

                                final AlertDialog alertdialog = alert.create();
                                alertdialog.setCancelable(false);
                                alertdialog.show();

                                TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                alertTitle.setText("Alert");
                                alertTitle.setBackgroundColor(navigationBg);
                                alertTitle.setTextColor(navigationfg);
                                TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                alertMsg.setText(product.values.get(0) + " Product already added in Cart. Are you sure you want to add this product again ?");
                                Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                    /**
                                     * Only closes the dialog; unlike the sibling handler, nothing is added to the cart.
                                     */
                                    @Override
                                    public void onClick(View v) {
                                        alertdialog.dismiss();
                                    }
                                });
                                btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                    /**
                                     * Passes the array captured when the dialog was built to addToCart as JSON text, then closes
                                     * the dialog.
                                     */
                                    @Override
                                    public void onClick(View v) {
                                        addToCart(jsondata.toString());
                                        alertdialog.dismiss();
                                    }
                                });

                            } else {
                                addToCart(jsondata.toString());
                            }
                        }

                    }
                }
            }
        });


        // Bottom add-to-cart button, shown when Constants.show_addToCart_bottom is set. It follows
        // the same row building as btnCart but never shows the duplicate-entry prompt.
        btn_addtocart_secoundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent objIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(objIntent);
                } else {

                    table = "temp_cart";


                    JSONArray jsondata = new JSONArray();

                    if (product.subProductCount > 0) {

                        if (subProductCheckedList != null && subProductCheckedList.contains(true)) {
                            for (int i = 0; i < fragementList.size(); i++) {
                                SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                                if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                    jsondata.put(
                                            generateJSONString(
                                                    tempFragment,
                                                    SingletonClass.getinstance().userId,
                                                    table,
                                                    tempFragment.productId,
                                                    ((SubProductFragment) fragementList.get(0)).productId,
                                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                                    tempFragment.selectedNetWtS,
                                                    tempFragment.selectedGrossS,
                                                    tempFragment.selectedSize,
                                                    tempFragment.selectedPiece,
                                                    tempFragment.selectedKarat,
                                                    tempFragment.selectedTone,
                                                    tempFragment.selectedDiamond,
                                                    tempFragment.selectedDiamondClarity,
                                                    tempFragment.selectedDiamondColor,
                                                    tempFragment.selectedCertification,
                                                    tempFragment.selectedHallmark,
                                                    tempFragment.random,
                                                    tempFragment.changedAmount,
                                                    tempFragment.customCatalogueList


                                            ));
                                }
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
                                addToCart(jsondata.toString());
                            }

                        } else {
                            ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                        }

                    } else {
                        SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                        jsondata.put(
                                generateJSONString(
                                        tempFragment,
                                        SingletonClass.getinstance().userId,
                                        table,
                                        tempFragment.productId,
                                        ((SubProductFragment) fragementList.get(0)).productId,
                                        tempFragment.tvSelectedGrossWt.getText().toString(),
                                        tempFragment.selectedNetWtS,
                                        tempFragment.selectedGrossS,
                                        tempFragment.selectedSize,
                                        tempFragment.selectedPiece,
                                        tempFragment.selectedKarat,
                                        tempFragment.selectedTone,
                                        tempFragment.selectedDiamond,
                                        tempFragment.selectedDiamondClarity,
                                        tempFragment.selectedDiamondColor,
                                        tempFragment.selectedCertification,
                                        tempFragment.selectedHallmark,
                                        tempFragment.random,
                                        tempFragment.changedAmount,
                                        tempFragment.customCatalogueList


                                ));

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
                            addToCart(jsondata.toString());
                        }
                    }
                }


            }
        });

        // Bottom update button used in "UpdateCart" mode. It has no login check and sends the rows
        // through updateCart instead of addToCart.
        btn_updatecart_secoundry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The table is picked from the label of the screen that opened this one. If no
                // label matches, table keeps whatever the last handler assigned.
                if (from_where.equalsIgnoreCase("UPDATE CART")) {
                    table = "temp_cart";
                } else if (from_where.equalsIgnoreCase("UPDATE SHORTLIST") || from_where.equalsIgnoreCase("UPDATE FAVOURITE")) {
                    table = "temp_wishlist";
                }

                // The row building below matches the add handlers, but the table can be either the
                // cart or the wishlist.
                JSONArray jsondata = new JSONArray();

                if (product.subProductCount > 0) {
                    Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                    if (subProductCheckedList != null && subProductCheckedList.contains(true)) {
                        for (int i = 0; i < fragementList.size(); i++) {
                            SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                            if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                jsondata.put(
                                        generateJSONString(
                                                tempFragment,
                                                SingletonClass.getinstance().userId,
                                                table,
                                                tempFragment.productId,
                                                ((SubProductFragment) fragementList.get(0)).productId,
                                                tempFragment.tvSelectedGrossWt.getText().toString(),
                                                tempFragment.selectedNetWtS,
                                                tempFragment.selectedGrossS,
                                                tempFragment.selectedSize,
                                                tempFragment.selectedPiece,
                                                tempFragment.selectedKarat,
                                                tempFragment.selectedTone,
                                                tempFragment.selectedDiamond,
                                                tempFragment.selectedDiamondClarity,
                                                tempFragment.selectedDiamondColor,
                                                tempFragment.selectedCertification,
                                                tempFragment.selectedHallmark,
                                                tempFragment.random,
                                                tempFragment.changedAmount,
                                                tempFragment.customCatalogueList

                                        ));
                            }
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
                            updateCart(jsondata.toString());

                        }
                    } else {
                        ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                    }

                } else {
                    SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                    jsondata.put(
                            generateJSONString(
                                    tempFragment,
                                    SingletonClass.getinstance().userId,
                                    table,
                                    tempFragment.productId,
                                    ((SubProductFragment) fragementList.get(0)).productId,
                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                    tempFragment.selectedNetWtS,
                                    tempFragment.selectedGrossS,
                                    tempFragment.selectedSize,
                                    tempFragment.selectedPiece,
                                    tempFragment.selectedKarat,
                                    tempFragment.selectedTone,
                                    tempFragment.selectedDiamond,
                                    tempFragment.selectedDiamondClarity,
                                    tempFragment.selectedDiamondColor,
                                    tempFragment.selectedCertification,
                                    tempFragment.selectedHallmark,
                                    tempFragment.random,
                                    tempFragment.changedAmount,
                                    tempFragment.customCatalogueList

                            ));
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
                        updateCart(jsondata.toString());

                    }
                }

            }

        });


        // In-row update button, used when the bottom button is disabled. Its behaviour is
        // identical to btn_updatecart_secoundry.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (from_where.equalsIgnoreCase("UPDATE CART")) {
                    table = "temp_cart";
                } else if (from_where.equalsIgnoreCase("UPDATE SHORTLIST") || from_where.equalsIgnoreCase("UPDATE FAVOURITE")) {
                    table = "temp_wishlist";
                }

                JSONArray jsondata = new JSONArray();

                if (product.subProductCount > 0) {
                    Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                    if (subProductCheckedList != null && subProductCheckedList.contains(true)) {
                        for (int i = 0; i < fragementList.size(); i++) {
                            SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                            if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                jsondata.put(
                                        generateJSONString(
                                                tempFragment,
                                                SingletonClass.getinstance().userId,
                                                table,
                                                tempFragment.productId,
                                                ((SubProductFragment) fragementList.get(0)).productId,
                                                tempFragment.tvSelectedGrossWt.getText().toString(),
                                                tempFragment.selectedNetWtS,
                                                tempFragment.selectedGrossS,
                                                tempFragment.selectedSize,
                                                tempFragment.selectedPiece,
                                                tempFragment.selectedKarat,
                                                tempFragment.selectedTone,
                                                tempFragment.selectedDiamond,
                                                tempFragment.selectedDiamondClarity,
                                                tempFragment.selectedDiamondColor,
                                                tempFragment.selectedCertification,
                                                tempFragment.selectedHallmark,
                                                tempFragment.random,
                                                tempFragment.changedAmount,
                                                tempFragment.customCatalogueList

                                        ));
                            }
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
                            updateCart(jsondata.toString());

                        }
                    } else {
                        ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                    }

                } else {
                    SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                    jsondata.put(
                            generateJSONString(
                                    tempFragment,
                                    SingletonClass.getinstance().userId,
                                    table,
                                    tempFragment.productId,
                                    ((SubProductFragment) fragementList.get(0)).productId,
                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                    tempFragment.selectedNetWtS,
                                    tempFragment.selectedGrossS,
                                    tempFragment.selectedSize,
                                    tempFragment.selectedPiece,
                                    tempFragment.selectedKarat,
                                    tempFragment.selectedTone,
                                    tempFragment.selectedDiamond,
                                    tempFragment.selectedDiamondClarity,
                                    tempFragment.selectedDiamondColor,
                                    tempFragment.selectedCertification,
                                    tempFragment.selectedHallmark,
                                    tempFragment.random,
                                    tempFragment.changedAmount,
                                    tempFragment.customCatalogueList

                            ));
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
                        updateCart(jsondata.toString());
                    }
                }

            }
        });

        // Wishlist button. It uses the same row format and the same addToCart call as the cart
        // button. Only table and the duplicate check on inWishList differ.
        btnWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent objIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(objIntent);
                } else {

                    // The wishlist rows go through addToCart, so this value inside each row is the
                    // only thing that separates them from cart rows.
                    table = "temp_wishlist";

                    JSONArray jsondata = new JSONArray();

                    if (product.subProductCount > 0) {
                        Log.i("CheckBOX", "fragementList.selectedSize(): " + fragementList.size() + "subProductCheckedList: " + subProductCheckedList.size());

                        if (subProductCheckedList != null && subProductCheckedList.contains(true)) {
                            for (int i = 0; i < fragementList.size(); i++) {
                                SubProductFragment tempFragment = (SubProductFragment) fragementList.get(i);
                                if (subProductCheckedList != null && subProductCheckedList.get(i)) {
                                    jsondata.put(
                                            generateJSONString(
                                                    tempFragment,
                                                    SingletonClass.getinstance().userId,
                                                    table,
                                                    tempFragment.productId,
                                                    ((SubProductFragment) fragementList.get(0)).productId,
                                                    tempFragment.tvSelectedGrossWt.getText().toString(),
                                                    tempFragment.selectedNetWtS,
                                                    tempFragment.selectedGrossS,
                                                    tempFragment.selectedSize,
                                                    tempFragment.selectedPiece,
                                                    tempFragment.selectedKarat,
                                                    tempFragment.selectedTone,
                                                    tempFragment.selectedDiamond,
                                                    tempFragment.selectedDiamondClarity,
                                                    tempFragment.selectedDiamondColor,
                                                    tempFragment.selectedCertification,
                                                    tempFragment.selectedHallmark,
                                                    tempFragment.random,
                                                    tempFragment.changedAmount,
                                                    tempFragment.customCatalogueList

                                            ));
                                }
                            }

                            ConnectionDetector cd = new ConnectionDetector(getActivity());
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    /**
                                     * Shows the no-connection alert on the fragment's current activity.
                                     */
                                    @Override
                                    public void run() {
                                        showAlertDialog(getActivity(), "Internet Connection",
                                                "You dont have internet connection", true);
                                    }
                                });


                            } else {

                                // The wishlist prompt is controlled by the cart setting key
                                // "alert_duplicate_entry_cart". There is no separate wishlist key.
                                if (product.inWishList.equalsIgnoreCase("1")
                                        && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                    alert.setView(alertLayout);

                                    final AlertDialog alertdialog = alert.create();
                                    alertdialog.setCancelable(false);
                                    alertdialog.show();

                                    TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                    alertTitle.setText("Alert");
                                    alertTitle.setBackgroundColor(navigationBg);
                                    alertTitle.setTextColor(navigationfg);
                                    TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                    alertMsg.setText(product.values.get(0) + " Product already added in Wishlist. Are you sure you want to add this product again ? ");
                                    Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                    Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                    btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                        /**
                                         * Only closes the dialog; unlike the sibling handler, nothing is added to the cart.
                                         */
                                        @Override
                                        public void onClick(View v) {
                                            alertdialog.dismiss();
                                        }
                                    });
                                    btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                        /**
                                         * Passes the array captured when the dialog was built to addToCart as JSON text, then closes
                                         * the dialog.
                                         */
                                        @Override
                                        public void onClick(View v) {
                                            addToCart(jsondata.toString());
                                            alertdialog.dismiss();
                                        }
                                    });

                                } else {
                                    addToCart(jsondata.toString());
                                }
                            }
                        } else {
                            ((CheckBox) llSubProductCheckBox.getChildAt(0)).setError("Please select at least one product");
                        }

                    } else {
                        SubProductFragment tempFragment = (SubProductFragment) fragementList.get(0);
                        jsondata.put(
                                generateJSONString(
                                        tempFragment,
                                        SingletonClass.getinstance().userId,
                                        table,
                                        tempFragment.productId,
                                        ((SubProductFragment) fragementList.get(0)).productId,
                                        tempFragment.tvSelectedGrossWt.getText().toString(),
                                        tempFragment.selectedNetWtS,
                                        tempFragment.selectedGrossS,
                                        tempFragment.selectedSize,
                                        tempFragment.selectedPiece,
                                        tempFragment.selectedKarat,
                                        tempFragment.selectedTone,
                                        tempFragment.selectedDiamond,
                                        tempFragment.selectedDiamondClarity,
                                        tempFragment.selectedDiamondColor,
                                        tempFragment.selectedCertification,
                                        tempFragment.selectedHallmark,
                                        tempFragment.random,
                                        tempFragment.changedAmount,
                                        tempFragment.customCatalogueList

                        ));
                        ConnectionDetector cd = new ConnectionDetector(getActivity());
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            getActivity().runOnUiThread(new Runnable() {
                                /**
                                 * Shows the no-connection alert on the fragment's current activity.
                                 */
                                @Override
                                public void run() {
                                    showAlertDialog(getActivity(), "Internet Connection",
                                            "You dont have internet connection", true);
                                }
                            });


                        } else {

                            if (product.inWishList.equalsIgnoreCase("1")
                                    && SingletonClass.getinstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View alertLayout = inflater.inflate(R.layout.alert_duplicate_entry, null);
                                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                                alert.setView(alertLayout);

                                final AlertDialog alertdialog = alert.create();
                                alertdialog.setCancelable(false);
                                alertdialog.show();

                                TextView alertTitle = (TextView) alertLayout.findViewById(R.id.alertTitle);
                                alertTitle.setText("Alert");
                                alertTitle.setBackgroundColor(navigationBg);
                                alertTitle.setTextColor(navigationfg);
                                TextView alertMsg = (TextView) alertLayout.findViewById(R.id.alertMsg);
                                alertMsg.setText(product.values.get(0) + " Product already added in Wishlist. Are you sure you want to add this product again ?");
                                Button btnDialogContinue = alertLayout.findViewById(R.id.btnDialogContinue);
                                Button btnDialogCancel = alertLayout.findViewById(R.id.btnDialogCancel);

                                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                                    /**
                                     * Only closes the dialog; unlike the sibling handler, nothing is added to the cart.
                                     */
                                    @Override
                                    public void onClick(View v) {
                                        alertdialog.dismiss();
                                    }
                                });
                                btnDialogContinue.setOnClickListener(new View.OnClickListener() {
                                    /**
                                     * Passes the array captured when the dialog was built to addToCart as JSON text, then closes
                                     * the dialog.
                                     */
                                    @Override
                                    public void onClick(View v) {
                                        addToCart(jsondata.toString());
                                        alertdialog.dismiss();
                                    }
                                });

                            } else {
                                addToCart(jsondata.toString());
                            }
                        }
                    }
                }

            }
        });


        tvquantity_name = view.findViewById(R.id.tvquantity_name);
        etQuantity = view.findViewById(R.id.etQuantity);
        etRemark =  view.findViewById(R.id.etremark);
        etref_no =  view.findViewById(R.id.etref_no);
        btnDec = view.findViewById(R.id.img_dec);
        btnInc = view.findViewById(R.id.img_inc);
        llSubProductCheckBox = view.findViewById(R.id.llSubProductCheckBox);



        fslv_quantity = view.findViewById(R.id.fslv_quantity);
        fslv_remark = view.findViewById(R.id.fslv_remark);
        fslv_ref_no = view.findViewById(R.id.fslv_ref_no);

        // The "no" setting hides only quantity and remark. The reference-number row stays visible.
        if(SingletonClass.getinstance().settings.get("show_qty_remarks_inventory").equalsIgnoreCase("no"))
        {
            fslv_quantity.setVisibility(View.GONE);
            fslv_remark.setVisibility(View.GONE);


        }


        // Two flags choose between four button layouts. The mode picks update or add buttons, and
        // show_addToCart_bottom picks a single bottom button or the two-button row.
        if (mode != null && mode.equals("UpdateCart")) {
            if (Constants.show_addToCart_bottom) {
                linearLayout1.setVisibility(View.GONE);
                btn_updatecart_secoundry.setVisibility(View.VISIBLE);
            } else {
                btnCart.setVisibility(View.GONE);
                btnWishList.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
            }
        } else {

            if (Constants.show_addToCart_bottom) {
                linearLayout1.setVisibility(View.GONE);
                btn_addtocart_secoundry.setVisibility(View.VISIBLE);
            } else {
                btnCart.setVisibility(View.VISIBLE);
                btnWishList.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }
        }

        // This runs after the layout block above, so the shortlist setting overrides any VISIBLE
        // set there. Moving it earlier would let the mode block show the wishlist button again.
        if (SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            btnWishList.setVisibility(View.GONE);
        }


        Drawable mDrawableDec = getResources().getDrawable(R.drawable.minus);
        mDrawableDec.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnDec.setImageDrawable(mDrawableDec);

        Drawable mDrawableInc = getResources().getDrawable(R.drawable.add);
        mDrawableInc.setColorFilter(buttonForeSecondary, PorterDuff.Mode.SRC_ATOP);
        btnInc.setImageDrawable(mDrawableInc);
        // The minus button never goes below default_min_quantity. With a minimum of 5, a 6 becomes
        // 5 and a 5 stays 5. With a minimum of 0, a 1 can drop to 0.
        btnDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is treated as the minimum, so pressing minus on an empty field
                // shows the minimum.
                if (!etQuantity.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(etQuantity.getText().toString());
                } else {
                    quantity = default_min_quantity;
                }
                // Comparing against min + 1 stops at the minimum.
                if (quantity >= default_min_quantity + 1) {
                    quantity--;
                }
                etQuantity.setText("" + quantity);
            }
        });
        // The plus button has no upper limit. An empty field starts from the minimum, so with a
        // minimum of 5 the first press shows 6.
        btnInc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!etQuantity.getText().toString().isEmpty()) {
                    quantity = Integer.parseInt(etQuantity.getText().toString());
                } else {
                    quantity = default_min_quantity;
                }
                quantity++;
                etQuantity.setText("" + quantity);
            }
        });

        // The quantity watcher is attached only when total weight is shown. Without it,
        // current_qty and onQuantityChangeListerer are never updated from this field.
        if (Constants.show_total_weight_fullscreen) {

            // The watcher is registered before the initial quantity is written further down, so
            // the listener also receives the starting quantity.
            etQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        // Empty or non-numeric text throws NumberFormatException, which is caught.
                        // current_qty then keeps its last value and the listener is not called.
                        // The catch also absorbs a failure from a null listener.
                        current_qty = Integer.parseInt(s.toString());
                        onQuantityChangeListerer.OnQuantityChange(Integer.parseInt(s.toString()));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }



                }

                @Override
                public void afterTextChanged(Editable s) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
        }

        btnCart.setBackgroundColor(buttonPrimary);

        tvwishlist.setTextColor(buttonForeSecondary);
        tvcart.setTextColor(buttonForePrimary);
        tvBtnUpdate.setTextColor(buttonForePrimary);
        btnWishList.setBackgroundColor(buttonSecondary);

        btn_addtocart_secoundry.setTextColor(buttonForePrimary);
        btn_addtocart_secoundry.setBackgroundColor(buttonPrimary);

        btn_updatecart_secoundry.setTextColor(buttonForePrimary);
        btn_updatecart_secoundry.setBackgroundColor(buttonPrimary);

        btnUpdate.setBackgroundColor(buttonPrimary);
        tvBtnUpdate.setTextColor(buttonForePrimary);
        // The update button's label is the from_where text, such as "UPDATE CART".
        tvBtnUpdate.setText(from_where);
        btnInc.setBackgroundColor(buttonSecondary);
        btnDec.setBackgroundColor(buttonSecondary);

        // The pager in this layout is a CustomPager, used through the ViewPager type.
        pagerProductDetials = (CustomPager) view.findViewById(R.id.pagerProductDetails);
        smartTabLayout = view.findViewById(R.id.pager_indicator);
        smartTabLayout.setSelectedIndicatorColors(fsv_title_color);

        // Only the first entry of productList is shown. With a null or empty list, product keeps
        // its previous value, and on a first call everything that depends on product below is
        // skipped.
        if (productList != null && productList.size() > 0)
            product = productList.get(0);

        // The list is rebuilt on every initialize() so its indexes match the freshly created
        // checkboxes.
        subProductCheckedList = new ArrayList<>();
        if (product != null) {
            // min_order_quantity must be numeric when present. A non-numeric value throws here.
            if (product.min_order_quantity != null)
                default_min_quantity = Integer.parseInt(product.min_order_quantity);
            else
                default_min_quantity = 0;


            // In update mode, quantity and remark come from the first cart row, with "1" and an
            // empty remark as fallbacks. If that list is empty, the field is left as it is.
            if (mode != null && mode.equals("UpdateCart")) {
                if (cartProductList != null && cartProductList.size() > 0)
                {
                    Cart.Product productt = cartProductList.get(0);
                    Log.d("Cart Update", "Cart Quantity = " + productt.quantity);
                    if (productt.quantity == null ) {
                        etQuantity.setText("1");
                    } else {
                        etQuantity.setText("" + productt.quantity);
                    }

                    if (productt.remarks == null ) {
                        etRemark.setText("");
                    } else {
                        etRemark.setText("" + productt.remarks);
                    }
                }
            } else if (default_min_quantity > 0){
                // Outside update mode, the field starts at the minimum order quantity, or at "1"
                // when the minimum is 0 or below.
                etQuantity.setText("" + default_min_quantity);
            }
            else{
                etQuantity.setText("1");
            }

            // The expiry dialog appears only for a logged-in user whose product record carries
            // user_expired "Y".
            if(SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1"))
            {
                if(product.user_expired.equalsIgnoreCase("Y"))
                {
                    showExpiryDialog(getActivity());
                }
            }

            load_product_image(product);

            // Clears previous checkboxes so a repeated initialize() does not stack duplicates.
            llSubProductCheckBox.removeAllViews();
            if (product.subProductCount > 0) {
                // A single enabled-state entry tints every enabled checkbox with the highlight
                // colour. fetchHighlightColor() must give three numeric parts for red, green and
                // blue. Each part is trimmed, so " 120" parses as 120.
                ColorStateList colorStateList = new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled} //enabled
                        },
                        new int[]{
                                Color.rgb(
                                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())
                                )
                        }
                );

                llSubProductCheckBox.setVisibility(View.VISIBLE);
                // There is one checkbox for the main product plus one per sub product. With 2 sub
                // products, indexes 0, 1 and 2 are created, and index i > 0 maps to
                // subProductList.get(i - 1).
                for (int i = 0; i < product.subProductCount + 1; i++) {
                    CheckBox checkBox = new CheckBox(getActivity());
                    // Gives each checkbox a distinct id, for example 1, 1001 and 2001 for indexes
                    // 0, 1 and 2.
                    checkBox.setId(i * 1000 + 1);
                    // the tag holds the index into subProductCheckedList
                    checkBox.setTag(i + "");
                    checkBox.setAllCaps(true);

                    // In update mode, cartCheckboxes must hold at least subProductCount + 1
                    // entries. An in_cart value of "0" leaves the box unchecked, and any other
                    // value checks it.
                    if (mode.equals("UpdateCart")) {
                        if (cartCheckboxes.get(i).in_cart.equalsIgnoreCase("0")) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    } else {
                        checkBox.setChecked(true);
                    }

                    // setButtonTintList exists only from API 21. On older devices, the checkboxes
                    // keep the default colour.
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        checkBox.setButtonTintList(colorStateList);
                    }
                    // The initial state is recorded before the change listener is attached, so the
                    // setChecked calls above do not go through the listener.
                    subProductCheckedList.add(checkBox.isChecked());

                    // Index 0 is labelled from the main product, and later indexes from their sub
                    // product.
                    if (i != 0) {
                        String categorytemp;
                        if(!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            // When the short code is shown, the text from one character before "("
                            // onward is cut off, which drops the separating space. "Ring (RG)"
                            // becomes "Ring". This relies on at least one character before "(".
                            if (product.subProductList.get(i - 1).cat_alias.contains("(")) {
                                categorytemp = product.subProductList.get(i - 1).cat_alias.substring(0, product.subProductList.get(i - 1).cat_alias.indexOf("(") - 1);
                            } else {
                                categorytemp = product.subProductList.get(i - 1).cat_alias;
                            }
                        }
                        else
                        {
                            categorytemp = product.subProductList.get(i-1).cat_alias;
                        }
                        // "subcat_search_item_code" gives labels like "Ring (SIC)".
                        // "subcat_mfg_code" appends the manufacturing code. Any other format
                        // leaves the checkbox without text.
                        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                            checkBox.setText(categorytemp + " (" + product.subProductList.get(i - 1).search_item_code + ")");
                        } else if(SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_mfg_code")){
                            // The emptiness check reads the main product's mfg_code, while the
                            // appended text is the sub product's mfg_code.
                            if(!product.mfg_code.isEmpty()){
                                categorytemp = categorytemp + " (" + product.subProductList.get(i - 1).mfg_code + ")";
                            }
                            checkBox.setText(categorytemp);
                        }
                    } else {
                        String categorytemp;
                        if(!SingletonClass.getinstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                            if(product.cat_alias.contains("(")) {
                                categorytemp = product.cat_alias.substring(0, product.cat_alias.indexOf("(")-1);
                            }
                            else
                            {
                                categorytemp = product.cat_alias;
                            }
                        }
                        else {
                            categorytemp = product.cat_alias;
                        }
                        if (SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_search_item_code")) {
                            checkBox.setText(categorytemp + " (" + product.search_item_code + ")");
                        } else if(SingletonClass.getinstance().settings.get("sub_product_naming_format").equalsIgnoreCase("subcat_mfg_code")){
                            if(!product.mfg_code.isEmpty()){
                                categorytemp = categorytemp + " (" + product.mfg_code + ")";
                            }
                            checkBox.setText(categorytemp);
                        }
                    }

                    // This keeps subProductCheckedList in step with the boxes, which is what the
                    // buttons read.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // The tag holds the list index as text, so "2" updates entry 2.
                            int tempId = Integer.parseInt(((CheckBox) compoundButton).getTag().toString());
                            subProductCheckedList.set(tempId, b);
                            Log.i("CheckBOX", "onCheckedChanged: " + subProductCheckedList);
                        }
                    });

                    llSubProductCheckBox.addView(checkBox);
                }
                Log.i("CheckBOX", "Total CheckBox: " + subProductCheckedList);
            } else {
                // Keeps the list at one entry for a product without sub products.
                subProductCheckedList.add(true);
                llSubProductCheckBox.setVisibility(View.GONE);
            }
        }

        if (product != null) {
            // Pages are child fragments of this fragment, so they follow its lifecycle.
            mPagerAdapter = new SubProductPagerAdapter(getChildFragmentManager());

            pagerProductDetials.setAdapter(mPagerAdapter);
            smartTabLayout.setViewPager(pagerProductDetials);
            mPagerAdapter.notifyDataSetChanged();

            // Keeps every page alive. The buttons read tvSelectedGrossWt and the selections from
            // every SubProductFragment, not only from the visible one.
            pagerProductDetials.setOffscreenPageLimit(product.subProductCount + 1);

            pagerProductDetials.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pos) {
                    pagerProductDetials.setCurrentItem(pos);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            Log.d("product status : ", "Product is null");
        }
    }

    /**
     * Uses the static title view, so it must be assigned before this is called.
     */
    public static void setTitle(String text) {
        title.setText("" + text);
    }

    public String[] fetchStatusFGColor(Products product) {
        String[] array_fg = new String[3];
        if (product.foreground_color != null) {
            if (!product.foreground_color.isEmpty()) {
                String fg = product.foreground_color;
                // Expects a string of the form "rgb(r, g, b)": the first four characters and the
                // last one are cut off, so "rgb(12, 34, 56)" becomes "12, 34, 56" and splits into
                // "12", " 34", " 56". Callers trim each part before parsing it.
                fg = fg.substring(4, fg.length() - 1);
                array_fg = fg.split(",");
                return array_fg;
            } else {
                array_fg[0] = "0";
                array_fg[1] = "0";
                array_fg[2] = "0";
                return array_fg;
            }
        } else {
            array_fg[0] = "0";
            array_fg[1] = "0";
            array_fg[2] = "0";
            return array_fg;
        }
    }

    public String[] fetchStatusBGColor(Products product) {
        String[] array_bg = new String[3];
        if (product.background_color != null) {
            if (!product.background_color.isEmpty()) {
                String bg = product.background_color;
                // Same format as the foreground colour: "rgb(200, 10, 5)" yields "200", " 10", "
                // 5".
                bg = bg.substring(4, bg.length() - 1);
                array_bg = bg.split(",");
                return array_bg;
            } else {
                array_bg[0] = "0";
                array_bg[1] = "0";
                array_bg[2] = "0";
                return array_bg;
            }
        } else {
            array_bg[0] = "0";
            array_bg[1] = "0";
            array_bg[2] = "0";
            return array_bg;
        }
    }

    private void load_product_image(Products product) {
        this.viewPager = (ViewPager) this.view.findViewById(R.id.pager);
        this.indicator = (InkPageIndicator) this.view.findViewById(R.id.indicator);
        this.ivInWishList = (ImageView) this.view.findViewById(R.id.ivInWishList);
        this.ivInCart = (ImageView) this.view.findViewById(R.id.ivInCart);
        TextView passStatus = (TextView) this.view.findViewById(R.id.tvStatus);
        int fgR;
        int fgG;
        int fgB;
        int color_fg;
        int bgR;
        int bgG;
        int bgB;
        int color_bg;
        if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
            // A null or empty status hides the label. Otherwise it shows with the product's own
            // text and background colours.
            if (product.status == null) {
                passStatus.setVisibility(View.GONE);
            } else if (product.status.isEmpty()) {
                passStatus.setVisibility(View.GONE);
            } else {
                passStatus.setVisibility(View.VISIBLE);
                passStatus.setText(product.status);
                // Each part must be a whole number, or Integer.parseInt throws
                // NumberFormatException. Color.rgb expects values from 0 to 255.
                fgR = Integer.parseInt(this.fetchStatusFGColor(product)[0].trim());
                fgG = Integer.parseInt(this.fetchStatusFGColor(product)[1].trim());
                fgB = Integer.parseInt(this.fetchStatusFGColor(product)[2].trim());
                color_fg = Color.rgb(fgR, fgG, fgB);
                bgR = Integer.parseInt(this.fetchStatusBGColor(product)[0].trim());
                bgG = Integer.parseInt(this.fetchStatusBGColor(product)[1].trim());
                bgB = Integer.parseInt(this.fetchStatusBGColor(product)[2].trim());
                color_bg = Color.rgb(bgR, bgG, bgB);
                passStatus.setTextColor(color_fg);
                passStatus.setBackgroundColor(color_bg);
            }
        } else if (product.status == null) {
            passStatus.setVisibility(View.GONE);
        } else if (product.status.isEmpty()) {
            passStatus.setVisibility(View.GONE);
        } else {
            passStatus.setVisibility(View.VISIBLE);
            passStatus.setText(product.status);
            fgR = Integer.parseInt(this.fetchStatusFGColor(product)[0].trim());
            fgG = Integer.parseInt(this.fetchStatusFGColor(product)[1].trim());
            fgB = Integer.parseInt(this.fetchStatusFGColor(product)[2].trim());
            color_fg = Color.rgb(fgR, fgG, fgB);
            bgR = Integer.parseInt(this.fetchStatusBGColor(product)[0].trim());
            bgG = Integer.parseInt(this.fetchStatusBGColor(product)[1].trim());
            bgB = Integer.parseInt(this.fetchStatusBGColor(product)[2].trim());
            color_bg = Color.rgb(bgR, bgG, bgB);
            passStatus.setTextColor(color_fg);
            passStatus.setBackgroundColor(color_bg);
        }
        this.refreshInCartInWishList(product);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.height = displaymetrics.heightPixels;
        // The width is static and shared by every instance; each load overwrites it.
        width = displaymetrics.widthPixels;
        // Large and extra-large screens get a pager half as tall as it is wide, so 1200 px wide
        // gives 600 px. Other screens use two thirds of the height minus 30 px, so 1920 px gives
        // 1920 - 640 - 30 = 1250.
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(width, width / 2);
            this.viewPager.setLayoutParams(lp_vp);
        } else {
            RelativeLayout.LayoutParams lp_vp = new RelativeLayout.LayoutParams(width, this.height - (this.height / 3) - 30);
            this.viewPager.setLayoutParams(lp_vp);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, this.height);
        this.Fullscreen.setLayoutParams(lp);
        ArrayList<String> imgArr = new ArrayList<String>();
        // The pager shows the product's own images first, then each sub-product's images in list
        // order.
        for (int i = 0; i < product.imgArr.size(); i++) {
            imgArr.add(product.imgArr.get(i));
        }
        if (product.subProductCount > 0) {
            for (int i = 0; i < product.subProductList.size(); i++) {
                for (int j = 0; j < product.subProductList.get(i).imgArr.size(); j++) {
                    imgArr.add(product.subProductList.get(i).imgArr.get(j));
                }
            }
        }

        // With no images at all, the adapter gets the default drawable, so the pager and indicator
        // always have at least one page.
        if (imgArr.size() > 0) {
            this.adapter = new FullScreenViewPagerAdapter(this.getActivity(), imgArr);
            this.viewPager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.viewPager);

        } else {
            this.adapter = new FullScreenViewPagerAdapter(this.getActivity(), R.drawable.default_img);
            this.viewPager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.viewPager);

        }

    }


    /**
     * Method is used showed the number of products present in the cart
     *
     * @param table
     * @param user_id
     * @param cartIcon
     */
    public void fetchCartProductsCount(final String table, final String user_id, final LayerDrawable cartIcon) {
        // Every endpoint here is built as server plus folder plus the API path.
        final String url = net.Server + net.Folder + "Cart/CartCount";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is malformed.
                    pdg.dismiss();

                    JSONObject jsonObj = new JSONObject(response);
                    Log.i("Response", "Cart Count: " + jsonObj.getString("count"));
                    // "count" must be a decimal integer string. The global cart count is what the
                    // badge shows.
                    SingletonClass.getinstance().cartCount = Integer.parseInt(jsonObj.getString("count"));
                    if (jsonObj.has("total_weight")) {
                        SingletonClass.getinstance().totalWt = jsonObj.getString("total_weight");
                    } else {
                        SingletonClass.getinstance().totalWt = "0";
                    }
                    setBadgeCount(getActivity(), cartIcon, SingletonClass.getinstance().cartCount + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A network failure resets the stored count to 0 but leaves the badge as it was.
                SingletonClass.getinstance().cartCount = 0;
                pdg.dismiss();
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
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    params.put("user_id", user_id);
                } else {
                    params.put("user_id", user_id);
                }

                // Only salesperson users send their session id; everyone else sends an empty
                // string. The user type is compared case-insensitively.
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }

                // The parameters hold the session id, so only the endpoint is logged
                Log.d("fullscreenFragment CartCount : ", url);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Add product details in the cart/wishlist
     *
     * @param json_params
     */
    public void addToCart(final String json_params) {
        final String url = net.Server + net.Folder + "Cart/AddtoCart";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    pdg.dismiss();
                    if (jsonObj.has("msg")) {
                        // The server acknowledgement is kept in a field only when the response
                        // carries "msg".
                        ack = jsonObj.getString("ack");
                        String msg = jsonObj.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        // The table field decides which flag is set: "temp_cart" marks the product
                        // as in the cart, and anything else marks it as wishlisted. The icons and
                        // the cart badge are refreshed afterwards.
                        if (table.equalsIgnoreCase("temp_cart")) {
                            product.inCart = "1";
                        } else {
                            product.inWishList = "1";
                        }
                        refreshInCartInWishList(product);
                        fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, cartIcon);
                    } else if (jsonObj.has("error")) {
                        String msg = jsonObj.getString("error");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Add_Cart", json_params);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(this.getClass().getSimpleName() + " add to cart", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        // Adding to the cart waits 5 s per attempt and uses Volley's default retry count and
        // backoff. The other requests here keep Volley's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Method update the cart details.
     *
     * @param json_params
     */
    public void updateCart(final String json_params) {
        final String url = net.Server + net.Folder + "Cart/UpdateCart";
        final ProgressDialog pdg = ShowProgressDialog();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pdg.dismiss();
                    JSONObject jsonObj = new JSONObject(response);
                    // "ack" is read before "msg" is checked. If it is missing, getString throws
                    // and the catch below runs after the dialog has already closed.
                    ack = jsonObj.getString("ack");
                    if (jsonObj.has("msg")) {

                        String msg = jsonObj.getString("msg");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId,
                                cartIcon);

                    } else if (jsonObj.has("error")) {
                        String msg = jsonObj.getString("error");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Update_Cart", json_params);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(this.getClass().getSimpleName() + " AddtoCart : ", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * An icon is shown only when its flag equals "1", ignoring case. Null or any other value hides
     * it.
     */
    private void refreshInCartInWishList(Products product) {
        if (product.inCart != null) {
            if (product.inCart.equalsIgnoreCase("1")) {
                this.ivInCart.setVisibility(View.VISIBLE);
            } else {
                this.ivInCart.setVisibility(View.GONE);
            }
        } else {
            this.ivInCart.setVisibility(View.GONE);
        }
        if (product.inWishList != null) {
            if (product.inWishList.equalsIgnoreCase("1")) {
                this.ivInWishList.setVisibility(View.VISIBLE);
            } else {
                this.ivInWishList.setVisibility(View.GONE);
            }
        } else {
            this.ivInWishList.setVisibility(View.GONE);
        }
    }

    /**
     * Method to Set the cart count in the cart drawable
     *
     * @param context
     * @param icon
     * @param count
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reuses a badge already in the layer, so repeated count updates don't stack new
        // drawables.
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        // mutate() keeps this badge change from spreading to other drawables that share the icon's
        // state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        String n1 = SingletonClass.getinstance().fetchNavBgColor()[0].trim();
        int nr = Integer.parseInt(n1);
        String n2 = SingletonClass.getinstance().fetchNavBgColor()[1].trim();
        int ng = Integer.parseInt(n2);
        String n3 = SingletonClass.getinstance().fetchNavBgColor()[2].trim();
        int nb = Integer.parseInt(n3);
        Color.rgb(nr, ng, nb);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this.getActivity());
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown only while the fragment is attached. Otherwise it is returned
        // unshown, and callers still call dismiss() on it.
        if (this.isAdded()) {
            pdg.show();
            // The window is sized, made transparent and given the loader layout after show(). The
            // loader is a square one third of the screen width, so 1080 px gives 360 x 360.
            pdg.getWindow().setLayout(width / 3, width / 3);
            pdg.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            pdg.getWindow().setContentView(R.layout.progress_loader);
            // The loader can't be dismissed by the user; only the response or error handlers close
            // it.
            pdg.setCancelable(false);
        }
        return pdg;
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable icon = context.getResources().getDrawable(
                android.R.drawable.ic_dialog_alert);
        icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(icon);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing this dialog ends the whole process with exit status 1.
                        System.exit(1);
                    }
                });
        alertDialog.show();
    }

    /**
     * Method to show the expiry dialog.
     *
     * @param context
     */
    public void showExpiryDialog(final Context context) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_expiry_dialog, null);
        Button ok = (Button) dialogView.findViewById(R.id.btnOkay);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every entry in the "jewelflow" preferences synchronously with commit(),
                // then restarts from the splash screen.
                SharedPreferences settings = context.getSharedPreferences("jewelflow", 0);
                SharedPreferences.Editor editor = settings.edit();
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }

                Intent i = new Intent(context, SplashActivity.class);
                startActivity(i);

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the OK button is the only way out of the expiry dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Layer 1 is drawn over layer 0 and ends 4 px above the bottom. On a 100 px tall view the
     * border colour fills the top 96 px and the background colour shows only as a 4 px strip along
     * the bottom edge.
     */
    public static Drawable make_border(int backgroundColor, int borderColor) {
        Drawable[] drawables = new Drawable[]{new ColorDrawable(backgroundColor), new ColorDrawable(borderColor)};

        LayerDrawable outline = new LayerDrawable(drawables);
        outline.setLayerInset(0, 0, 0, 0, 0);
        outline.setLayerInset(1, 0, 0, 0, 4);
        return outline;
    }

    private JSONObject generateJSONString(SubProductFragment subProductFragment, String userId, String table, String product_id, String parent_id, String gross_wt, String net_wt, String selected_gross_wt, String size, String piece, String karat, String tone, String diamond_catalogue_id, String diamond_clarity_id, String diamond_color_id, String certification, String hallmarking, String random, String price, ArrayList<Products.CustomCatalogue> customCatalgueValueList) {
        JSONObject quantity = new JSONObject();

        try {

            // A login flag of "0" means no user is logged in, as the cart menu shows. In that case
            // user_id and type_of_user are left out entirely rather than sent empty.
            if (!SingletonClass.getinstance().loginFlag.equals("0")) {
                quantity.put("user_id", userId);
                quantity.put("type_of_user", "normal_user");
            }

            // The session id is sent only for salespersons, ignoring case. Other users get the key
            // with an empty string.
            if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                quantity.put("session_id", SingletonClass.getinstance().session_id);
            } else {
                quantity.put("session_id", "");
            }

            quantity.put("table", table);
            quantity.put("product_id", product_id);
            quantity.put("parent_id", parent_id);


            // Mode must be set before this runs, because a null mode throws here. The order modes
            // always send design_master. Every other mode sends design_master only when
            // whichMaster matches it, ignoring case, and inventory_master otherwise.
            if (mode.equals("filter")) {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            } else if (mode.equals("my_catalogue") || mode.equals("catalogue_filter")) {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            } else if (mode.equals("UpdateCart") || mode.equals("UpdateCart")) {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            } else if (mode.equals("all") || mode.equals("all_filter")) {

                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }

            } else if (mode.equals("order") || mode.equals("order_filter") || mode.equals("all_past_orders") || mode.equals("all_past_orders_filter")) {
                quantity.put("design_inventory", "design_master");
            } else {
                if (whichMaster.equalsIgnoreCase("design_master")) {
                    quantity.put("design_inventory", "design_master");
                } else {
                    quantity.put("design_inventory", "inventory_master");
                }
            }
            // The gross_wt key takes the user's chosen weight when one is given and the catalogue
            // weight when it is empty. The selected_gross_wt key always takes the catalogue
            // weight.
            if (selected_gross_wt.isEmpty()) {
                quantity.put("gross_wt", gross_wt);
            } else {
                quantity.put("gross_wt", selected_gross_wt);
            }
            quantity.put("net_wt", net_wt);
            quantity.put("selected_gross_wt", gross_wt);
            quantity.put("size", size);
            quantity.put("piece", piece);
            quantity.put("karat", karat);
            quantity.put("tone", tone);
            quantity.put("certification", certification);
            quantity.put("hallmarking", hallmarking);

            //Put custom catalogue values in the JSON object

            if (customCatalgueValueList != null) {
                // Custom values are keyed by their short code, so a repeated code keeps only its
                // last value. A code that matches one of the fixed keys put later (price,
                // quantity, remarks, random, device, materials, the diamond ids) is overwritten by
                // that fixed value. A null selected value removes the key instead of storing it.
                for (int i = 0; i < customCatalgueValueList.size(); i++) {
                    quantity.put(customCatalgueValueList.get(i).shortCode, customCatalgueValueList.get(i).selectedCustomCatalgueValue);
                }
            }


            // The diamond setting must be present, because a missing one throws here. All three
            // diamond keys are always sent. Only the ids that belong to the configured mode carry
            // values, and the rest are empty strings.
            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                quantity.put("diamond_catalogue_id", "");
                quantity.put("diamond_clarity_id", diamond_clarity_id);
                quantity.put("diamond_color_id", diamond_color_id);
            } else if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                quantity.put("diamond_catalogue_id", diamond_catalogue_id);
                quantity.put("diamond_clarity_id", "");
                quantity.put("diamond_color_id", "");
            } else {
                quantity.put("diamond_catalogue_id", "");
                quantity.put("diamond_clarity_id", "");
                quantity.put("diamond_color_id", "");
            }

            quantity.put("price", price);

            // This reads the quantity and remark fields, so those views must already exist.
            quantity.put("quantity", etQuantity.getText().toString());
            quantity.put("remarks", etRemark.getText().toString());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String format = sdf.format(Calendar.getInstance().getTime());

            // UpdateCart sends back the random value it was given. Every other mode sends the
            // current time in dd-MM-yyyy HH:mm:ss, so two requests built within the same second
            // carry the same value.
            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                quantity.put("random", random);
            } else {
                quantity.put("random", format);
            }

            quantity.put("device", "android-mobile");

            //Change Material Array
            JSONArray jsonArray = new JSONArray();

            if (subProductFragment.product.changeMaterialList != null) {
                for (int k = 0; k < subProductFragment.product.changeMaterialList.size(); k++) {

                    //if Weight is not present then use the weight of the first material group
                    if (subProductFragment.product.changeMaterialList.get(k).weight == null) {
                        // A missing weight is filled from the first material group, but only when
                        // there are at least as many groups as changed materials and that group
                        // has an entry at k. The fill writes into the sub fragment's own material
                        // list, so it stays there after this call. When no fallback applies the
                        // weight stays null and goes out as the text "null".
                        if (product.groupedMaterialList.size() >= subProductFragment.product.changeMaterialList.size() && product.groupedMaterialList.get(0).size() >= k + 1) {
                            subProductFragment.product.changeMaterialList.get(k).weight = product.groupedMaterialList.get(0).get(k).weight;
                        }
                    }

                    if (k < 0){
                        subProductFragment.product.changeMaterialList.get(k).shape_id = product.groupedMaterialList.get(0).get(k).shape_id;
                    }

                    JSONObject object = new JSONObject();

                    // Numeric fields are joined with "" so the server gets them as strings.
                    // Nullable id fields become "" instead.
                    object.put("material_table_id", "" + subProductFragment.product.changeMaterialList.get(k).id);
                    object.put("material_id", "" + subProductFragment.product.changeMaterialList.get(k).material_master_id);
                    object.put("weight", "" + subProductFragment.product.changeMaterialList.get(k).weight);
                    object.put("cts", "" + subProductFragment.product.changeMaterialList.get(k).cts);
                    object.put("pieces", "" + subProductFragment.product.changeMaterialList.get(k).pieces);
                    object.put("shape_id", subProductFragment.product.changeMaterialList.get(k).shape_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).shape_id);
                    object.put("cut_id", subProductFragment.product.changeMaterialList.get(k).cut_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).cut_id);
                    object.put("color_id", subProductFragment.product.changeMaterialList.get(k).exColor_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).exColor_id);
                    object.put("clarity_id", subProductFragment.product.changeMaterialList.get(k).exClarity_id == null ? "" : subProductFragment.product.changeMaterialList.get(k).exClarity_id);
                    // The sieve_size_id key carries the sieve size name field.
                    object.put("sieve_size_id", subProductFragment.product.changeMaterialList.get(k).seive_size_name == null ? "" : subProductFragment.product.changeMaterialList.get(k).seive_size_name);
                    jsonArray.put(object);
                }
            }

            // The materials key is always present. It is an empty array when there is no changed
            // material list.
            quantity.put("materials", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quantity;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This forces onPrepareOptionsMenu to run again, so the cart badge shows the current count
        // when the screen returns.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fullscreen, menu);

        // Every item in this menu must have an icon, because each one is tinted with navigationfg
        // and a missing icon would throw.
        int themeforeground = navigationfg;
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            drawable.setColorFilter(themeforeground, PorterDuff.Mode.SRC_ATOP);
        }

        // The cart icon must be a LayerDrawable in the menu resource, because the badge is drawn
        // onto its layers.
        cartIcon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();

        if (SingletonClass.getinstance() != null)
            setBadgeCount(getActivity(), cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The icon is read again on every prepare, because the menu may have been inflated anew
        // since the last call.
        cartIcon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();

        if (SingletonClass.getinstance() != null)
            setBadgeCount(getActivity(), cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item id is not checked, so selecting any menu item goes to the cart or shows the
        // login toast.
        if (SingletonClass.getinstance() != null)
            if (SingletonClass.getinstance().loginFlag.equals("0")) {
                Toast.makeText(getActivity(), "User not logged in", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getActivity(), ProductCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                startActivity(intent);

                // In UpdateCart mode this screen is closed after the cart opens, so going back
                // does not return to it.
                if (mode.equalsIgnoreCase("UpdateCart")) {
                    getActivity().finish();
                }
            }
        return super.onOptionsItemSelected(item);
    }

    public class SubProductPagerAdapter extends FragmentStatePagerAdapter {

        private int mCurrentPosition = -1;

        public SubProductPagerAdapter(FragmentManager fm) {
            super(fm);
            // This screen's list is replaced each time its adapter is created.
            fragementList = new ArrayList<>();

            if (product != null)
                Log.d("FullScreenFragment", "subProductCount = " + product.subProductCount);
            else
                Log.d("FullScreenFragment", "Product = " + product);
        }

        @Override
        public int getCount() {
            if (product != null) {
                // Page 0 is the main product and pages 1..subProductCount are its sub-products,
                // which is why getItem and getPageTitle read subProductList at position - 1.
                return product.subProductCount + 1;
            } else {
                return 1;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem is called repeatedly for the same page, so the pager is only
            // re-measured when the primary page changes.
            if (position != mCurrentPosition) {
                Fragment fragment = (Fragment) object;

                // This cast means the adapter only works inside a CustomPager.
                CustomPager pager = (CustomPager) container;
                if (fragment != null && fragment.getView() != null) {
                    // The position is recorded only once the fragment has a view, so a page
                    // without a view yet is measured on a later call instead of being skipped.
                    mCurrentPosition = position;
                    pager.measureCurrentView(fragment.getView());
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            if (product != null) {
                if (position == 0) {
                    // In "UpdateCart" mode the cart list is indexed by page position, not position
                    // - 1. It therefore needs at least getCount() entries, with entry 0 belonging
                    // to the main product.
                    if (mode.equalsIgnoreCase("UpdateCart")) {
                        fragment = SubProductFragment.newInstance(product, position,
                                cartProductList.get(position).product_id,
                                cartProductList.get(position).grossWt,
                                cartProductList.get(position).netWt,
                                cartProductList.get(position).karat,
                                cartProductList.get(position).diamond,
                                cartProductList.get(position).sizee,
                                cartProductList.get(position).piece,
                                cartProductList.get(position).quantity,
                                cartProductList.get(position).remarks,
                                cartProductList.get(position).tone,
                                cartProductList.get(position).certi,
                                cartProductList.get(position).hallmark,
                                subProductCheckedList);
                    } else {
                        // Outside cart editing, only the product id is passed and every field that
                        // would be prefilled stays null.
                        fragment = SubProductFragment.newInstance(product, position, product_id, null, null, null, null, null, null, null, null, null, null, null, null);
                    }
                } else {
                    if (mode.equalsIgnoreCase("UpdateCart")) {
                        fragment = SubProductFragment.newInstance(product.subProductList.get(position - 1), position,
                                cartProductList.get(position).product_id,
                                cartProductList.get(position).grossWt,
                                cartProductList.get(position).netWt,
                                cartProductList.get(position).karat,
                                cartProductList.get(position).diamond,
                                cartProductList.get(position).sizee,
                                cartProductList.get(position).piece,
                                cartProductList.get(position).quantity,
                                cartProductList.get(position).remarks,
                                cartProductList.get(position).tone,
                                cartProductList.get(position).certi,
                                cartProductList.get(position).hallmark,
                                subProductCheckedList);

                    } else {
                        fragment = SubProductFragment.newInstance(product.subProductList.get(position - 1), position, product_id, null, null, null, null, null, null, null, null, null, null, null, null);
                    }
                }
            }
            // Every call appends, including a null when product is null. A page rebuilt after
            // notifyDataSetChanged adds another entry, so this list is not one entry per page.
            fragementList.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (product != null) {
                if (position == 0)
                    return product.cat_alias;
                else
                    return product.subProductList.get(position - 1).cat_alias;
            } else
                return "";
        }

        // Forces all pages to be recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Declared public static so the framework can recreate it by reflection after process death,
     * with no reference to the enclosing fragment.
     *
     * Option picker for one product. It holds the currently chosen gross, size, karat, diamond,
     * tone, certificate and hallmark values, with their list positions, and updates the labels and
     * product details when one changes.
     *
     * One page per product. It reads the outer class's static state, so that state must be set
     * before setData runs.
     *
     * Nested fragment that builds the labour and tax/other-charge tables for a product view.
     *
     * Shows a product's material breakdown as a table. Columns are switched on by SingletonClass
     * settings, and amounts are converted and formatted for the selected currency.
     *
     * Builds and shows a material breakdown sheet for a product, with one header and one table per
     * material group, and lets the user change diamond choices row by row.
     *
     * Builds one label/value row per product attribute into prodetails, and fills the total amount
     * and total weight areas.
     */
    public static class SubProductFragment extends Fragment {
        /**
         * Static, so the counter is shared by all instances and keeps rising for the life of the
         * process; findId starts each search just past the last id it handed out.
         *
         * This counter is static, so all sub fragment instances share it.
         */
        static int ids = 1;
        private String previousLabourGross;
        private String previousLabournetWt;
        private BottomSheetLayout bottomSheetLayout;
        private LinearLayout labourdetails;
        private LinearLayout matdetails;
        private LinearLayout taxdetails;
        private LinearLayout prodetails;
        private TextView tvSelectedGrossWt;
        public EditText etSelectedGrossWt;
        private LinearLayout llGrossWt;
        private TextView tvSelectedPiece;
        private LinearLayout llPiece;
        private TextView tvSelectedKarat;
        private LinearLayout llKarat;
        private TextView tvSelectedDiamond;
        private TextView tvSelectedDiamondColor;
        private TextView tvSelectedDiamondClarity;
        private LinearLayout llDiamond;
        private LinearLayout llDiamondColor;
        private LinearLayout llDiamondClarity;
        private TextView tvSelectedSize;
        private TextView tvSelectedTone;
        private TextView tvSelectedCerti;
        private TextView tvSelectedHallmark;
        private LinearLayout llSize;
        private LinearLayout llTone;
        private LinearLayout llCerti;
        private LinearLayout llHallmark;
        private ExpandableHeightGridView gvMultiGross;
        private ExpandableHeightGridView gvMultiPiece;
        private ExpandableHeightGridView gvMultiKarat;
        private ExpandableHeightGridView gvMultiDiamond;
        private ExpandableHeightGridView gvMultiDiamondColor;
        private ExpandableHeightGridView gvMultiDiamondClarity;
        private ExpandableHeightGridView gvMultiSize;
        private ExpandableHeightGridView gvMultiTone;
        private ExpandableHeightGridView gvMultiCertification;
        private ExpandableHeightGridView gvMultiHallmark;
        /**
         * materialTotals holds one total per drawn row, before currency conversion, in build order.
         */
        private ArrayList<Double> materialTotals;
        private TextView tvTotalweight;
        private TextView totalWeight;
        private TextView tvTotalAmount;
        private TextView totalAmount;
        private TextView tvNotes;
        private TextView tvNotesDesc;
        private LinearLayout llMaterial;
        private LinearLayout llLabour;
        private LinearLayout llTax;
        private LinearLayout llShowVideo;
        private LinearLayout llSelectionCatalogues;
        private LinearLayout llTotal_weight;
        private LinearLayout line_total_weight;
        private LinearLayout line_grand_total;
        private LinearLayout llTotal;

        public ImageView iv_gross;
        public ImageView iv_piece;
        public ImageView iv_karat;
        public ImageView iv_diamond;
        public ImageView iv_dcolor;
        public ImageView iv_clarity;
        public ImageView iv_size;
        public ImageView iv_tone;
        public ImageView iv_certification;
        private int indexSizePosi;
        private int indexPiecePosi;
        private int indexTonePosi;

        int page;
        private int highlightColor;
        private TextView header_productdetails;
        private TextView header_labourdetails;
        private TextView header_materialdetails;
        private TextView header_taxdetails;
        private View mBottomSheet;
        private BottomSheetBehavior mBehavior;
        private BottomSheetDialog mBottomSheetDialog;
        private BottomSheetBehavior mDialogBehavior;
        private View bsMaterialInfo;
        private String productId = "";
        Products product;
        /**
         * "0" is the not-yet-chosen value for each selection.
         *
         * "0" marks that no choice was made. setData overwrites these only when a list entry
         * matches.
         */
        private String selectedGross = "0";
        private String selectedNetWt = "";
        /**
         * The selected* fields start as the string "0" and are overwritten while the rows are
         * built. Tone rows display selectedTone as it stands, so they show "0" unless it was set
         * elsewhere.
         */
        private String selectedSize = "0";
        private String selectedPiece = "0";
        private String selectedKarat = "0";
        /**
         * These hold the last selections made in any dialog opened from this fragment. They start
         * as "0" until a spinner reports a choice.
         */
        private String selectedDiamond = "0";
        private String selectedDiamondColor = "0";
        private String selectedDiamondClarity = "0";
        private String selectedTone = "0";
        /**
         * "0" stands for no selection until the user or the default fills it in.
         */
        private String selectedCertification = "0";
        private String selectedHallmark = "0";
        private String product_id = "";
        private String gross_wt = "";
        private String net_wt = "";
        private String karat = "";
        private String diamond = "";
        private String size = "";
        private String piece = "";
        private String quantityy = "";
        private String remarks = "";
        private String tone = "";
        private String certifiaction = "";
        private String hallmark = "";
        private String previousSize = "0";
        private String previousKarat = "0";
        private String previousGross = "0";
        private String previousNet = "0";
        private String previousDiamond = "0";
        private String KaratRate = "0";

        private String changeKarat = "";
        private String changesize = "";
        private String changeNet = "";
        private String changeKaratRate = "";
        /**
         * These are weight and labour values read from product.values when karat changes.
         */
        private double changedNetWt = 0.0;
        private String changedGrossWts = "";
        /**
         * selectedGrossS and selectedNetWtS are strings that are parsed again later. An empty
         * selectedGrossS makes the total weight show "-".
         */
        private String selectedGrossS = "";
        private String selectedNetWtS = "";
        private String random = "";
        private String changedAmount = "";
        public TextView tvgrosswt_oro;
        public TextView tvgrosswt_arihanth;
        public String tvgross_default_saveddata;
        /**
         * These flags record which options the user has changed since the product was shown.
         *
         * Cleared when the gross, diamond, color or clarity sheet opens.
         */
        public boolean isfromcart = false;
        public boolean isGrossChange = false;
        public boolean isSizechange = false;
        public boolean iskaratchange = false;
        /**
         * Holds the default gross weight, and then the karat-adjusted value when show_user_default
         * is yes.
         *
         * Used only when the product has no net weight row. A value of 0 means
         * products.default_net_wt is used instead.
         */
        public double defaultNetWt = 0.0;

        /**
         * Indexed by position_id. In UpdateCart mode, a true entry restores values from the cart
         * and false falls back to the product defaults.
         */
        ArrayList<Boolean> ProductCheckedList = null;
        private CustomOptionsAdapter adapterOptions;

        /**
         * These are positions in the matching product.multi* lists, used to mark the current
         * choice.
         *
         * Positions inside the matching multi list. They are passed to showBottomSheetDialog so
         * the sheet opens at the current choice.
         */
        private int indexGrossPosi, indexKaratPosi, indexHallmarkPosi, indexCertificationPosi, indexDiamondPosi, indexDiamondColorPosi, indexDiamondClarityPosi;

        /**
         * Whether the default multi filters have a selection
         *
         * These flags are set only while walking selectionPosiList in setData and are never
         * cleared there. A row whose flag stays false is removed from the container.
         */
        private boolean hasGrossWtSelection;
        private boolean hasKaratSelection;
        /**
         * When these flags are false, the product's default certification and hallmark are priced
         * and copied into the selected* fields.
         */
        private boolean hasHallmarkingSelection;
        private boolean hasCertificationSelection;
        private boolean hasDiamondSelection;
        private boolean hasDiamondColorSelection;
        private boolean hasDiamondClaritySelection;

        private ArrayList<Products.CustomCatalogue> customCatalogueList;
        private boolean hasPiecesSelection, hasSizeSelection, hasToneSelection;
        private double changedGrossWt;
        private double incrDescValue;
        private double changedLabourCharges;

        // Returns the next view id not yet used in the activity's hierarchy.
        public int findId() {
            // Pre-increment skips every id already taken in the activity's hierarchy. Example: ids
            // is 1 and views 2 and 3 exist, so the loop stops at 4. This needs an attached
            // activity.
            while (getActivity().findViewById(++ids) != null)
                ;
            // Returns the free id and moves the counter past it, so the next call starts at 5 in
            // the example above.
            return ids++;
        }

        /**
         * Everything goes into the arguments bundle rather than fields, because arguments survive
         * the fragment being recreated by the system.
         */
        static SubProductFragment newInstance(Products prod, int page, String p_id, String gross_wt, String net_wt, String karat, String diamond,
                                              String size, String piece, String quantity, String remarks, String selectedTone, String certi,
                                              String hallmark, ArrayList<Boolean> ProductCheckedList) {
            SubProductFragment f = new SubProductFragment();
            Bundle b = new Bundle();
            b.putInt("page", page);
            b.putParcelable("product", prod);
            // Cart fields are written only in "UpdateCart" mode. onCreate reads them under the
            // same condition, so the two checks must stay in step.
            if (mode.equals("UpdateCart")) {
                b.putString("product_id", p_id);
                b.putString("gross_wt", gross_wt);
                b.putString("net_wt", net_wt);
                b.putString("karat", karat);
                b.putString("diamond", diamond);
                b.putString("size", size);
                b.putString("piece", piece);
                b.putString("tone", selectedTone);
                b.putString("quantityy", quantity);
                b.putString("remarks", remarks);
                b.putString("certi", certi);
                b.putString("hallmark", hallmark);
                b.putSerializable("productcheckedlist", ProductCheckedList);
            }
            f.setArguments(b);
            return f;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Saved here so onActivityCreated can restore the product from saved state rather than
            // from the arguments.
            outState.putParcelable("product", product);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Null on first creation; the product then stays as read from the arguments in
            // onCreate.
            if (savedInstanceState != null) {
                product = savedInstanceState.getParcelable("product");
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are always set by newInstance; constructing this fragment any other way
            // leaves them null.
            page = getArguments().getInt("page");
            product = getArguments().getParcelable("product");
            // Keys that newInstance did not put come back as null, so this guard must match the
            // one used when the bundle was built.
            if (mode != null && mode.equals("UpdateCart")) {
                isfromcart = true;
                product_id = getArguments().getString("product_id");
                gross_wt = getArguments().getString("gross_wt");
                net_wt = getArguments().getString("net_wt");
                karat = getArguments().getString("karat");
                diamond = getArguments().getString("diamond");
                size = getArguments().getString("size");
                piece = getArguments().getString("piece");
                tone = getArguments().getString("tone");
                certifiaction = getArguments().getString("certi");
                hallmark = getArguments().getString("hallmark");
                quantityy = getArguments().getString("quantityy");
                remarks = getArguments().getString("remarks");
                // Unchecked cast. It holds because newInstance stores an ArrayList<Boolean> under
                // this key.
                ProductCheckedList = (ArrayList<Boolean>) getArguments().getSerializable("productcheckedlist");
            } else
                isfromcart = false;
            // If the singleton is absent, highlightColor stays 0, which is fully transparent. The
            // three entries are parsed as red, green and blue; trim lets " 200" parse as 200. A
            // non-numeric entry throws NumberFormatException, and fewer than three entries throws
            // ArrayIndexOutOfBoundsException.
            if (SingletonClass.getinstance() != null) {
                highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                        Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim())
                        , Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_product_details, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initialize(view, page);
            // setData failures are printed and swallowed, so the page still shows with whatever
            // views initialize already bound.
            try {
                setData(product, page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds every view, applies the highlight colour and wires the click and sheet handlers.
         * It must run before setData, which fills the views bound here.
         */
        private void initialize(View view, int pos) {
            header_productdetails = (TextView) view.findViewById(R.id.header_productdetails);
            // Relies on highlightColor already being computed in onCreate, which runs before the
            // view exists.
            header_productdetails.setTextColor(highlightColor);
            prodetails = (LinearLayout) view.findViewById(R.id.prodetails);
            header_labourdetails = (TextView) view.findViewById(R.id.header_labourdetails);
            header_materialdetails = (TextView) view.findViewById(R.id.header_materialdetails);
            header_taxdetails = (TextView) view.findViewById(R.id.header_taxdetails);
            header_labourdetails.setTextColor(highlightColor);
            header_materialdetails.setTextColor(highlightColor);
            header_taxdetails.setTextColor(highlightColor);
            labourdetails = (LinearLayout) view.findViewById(R.id.labourdetails);
            matdetails = (LinearLayout) view.findViewById(R.id.matdetails);
            taxdetails = (LinearLayout) view.findViewById(R.id.taxdetails);
            llShowVideo = (LinearLayout) view.findViewById(R.id.llShowVideo);
            llSelectionCatalogues = (LinearLayout) view.findViewById(R.id.llSelectionCatalogues);
            llGrossWt = (LinearLayout) view.findViewById(R.id.llGrossWt);
            llKarat = (LinearLayout) view.findViewById(R.id.llKarat);
            llDiamond = (LinearLayout) view.findViewById(R.id.llDiamond);
            llDiamondColor = (LinearLayout) view.findViewById(R.id.llDiamondColor);
            llDiamondClarity = (LinearLayout) view.findViewById(R.id.llDiamondClarity);
            llSize = (LinearLayout) view.findViewById(R.id.llSize);
            llPiece = (LinearLayout) view.findViewById(R.id.llPiece);
            llTone = (LinearLayout) view.findViewById(R.id.llTone);
            llCerti = (LinearLayout) view.findViewById(R.id.llCerti);
            llHallmark = (LinearLayout) view.findViewById(R.id.llHallmark);
            llLabour = (LinearLayout) view.findViewById(R.id.llLabour);
            llMaterial = (LinearLayout) view.findViewById(R.id.llMaterial);
            llTax = (LinearLayout) view.findViewById(R.id.llTax);
            llTotal_weight = (LinearLayout) view.findViewById(R.id.llTotal_weight);
            line_grand_total = (LinearLayout) view.findViewById(R.id.line_grand_total);
            line_total_weight = (LinearLayout) view.findViewById(R.id.line_total_weight);
            tvTotalweight = (TextView) view.findViewById(R.id.tvTotalweight);
            totalWeight = (TextView) view.findViewById(R.id.totalWeight);
            tvNotes = (TextView) view.findViewById(R.id.tvNotesLabel);
            tvNotesDesc = (TextView) view.findViewById(R.id.tvNotesDecs);

            llTotal = (LinearLayout) view.findViewById(R.id.llTotal);
            tvTotalAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
            totalAmount = (TextView) view.findViewById(R.id.totalAmount);


            // The note label and text are hidden together when the "product_note" setting is
            // missing or empty. Otherwise the setting's text is shown. This assumes the singleton
            // and its settings map exist at this point.
            if (SingletonClass.getinstance().settings.get("product_note") == null) {
                tvNotes.setVisibility(View.GONE);
                tvNotesDesc.setVisibility(View.GONE);
            } else if (SingletonClass.getinstance().settings.get("product_note").equalsIgnoreCase("") || SingletonClass.getinstance().settings.get("product_note").isEmpty()) {
                tvNotes.setVisibility(View.GONE);
                tvNotesDesc.setVisibility(View.GONE);
            } else {
                tvNotes.setVisibility(View.VISIBLE);
                tvNotesDesc.setVisibility(View.VISIBLE);
                tvNotesDesc.setText(SingletonClass.getinstance().settings.get("product_note"));
            }
            gvMultiPiece = (ExpandableHeightGridView) view.findViewById(R.id.layPiece);
            gvMultiGross = (ExpandableHeightGridView) view.findViewById(R.id.layGross);
            gvMultiKarat = (ExpandableHeightGridView) view.findViewById(R.id.layKarat);
            gvMultiDiamond = (ExpandableHeightGridView) view.findViewById(R.id.layDiamond);
            gvMultiDiamondColor = (ExpandableHeightGridView) view.findViewById(R.id.layDiamondColor);
            gvMultiDiamondClarity = (ExpandableHeightGridView) view.findViewById(R.id.layDiamondClarity);
            gvMultiSize = (ExpandableHeightGridView) view.findViewById(R.id.laySize);
            gvMultiTone = (ExpandableHeightGridView) view.findViewById(R.id.layTone);
            gvMultiCertification = (ExpandableHeightGridView) view.findViewById(R.id.layCerti);
            gvMultiHallmark = (ExpandableHeightGridView) view.findViewById(R.id.layHallmark);

            tvSelectedGrossWt = (TextView) view.findViewById(R.id.selectedGrossWt);
            etSelectedGrossWt = (EditText) view.findViewById(R.id.selectedgrosswtedit);
            tvSelectedPiece = (TextView) view.findViewById(R.id.selectedPiece);
            tvSelectedKarat = (TextView) view.findViewById(R.id.selectedKarat);
            tvSelectedDiamond = (TextView) view.findViewById(R.id.selectedDiamond);
            tvSelectedDiamondColor = (TextView) view.findViewById(R.id.selectedDiamondColor);
            tvSelectedDiamondClarity = (TextView) view.findViewById(R.id.selectedDiamondClarity);
            tvSelectedSize = (TextView) view.findViewById(R.id.selectedSize);
            tvSelectedTone = (TextView) view.findViewById(R.id.selectedTone);
            tvSelectedCerti = (TextView) view.findViewById(R.id.selectedCerti);
            tvSelectedHallmark = (TextView) view.findViewById(R.id.selectedHallmark);

            iv_gross = (ImageView) view.findViewById(R.id.iv_gross);
            iv_piece = (ImageView) view.findViewById(R.id.iv_piece);
            iv_karat = (ImageView) view.findViewById(R.id.iv_karat);
            iv_diamond = (ImageView) view.findViewById(R.id.iv_diamond);
            iv_dcolor = (ImageView) view.findViewById(R.id.iv_dcolor);
            iv_clarity = (ImageView) view.findViewById(R.id.iv_clarity);
            iv_size = (ImageView) view.findViewById(R.id.iv_size);
            iv_tone = (ImageView) view.findViewById(R.id.iv_tone);
            iv_certification = (ImageView) view.findViewById(R.id.iv_certification);

            // Every option icon starts tinted dark grey.
            iv_gross.setColorFilter(Color.DKGRAY);
            iv_piece.setColorFilter(Color.DKGRAY);
            iv_karat.setColorFilter(Color.DKGRAY);
            iv_diamond.setColorFilter(Color.DKGRAY);
            iv_dcolor.setColorFilter(Color.DKGRAY);
            iv_clarity.setColorFilter(Color.DKGRAY);
            iv_size.setColorFilter(Color.DKGRAY);
            iv_tone.setColorFilter(Color.DKGRAY);
            iv_certification.setColorFilter(Color.DKGRAY);


            // Looked up in the activity, not in this fragment's view, so the activity's layout
            // must contain R.id.bottomsheet. All pages share the same sheet.
            bottomSheetLayout = (BottomSheetLayout) getActivity().findViewById(R.id.bottomsheet);

            llMaterial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first replaces any sheet already open instead of stacking a
                    // second one over it.
                    bottomSheetLayout.dismissSheet();
                    bottomSheetLayout.showWithSheetView(bsMaterialInfo);
                }
            });
            mBottomSheet = view.findViewById(R.id.bottomSheet);
            // BottomSheetBehavior.from throws IllegalArgumentException unless this view's layout
            // params carry a BottomSheetBehavior inside a CoordinatorLayout.
            mBehavior = BottomSheetBehavior.from(mBottomSheet);
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        /**
         * Opens a bottom sheet listing one option type. The tag picks the title and the field a
         * click updates, matched ignoring case, so "Tone" and "tone" both work. Any unmatched tag
         * is treated as a custom catalogue, which is the only case that uses textView and
         * customposition. val is passed on to ItemOptionsAdapter.
         */
        private void showBottomSheetDialog(final String tag, final ArrayList<String> list, final int val, final TextView textView, final int customposition) {


            // A fully expanded sheet is collapsed before the option sheet is opened over it.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }


            // There is no parent here; the dialog supplies the container when setContentView is
            // called.
            @SuppressLint("InflateParams")
            View view = getActivity().getLayoutInflater().inflate(R.layout.sheet, null);

            (view.findViewById(R.id.fakeShadow)).setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            if (tag.equalsIgnoreCase("grosswt")) {
                tvTitle.setText("Select Gross weight");
            } else if (tag.equalsIgnoreCase("diamond")) {
                tvTitle.setText("Select Diamond Group");
            } else if (tag.equalsIgnoreCase("diamond_color")) {
                tvTitle.setText("Select Diamond Color");
            } else if (tag.equalsIgnoreCase("diamond_clarity")) {
                tvTitle.setText("Select Diamond Clarity");
            } else if (tag.equalsIgnoreCase("piece")) {
                tvTitle.setText("Select Piece");
            } else if (tag.equalsIgnoreCase("karat")) {
                tvTitle.setText("Select Karat");
            } else if (tag.equalsIgnoreCase("selectedSize")) {
                tvTitle.setText("Select Size");
            }else if (tag.equalsIgnoreCase("Tone")) {
                tvTitle.setText("Select tone");
            } else if (tag.equalsIgnoreCase("certificate")) {
                tvTitle.setText("Select Certificate");
            } else if (tag.equalsIgnoreCase("hallmark")) {
                tvTitle.setText("Select Hallmark");
            }
            // The title takes the fragment's highlight color.
            tvTitle.setTextColor(highlightColor);
            RecyclerView rvBottomsheet = (RecyclerView) view.findViewById(R.id.recyclerView);
            rvBottomsheet.setHasFixedSize(true);
            LinearLayoutManager layoutManagerr = new LinearLayoutManager(getActivity());
            layoutManagerr.setOrientation(LinearLayoutManager.VERTICAL);
            rvBottomsheet.setLayoutManager(layoutManagerr);
            ItemOptionsAdapter adapter = new ItemOptionsAdapter(getActivity(), list, val, new ItemOptionsAdapter.ItemListener() {
                @Override
                public void onItemClick(String value, int catalguePosiList) {
                    // Any pick from this sheet marks the state as no longer coming from the cart.
                    isfromcart = false;
                    if (tag.equalsIgnoreCase("grosswt")) {
                        indexGrossPosi = catalguePosiList;
                        isGrossChange = true;
                        // The click position indexes product.multiGross, not list, so list must
                        // hold the same entries in the same order. The same holds for each named
                        // branch below.
                        selectedGross = product.multiGross.get(catalguePosiList);
                        tvSelectedGrossWt.setText(selectedGross);

                        // When there are one or no options, there is nothing left to choose, so
                        // the drop-down arrow is hidden.
                        if (product.multiGross.size() <= 1) // Hide Drop down arrow
                        {
                            iv_gross.setVisibility(View.GONE);
                        }
                        // "0" means no size has been picked yet, so the product's default size id
                        // is sent in its place.
                        if(selectedSize.equals("0")) {
                            Onchange_product_detail(product, selectedGross, product.default_size_id, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                        }else{
                            Onchange_product_detail(product, selectedGross,selectedSize,selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                        }

                    } else if (tag.equalsIgnoreCase("diamond")) {
                        indexDiamondPosi = catalguePosiList;
                        // The adapter is rebuilt with the new index so that the chosen option
                        // shows as selected.
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiDiamond, indexDiamondPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedDiamond = product.multiDiamond.get(catalguePosiList);

                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int i = 0; i < product.materialList.size(); i++) {
                                // Material type is compared ignoring case, so "diamond" and
                                // "DIAMOND" both match.
                                if (product.materialList.get(i).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(i).selectedDiamond = selectedDiamond;
                                }
                            }
                        }

                        tvSelectedDiamond.setText(selectedDiamond);

                        if (product.multiDiamond.size() <= 1) // Hide Drop down arrow
                        {
                            iv_diamond.setVisibility(View.GONE);
                        }

                        // Diamond changes use the current size as is, with no fallback to the
                        // default size as the gross branch has.
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("diamond_color")) {
                        indexDiamondColorPosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiDiamondColor, indexDiamondColorPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedDiamondColor = product.multiDiamondColor.get(catalguePosiList);

                        // In individual color/clarity mode the diamond value is built from both
                        // parts. For example, color "G" and clarity "VS1" give "G VS1". If clarity
                        // is still unpicked, the result is "G 0".
                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                            selectedDiamond = selectedDiamondColor + " " + selectedDiamondClarity;
                        }
                        // Every Diamond-type material gets the same selection, along with its
                        // index, so the material rows stay in step with the picked value.
                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int i = 0; i < product.materialList.size(); i++) {
                                if (product.materialList.get(i).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(i).selectedDiamond = selectedDiamond;
                                    product.materialList.get(i).selectedDiamondColor = selectedDiamondColor;
                                    product.materialList.get(i).selectedDiamondColorPosi = indexDiamondColorPosi;
                                }
                            }
                        }
                        // Unlike the gross, karat and size branches, this branch does not call
                        // Onchange_product_detail.
                        tvSelectedDiamondColor.setText(selectedDiamondColor);

                        if (product.multiDiamondColor.size() <= 1) // Hide Drop down arrow
                        {
                            iv_dcolor.setVisibility(View.GONE);
                        }

                    } else if (tag.equalsIgnoreCase("diamond_clarity")) {
                        indexDiamondClarityPosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiDiamondClarity, indexDiamondClarityPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedDiamondClarity = product.multiDiamondClarity.get(catalguePosiList);
                        // The same combining rule as for color applies here, so the order of the
                        // two picks does not matter.
                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")) {
                            selectedDiamond = selectedDiamondColor + " " + selectedDiamondClarity;
                        }
                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int i = 0; i < product.materialList.size(); i++) {
                                if (product.materialList.get(i).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(i).selectedDiamond = selectedDiamond;
                                    product.materialList.get(i).selectedDiamondClarity = selectedDiamondClarity;
                                    product.materialList.get(i).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                }
                            }
                        }
                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                        if (product.multiDiamondClarity.size() <= 1) // Hide Drop down arrow
                        {
                            iv_clarity.setVisibility(View.GONE);
                        }

                    } else if (tag.equalsIgnoreCase("piece")) {
                        indexPiecePosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiPiece, indexPiecePosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedPiece = product.multiPiece.get(catalguePosiList);

                        tvSelectedPiece.setText(selectedPiece);
                        if (product.multiPiece.size() <= 1) {
                            iv_piece.setVisibility(View.GONE);
                        }

                    } else if (tag.equalsIgnoreCase("karat")) {
                        iskaratchange = true;

                        // Captures the current gross, net and labour values before the karat
                        // recalculation. Each index is a string position into product.values. If
                        // the index or its value is empty, the earlier changed* value is kept. A
                        // non-numeric entry throws NumberFormatException.
                        if (!product.indexGrossWt.isEmpty() && !product.values.get(Integer.parseInt(product.indexGrossWt)).isEmpty())
                            changedGrossWt = Double.parseDouble(product.values.get(Integer.parseInt(product.indexGrossWt)));
                        if (!product.indexNetWt.isEmpty() && !product.values.get(Integer.parseInt(product.indexNetWt)).isEmpty())
                            changedNetWt = Double.parseDouble(product.values.get(Integer.parseInt(product.indexNetWt)));
                        if (!product.indexLabourCharges.isEmpty() && !product.values.get(Integer.parseInt(product.indexLabourCharges)).isEmpty())
                            changedLabourCharges = Double.parseDouble(product.values.get(Integer.parseInt(product.indexLabourCharges)));

                        indexKaratPosi = catalguePosiList;
                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiKarat, indexKaratPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedKarat = product.multiKarat.get(catalguePosiList);

                        tvSelectedKarat.setText(selectedKarat);

                        if (product.multiKarat.size() <= 1) {
                            iv_karat.setVisibility(View.GONE);
                        }
                        // This argument equals selectedKarat, which was just set from the same
                        // position.
                        Onchange_product_detail(product, selectedGross, selectedSize, product.multiKarat.get(catalguePosiList), product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("selectedSize")) {
                        indexSizePosi = catalguePosiList;
                        isSizechange = true;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiSize, indexSizePosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedSize = product.multiSize.get(catalguePosiList);

                        tvSelectedSize.setText(selectedSize);

                        if (product.multiSize.size() <= 1) {
                            iv_size.setVisibility(View.GONE);
                        }
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("tone")) {
                        indexTonePosi = catalguePosiList;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiTone, indexTonePosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedTone = product.multiTone.get(catalguePosiList);

                        tvSelectedTone.setText(selectedTone);

                        if (product.multiTone.size() <= 1) {
                            iv_tone.setVisibility(View.GONE);
                        }
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("certificate")) {
                        indexCertificationPosi = catalguePosiList;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiCertifications, indexCertificationPosi);
                        // The rebuilt adapter is set on the certification grid so that it marks
                        // the newly chosen index.
                        gvMultiCertification.setAdapter(adapterOptions);
                        adapterOptions.notifyDataSetChanged();

                        selectedCertification = product.multiCertifications.get(catalguePosiList);
                        tvSelectedCerti.setText(selectedCertification);

                        if (product.multiCertifications.size() <= 1) {
                            iv_certification.setVisibility(View.GONE);
                        }
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);

                    } else if (tag.equalsIgnoreCase("hallmark")) {
                        indexHallmarkPosi = catalguePosiList;

                        adapterOptions = new CustomOptionsAdapter(getActivity(), product.multiHallmarks, indexHallmarkPosi);
                        adapterOptions.notifyDataSetChanged();

                        selectedHallmark = product.multiHallmarks.get(catalguePosiList);
                        tvSelectedHallmark.setText(selectedHallmark);

                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                    } else {
                        // customposition indexes customCatalogueList. The entry keeps both the
                        // picked position and its text, so a later reopen can restore either one.
                        customCatalogueList.get(customposition).catalguePosiList = catalguePosiList; //for custom catalogue
                        customCatalogueList.get(customposition).selectedCustomCatalgueValue = list.get(catalguePosiList); //for custom catalogue

                        textView.setText("" + list.get(catalguePosiList));

                    }

                    // Every pick, including a custom one, closes the sheet right after its fields
                    // are updated.
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
            });
            rvBottomsheet.setAdapter(adapter);
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            mBottomSheetDialog.setContentView(view);
            // The sheet's parent exists only after setContentView, so this lookup must come after
            // it; the click handler hides the sheet through this behavior.
            mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());

            // On large and xlarge screens the sheet opens at a fixed 600 px peek height. Smaller
            // screens keep the default.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                    (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                mDialogBehavior.setPeekHeight(600);
            }


            mBottomSheetDialog.show();
            // The dialog reference is cleared on dismiss so that a closed dialog is not held. The
            // next open always builds a new one.
            mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mBottomSheetDialog = null;
                }
            });
        }

        /**
         * Fills every selection row of the page for the product at position_id. Order matters:
         * rows are first placed by selectionPosiList, then each block sets its values and removes
         * rows not named, and totals and labels are built last from the selected fields.
         */
        private void setData(final Products product, int position_id) {
            productId = product.designMasterId;
            if (position_id == 0) {
                title.setText("" + product.category_name);
            }
            Log.d("In FullScreenFragment", "search_item_code = " + product.search_item_code);

            if (mode != null) {
                if (mode.equals("UpdateCart")) {
                    // In UpdateCart mode, cartProductList must have an entry at position_id.
                    random = cartProductList.get(position_id).random;
                    // The product defaults are taken first, so they stand when the scan below
                    // finds no match.
                    selectedGross = product.default_gross_wt;
                    selectedNetWt = product.default_net_wt;
                    // The whole cart is scanned, so if several entries share this product id, the
                    // last one's values stay. Only gross, net, size, karat, diamond and
                    // certification are copied. Piece, tone and hallmark keep the values the
                    // fields already hold.
                    for (int j = 0; j < cartProductList.size(); j++) {
                        if (productId.equals(cartProductList.get(j).product_id)) {
                            gross_wt = cartProductList.get(j).grossWt;
                            net_wt = cartProductList.get(j).netWt;
                            size = cartProductList.get(j).sizee;
                            karat = cartProductList.get(j).karat;
                            diamond = cartProductList.get(j).diamond;
                            certifiaction = cartProductList.get(j).certi;

                        }
                    }
                }
            }

            // Null and empty both hide the video row. The click listener is attached only when a
            // URL exists.
            if (product.video_url == null || product.video_url.isEmpty()) {
                llShowVideo.setVisibility(View.GONE);
            } else {
                llShowVideo.setVisibility(View.VISIBLE);
                llShowVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideo(product.video_url);
                    }
                });
            }

            // Only a non-null, empty list hides the row here. A null list leaves it visible at
            // this step; the null case removes the row further down.
            if (product.multiGross != null && product.multiGross.isEmpty()) {
                llGrossWt.setVisibility(View.GONE);
            } else {
                llGrossWt.setVisibility(View.VISIBLE);
            }
            if (product.multiDiamond != null && product.multiDiamond.isEmpty()) {
                llDiamond.setVisibility(View.GONE);
            } else {
                llDiamond.setVisibility(View.VISIBLE);
            }

            if (product.multiKarat != null && product.multiKarat.isEmpty()) {
                llKarat.setVisibility(View.GONE);
            } else {
                llKarat.setVisibility(View.VISIBLE);
            }

            if (product.multiSize != null && product.multiSize.isEmpty()) {
                llSize.setVisibility(View.GONE);
            } else {
                llSize.setVisibility(View.VISIBLE);
            }

            if (product.multiPiece != null && product.multiPiece.isEmpty()) {
                llPiece.setVisibility(View.GONE);
            } else {
                llPiece.setVisibility(View.VISIBLE);
            }

            if (product.multiTone != null && product.multiTone.isEmpty()) {
                llTone.setVisibility(View.GONE);
            } else {
                llTone.setVisibility(View.VISIBLE);
            }

            if (product.multiCertifications != null && product.multiCertifications.isEmpty()) {
                llCerti.setVisibility(View.GONE);
            } else {
                llCerti.setVisibility(View.VISIBLE);
            }

            if (product.multiHallmarks != null && product.multiHallmarks.isEmpty()) {
                llHallmark.setVisibility(View.GONE);
            } else {
                llHallmark.setVisibility(View.VISIBLE);
            }

            // Rows are ordered by selectionPosiList. Each built-in row is removed and appended, so
            // the rows end up in list order at the end of llSelectionCatalogues. removeView on a
            // view that is not a child does nothing.
            if(product.selectionPosiList != null && product.selectionPosiList.size() > 0) {
                customCatalogueList = new ArrayList<>();
                for(int i = 0; i< product.selectionPosiList.size();i++){
                    // A key counts only when JSONData has it. For the built-in rows, its value is
                    // not checked.
                    if(product.JSONData.has(product.selectionPosiList.get(i))){
                        if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_multiple_grosswt")){
                            hasGrossWtSelection = true;
                            llSelectionCatalogues.removeView(llGrossWt);
                            llSelectionCatalogues.addView(llGrossWt);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_piece_catalogue")){
                            hasPiecesSelection = true;
                            llSelectionCatalogues.removeView(llPiece);
                            llSelectionCatalogues.addView(llPiece);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_karat_catalogue")){
                            hasKaratSelection = true;
                            llSelectionCatalogues.removeView(llKarat);
                            llSelectionCatalogues.addView(llKarat);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_size_catalogue")){
                            hasSizeSelection = true;
                            llSelectionCatalogues.removeView(llSize);
                            llSelectionCatalogues.addView(llSize);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_tone_catalogue")){
                            hasToneSelection = true;
                            llSelectionCatalogues.removeView(llTone);
                            llSelectionCatalogues.addView(llTone);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_diamond_catalogue") && SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")){
                            hasDiamondSelection = true;
                            llSelectionCatalogues.removeView(llDiamond);
                            llSelectionCatalogues.addView(llDiamond);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_diamond_color_catalogue") && SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                            hasDiamondColorSelection = true;
                            llSelectionCatalogues.removeView(llDiamondColor);
                            llSelectionCatalogues.addView(llDiamondColor);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("selection_diamond_clarity_catalogue") && SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                            hasDiamondClaritySelection = true;
                            llSelectionCatalogues.removeView(llDiamondClarity);
                            llSelectionCatalogues.addView(llDiamondClarity);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("certification_selection_query")){
                            hasCertificationSelection = true;
                            llSelectionCatalogues.removeView(llCerti);
                            llSelectionCatalogues.addView(llCerti);
                        }
                        else if(product.selectionPosiList.get(i).equalsIgnoreCase("hallmarking_selection_query")){
                            hasHallmarkingSelection = true;
                            llSelectionCatalogues.removeView(llHallmark);
                            llSelectionCatalogues.addView(llHallmark);
                        }
                        else {
                            try {
                                // optJSONArray returns null when the key is missing or is not an
                                // array. Such keys, and empty arrays, are skipped without adding a
                                // row.
                                JSONArray customList = product.JSONData.optJSONArray(product.selectionPosiList.get(i));
                                if (customList == null || customList.length() == 0)
                                    continue;

                                Products.CustomCatalogue customCatalogue = new Products.CustomCatalogue();
                                customCatalogue.catalgueList = new ArrayList<>();
                                // selectionPosiLabelList is read at the same index, so it must run
                                // parallel to selectionPosiList.
                                customCatalogue.name = product.selectionPosiLabelList.get(i);
                                customCatalogue.shortCode = product.selectionPosiList.get(i);

                                for (int k = 0; k < customList.length(); k++) {
                                    // Each entry is kept in its string form.
                                    customCatalogue.catalgueList.add(customList.getString(k));
                                }

                                // A missing "defaults" object throws JSONException, caught below,
                                // so this catalogue is dropped before it is added. A missing key
                                // gives an empty default, and an empty default means the first
                                // entry is used.
                                customCatalogue.defaultValue = product.JSONData.getJSONObject("defaults").has(customCatalogue.shortCode)? product.JSONData.getJSONObject("defaults").getString(customCatalogue.shortCode):"";

                                customCatalogueList.add(customCatalogue);

                                // Views are built for every collected catalogue; only the last one (the newly added) is attached
                                LinearLayout llCustom = null;
                                if (customCatalogueList != null && customCatalogueList.size() > 0) {
                                    for (int j = 0; j < customCatalogueList.size(); j++) {
                                        View v = getLayoutInflater().inflate(R.layout.extra_custom_field, null, false);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        layoutParams.setMargins(0, 0, 0, 40);
                                        llCustom = (LinearLayout)v.findViewById(R.id.llextra);
                                        llCustom.setLayoutParams(layoutParams);
                                        TextView extra_lable = (TextView) v.findViewById(R.id.extra_lable);
                                        extra_lable.setText(customCatalogueList.get(j).name + " : ");

                                        if (customCatalogueList.get(j).catalgueList.size() > 0) {
                                            TextView selected_extra = (TextView) v.findViewById(R.id.selected_extra);
                                            ImageView iv_extra = (ImageView) v.findViewById(R.id.iv_extra);
                                            iv_extra.setVisibility(View.VISIBLE);
                                            // For new items, the position and the shown value come
                                            // from the default. The match is case-insensitive and
                                            // the last matching entry wins. If the default is not
                                            // in the list, catalguePosiList keeps what it had,
                                            // while the default text is still shown.
                                            if (mode == null || !mode.equals("UpdateCart")) {

                                                for (int k = 0; k < customCatalogueList.get(j).catalgueList.size(); k++) {
                                                    if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                        if (customCatalogueList.get(j).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(j).defaultValue)) {
                                                            customCatalogueList.get(j).catalguePosiList = k;
                                                        }
                                                    } else {
                                                        customCatalogueList.get(j).catalguePosiList = 0;
                                                    }
                                                }

                                                // Example: with list [A, B] and default "b", the
                                                // position is 1 and "b" is shown. With an empty
                                                // default, the position is 0 and "A" is shown.
                                                if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                    selected_extra.setText(customCatalogueList.get(j).defaultValue);
                                                    customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).defaultValue;
                                                } else {
                                                    selected_extra.setText(customCatalogueList.get(j).catalgueList.get(0));
                                                    customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).catalgueList.get(0);
                                                }

                                            } else {

                                                try {
                                                    // In cart-edit mode, the stored JSON of the item at
                                                    // position_id is parsed. A malformed string throws
                                                    // JSONException, caught below, and leaves this
                                                    // catalogue's text as inflated.
                                                    JSONObject productJson = new JSONObject(cartProductList.get(position_id).json);
                                                    boolean added = false;
                                                    // With catalogue_keys null or empty, nothing is
                                                    // chosen for this catalogue in cart-edit mode, and
                                                    // the text stays as inflated.
                                                    if(catalogue_keys != null && catalogue_keys.size() > 0) {
                                                        for (int p = 0; p<catalogue_keys.size(); p++) {
                                                            // Every key in catalogue_keys is tried against this
                                                            // catalogue's entries, not only its own shortCode.
                                                            // Any case-insensitive match sets the shown value,
                                                            // and the last match wins. catalguePosiList is not
                                                            // changed by a match.
                                                            if (productJson.has(catalogue_keys.get(p))) {

                                                                for (int k = 0; k < customCatalogueList.get(j).catalgueList.size(); k++) {
                                                                    if (productJson.getString(catalogue_keys.get(p)) != null && !productJson.getString(catalogue_keys.get(p)).isEmpty()) {
                                                                        if (customCatalogueList.get(j).catalgueList.get(k).equalsIgnoreCase(productJson.getString(catalogue_keys.get(p)))) {
                                                                            selected_extra.setText(customCatalogueList.get(j).catalgueList.get(k));
                                                                            customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).catalgueList.get(k);
                                                                            added = true;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // No stored value matched, so the same default rule
                                                        // as for new items applies.
                                                        if(!added) {
                                                            for (int k = 0; k < customCatalogueList.get(j).catalgueList.size(); k++) {
                                                                if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                                    if (customCatalogueList.get(j).catalgueList.get(k).equalsIgnoreCase(customCatalogueList.get(j).defaultValue)) {
                                                                        customCatalogueList.get(j).catalguePosiList = k;
                                                                    }
                                                                } else {
                                                                    customCatalogueList.get(j).catalguePosiList = 0;
                                                                }
                                                            }

                                                            if (customCatalogueList.get(j).defaultValue != null && !customCatalogueList.get(j).defaultValue.isEmpty()) {
                                                                selected_extra.setText(customCatalogueList.get(j).defaultValue);
                                                                customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).defaultValue;
                                                            } else {
                                                                selected_extra.setText(customCatalogueList.get(j).catalgueList.get(0));
                                                                customCatalogueList.get(j).selectedCustomCatalgueValue = customCatalogueList.get(j).catalgueList.get(0);
                                                            }
                                                        }
                                                    }

                                                }catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            // The tag carries j as text so the click handler can
                                            // find its catalogue; the handler parses it back with
                                            // Integer.parseInt.
                                            selected_extra.setTag("" + j);
                                            selected_extra.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    TextView textView = (TextView) v;
                                                    int posi = Integer.parseInt(textView.getTag().toString());
                                                    // posi goes in the last argument; the built-in rows
                                                    // pass 0 there.
                                                    showBottomSheetDialog(customCatalogueList.get(posi).name, customCatalogueList.get(posi).catalgueList, customCatalogueList.get(posi).catalguePosiList, textView, posi);
                                                }
                                            });

                                        }
                                    }

                                    // The view is inserted at index i, the key's position in
                                    // selectionPosiList. That count includes keys skipped above.
                                    // ViewGroup.addView throws IndexOutOfBoundsException when the
                                    // index is larger than the current child count.
                                    llSelectionCatalogues.addView(llCustom,i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }

            // In UpdateCart mode, a checked item targets the cart gross and an unchecked one the
            // product default. An entry equal to the target goes to the text view. Every other
            // entry writes the cart gross_wt into the edit box.
            if (product.multiGross != null) {
                for (int i = 0; i < product.multiGross.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        // ProductCheckedList needs a non-null entry at position_id here; a null
                        // Boolean throws on unboxing.
                        if (ProductCheckedList.get(position_id)) {
                            if (gross_wt != null && product.multiGross.get(i).equals(gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tvSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            } else {
                                indexGrossPosi = i;
                                selectedGross = gross_wt;
                                etSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            }

                        } else {
                            if (product.default_gross_wt != null && product.multiGross.get(i).equals(product.default_gross_wt)) {
                                indexGrossPosi = i;
                                selectedGross = product.multiGross.get(i);
                                tvSelectedGrossWt.setText(selectedGross);
                                Log.wtf("!!!! selectedGross", selectedGross);
                                changedGross = selectedGross;
                            } else {
                                indexGrossPosi = i;
                                selectedGross = gross_wt;
                                etSelectedGrossWt.setText(selectedGross);
                                changedGross = selectedGross;
                            }
                        }
                    } else if (product.default_gross_wt != null && product.multiGross.get(i).equals(product.default_gross_wt)) {
                        indexGrossPosi = i;
                        selectedGross = product.multiGross.get(i);
                        // Any case of "yes" turns on the user-default path. selectedGross must
                        // then parse as a double, because it seeds defaultNetWt.
                        if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                            defaultNetWt = Double.parseDouble(selectedGross);
                            // An empty default_karat_name skips the karat adjustment. Otherwise
                            // both default_karat_name and karat_name must parse as numbers, or
                            // Double.parseDouble throws NumberFormatException.
                            if (!SingletonClass.getinstance().default_karat_name.equals("")) {
                                double gross_karat = Double.parseDouble(SingletonClass.getinstance().default_karat_name);
                                double default_karat = Double.parseDouble(SingletonClass.getinstance().karat_name);
                                // This test compares strings, not numbers, so "18" and "18.0" are
                                // not equal and go through the rate loop. Equal strings show the
                                // default weight unchanged.
                                if (SingletonClass.getinstance().default_karat_name.equals(SingletonClass.getinstance().karat_name)) {
                                    tvSelectedGrossWt.setText(selectedGross);
                                    etSelectedGrossWt.setText(selectedGross);
                                } else {
                                    // Adjust the default weight by the percentage rate of the user's karat
                                    for (int k = 0; k < product.multiKaratChangesRates.size(); k++) {
                                        if (product.multiKaratChangesRates != null && product.multiKaratChangesRates.get(k).karat_name.equalsIgnoreCase(SingletonClass.getinstance().karat_name)) {
                                            String k_rate = product.multiKaratChangesRates.get(k).rate;
                                            // The rate is a percentage of the weight so far.
                                            // Example: k_rate 5 on a default gross of 10.0 gives a
                                            // change of 0.5. Every entry whose karat_name matches
                                            // is applied in turn to the updated value, so two
                                            // matching entries of 5 take 10.0 to 10.5 and then to
                                            // 11.025 when adding.
                                            double change_rate = (Double.parseDouble(k_rate) / 100.00) * defaultNetWt;
                                            double final_rate;
                                            // The direction follows the numeric order of the two
                                            // karat strings. default_karat_name 18 against
                                            // karat_name 22 adds, giving 10.5 in the example
                                            // above. 22 against 18, or two equal numbers,
                                            // subtracts, giving 9.5.
                                            if (gross_karat < default_karat) {
                                                final_rate = defaultNetWt + change_rate;
                                            } else {
                                                final_rate = defaultNetWt - change_rate;
                                            }
                                            defaultNetWt = new BigDecimal(final_rate).doubleValue();
                                        }
                                    }
                                    // The adjusted weight replaces selectedGross, so changedGross
                                    // below gets the scaled value, not the catalogue entry.
                                    // String.valueOf prints the full double, with no rounding to a
                                    // fixed number of places.
                                    selectedGross = String.valueOf(defaultNetWt);
                                    tvSelectedGrossWt.setText(selectedGross);
                                    etSelectedGrossWt.setText(selectedGross);
                                }
                            } else {
                                tvSelectedGrossWt.setText(selectedGross);
                                etSelectedGrossWt.setText(selectedGross);
                            }
                        } else {
                            tvSelectedGrossWt.setText(selectedGross);
                            etSelectedGrossWt.setText(selectedGross);
                        }
                        Log.wtf("!!!! selectedGross", selectedGross);
                        // changedGross is static, so the page built last sets it for all pages.
                        changedGross = selectedGross;
                    }
                }

                // The listener reads product.multiGross when clicked and opens nothing for an
                // empty list.
                tvSelectedGrossWt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiGross.size() > 0) {
                            showBottomSheetDialog("grossWt", product.multiGross, indexGrossPosi, tvSelectedGrossWt, 0);
                        }
                    }
                });
            } else {
                // A null multiGross removes the gross row outright.
                llSelectionCatalogues.removeView(llGrossWt);
            }

            // A row not named in selectionPosiList is removed even when it has values.
            if (!hasGrossWtSelection) {
                llSelectionCatalogues.removeView(llGrossWt);
            }

            // The outer loop repeats the whole scan once per material. The index and text end up
            // the same each time, while writes to materialList.get(k) reach each material in turn.
            if(hasDiamondSelection){
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamond != null) {
                            for (int i = 0; i < product.multiDiamond.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (ProductCheckedList.get(position_id)) {

                                        if (cartProductList.get(position_id).materialList != null) {
                                            for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                                // Cart materials are matched on both color id and
                                                // clarity id. multiDiamondArr must run parallel to
                                                // multiDiamond, since index i is used in both.
                                                if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).colorId.equalsIgnoreCase(product.multiDiamondArr.get(i).color_id) && cartProductList.get(position_id).materialList.get(g).clarityId.equalsIgnoreCase(product.multiDiamondArr.get(i).clarity_id)) {
                                                    indexDiamondPosi = i;
                                                    selectedDiamond = product.multiDiamond.get(i);
                                                    // The cart's diamond text wins over the list entry
                                                    // when the two differ. indexDiamondPosi still points
                                                    // at the matched entry.
                                                    if (!selectedDiamond.equalsIgnoreCase(diamond)) {
                                                        selectedDiamond = diamond;
                                                    }

                                                    tvSelectedDiamond.setText(selectedDiamond);
                                                    if (product.materialList != null) {
                                                        product.materialList.get(k).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }

                                        } else if (cartProductList.get(position_id).diamond != null && !cartProductList.get(position_id).diamond.isEmpty()) {
                                            Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[1]);
                                            Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[0]);
                                            if (cartProductList.get(position_id).diamond.split(" ")[1].equalsIgnoreCase(product.multiDiamondArr.get(i).color_name) && cartProductList.get(position_id).diamond.split(" ")[0].equalsIgnoreCase(product.multiDiamondArr.get(i).clarity_name)) {
                                                indexDiamondPosi = i;
                                                selectedDiamond = product.multiDiamond.get(i);
                                                tvSelectedDiamond.setText(selectedDiamond);
                                                product.materialList.get(k).selectedDiamond = selectedDiamond;
                                            }
                                        }
                                    } else {
                                        if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                                            indexDiamondPosi = i;
                                            selectedDiamond = product.multiDiamond.get(i);
                                            tvSelectedDiamond.setText(selectedDiamond);
                                            Log.d("!!!! selectedDiamond", selectedDiamond);

                                            if (product.materialList != null && product.materialList.size() > 0) {
                                                for (int j = 0; j < product.materialList.size(); j++) {
                                                    if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                        product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                                        indexDiamondPosi = i;
                                        selectedDiamond = product.multiDiamond.get(i);
                                        tvSelectedDiamond.setText(selectedDiamond);
                                        Log.wtf("!!!! selectedDiamond", selectedDiamond);

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // After the scan, every diamond in each grouped material list takes
                            // the final selectedDiamond.
                            if(product.groupedMaterialList != null && product.groupedMaterialList.size() > 0){

                                for(int j = 0; j < product.groupedMaterialList.size(); j++){

                                    for(int h = 0; h < product.groupedMaterialList.get(j).size(); h++){

                                        if(product.groupedMaterialList.get(j).get(h).type.equalsIgnoreCase("Diamond")){
                                            product.groupedMaterialList.get(j).get(h).selectedDiamond = selectedDiamond;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else {

                    for (int i = 0; i < product.multiDiamond.size(); i++) {
                        if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                            indexDiamondPosi = i;
                            selectedDiamond = product.multiDiamond.get(i);
                            tvSelectedDiamond.setText(selectedDiamond);
                            Log.wtf("!!!! selectedDiamond", selectedDiamond);
                        }
                    }
                }

                tvSelectedDiamond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiDiamond.size() > 0) {
                            showBottomSheetDialog("diamond", product.multiDiamond, indexDiamondPosi, tvSelectedDiamond, 0);
                        }
                    }

                });
            }else{

                for (int i = 0; i < product.multiDiamond.size(); i++) {
                    if (product.default_diamond_id != null && product.multiDiamond.get(i).equals(product.default_diamond_id)) {
                        indexDiamondPosi = i;
                        selectedDiamond = product.multiDiamond.get(i);
                        tvSelectedDiamond.setText(selectedDiamond);
                        Log.wtf("!!!! selectedDiamond", selectedDiamond);

                        if (product.materialList != null && product.materialList.size() > 0) {
                            for (int j = 0; j < product.materialList.size(); j++) {
                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                }
                            }
                        }
                    }
                }
                llSelectionCatalogues.removeView(llDiamond);
            }

            if(hasDiamondColorSelection){
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondColor != null) {
                            for (int i = 0; i < product.multiDiamondColor.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {
                                    if (cartProductList.get(position_id).materialList != null) {
                                        Boolean isDiamondSet = false;
                                        for (int h = 0; h < cartProductList.get(position_id).materialList.size(); h++) {

                                            // Cart materials are matched on color id only. A match
                                            // writes to product.materialList at the cart's index
                                            // h, so the product's material list must be at least
                                            // as long as the cart item's.
                                            if (cartProductList.get(position_id).materialList.get(h).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(h).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(i).color_id)) {
                                                indexDiamondColorPosi = i;
                                                selectedDiamondColor = product.multiDiamondColor.get(i);
                                                tvSelectedDiamondColor.setText(selectedDiamondColor);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    // selectedDiamond is built as color then clarity,
                                                    // the reverse of the word order read from the cart
                                                    // text. The clarity block runs after this one, so
                                                    // selectedDiamondClarity may still hold its starting
                                                    // "0" here. The clarity block rebuilds
                                                    // selectedDiamond afterwards.
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                    product.materialList.get(h).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(h).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    product.materialList.get(h).selectedDiamond = product.materialList.get(h).selectedDiamondColor+" "+product.materialList.get(h).selectedDiamondClarity;
                                                }
                                                isDiamondSet = true;
                                            }
                                        }

                                        // No cart material matched entry i, so the row shows that
                                        // entry and the first material takes it. A later matching
                                        // entry overrides this.
                                        if(!isDiamondSet){
                                            indexDiamondColorPosi = 0;
                                            selectedDiamondColor = product.multiDiamondColor.get(i);
                                            tvSelectedDiamondColor.setText(selectedDiamondColor);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                product.materialList.get(0).selectedDiamondColor = selectedDiamondColor;
                                                product.materialList.get(0).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                product.materialList.get(0).selectedDiamond = product.materialList.get(0).selectedDiamondColor+" "+product.materialList.get(0).selectedDiamondClarity;
                                            }
                                        }

                                    } else if (!cartProductList.get(position_id).diamond.isEmpty()) {
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[1]);
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[0]);
                                        // Fallback on the cart text: word 1 is compared to
                                        // color_name.
                                        if (cartProductList.get(position_id).diamond.split(" ")[1].equalsIgnoreCase(product.multiDiamondColorArr.get(i).color_name)) {
                                            indexDiamondColorPosi = i;
                                            selectedDiamondColor = product.multiDiamondColor.get(i);
                                            tvSelectedDiamondColor.setText(selectedDiamondColor);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }
                                            product.materialList.get(k).selectedDiamond = selectedDiamond;
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_color != null && product.multiDiamondColor.get(i).equals(product.default_diamond_color)) {
                                        indexDiamondColorPosi = i;
                                        selectedDiamondColor = product.multiDiamondColor.get(i);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        Log.wtf("!!!! selectedDiamondColor", selectedDiamondColor);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(j).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(j).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                tvSelectedDiamondColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiDiamondColor.size() > 0) {
                            showBottomSheetDialog("diamond_color", product.multiDiamondColor, indexDiamondColorPosi, tvSelectedDiamondColor, 0);
                        }
                    }

                });

            }else{

                // When the color row is not named, material colors are still filled from the cart
                // or the default, and then the row is removed.
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondColor != null) {
                            for (int i = 0; i < product.multiDiamondColor.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {

                                    if (cartProductList.get(position_id).materialList != null) {
                                        for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                            if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).colorId.equalsIgnoreCase(product.multiDiamondColorArr.get(i).color_id)) {
                                                indexDiamondColorPosi = i;
                                                selectedDiamondColor = product.multiDiamondColor.get(i);
                                                tvSelectedDiamondColor.setText(selectedDiamondColor);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                }

                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    product.materialList.get(g).selectedDiamondColor = selectedDiamondColor;
                                                    product.materialList.get(g).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    product.materialList.get(g).selectedDiamond = product.materialList.get(g).selectedDiamondColor+" "+product.materialList.get(g).selectedDiamondClarity;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_color != null && product.multiDiamondColor.get(i).equals(product.default_diamond_color)) {
                                        indexDiamondColorPosi = i;
                                        selectedDiamondColor = product.multiDiamondColor.get(i);
                                        tvSelectedDiamondColor.setText(selectedDiamondColor);
                                        Log.wtf("!!!! selectedDiamondColor", selectedDiamondColor);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {

                                                    // With no_selection, each diamond material keeps its
                                                    // own individual_selected_color, and that color's
                                                    // position is looked up in multiDiamondColor. A
                                                    // material whose color is not in the list is left as
                                                    // it was.
                                                    if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){

                                                        for(int h=0; h<product.multiDiamondColor.size();h++){
                                                            if(product.materialList.get(j).individual_selected_color!=null && product.multiDiamondColor.get(h).equals(product.materialList.get(j).individual_selected_color)){
                                                                product.materialList.get(j).selectedDiamondColor = product.materialList.get(j).individual_selected_color;
                                                                product.materialList.get(j).selectedDiamondColorPosi = h;
                                                                product.materialList.get(j).selectedDiamond = product.materialList.get(j).selectedDiamondColor+" "+product.materialList.get(j).selectedDiamondClarity;
                                                            }
                                                        }

                                                    }else {
                                                        product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(j).selectedDiamondColor = selectedDiamondColor;
                                                        product.materialList.get(j).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                llSelectionCatalogues.removeView(llDiamondColor);
            }

            if(hasDiamondClaritySelection){
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondClarity != null) {
                            for (int i = 0; i < product.multiDiamondClarity.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {

                                    if (cartProductList.get(position_id).materialList != null) {
                                        Boolean isDiamondSet = false;
                                        for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                            // Here the match is on clarity id only.
                                            if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(i).clarity_id)) {
                                                indexDiamondClarityPosi = i;
                                                isDiamondSet = true;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                                tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                                if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                }

                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    product.materialList.get(k).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(k).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    product.materialList.get(k).selectedDiamond = product.materialList.get(k).selectedDiamondColor+" "+product.materialList.get(k).selectedDiamondClarity;
                                                }
                                            }
                                        }

                                        // No cart material matched, so the first clarity entry is
                                        // used. The list is non-empty, because this runs inside
                                        // its loop.
                                        if(!isDiamondSet){
                                            indexDiamondClarityPosi = 0;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(0);
                                            tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }

                                            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                product.materialList.get(k).selectedDiamondClarity = selectedDiamondClarity;
                                                product.materialList.get(k).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                product.materialList.get(k).selectedDiamond = product.materialList.get(k).selectedDiamondColor+" "+product.materialList.get(k).selectedDiamondClarity;
                                            }
                                        }

                                    } else if (!cartProductList.get(position_id).diamond.isEmpty()) {
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[1]);
                                        Log.d("UPDATE", "Diamond = " + cartProductList.get(position_id).diamond.split(" ")[0]);
                                        // Word 0 of the cart text is the clarity.
                                        if (cartProductList.get(position_id).diamond.split(" ")[0].equalsIgnoreCase(product.multiDiamondClarityArr.get(i).clarity_name)) {
                                            indexDiamondClarityPosi = i;
                                            selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                            tvSelectedDiamondClarity.setText(selectedDiamondClarity);

                                            if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                                selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                            }

                                        }
                                    }
                                } else {
                                    if (product.default_diamond_clarity != null && product.multiDiamondClarity.get(i).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = i;
                                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                            selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                        } else {
                                            selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                        }

                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    // With no_selection, each diamond material keeps its
                                                    // own individual_selected_clarity, and its position
                                                    // is looked up in multiDiamondClarity. Materials
                                                    // with no match are left unchanged.
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                        for(int h=0; h<product.multiDiamondClarity.size();h++){
                                                            if(product.materialList.get(j).individual_selected_clarity!=null && product.multiDiamondClarity.get(h).equals(product.materialList.get(j).individual_selected_clarity)){
                                                                product.materialList.get(j).selectedDiamondClarity = product.materialList.get(j).individual_selected_clarity;
                                                                product.materialList.get(j).selectedDiamondClarityPosi = h;
                                                                product.materialList.get(j).selectedDiamond = product.materialList.get(j).selectedDiamondColor+" "+product.materialList.get(j).selectedDiamondClarity;
                                                            }
                                                        }
                                                    } else {
                                                        product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                        product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                tvSelectedDiamondClarity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isfromcart = false;
                        if (product.multiDiamondColor.size() > 0) {
                            showBottomSheetDialog("diamond_clarity", product.multiDiamondClarity, indexDiamondClarityPosi, tvSelectedDiamondClarity, 0);
                        }
                    }

                });
            }else{

                // When the clarity row is not named, material clarities are still filled, and then
                // the row is removed.
                if (product.materialList != null) {
                    for (int k = 0; k < product.materialList.size(); k++) {

                        if (product.multiDiamondClarity != null) {
                            for (int i = 0; i < product.multiDiamondClarity.size(); i++) {

                                if (mode != null && mode.equals("UpdateCart")) {

                                    if (cartProductList.get(position_id).materialList != null) {
                                        for (int g = 0; g < cartProductList.get(position_id).materialList.size(); g++) {
                                            if (cartProductList.get(position_id).materialList.get(g).material_type.equalsIgnoreCase("Diamond") && cartProductList.get(position_id).materialList.get(g).clarityId.equalsIgnoreCase(product.multiDiamondClarityArr.get(i).clarity_id)) {
                                                indexDiamondClarityPosi = i;
                                                selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                                tvSelectedDiamondColor.setText(selectedDiamondClarity);

                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") || SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                                    product.materialList.get(g).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(g).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                    product.materialList.get(g).selectedDiamond = product.materialList.get(g).selectedDiamondColor+" "+product.materialList.get(g).selectedDiamondClarity;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (product.default_diamond_clarity != null && product.multiDiamondClarity.get(i).equals(product.default_diamond_clarity)) {
                                        indexDiamondClarityPosi = i;
                                        selectedDiamondClarity = product.multiDiamondClarity.get(i);
                                        tvSelectedDiamondClarity.setText(selectedDiamondClarity);
                                        Log.wtf("!!!! selectedDiamondClarity", selectedDiamondClarity);

                                        if(SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity")){
                                            selectedDiamond = selectedDiamondColor+" "+selectedDiamondClarity;
                                        }

                                        if (product.materialList != null && product.materialList.size() > 0) {
                                            for (int j = 0; j < product.materialList.size(); j++) {
                                                if (product.materialList.get(j).type.equalsIgnoreCase("Diamond")) {
                                                    product.materialList.get(j).selectedDiamond = selectedDiamond;
                                                    product.materialList.get(j).selectedDiamondClarity = selectedDiamondClarity;
                                                    product.materialList.get(j).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                llSelectionCatalogues.removeView(llDiamondClarity);
            }

            // Entries equal to the string "null" are never selected.
            if (product.multiKarat != null) {
                for (int i = 0; i < product.multiKarat.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (!product.multiKarat.get(i).equals("null") && karat != null && product.multiKarat.get(i).equals(karat)) {
                                indexKaratPosi = i;
                                selectedKarat = product.multiKarat.get(i);
                                tvSelectedKarat.setText(selectedKarat);
                            }
                        } else if (!product.multiKarat.get(i).equals("null") && product.default_karat_id != null && product.multiKarat.get(i).equals(product.default_karat_id)) {
                            indexKaratPosi = i;
                            selectedKarat = product.multiKarat.get(i);
                            tvSelectedKarat.setText(selectedKarat);
                            Log.wtf("!!!! selectedKarat", selectedKarat);
                        }
                    } else {
                        if (!product.multiKarat.get(i).equals("null") && product.default_karat_id != null && product.multiKarat.get(i).equals(product.default_karat_id)) {
                            indexKaratPosi = i;
                            // With show_user_default set to yes, the user's karat_name is shown
                            // instead of the default when it is set and differs. indexKaratPosi
                            // still points at the default entry, so the sheet opens there.
                            if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                                if (!product.multiKarat.get(i).equals(SingletonClass.getinstance().karat_name)) {
                                    if (SingletonClass.getinstance().karat_name.equals("")) {
                                        selectedKarat = product.multiKarat.get(i);
                                    } else {
                                        selectedKarat = SingletonClass.getinstance().karat_name;
                                    }
                                } else
                                    selectedKarat = product.multiKarat.get(i);
                            } else {
                                selectedKarat = product.multiKarat.get(i);
                            }
                            tvSelectedKarat.setText(selectedKarat);
                            Log.wtf("!!!! selectedKarat", selectedKarat);
                        }
                    }
                }

                tvSelectedKarat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("data", product.multiKarat.get(0).toString());
                        if (product.multiKarat.size() > 0) {
                            showBottomSheetDialog("karat", product.multiKarat, indexKaratPosi, tvSelectedKarat, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llKarat);
            }

            if(!hasKaratSelection){
                llSelectionCatalogues.removeView(llKarat);
            }


            // The size arrow is hidden when there is at most one size. The listener below also
            // opens the sheet only for more than one.
            if (product.multiSize != null) {
                for (int i = 0; i < product.multiSize.size(); i++) {
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (size != null && product.multiSize.get(i).equals(size)) {
                                indexSizePosi = i;
                                selectedSize = product.multiSize.get(i);
                                tvSelectedSize.setText(selectedSize);

                                if (product.multiSize.size() <= 1) {
                                    iv_size.setVisibility(View.GONE);
                                }
                            }
                        } else if (product.default_size_id != null && product.multiSize.get(i).equals(product.default_size_id)) {
                            indexSizePosi = i;
                            selectedSize = product.multiSize.get(i);
                            tvSelectedSize.setText(selectedSize);

                            if (product.multiSize.size() <= 1) {
                                iv_size.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (product.default_size_id != null && product.multiSize.get(i).equals(product.default_size_id)) {
                            indexSizePosi = i;
                            selectedSize = product.multiSize.get(i);
                            tvSelectedSize.setText(selectedSize);

                            if (product.multiSize.size() <= 1) {
                                iv_size.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                tvSelectedSize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiSize.size() > 1) {
                            showBottomSheetDialog("selectedSize", product.multiSize, indexSizePosi, tvSelectedSize, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llSize);
            }

            if(!hasSizeSelection){
                llSelectionCatalogues.removeView(llSize);
            }


            // This follows the same cart-or-default rule as size. A checked cart item matches
            // piece, others match default_piece_id.
            if (product.multiPiece != null) {
                for (int i = 0; i < product.multiPiece.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (piece != null && product.multiPiece.get(i).equals(piece)) {
                                indexPiecePosi = i;
                                selectedPiece = product.multiPiece.get(i);
                                tvSelectedPiece.setText(selectedPiece);
                            }
                        } else if (product.default_piece_id != null && product.multiPiece.get(i).equals(product.default_piece_id)) {
                            indexPiecePosi = i;
                            selectedPiece = product.multiPiece.get(i);
                            tvSelectedPiece.setText(selectedPiece);
                        }
                    } else {
                        if (product.default_piece_id != null && product.multiPiece.get(i).equals(product.default_piece_id)) {
                            indexPiecePosi = i;
                            selectedPiece = product.multiPiece.get(i);
                            tvSelectedPiece.setText(selectedPiece);
                        }
                    }
                }

                tvSelectedPiece.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiPiece.size() > 0) {
                            showBottomSheetDialog("piece", product.multiPiece, indexPiecePosi, tvSelectedPiece, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llPiece);
            }

            if(!hasPiecesSelection){
                llSelectionCatalogues.removeView(llPiece);
            }


            if (product.multiTone != null) {
                for (int i = 0; i < product.multiTone.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (tone != null && product.multiTone.get(i).equals(tone)) {
                                indexTonePosi = i;
                                selectedTone = product.multiTone.get(i);
                                tvSelectedTone.setText(selectedTone);
                            }
                        } else if (product.default_tone_id != null && product.multiTone.get(i).equals(product.default_tone_id)) {
                            indexTonePosi = i;
                            selectedTone = product.multiTone.get(i);
                            tvSelectedTone.setText(selectedTone);
                        }
                    } else {
                        if (product.default_tone_id != null && product.multiTone.get(i).equals(product.default_tone_id)) {
                            indexTonePosi = i;
                            selectedTone = product.multiTone.get(i);
                            tvSelectedTone.setText(selectedTone);
                        }
                    }
                }

                tvSelectedTone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiTone.size() > 0) {
                            showBottomSheetDialog("tone", product.multiTone, indexTonePosi, tvSelectedTone, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llTone);
            }

            if(!hasToneSelection){
                llSelectionCatalogues.removeView(llTone);
            }


            if (product.multiCertifications != null) {
                for (int i = 0; i < product.multiCertifications.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (certifiaction != null && product.multiCertifications.get(i).equals(certifiaction)) {
                                indexCertificationPosi = i;
                                selectedCertification = product.multiCertifications.get(i);
                                tvSelectedCerti.setText(selectedCertification);
                            }
                        } else if (product.default_certi_id != null && product.multiCertifications.get(i).equals(product.default_certi_id)) {
                            indexCertificationPosi = i;
                            selectedCertification = product.multiCertifications.get(i);
                            tvSelectedCerti.setText(selectedCertification);
                        }
                    } else {
                        if (product.default_certi_id != null && product.multiCertifications.get(i).equals(product.default_certi_id)) {
                            indexCertificationPosi = i;
                            selectedCertification = product.multiCertifications.get(i);
                            tvSelectedCerti.setText(selectedCertification);
                        }
                    }
                }

                tvSelectedCerti.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.multiCertifications.size() > 0) {
                            showBottomSheetDialog("certificate", product.multiCertifications, indexCertificationPosi, tvSelectedCerti, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llCerti);
            }

            if(!hasCertificationSelection){
                llSelectionCatalogues.removeView(llCerti);
            }


            if (product.multiHallmarks != null) {
                for (int i = 0; i < product.multiHallmarks.size(); i++) {

                    if (mode != null && mode.equals("UpdateCart")) {
                        if (ProductCheckedList.get(position_id)) {
                            if (hallmark != null && product.multiHallmarks.get(i).equals(hallmark)) {
                                indexHallmarkPosi = i;
                                selectedHallmark = product.multiHallmarks.get(i);
                                tvSelectedHallmark.setText(selectedHallmark);
                            }
                        } else if (product.default_hallmark_id != null && product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                            indexHallmarkPosi = i;
                            selectedHallmark = product.multiHallmarks.get(i);
                            tvSelectedHallmark.setText(selectedHallmark);
                        }
                    } else {
                        if (product.default_hallmark_id != null && product.multiHallmarks.get(i).equals(product.default_hallmark_id)) {
                            indexHallmarkPosi = i;
                            selectedHallmark = product.multiHallmarks.get(i);
                            tvSelectedHallmark.setText(selectedHallmark);
                        }
                    }
                }

                tvSelectedHallmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hallmark sheet opens only for more than one entry, while tone and
                        // certification open for any non-empty list.
                        if (product.multiHallmarks.size() > 1) {
                            showBottomSheetDialog("hallmark", product.multiHallmarks, indexHallmarkPosi, tvSelectedHallmark, 0);
                        }
                    }

                });
            } else {
                llSelectionCatalogues.removeView(llHallmark);
            }

            if(!hasHallmarkingSelection){
                llSelectionCatalogues.removeView(llHallmark);
            }

            // The labour baseline is the product default, taken before any totals are built.
            previousLabourGross = product.default_gross_wt;
            previousLabournetWt = product.default_net_wt;
            // Each value is read from product.values at the index given by its index string; an
            // empty index passes 0. Example: indexNetWt "3" reads values.get(3) and parses it as
            // the net weight. An empty default_gross_wt passes 0.0. Every non-empty index must
            // parse as an int within values. The value it points at must parse as a double
            // wherever parseDouble wraps it; the karat rate, size and karat are passed as strings.
            showMaterialBottomSheet(product, "", "", null, null
                    , "", "", Double.parseDouble(product.default_gross_wt.isEmpty() ? "0" : product.default_gross_wt)
                    , Double.parseDouble(product.indexNetWt.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexNetWt))),
                    "" + (product.indexKaratRate.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexKaratRate)))
                    , Double.parseDouble(product.indexGoldCharges.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexGoldCharges)))
                    , 0.0,
                   product.indexSize.isEmpty()?"0": product.values.get(Integer.parseInt(product.indexSize)),
                    Double.parseDouble(product.indexLabourCharges.isEmpty() ? "0" : product.values.get(Integer.parseInt(product.indexLabourCharges)))
                    , product.indexKarat.isEmpty() ? "0" :
                            product.values.get(Integer.parseInt(product.indexKarat)));
            // The material total is skipped in UpdateCart mode.
            if (mode == null || !mode.equals("UpdateCart"))
                showMaterialTotal(product, "", "");
            showLabourTotal(product, "", "");
            showOtherChargesTotal(product, "", "", null);
            // This runs last, so it sees the selected values set above. In UpdateCart mode with
            // karat rates, the details are recomputed from the chosen gross, size, karat, diamond,
            // certification and hallmark. Every other case fills the labels with blanks.
            if (mode != null ) {
                if(mode.equals("UpdateCart")) {
                    if (product.multiKaratRates.size() > 0)
                        Onchange_product_detail(product, selectedGross, selectedSize, selectedKarat, product.default_karat_id, selectedDiamond, selectedCertification, selectedHallmark);
                    else
                        setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
                }else
                    setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");
            } else
                setupLabelValuesData(product, "", "", "", "", "", "", "", "", "", null, null, "", "");


        }

        /**
         * Passes the code to YoutubeDialogActivity as the "video_code" extra.
         */
        private void showVideo(String file) {
            Intent intent = new Intent(getActivity(), YoutubeDialogActivity.class);
            intent.putExtra("video_code", file);
            startActivity(intent);
        }

        /**
         * Rebuilds the labour table from model.multiLabour and returns the summed labour cost.
         * Empty name, rate or amount fields show "-", and an empty amount adds nothing. A null
         * field or a non-numeric number string throws out of this method, since nothing here
         * catches it.
         */
        private double showLabourTotal(Products model, String labourgross, String labournetwt) {
            double amount = 0.00;
            // Clearing first makes repeated calls replace the table instead of stacking a second
            // copy.
            labourdetails.removeAllViews();
            if (model.multiLabour != null && model.multiLabour.size() > 0) {
                llLabour.setVisibility(View.VISIBLE);
                TableLayout tableLayoutlabour = new TableLayout(getActivity());
                tableLayoutlabour.setId(findId());
                // Small and normal screens get 10 px padding; large and xlarge get 5 px. These
                // values are raw pixels, not dp.
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    tableLayoutlabour.setPadding(10, 10, 10, 10);
                } else {
                    tableLayoutlabour.setPadding(10, 5, 10, 5);
                }

                // Rows and cells are built on the static outer activity rather than getActivity(),
                // so that field must hold a live activity before this runs.
                TableRow tableRowLabour = new TableRow(activity);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    lp.setMargins(0, 0, 0, 10);
                } else {
                    lp.setMargins(0, 0, 0, 5);
                }
                tableRowLabour.setLayoutParams(lp);
                tableRowLabour.setBackgroundColor(Color.TRANSPARENT);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    tableRowLabour.setPadding(0, 10, 0, 10);
                } else {
                    tableRowLabour.setPadding(0, 5, 0, 5);
                }
                // Three zero-width columns of weight 3 out of 9 split the row into equal thirds.
                tableRowLabour.setWeightSum(9f);

                TextView tvLabourName = new TextView(activity);
                tvLabourName.setText("NAME");
                tvLabourName.setId(findId());
                tvLabourName.setGravity(Gravity.LEFT);

                tvLabourName.setPadding(5, 5, 5, 5);
                tvLabourName.setTypeface(null, Typeface.BOLD);
                TableRow.LayoutParams trparams = new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvLabourName.setLayoutParams(trparams);
                tvLabourName.setTextSize(14f);
                tvLabourName.setTextColor(Color.BLACK);
                tableRowLabour.addView(tvLabourName);

                TextView tvLabourRate = new TextView(activity);
                tvLabourRate.setText("RATE");
                tvLabourRate.setId(findId());
                tvLabourRate.setGravity(Gravity.CENTER);
                tvLabourRate.setPadding(5, 5, 5, 5);
                tvLabourRate.setTypeface(null, Typeface.BOLD);
                TableRow.LayoutParams trparams1 = new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvLabourRate.setLayoutParams(trparams1);
                tvLabourRate.setTextSize(14f);
                tvLabourRate.setTextColor(Color.BLACK);
                tableRowLabour.addView(tvLabourRate);

                TextView tvLabourAmount = new TextView(activity);
                tvLabourAmount.setText("AMOUNT");
                tvLabourAmount.setId(findId());
                tvLabourAmount.setGravity(Gravity.CENTER);
                tvLabourAmount.setTypeface(null, Typeface.BOLD);
                tvLabourAmount.setPadding(5, 5, 5, 5);
                TableRow.LayoutParams trparams2 = new TableRow.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                tvLabourAmount.setLayoutParams(trparams2);
                tvLabourAmount.setTextSize(14f);
                tvLabourAmount.setTextColor(Color.BLACK);
                tableRowLabour.addView(tvLabourAmount);

                tableLayoutlabour.removeAllViews();
                tableLayoutlabour.addView(tableRowLabour);


                for (int i = 0; i < model.multiLabour.size(); i++) {
                    TableRow tablerows = new TableRow(activity);
                    tablerows.setId(findId());

                    tableRowLabour.setLayoutParams(lp);
                    tablerows.setBackgroundColor(Color.TRANSPARENT);
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        tablerows.setPadding(0, 10, 0, 10);
                    } else {
                        tablerows.setPadding(0, 5, 0, 5);
                    }
                    tablerows.setWeightSum(9f);


                    TextView tvname = new TextView(activity);
                    tvname.setId(findId());
                    if (model.multiLabour.get(i).labour_name.isEmpty()) {
                        tvname.setText("-");
                    } else {
                        tvname.setText(model.multiLabour.get(i).labour_name);
                    }
                    tvname.setGravity(Gravity.LEFT);
                    tvname.setMaxLines(1);
                    tvname.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams trparams3 = new TableRow.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvname.setLayoutParams(trparams3);
                    tvname.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    tablerows.addView(tvname);

                    TextView tvRates = new TextView(activity);
                    tvRates.setId(findId());
                    if (model.multiLabour.get(i).rate.isEmpty()) {
                        tvRates.setText("-");
                    } else {
                        double rates = Double.parseDouble(model.multiLabour.get(i).rate);
                        double rate = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, rates);
                        // Type "1" rates are shown with a percent sign; all other types use the
                        // currency symbol.
                        if (model.multiLabour.get(i).type.equals("1")) {
                            tvRates.setText(rate + " %");
                        } else {
                            tvRates.setText(getCurrencySymbol() + " " + rate);
                        }
                    }
                    tvRates.setGravity(Gravity.CENTER);
                    tvRates.setMaxLines(1);
                    tvRates.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams trparams4 = new TableRow.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvRates.setLayoutParams(trparams4);
                    tvRates.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    tablerows.addView(tvRates);

                    TextView tvlabourAmounts = new TextView(activity);
                    tvlabourAmounts.setId(findId());

                    if (model.multiLabour.get(i).amount.isEmpty()) {
                        tvlabourAmounts.setText("-");
                    } else {
                        // With no net weight passed, the row uses the amount already stored on the
                        // labour entry instead of working it out from rate and weight.
                        if (labournetwt == null || labournetwt.isEmpty()) {

                            double labourCost = Math.ceil(Double.parseDouble(model.multiLabour.get(i).amount));

                            // In this branch the ceiled stored amount goes into the total, still
                            // before currency conversion. Either way the method returns
                            // unconverted units.
                            amount = amount + labourCost;
                            double labourcost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, labourCost);

                            // DecimalFormat uses only the last grouping interval, so this pattern
                            // groups by threes: 1234567 shows as "1,234,567". The pattern has no
                            // fraction digits, so any fraction left by conversion is rounded
                            // half-even.
                            tvlabourAmounts.setText(getCurrencySymbol() + " " +
                                    new DecimalFormat("#,##,##,##,###").format(labourcost));
                        } else {
                            double labourCosts = Math.round(Double.parseDouble(model.multiLabour.get(i).amount));
                            double labourCost = 0;

                            if (model.multiLabour.get(i).type.equalsIgnoreCase("1")) {

                                // Type "1" is a percentage of the weight, priced at the karat
                                // rate. Rate "12", weight 10 and karat_type_rate 5000 give 0.12 ×
                                // 10 × 5000 = 6000.
                                double cost = Double.parseDouble(model.multiLabour.get(i).rate) / 100;
                                // A setting value of "1" prices on gross weight and any other
                                // value on net weight, so the chosen weight string must parse as a
                                // number.
                                if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                    cost = cost * Double.parseDouble(labourgross);
                                } else {
                                    cost = cost * Double.parseDouble(labournetwt);
                                }
                                double karatTypeRate = Double.parseDouble(model.multiLabour.get(i).karat_type_rate);

                                labourCost = cost * karatTypeRate;

                            } else if (model.multiLabour.get(i).type.equalsIgnoreCase("2")) {

                                // Type "2" is a per-gram charge: rate 300 on a weight of 10 gives
                                // 3000.
                                double pergramrate = Double.parseDouble(model.multiLabour.get(i).rate);
                                if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                    labourCost = pergramrate * Double.parseDouble(labourgross);
                                } else {
                                    labourCost = pergramrate * Double.parseDouble(labournetwt);
                                }
                            } else {
                                // Any other type is a flat charge taken straight from rate,
                                // ignoring weight.
                                labourCost = Double.parseDouble(model.multiLabour.get(i).rate);
                            }
                            // Adds the cost before it is rounded up and converted for display, so
                            // the returned total can differ from the cells shown. Two rows costing
                            // 12.3 each return 24.6, while each cell shows 13 before conversion.
                            amount = amount + labourCost;

                            labourCost = Math.ceil(labourCost);
                            labourCost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, labourCost);


                            tvlabourAmounts.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(labourCost));
                        }
                    }
                    tvlabourAmounts.setGravity(Gravity.CENTER);
                    tvlabourAmounts.setMaxLines(1);
                    tvlabourAmounts.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams trparams5 = new TableRow.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                    tvlabourAmounts.setLayoutParams(trparams5);
                    tvlabourAmounts.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                    tablerows.addView(tvlabourAmounts);

                    tableLayoutlabour.addView(tablerows);

                    View ruler = new View(getActivity());
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                    ruler.setId(findId());
                    ruler.setLayoutParams(lp1);
                    ruler.setBackgroundColor(getResources().getColor(R.color.text_gray));
                    // Rulers go only between rows, never after the last one.
                    if ((model.multiLabour.size() - 1) > i) {
                        tableLayoutlabour.addView(ruler);
                    }
                }

                labourdetails.addView(tableLayoutlabour);

            } else {
                llLabour.setVisibility(View.GONE);
            }
            // Records the weights used for this build, even when there are no labour rows.
            previousLabourGross = labourgross;
            previousLabournetWt = labournetwt;
            return amount;
        }

        /**
         * Rebuilds the charges area: an other-charges table first, then a tax table, both appended
         * to taxdetails. The section is hidden only when both lists are empty. Any exception is
         * printed and swallowed. Each table is attached only after its loop finishes, so a failure
         * mid-loop leaves that table out while llTax may already be visible.
         */
        private void showOtherChargesTotal(Products model, String certification_cost, String hallmark_cost, ArrayList<String> finalCosts) {
            try {
                taxdetails.removeAllViews();
                if ((model.otherLabel != null && model.otherLabel.size() > 0) || ((model.multiTaxes != null && model.multiTaxes.size() > 0))) {

                    //other charges
                    if (model.otherLabel != null && model.otherLabel.size() > 0) {
                        llTax.setVisibility(View.VISIBLE);
                        TableLayout tableLayouttaxs = new TableLayout(getActivity());
                        tableLayouttaxs.setId(findId());
                        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, 0, 0, 0);
                        tableLayouttaxs.removeAllViews();
                        for (int i = 0; i < model.otherLabel.size(); i++) {

                            TableRow tablerows = new TableRow(activity);
                            tablerows.setId(findId());

                            tablerows.setLayoutParams(lp);
                            tablerows.setBackgroundColor(Color.TRANSPARENT);
                            // Charge rows get 15 px vertical padding on small and normal screens
                            // and 10 px on large and xlarge.
                            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                tablerows.setPadding(0, 15, 0, 15);
                            } else {
                                tablerows.setPadding(0, 10, 0, 10);
                            }
                            // Two columns of weight 1 split each row into halves.
                            tablerows.setWeightSum(2f);

                            TextView tvtaxname = new TextView(activity);
                            tvtaxname.setId(findId());
                            tvtaxname.setText(model.otherLabel.get(i));

                            tvtaxname.setGravity(Gravity.LEFT);
                            tvtaxname.setPadding(5, 5, 5, 5);
                            tvtaxname.setTypeface(null, Typeface.BOLD);
                            TableRow.LayoutParams trparams3 = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvtaxname.setLayoutParams(trparams3);
                            tvtaxname.setTextSize(14f);
                            tvtaxname.setTextColor(Color.BLACK);
                            tablerows.addView(tvtaxname);


                            TextView tvAmount = new TextView(activity);
                            tvAmount.setId(findId());
                            // With no certification cost passed, each row shows the otherValues
                            // entry at the same index, so otherValues must be at least as long as
                            // otherLabel.
                            if (certification_cost.isEmpty()) {
                                if (model.otherValues.get(i).isEmpty()) {
                                    tvAmount.setText("-");
                                } else {
                                    double amount = 0;
                                    if (!model.otherValues.get(i).isEmpty()) {
                                        amount = Math.round(Double.parseDouble(model.otherValues.get(i)));
                                    }
                                    // Rounds to a whole number before conversion, so the converted
                                    // figure may carry a fraction again, which the formatter then
                                    // rounds.
                                    amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amount);
                                    tvAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                }
                            } else {
                                // When a certification cost is passed, only the rows at
                                // indexCertification and indexHallmarking show a value. Both
                                // indexes are parsed on every row, and a non-numeric index ends
                                // the build through the catch.
                                if (i == Integer.parseInt(model.indexCertification)) {
                                    double amount = 0;
                                    if (!certification_cost.isEmpty()) {
                                        amount = Math.round(Double.parseDouble(certification_cost));
                                    }
                                    amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amount);
                                    tvAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                } else if (i == Integer.parseInt(model.indexHallmarking)) {

                                    double amount = 0;
                                    // An empty hallmark cost still shows an amount of 0 rather
                                    // than "-".
                                    if (!hallmark_cost.isEmpty()) {
                                        amount = Math.round(Double.parseDouble(hallmark_cost));
                                    }
                                    amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amount);
                                    tvAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                } else {
                                    tvAmount.setText("-");
                                }
                            }
                            tvAmount.setGravity(Gravity.RIGHT);
                            tvAmount.setMaxLines(1);
                            tvAmount.setPadding(5, 5, 5, 5);
                            TableRow.LayoutParams trparams6 = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvAmount.setLayoutParams(trparams6);
                            tvAmount.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                            tablerows.addView(tvAmount);

                            tableLayouttaxs.addView(tablerows);

                            View ruler1 = new View(getActivity());
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                            ruler1.setId(findId());
                            ruler1.setLayoutParams(lp1);
                            ruler1.setBackgroundColor(getResources().getColor(R.color.text_gray));
                            if ((model.otherLabel.size() - 1) > i) {
                                tableLayouttaxs.addView(ruler1);
                            }
                        }
                        taxdetails.addView(tableLayouttaxs);
                    }


                    // model.multiTaxes
                    if (model.multiTaxes != null && model.multiTaxes.size() > 0) {
                        llTax.setVisibility(View.VISIBLE);
                        TableLayout tableLayouttaxs = new TableLayout(getActivity());
                        tableLayouttaxs.setId(findId());
                        for (int i = 0; i < model.multiTaxes.size(); i++) {

                            TableRow tablerows = new TableRow(activity);
                            tablerows.setId(findId());

                            tablerows.setBackgroundColor(Color.TRANSPARENT);
                            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                tablerows.setPadding(0, 15, 0, 15);
                            } else {
                                tablerows.setPadding(0, 10, 0, 10);
                            }
                            tablerows.setWeightSum(2f);

                            TextView tvtaxname = new TextView(activity);
                            tvtaxname.setId(findId());
                            tvtaxname.setText(model.multiTaxes.get(i).tax_name);

                            tvtaxname.setGravity(Gravity.LEFT);
                            tvtaxname.setPadding(5, 5, 5, 5);
                            tvtaxname.setTypeface(null, Typeface.BOLD);
                            TableRow.LayoutParams trparams = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvtaxname.setLayoutParams(trparams);
                            tvtaxname.setTextSize(14f);
                            tvtaxname.setTextColor(Color.BLACK);
                            tablerows.addView(tvtaxname);


                            TextView tvPercent = new TextView(activity);
                            tvPercent.setId(findId());

                            if (model.multiTaxes.get(i).final_cost.isEmpty()) {
                                tvPercent.setText("-");
                            } else {
                                // When finalCosts is given, it replaces each tax's model cost by
                                // index and needs an entry for every tax. The "-" check above
                                // still looks at the model's final_cost.
                                if (finalCosts == null) {
                                    double tax_final_cost = Math.round(Double.parseDouble(model.multiTaxes.get(i).final_cost));
                                    tax_final_cost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, tax_final_cost);
                                    tvPercent.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(tax_final_cost));
                                } else {
                                    double tax_final_cost = Math.round(Double.parseDouble(finalCosts.get(i)));
                                    tax_final_cost = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, tax_final_cost);
                                    tvPercent.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(tax_final_cost));
                                }
                            }
                            tvPercent.setGravity(Gravity.RIGHT);
                            tvPercent.setMaxLines(1);
                            tvPercent.setPadding(5, 5, 5, 5);
                            TableRow.LayoutParams trparams1 = new TableRow.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                            tvPercent.setLayoutParams(trparams1);
                            tvPercent.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                            tablerows.addView(tvPercent);

                            tableLayouttaxs.addView(tablerows);

                            View ruler = new View(getActivity());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1);
                            ruler.setId(findId());
                            ruler.setLayoutParams(lp);
                            ruler.setBackgroundColor(getResources().getColor(R.color.text_gray));
                            if ((model.multiTaxes.size() - 1) > i) {
                                tableLayouttaxs.addView(ruler);
                            }
                        }
                        taxdetails.addView(tableLayouttaxs);

                    }
                } else {
                    llTax.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Builds the table of material totals (type, cts, weight, pieces, other charges, total).
        private void showMaterialTotal(Products products, String selectedDiamond, String amount) {
            // Clears the previous table first, so calling this again replaces the totals instead
            // of stacking a second table under the first.
            matdetails.removeAllViews();
            // Any exception here abandons the whole table. The table is added to matdetails only
            // at the end, so matdetails stays empty, while llMaterial may already have been made
            // visible. A non-numeric cts, amount, rate, other_charges or total, or a missing
            // settings key, ends up here.
            try {
                // A null or empty totalList hides the whole material section.
                if (products.totalList != null && products.totalList.size() > 0) {
                    llMaterial.setVisibility(View.VISIBLE);
                    TableLayout tablelayout = new TableLayout(getActivity());
                    tablelayout.setPadding(10, 10, 10, 10);
                    tablelayout.setId(findId());
                    TableRow titletr = new TableRow(FullScreenFragment.activity);
                    TableLayout.LayoutParams titletrLP = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    titletrLP.setMargins(0, 0, 0, 10);
                    titletr.setLayoutParams(titletrLP);
                    titletr.setBackgroundResource(R.drawable.row_border);
                    titletr.setPadding(0, 10, 0, 10);
                    // This replaces the row_border background set just above, so the header row is
                    // drawn with no background.
                    titletr.setBackgroundColor(Color.TRANSPARENT);
                    TextView title = new TextView(FullScreenFragment.activity);
                    title.setText("TYPE");
                    title.setGravity(Gravity.LEFT);
                    title.setPadding(5, 5, 5, 5);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                    title.setTextSize(14);
                    title.setId(findId());
                    title.setTextColor(Color.BLACK);
                    titletr.addView(title);
                    // Each optional header column is gated by the same settings key, checked in
                    // the same order, as the matching cell in every data row: cts, weight, pieces,
                    // other_charges. Keep the two sets of checks in step, or the columns will not
                    // line up. A column shows only when its value, trimmed, equals "1" ignoring
                    // case.
                    if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                        TextView title1 = new TextView(FullScreenFragment.activity);
                        title1.setText("CTS");
                        title1.setGravity(Gravity.CENTER);
                        title1.setId(findId());
                        title1.setPadding(5, 5, 5, 5);
                        title1.setTypeface(null, Typeface.BOLD);
                        title1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title1.setTextSize(14);
                        title1.setTextColor(Color.BLACK);
                        titletr.addView(title1);
                    }
                    if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                        TextView title3 = new TextView(FullScreenFragment.activity);
                        title3.setText("WT");
                        title3.setGravity(Gravity.CENTER);
                        title3.setTypeface(null, Typeface.BOLD);
                        title3.setId(findId());
                        title3.setPadding(5, 5, 5, 5);
                        title3.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title3.setTextSize(14);
                        title3.setTextColor(Color.BLACK);
                        titletr.addView(title3);
                    }
                    if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                        TextView title4 = new TextView(FullScreenFragment.activity);
                        title4.setText("PCS");
                        title4.setGravity(Gravity.CENTER);
                        title4.setId(findId());
                        title4.setTypeface(null, Typeface.BOLD);
                        title4.setPadding(5, 5, 5, 5);
                        title4.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title4.setTextSize(14);
                        title4.setTextColor(Color.BLACK);
                        titletr.addView(title4);
                    }
                    if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                        TextView title5 = new TextView(FullScreenFragment.activity);
                        title5.setText("OC");
                        title5.setGravity(Gravity.CENTER);
                        title5.setTypeface(null, Typeface.BOLD);
                        title5.setId(findId());
                        title5.setPadding(5, 5, 5, 5);
                        title5.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        title5.setTextSize(14);
                        title5.setTextColor(Color.BLACK);
                        titletr.addView(title5);
                    }
                    TextView title2 = new TextView(FullScreenFragment.activity);
                    title2.setText("TOTAL");
                    title2.setGravity(Gravity.CENTER);
                    title2.setTypeface(null, Typeface.BOLD);
                    title2.setId(findId());
                    title2.setPadding(5, 5, 5, 5);
                    title2.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                    title2.setTextSize(14);
                    title2.setTextColor(Color.BLACK);

                    titletr.addView(title2);
                    tablelayout.removeAllViews();
                    tablelayout.addView(titletr);

                    // groupedMaterialList is read by the same index as totalList, so it needs an
                    // entry for every totalList row.
                    for (int i = 0; i < products.totalList.size(); i++) {
                        TableRow tableRow = new TableRow(FullScreenFragment.activity);
                        titletr.setLayoutParams(titletrLP);
                        tableRow.setPadding(0, 10, 0, 10);
                        tableRow.setId(findId());
                        tableRow.setBackgroundColor(Color.TRANSPARENT);

                        TextView t3v = new TextView(FullScreenFragment.activity);
                        // An empty material name is shown as "-" so the TYPE cell is never blank.
                        if (!products.totalList.get(i).material_name.isEmpty()) {
                            t3v.setText(products.totalList.get(i).material_name);
                        } else {
                            t3v.setText("-");
                        }

                        t3v.setGravity(Gravity.LEFT);
                        t3v.setMaxLines(1);
                        t3v.setId(findId());
                        t3v.setPadding(5,5,5,5);
                        t3v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        t3v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                        tableRow.addView(t3v);

                        if (SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")) {
                            TextView t2v = new TextView(FullScreenFragment.activity);
                            t2v.setId(findId());
                            if (!products.totalList.get(i).cts.isEmpty()) {
                                // cts is reformatted to two decimals, for example "1.5" becomes
                                // "1.50" and "0.123" becomes "0.12". An empty value shows "-".
                                t2v.setText(new DecimalFormat("#0.00").format(Double.parseDouble(products.totalList.get(i).cts)));
                            } else {
                                t2v.setText("-");
                            }

                            t2v.setGravity(Gravity.CENTER);
                            t2v.setMaxLines(1);
                            t2v.setPadding(5, 5, 5, 5);
                            t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t2v);
                        }

                        if (SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")) {
                            TextView t2v = new TextView(FullScreenFragment.activity);
                            t2v.setId(findId());
                            if (!products.totalList.get(i).weight.isEmpty()) {
                                t2v.setText(products.totalList.get(i).weight);
                            } else {
                                t2v.setText("-");
                            }

                            t2v.setGravity(Gravity.CENTER);
                            t2v.setMaxLines(1);
                            t2v.setPadding(5, 5, 5, 5);
                            t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t2v);
                        }

                        if (SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")) {
                            TextView t2v = new TextView(FullScreenFragment.activity);
                            t2v.setId(findId());
                            if (!products.totalList.get(i).pieces.isEmpty()) {
                                t2v.setText(products.totalList.get(i).pieces);
                            } else {
                                t2v.setText("-");
                            }

                            t2v.setGravity(Gravity.CENTER);
                            t2v.setMaxLines(1);
                            t2v.setPadding(5, 5, 5, 5);
                            t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t2v);
                        }
                        if (SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")) {
                            TextView t1v = new TextView(FullScreenFragment.activity);
                            t1v.setId(findId());

                            // Both branches sum other_charges over this row's grouped items, so
                            // the cell never shows the totalList value itself. For example, 120.4
                            // + 80.3 = 200.7 is rounded to 201 and then converted to the selected
                            // currency.
                            if (!products.totalList.get(i).other_charges.isEmpty()) {
                                double subTotal = 0;
                                for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                    subTotal += Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                }
                                // Rounding to a whole unit happens before the currency conversion,
                                // so the converted value may still carry fractions. The format
                                // below then drops them.
                                subTotal = Math.round(subTotal);
                                subTotal = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                // Java DecimalFormat applies only the last grouping interval, so
                                // digits are grouped in threes: 1234567 formats as "1,234,567".
                                // With no fraction digits, the value is rounded half-even when
                                // formatted.
                                DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                t1v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(subTotal)));
                            } else {
                                double subTotal = 0;
                                for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                    subTotal += Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                }
                                subTotal = Math.round(subTotal);
                                subTotal = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                t1v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(subTotal)));
                            }

                            t1v.setGravity(Gravity.CENTER);
                            t1v.setMaxLines(1);
                            t1v.setPadding(5, 5, 5, 5);
                            t1v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                            t1v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                            tableRow.addView(t1v);
                        }
                        TextView t2v = new TextView(FullScreenFragment.activity);
                        t2v.setId(findId());

                        // With no amount passed in, the TOTAL cell is built from the row's grouped
                        // items.
                        if (amount.isEmpty()) {
                            double subTotal = 0;
                            // running sum; subTotal holds its rounded value
                            double sum = 0;
                            for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                // In UpdateCart mode, every material with multiDiamondRates is
                                // priced from the rate whose name matches its selectedDiamond,
                                // ignoring case. For example, cts 0.5 × rate 40000 + other_charges
                                // 200 = 20200. If no rate name matches, the item adds nothing.
                                if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                    if (products.groupedMaterialList.get(i).get(f).multiDiamondRates != null && products.groupedMaterialList.get(i).get(f).multiDiamondRates.size() > 0) {
                                        for (int p = 0; p < products.groupedMaterialList.get(i).get(f).multiDiamondRates.size(); p++) {
                                            if (products.groupedMaterialList.get(i).get(f).selectedDiamond != null && products.groupedMaterialList.get(i).get(f).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).name)) {
                                                double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).rate);
                                                sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(f).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                            }
                                        }
                                    } else {
                                        // In UpdateCart mode, amount is parsed without an empty
                                        // check, so an empty amount ends in the catch above.
                                        sum += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                    }
                                    // subTotal is refreshed after each item, so after the loop it
                                    // holds the rounded total of all items. With no items it stays
                                    // 0.
                                    subTotal = Math.round(sum);
                                } else {
                                    // Outside UpdateCart, rate lookup applies only to rows whose
                                    // material name is "diamond", ignoring case. All other rows
                                    // use each item's amount, and an empty amount counts as 0.
                                    if (products.totalList.get(i).material_name.equalsIgnoreCase("diamond")) {
                                        if (products.groupedMaterialList.get(i).get(f).multiDiamondRates != null && products.groupedMaterialList.get(i).get(f).multiDiamondRates.size() > 0) {
                                            for (int p = 0; p < products.groupedMaterialList.get(i).get(f).multiDiamondRates.size(); p++) {
                                                if (products.groupedMaterialList.get(i).get(f).selectedDiamond != null && products.groupedMaterialList.get(i).get(f).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).name)) {
                                                    double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(f).multiDiamondRates.get(p).rate);
                                                    sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(f).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(f).other_charges);
                                                }
                                            }
                                        } else {
                                            if (!products.groupedMaterialList.get(i).get(f).amount.isEmpty()) {
                                                sum += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                            } else {
                                                sum += 0;
                                            }
                                        }
                                    } else {
                                        if (!products.groupedMaterialList.get(i).get(f).amount.isEmpty()) {
                                            sum += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                        } else {
                                            sum += 0;
                                        }
                                    }
                                    subTotal = Math.round(sum);
                                }
                            }
                            // Only the rounded sum is converted, so fractions of each item's price
                            // are dropped once, at the row level.
                            double convertedAmount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                            DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                            t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(convertedAmount)));
                        } else {
                            // For diamond rows, the passed amount only seeds subTotal. Once the
                            // row has any grouped item, subTotal is replaced by the recomputed
                            // sum, so the amount is shown only when the group is empty. amount is
                            // still parsed first, so a non-numeric amount ends in the catch.
                            if (products.totalList.get(i).material_name.equalsIgnoreCase("diamond")){
                                double subTotal = Double.parseDouble(amount);
                                subTotal = Math.round(subTotal);
                                // running sum; subTotal holds its rounded value
                                double sum = 0;
                                for(int j = 0 ; j < products.groupedMaterialList.get(i).size() ; j ++){
                                    if(mode != null && mode.equalsIgnoreCase("UpdateCart")){
                                        if (products.groupedMaterialList.get(i).get(j).multiDiamondRates != null && products.groupedMaterialList.get(i).get(j).multiDiamondRates.size() > 0) {
                                            for (int p = 0; p < products.groupedMaterialList.get(i).get(j).multiDiamondRates.size(); p++) {
                                                if (products.groupedMaterialList.get(i).get(j).selectedDiamond != null && products.groupedMaterialList.get(i).get(j).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).name)) {
                                                    double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).rate);
                                                    sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(j).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(j).other_charges);
                                                }
                                            }
                                        }else {
                                            sum += Double.parseDouble(products.groupedMaterialList.get(i).get(j).amount);
                                        }
                                        subTotal = Math.round(sum);
                                    }else {
                                        // Outside UpdateCart, a diamond item without
                                        // multiDiamondRates adds nothing here, even if it has an
                                        // amount.
                                        if (products.groupedMaterialList.get(i).get(j).multiDiamondRates != null && products.groupedMaterialList.get(i).get(j).multiDiamondRates.size() > 0) {
                                            for (int p = 0; p < products.groupedMaterialList.get(i).get(j).multiDiamondRates.size(); p++) {
                                                if (products.groupedMaterialList.get(i).get(j).selectedDiamond != null && products.groupedMaterialList.get(i).get(j).selectedDiamond.equalsIgnoreCase(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).name)) {
                                                    double totalVal = Double.parseDouble(products.groupedMaterialList.get(i).get(j).multiDiamondRates.get(p).rate);
                                                    sum += (Double.parseDouble(products.groupedMaterialList.get(i).get(j).cts) * totalVal) + Double.parseDouble(products.groupedMaterialList.get(i).get(j).other_charges);
                                                }
                                            }
                                        }
                                        subTotal = Math.round(sum);
                                    }
                                }
                                double convertedAmount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(convertedAmount)));
                            }else {

                                // Non-diamond rows prefer the row's own total. Only when that
                                // total is empty is the sum of the grouped items' amounts used
                                // instead.
                                if (products.totalList.get(i).total.isEmpty()) {
                                    double subTotal = 0;
                                    for (int f = 0; f < products.groupedMaterialList.get(i).size(); f++) {
                                        subTotal += Double.parseDouble(products.groupedMaterialList.get(i).get(f).amount);
                                    }
                                    subTotal = Math.round(subTotal);
                                    double convertedAmount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                    DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                    t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(convertedAmount)));
                                } else {
                                    double subTotal = Double.parseDouble(products.totalList.get(i).total);
                                    subTotal = Math.round(subTotal);
                                    double convertedAmount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, subTotal);
                                    DecimalFormat decimalFormat = new DecimalFormat("#,##,##,##,###");
                                    t2v.setText(String.valueOf(getCurrencySymbol() + " " + decimalFormat.format(convertedAmount)));
                                }
                            }
                        }
                        t2v.setGravity(Gravity.CENTER);
                        t2v.setMaxLines(1);
                        // Marquee scrolling needs single-line mode and a selected view. Without
                        // setSelected(true), a long total is cut off and does not scroll.
                        t2v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        t2v.setSelected(true);
                        t2v.setSingleLine(true);
                        t2v.setPadding(5, 5, 5, 5);
                        t2v.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                        t2v.setTextAppearance(FullScreenFragment.activity, android.R.style.TextAppearance_Small);
                        tableRow.addView(t2v);
                        tablelayout.addView(tableRow);
                        View dividerView = new View(getActivity());
                        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 1);
                        dividerView.setId(findId());
                        dividerView.setLayoutParams(dividerLayoutParams);
                        dividerView.setBackgroundColor(getResources().getColor(R.color.text_gray));
                        // Dividers go only between rows, so none follows the last row.
                        if ((products.totalList.size()-1)>i){
                            tablelayout.addView(dividerView);
                        }

                    }
                    matdetails.addView(tablelayout);
                } else llMaterial.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the material breakdown into a new sheet view. indexofRemoveItem is empty on the
         * first call and holds the edited row's index on rebuilds. rate and subtotal are used only
         * for that row. The build writes to product.changeMaterialList and to fields of the
         * materials in groupedMaterialList.
         */
        private void showMaterialBottomSheet(final Products product, final String indexofRemoveItem, final String selDiamond, final  ArrayList<String> diamondRate, final ArrayList<String> diamondTotal, String rate, String subtotal, final double grossWt, final double netWt, final String selectedKaratRate, final double karatRateG, final double goldTotal, final String changedSize, final double labourRate, final String changedKarat) {
            try
            {
                // Each build inflates a fresh sheet view and stores it in bsMaterialInfo. The OK
                // button shows whichever view is stored there when it is pressed.
                bsMaterialInfo = LayoutInflater.from(getActivity()).inflate(R.layout.bottomsheet_material_info, bottomSheetLayout, false);
                // llMaterialBottomSheet is static on the outer class, so every instance shares the
                // most recently built container.
                llMaterialBottomSheet = bsMaterialInfo.findViewById(R.id.llMaterialBottomSheet);
                llMaterialBottomSheet.setBackgroundColor(Color.WHITE);
                // materialTotals is reset on every build and then receives one total per row, in
                // the order the rows are drawn across all groups.
                materialTotals = new ArrayList<>();
                // A new list on every build keeps rebuilds from the dialog from adding duplicate
                // change items.
                product.changeMaterialList = new ArrayList<>();

                // totalSum and materialTotal are updated only in some total branches. Rows handled
                // by other branches are not included in materialTotal.
                double totalSum = 0;
                String materialTotal = "";
                // This clears any children the inflated layout already had before the groups are
                // added.
                llMaterialBottomSheet.removeAllViews();

                // When there is no grouped material list, the sheet is left empty.
                if (product.groupedMaterialList != null)
                {

                    for (int j = 0; j < product.groupedMaterialList.size(); j++) {

                        View v = getLayoutInflater().inflate(R.layout.featrured_header, null, false);
                        v.setBackgroundColor(Color.WHITE);
                        TextView tvMatHeading = v.findViewById(R.id.mycat_name);
                        LinearLayout llHeading = v.findViewById(R.id.llheading);
                        // Raw numbers in LayoutParams, margins and padding are pixels, not
                        // density-independent units, so they look different across screen
                        // densities.
                        RelativeLayout.LayoutParams params_llHeading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
                        params_llHeading.setMargins(32, 0, 0, 0);
                        llHeading.setLayoutParams(params_llHeading);
                        llHeading.setGravity(Gravity.LEFT);
                        // Material_name_List is read at the same index as groupedMaterialList, so
                        // the two lists must stay parallel.
                        tvMatHeading.setText(product.Material_name_List.get(j));
                        tvMatHeading.setTextColor(buttonPrimary);
                        tvMatHeading.setTypeface(null, Typeface.BOLD);
                        tvMatHeading.setAllCaps(true);
                        tvMatHeading.setBackground(make_border(highlightColor, Color.WHITE));
                        llMaterialBottomSheet.addView(v);

                        // Material names sit in a separate vertical column beside the table, not
                        // inside the rows. Their heights line up with the table rows only through
                        // the padding values, so change both sides together.
                        LinearLayout llproductBreakupContainer = new LinearLayout(getActivity());
                        llproductBreakupContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        LinearLayout llproductBreakuplabels = new LinearLayout(getActivity());
                        llproductBreakuplabels.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        llproductBreakuplabels.setOrientation(LinearLayout.VERTICAL);
                        // Large and extra-large screens get less vertical padding than the rest.
                        // The same test is repeated for every cell.
                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            llproductBreakuplabels.setPadding(32, 0, 16, 0);
                        }else { llproductBreakuplabels.setPadding(32, 10, 16, 0); }

                        LinearLayout llproductBreakupLabelitemContainer = new LinearLayout(getActivity());
                        // The weight of 1 lets the scrolling table take all the width left after
                        // the fixed label column.
                        llproductBreakupLabelitemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

                        TableLayout productBreakupTableLayout = new TableLayout(getActivity());
                        LinearLayout.LayoutParams tableLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        tableLayoutParams.setMargins(0, 0, 0, 20);
                        productBreakupTableLayout.setLayoutParams(tableLayoutParams);
                        productBreakupTableLayout.setBackgroundColor(Color.WHITE);

                        TableRow mainTableLableRow = new TableRow(activity);
                        mainTableLableRow.setBackgroundResource(R.drawable.row_border);
                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                            mainTableLableRow.setPadding(0, 5, 0, 5);
                        }else {mainTableLableRow.setPadding(0, 10, 0, 10); }


                        // Columns appear in the order of matPosiList. Each position is compared
                        // with indexOf(name), so only the first occurrence of a name is drawn, and
                        // a name missing from the list gives -1 and never matches.
                        // matPosiLabelList must hold the label at the same index.
                        for (int pos = 0; pos < product.matPosiList.size(); pos++) {

                            if(pos == product.matPosiList.indexOf("material"))
                            {
                                TextView categoryname = new TextView(activity);
                                categoryname.setId(findId());
                                categoryname.setText(product.matPosiLabelList.get(pos));
                                categoryname.setGravity(Gravity.LEFT);
                                // Label-column padding differs from table-cell padding so that
                                // each name lines up with its table row.
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    categoryname.setPadding(0, 15, 15, 15);
                                }else categoryname.setPadding(0, 15, 15, 20);
                                categoryname.setTypeface(null, Typeface.BOLD);
                                categoryname.setTextSize(14);
                                categoryname.setMaxLines(1);
                                categoryname.setEllipsize(TextUtils.TruncateAt.END);
                                categoryname.setAllCaps(true);
                                categoryname.setTextColor(Color.BLACK);
                                llproductBreakuplabels.addView(categoryname);
                            }
                            else if(pos == product.matPosiList.indexOf("shape"))
                            {
                                // The header row decides whether to show the column from the first
                                // material of the group, while each data row checks its own type.
                                // A group that mixes stone and non-stone rows can therefore have
                                // rows with a different number of cells than the header.
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("shape").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("color"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("color").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("clarity"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("clarity").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("cut"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("cut").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("sieve_size"))
                            {
                                if (!product.groupedMaterialList.get(j).get(0).type.toLowerCase().equals("stone")) {
                                    if (SingletonClass.getinstance().settings.get("sieve_size").trim().equalsIgnoreCase("1")) {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.matPosiLabelList.get(pos));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        // The sieve size column is wider than the others. With a
                                        // width of 1080, sieve cells get 270 and the other columns
                                        // get 216.
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/4, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTypeface(null, Typeface.BOLD);
                                        mainTableCell.setTextSize(14);
                                        mainTableCell.setMaxLines(1);
                                        mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                        mainTableCell.setAllCaps(true);
                                        mainTableCell.setTextColor(Color.BLACK);
                                        mainTableLableRow.addView(mainTableCell);
                                    }
                                }
                            }
                            else if(pos == product.matPosiList.indexOf("cts"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("weight"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("pieces"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("rate"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("subtotal"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("other_charges"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                            else if(pos == product.matPosiList.indexOf("total"))
                            {
                                TextView mainTableCell = new TextView(activity);
                                mainTableCell.setId(findId());
                                mainTableCell.setText(product.matPosiLabelList.get(pos));
                                mainTableCell.setGravity(Gravity.CENTER);
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    mainTableCell.setPadding(15, 10, 15, 10);
                                }else mainTableCell.setPadding(15, 15, 15, 15);
                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                mainTableCell.setTypeface(null, Typeface.BOLD);
                                mainTableCell.setTextSize(14);
                                mainTableCell.setMaxLines(1);
                                mainTableCell.setEllipsize(TextUtils.TruncateAt.END);
                                mainTableCell.setAllCaps(true);
                                mainTableCell.setTextColor(Color.BLACK);
                                mainTableLableRow.addView(mainTableCell);
                            }
                        }


                        productBreakupTableLayout.addView(mainTableLableRow);

                        if (product.groupedMaterialList.get(j) != null)
                        {
                            for (int i = 0; i < product.groupedMaterialList.get(j).size(); i++) {
                                Products.Material changeMaterialItem = new Products.Material();

                                TableRow productBreakuprow = new TableRow(activity);
                                productBreakuprow.setId(findId());
                                productBreakuprow.setBackgroundResource(R.drawable.row_border);

                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                    productBreakuprow.setPadding(0, 5, 0, 5);
                                } else
                                    productBreakuprow.setPadding(0, 10, 0, 10);

                                String diamondColor = "";
                                String diamondClarity = "";

                                String type = product.groupedMaterialList.get(j).get(i).type;

                                // Only diamond rows resolve color and clarity. Other rows keep
                                // empty strings, so their color and clarity cells show "-".
                                if (type.equalsIgnoreCase("diamond")) {

                                    // The setting takes one of three values.
                                    // "individual_color_clarity" and "no_selection" resolve color
                                    // and clarity separately. "diamond_group" resolves both from
                                    // one group entry.
                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") ||
                                            SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                        if (product.multiDiamondColorArr.size() > 0) {
                                            for (int k = 0; k < product.multiDiamondColorArr.size(); k++) {
                                                // The color is matched by name, ignoring case,
                                                // against the product's color list. If several
                                                // entries match, the last one wins. A null
                                                // selectedDiamondColor matches nothing.
                                                if (product.groupedMaterialList.get(j).get(i).selectedDiamondColor != null && product.groupedMaterialList.get(j).get(i).selectedDiamondColor.equalsIgnoreCase(product.multiDiamondColorArr.get(k).color_name)) {
                                                    // indexofRemoveItem is parsed only when it is
                                                    // non-empty. A non-numeric value throws
                                                    // NumberFormatException, and the catch below ends
                                                    // the build.
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        diamondColor = product.multiDiamondColorArr.get(k).color_name;
                                                        changeMaterialItem.exColor_id = product.multiDiamondColorArr.get(k).color_id;
                                                    } else if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                        diamondColor = product.multiDiamondColorArr.get(k).color_name;
                                                        changeMaterialItem.exColor_id = product.multiDiamondColorArr.get(k).color_id;
                                                    } else {
                                                        diamondColor = product.multiDiamondColorArr.get(k).color_name;
                                                        changeMaterialItem.exColor_id = product.multiDiamondColorArr.get(k).color_id;
                                                    }
                                                }
                                            }
                                        } else {
                                            // With no color list, only "no_selection" mode falls
                                            // back to the color stored on the material. color_id
                                            // is taken from the material in either mode.
                                            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                diamondColor = product.groupedMaterialList.get(j).get(i).individual_selected_color;
                                                // This resets selectedDiamond to the color followed
                                                // by a space, so the clarity appended below produces
                                                // one combined name instead of adding to the text
                                                // from an earlier build.
                                                product.groupedMaterialList.get(j).get(i).selectedDiamond = diamondColor + " ";
                                            }
                                            changeMaterialItem.exColor_id = product.groupedMaterialList.get(j).get(i).color_id;
                                        }

                                        if (product.multiDiamondClarityArr.size() > 0) {
                                            for (int k = 0; k < product.multiDiamondClarityArr.size(); k++) {
                                                if (product.groupedMaterialList.get(j).get(i).selectedDiamondClarity != null && product.groupedMaterialList.get(j).get(i).selectedDiamondClarity.equalsIgnoreCase(product.multiDiamondClarityArr.get(k).clarity_name)) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        diamondClarity = product.multiDiamondClarityArr.get(k).clarity_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondClarityArr.get(k).clarity_id;
                                                    } else if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                        diamondClarity = product.multiDiamondClarityArr.get(k).clarity_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondClarityArr.get(k).clarity_id;
                                                    } else {
                                                        diamondClarity = product.multiDiamondClarityArr.get(k).clarity_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondClarityArr.get(k).clarity_id;
                                                    }
                                                }
                                            }
                                        } else {
                                            if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                diamondClarity = product.groupedMaterialList.get(j).get(i).individual_selected_clarity;
                                                // This appends the clarity to the color text written
                                                // above, giving the same "color clarity" form the
                                                // spinner listeners build. For example, color "A"
                                                // and clarity "B" give "A B", which must match a
                                                // multiDiamondRates name for a rate to be found.
                                                product.groupedMaterialList.get(j).get(i).selectedDiamond = product.groupedMaterialList.get(j).get(i).selectedDiamond + diamondClarity;
                                            } else diamondClarity = "";
                                            changeMaterialItem.exClarity_id = product.groupedMaterialList.get(j).get(i).clarity_id;
                                        }
                                    } else {
                                        if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                            for (int k = 0; k < product.multiDiamondArr.size(); k++) {
                                                // The material's selectedDiamond is matched against
                                                // group_name. Both clarity and color, and both of
                                                // their ids, come from the matching group entry.
                                                if (product.groupedMaterialList.get(j).get(i).selectedDiamond != null && product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.multiDiamondArr.get(k).group_name)) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        diamondClarity = product.multiDiamondArr.get(k).clarity_name;
                                                        diamondColor = product.multiDiamondArr.get(k).color_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondArr.get(k).clarity_id;
                                                        changeMaterialItem.exColor_id = product.multiDiamondArr.get(k).color_id;
                                                    } else if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                        diamondClarity = product.multiDiamondArr.get(k).clarity_name;
                                                        diamondColor = product.multiDiamondArr.get(k).color_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondArr.get(k).clarity_id;
                                                        changeMaterialItem.exColor_id = product.multiDiamondArr.get(k).color_id;
                                                    } else {
                                                        diamondClarity = product.multiDiamondArr.get(k).clarity_name;
                                                        diamondColor = product.multiDiamondArr.get(k).color_name;
                                                        changeMaterialItem.exClarity_id = product.multiDiamondArr.get(k).clarity_id;
                                                        changeMaterialItem.exColor_id = product.multiDiamondArr.get(k).color_id;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;
                                // The literal text "null" is treated as absent, just like a Java
                                // null, so such values never overwrite the change item's field.
                                if(product.groupedMaterialList.get(j).get(i).seive_size != null && !product.groupedMaterialList.get(j).get(i).seive_size.equals("null")) {
                                    changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                }


                                for (int pos = 0; pos < product.matPosiList.size(); pos++) {

                                    if(pos == product.matPosiList.indexOf("material"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());

                                        // id and material_master_id are copied only while handling
                                        // the "material" column. If matPosiList has no "material"
                                        // entry, they stay unset on the change item.
                                        changeMaterialItem.id = product.groupedMaterialList.get(j).get(i).id;
                                        changeMaterialItem.material_master_id = product.groupedMaterialList.get(j).get(i).material_master_id;
                                        if (product.groupedMaterialList.get(j).get(i).mat_name != null && !product.groupedMaterialList.get(j).get(i).mat_name.isEmpty()) {
                                            mainTableCell.setText(product.groupedMaterialList.get(j).get(i).mat_name);
                                            changeMaterialItem.mat_name = product.groupedMaterialList.get(j).get(i).mat_name;
                                        } else {
                                            mainTableCell.setText("-");
                                        }

                                        mainTableCell.setGravity(Gravity.LEFT);

                                        // The taller bottom padding on smaller screens keeps each
                                        // name aligned with its data row.
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(0, 15, 15, 15);
                                        }else  mainTableCell.setPadding(0, 28, 15, 25);
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        llproductBreakuplabels.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("shape"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("shape").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());

                                                if (product.groupedMaterialList.get(j).get(i).shape_name != null && !product.groupedMaterialList.get(j).get(i).shape_name.isEmpty()) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        // A shape_name of "null" in text is shown as "-",
                                                        // and the change item gets "-" for both name and id.
                                                        if (!product.groupedMaterialList.get(j).get(i).shape_name.equalsIgnoreCase("null")) {
                                                            mainTableCell.setText(product.groupedMaterialList.get(j).get(i).shape_name);
                                                            changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(i).shape_name;
                                                            changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(i).shape_id;
                                                        } else {
                                                            mainTableCell.setText("-");
                                                            changeMaterialItem.shape_name = "-";
                                                            changeMaterialItem.shape_id = "-";
                                                        }
                                                    } else if (!indexofRemoveItem.isEmpty()) {
                                                        if (product.groupedMaterialList.get(j).get(0).type.equalsIgnoreCase("diamond")) {
                                                            if (!product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_name.equals("null")) {
                                                                mainTableCell.setText(product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_name);
                                                            } else {
                                                                mainTableCell.setText("-");
                                                                changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_name;
                                                                changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).shape_id;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    mainTableCell.setText("-");
                                                    changeMaterialItem.shape_name = "-";
                                                    changeMaterialItem.shape_id = "-";
                                                }
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            } else {
                                                // When the column is hidden, the raw shape is still
                                                // copied so the change item keeps it.
                                                changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(i).shape_name;
                                                changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(i).shape_id;
                                            }
                                        } else {
                                            // Stone rows never show a shape cell, but they still
                                            // carry their shape into the change item.
                                            changeMaterialItem.shape_name = product.groupedMaterialList.get(j).get(i).shape_name;
                                            changeMaterialItem.shape_id = product.groupedMaterialList.get(j).get(i).shape_id;
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("color"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("color").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());
                                                if (diamondColor != null && !diamondColor.isEmpty()) {
                                                    mainTableCell.setText(diamondColor);
                                                } else mainTableCell.setText("-");
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            }
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("clarity"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("clarity").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());
                                                if (diamondClarity != null && !diamondClarity.isEmpty()) {
                                                    mainTableCell.setText(diamondClarity);
                                                } else mainTableCell.setText("-");
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width / 5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            }
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("cut"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("cut").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());
                                                if (product.groupedMaterialList.get(j).get(i).cut_name != null && !product.groupedMaterialList.get(j).get(i).cut_name.isEmpty()) {
                                                    if (indexofRemoveItem.isEmpty()) {
                                                        if (!product.groupedMaterialList.get(j).get(i).cut_name.equalsIgnoreCase("null")) {
                                                            mainTableCell.setText(product.groupedMaterialList.get(j).get(i).cut_name);
                                                            changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(i).cut_name;
                                                            changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(i).cut_id;
                                                        } else {
                                                            mainTableCell.setText("-");
                                                            changeMaterialItem.cut_name = "-";
                                                            changeMaterialItem.cut_id = "-";
                                                        }
                                                    } else if (!product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_name.equalsIgnoreCase("null")) {
                                                        mainTableCell.setText(product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_name);
                                                        changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_name;
                                                        changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(Integer.parseInt(indexofRemoveItem)).cut_id;
                                                    } else {
                                                        mainTableCell.setText("-");
                                                        changeMaterialItem.cut_name = "-";
                                                        changeMaterialItem.cut_id = "";
                                                    }
                                                } else {
                                                    mainTableCell.setText("-");
                                                    changeMaterialItem.cut_name = "-";
                                                    changeMaterialItem.cut_id = "-";
                                                }
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            } else {
                                                // When the cut column is hidden, the raw cut values
                                                // are still copied into the change item.
                                                changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(i).cut_name;
                                                changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(i).cut_id;
                                            }
                                        } else {
                                            changeMaterialItem.cut_name = product.groupedMaterialList.get(j).get(i).cut_name;
                                            changeMaterialItem.cut_id = product.groupedMaterialList.get(j).get(i).cut_id;
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("sieve_size"))
                                    {
                                        if (!product.groupedMaterialList.get(j).get(i).type.toLowerCase().equals("stone")) {
                                            if (SingletonClass.getinstance().settings.get("sieve_size").trim().equalsIgnoreCase("1")) {
                                                TextView mainTableCell = new TextView(activity);
                                                mainTableCell.setId(findId());

                                                if (product.groupedMaterialList.get(j) != null) {
                                                    if (product.groupedMaterialList.get(j).get(i).seive_size_name != null && !product.groupedMaterialList.get(j).get(i).seive_size_name.equalsIgnoreCase("null")) {
                                                        mainTableCell.setText(product.groupedMaterialList.get(j).get(i).seive_size);
                                                        changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;

                                                        if(!product.groupedMaterialList.get(j).get(i).seive_size.equals("null")) {
                                                            changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                                        }
                                                        else
                                                        {
                                                            changeMaterialItem.seive_size_name = "-";
                                                            changeMaterialItem.seive_size = "-";
                                                            mainTableCell.setText("-");
                                                        }
                                                    } else {
                                                        changeMaterialItem.seive_size_name = "-";
                                                        changeMaterialItem.seive_size = "-";
                                                        mainTableCell.setText("-");
                                                    }
                                                } else {
                                                    changeMaterialItem.seive_size_name = "-";
                                                    changeMaterialItem.seive_size = "-";
                                                    mainTableCell.setText("-");
                                                }
                                                mainTableCell.setGravity(Gravity.CENTER);
                                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                                    mainTableCell.setPadding(15, 10, 15, 10);
                                                } else
                                                    mainTableCell.setPadding(15, 15, 15, 15);
                                                mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/4, TableRow.LayoutParams.WRAP_CONTENT));
                                                mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                                productBreakuprow.addView(mainTableCell);
                                            } else {
                                                // When the sieve column is hidden, the raw sieve
                                                // values are still copied, even if they are the text
                                                // "null".
                                                changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;
                                                changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                            }
                                        } else {
                                            changeMaterialItem.seive_size_name = product.groupedMaterialList.get(j).get(i).seive_size_name;
                                            changeMaterialItem.seive_size = product.groupedMaterialList.get(j).get(i).seive_size;
                                        }
                                    }
                                    else if(pos == product.matPosiList.indexOf("cts"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        // cts must be numeric text. A null or empty value throws,
                                        // and the catch below ends the whole build. "#0.00" shows
                                        // 1.5 as "1.50" and 0.456 as "0.46".
                                        mainTableCell.setText(new DecimalFormat("#0.00").format(Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts)));
                                        changeMaterialItem.cts = product.groupedMaterialList.get(j).get(i).cts;
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("weight"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        // "##0.000" always shows three decimals, so 2.5 is shown
                                        // as "2.500". weight must parse as a number.
                                        mainTableCell.setText(new DecimalFormat("##0.000").format(Double.parseDouble(product.groupedMaterialList.get(j).get(i).weight)));
                                        changeMaterialItem.weight = product.groupedMaterialList.get(j).get(i).weight;
                                        changeMaterialItem.weight = product.groupedMaterialList.get(j).get(i).weight;
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("pieces"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        mainTableCell.setText(product.groupedMaterialList.get(j).get(i).pieces);
                                        changeMaterialItem.pieces = product.groupedMaterialList.get(j).get(i).pieces;
                                        changeMaterialItem.pieces = product.groupedMaterialList.get(j).get(i).pieces;
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("rate"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        // Both of these are empty only on the first build from
                                        // outside. Rebuilds triggered by the dialog always pass a
                                        // row index, so they take the else branch.
                                        if (diamondRate == null && indexofRemoveItem.isEmpty()) {
                                            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                                double newRate = 0;
                                                // When several rate entries match selectedDiamond,
                                                // the last one wins. If none match, the rate stays
                                                // 0.
                                                if ((product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) && (product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0)) {
                                                    for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                        if ((product.groupedMaterialList.get(j).get(i).selectedDiamond != null) && (product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).name))) {
                                                            newRate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).rate);
                                                        }
                                                    }

                                                } else {
                                                    // rate must be non-null. "0" and an empty string
                                                    // both mean no stored rate, and the first entry of
                                                    // multiDiamondRates is used instead.
                                                    if ((!product.groupedMaterialList.get(j).get(i).rate.equalsIgnoreCase("0")) && (!product.groupedMaterialList.get(j).get(i).rate.isEmpty())) {
                                                        newRate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).rate);
                                                    } else {
                                                        // A null rate list gives 0. An empty, non-null list
                                                        // throws at get(0), and the catch ends the build.
                                                        if (product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) {
                                                            newRate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate);
                                                        } else newRate = 0;
                                                    }

                                                }

                                                // The rate is rounded to a whole number before
                                                // currency conversion, and the converted value is
                                                // rounded again by the format. For example, 1234.5
                                                // becomes 1235 and is then converted.
                                                long price = Math.round(newRate);
                                                double price1 = price;
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price1);
                                                // DecimalFormat uses only the last grouping interval
                                                // in a pattern, so this pattern groups by threes:
                                                // 1234567 is shown as "1,234,567". The pattern has
                                                // no fraction digits, so a converted amount of
                                                // 1234.6 is shown as "1,235".
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                            else {
                                                long price;
                                                if ((!product.groupedMaterialList.get(j).get(i).rate.equalsIgnoreCase("0")) && (!product.groupedMaterialList.get(j).get(i).rate.isEmpty())) {
                                                    price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).rate));
                                                } else {
                                                    // Outside cart-update mode there is no null check,
                                                    // so a stored rate of "0" or "" requires at least
                                                    // one multiDiamondRates entry.
                                                    price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate));
                                                }
                                                double price1 = price;
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price1);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                        }
                                        else {
                                            if (type.equalsIgnoreCase("diamond")) {
                                                if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem)) {
                                                    // On a rebuild, the edited row shows the rate passed
                                                    // in by the listener, which must parse as a number.
                                                    double price = Math.round(Double.parseDouble(rate));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                }
                                                else if (diamondRate != null && diamondRate.size() > 0) {
                                                    // diamondRate is indexed by the row index within the
                                                    // group, so it needs at least as many entries as the
                                                    // group has rows, and each entry must parse as a
                                                    // number.
                                                    double price = Math.round(Double.parseDouble(diamondRate.get(i)));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                }
                                                else {
                                                    String s = "";
                                                    if (product.groupedMaterialList.get(j).get(i).multiDiamondRates != null && product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0) {
                                                        for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                            Products.Material.DiamondRates diamondRates = product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p);
                                                            String diamondName = diamondRates.name;
                                                            // selectedDiamond here is the fragment field, which
                                                            // holds the last selection made in any dialog and
                                                            // starts as "0". If no rate name matches it, the
                                                            // cell shows a rate of 0.
                                                            if (diamondName.equalsIgnoreCase(selectedDiamond)) {
                                                                s = diamondRates.rate;
                                                            }
                                                        }
                                                    }
                                                    if (s.isEmpty())
                                                        s = "0";
                                                    double price = Math.round(Double.parseDouble(s));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                }
                                            }
                                            else {
                                                // Rows that are not diamonds use their stored rate
                                                // directly, so it must be numeric text.
                                                double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).rate));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                        }

                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("subtotal"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());

                                        String subtotalvalue = "";
                                        if (diamondTotal == null && indexofRemoveItem.isEmpty()) {
                                            long price;
                                            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                                double newSubtotal = 0;
                                                if ((product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) && (product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0)) {
                                                    for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                        if ((product.groupedMaterialList.get(j).get(i).selectedDiamond != null) && (product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).name))) {
                                                            double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).rate);
                                                            // The subtotal is carats times the matched rate. For
                                                            // example, 0.50 cts at 40000 gives 20000. If no
                                                            // entry matches, the subtotal stays 0.
                                                            newSubtotal = Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate;
                                                        }
                                                    }
                                                } else
                                                    newSubtotal = Double.parseDouble(product.groupedMaterialList.get(j).get(i).subtotal);

                                                price = Math.round(newSubtotal);
                                            }
                                            else price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).subtotal));
                                            double price1 = price;
                                            double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price1);
                                            mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                        }
                                        else if (product.groupedMaterialList.get(j).get(i).type.equalsIgnoreCase("diamond")) {
                                            // The edited row shows the subtotal passed in by the
                                            // listener. If that subtotal is empty, it falls
                                            // through to the stored values.
                                            if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem) && !subtotal.isEmpty()) {
                                                subtotalvalue = subtotal;
                                                double price = Math.round(Double.parseDouble(subtotalvalue));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                            else if (diamondTotal != null && diamondTotal.size() > 0) {
                                                double price = Math.round(Double.parseDouble(diamondTotal.get(i)));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                            else {
                                                subtotalvalue = product.groupedMaterialList.get(j).get(i).subtotal;
                                                double price = Math.round(Double.parseDouble(subtotalvalue));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            }
                                        } else {
                                            subtotalvalue = product.groupedMaterialList.get(j).get(i).subtotal;
                                            double price = Math.round(Double.parseDouble(subtotalvalue));
                                            double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                            mainTableCell.setText(getCurrencySymbol()  + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                        }

                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("other_charges"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        String otherCharges = product.groupedMaterialList.get(j).get(i).other_charges;
                                        // other_charges must be numeric text. An empty value
                                        // throws, and the catch ends the build.
                                        double price = Math.round(Double.parseDouble(otherCharges));
                                        double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                        mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else mainTableCell.setPadding(15, 15, 15, 15);
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);
                                    }
                                    else if(pos == product.matPosiList.indexOf("total"))
                                    {
                                        TextView mainTableCell = new TextView(activity);
                                        mainTableCell.setId(findId());
                                        String total = "";
                                        if (diamondTotal == null && indexofRemoveItem.isEmpty()) {
                                            if (mode != null && mode.equalsIgnoreCase("UpdateCart")) {
                                                double newTotalValue = 0;
                                                if ((product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) && (product.groupedMaterialList.get(j).get(i).multiDiamondRates.size() > 0)) {
                                                    for (int p = 0; p < product.groupedMaterialList.get(j).get(i).multiDiamondRates.size(); p++) {
                                                        if ((product.groupedMaterialList.get(j).get(i).selectedDiamond != null) && (product.groupedMaterialList.get(j).get(i).selectedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).name))) {
                                                            double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(p).rate);
                                                            // The total is carats times the rate, plus other
                                                            // charges. For example, 0.50 × 40000 + 1500 = 21500.
                                                            // Both cts and other_charges must be numeric.
                                                            newTotalValue = (Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate) + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges);
                                                        }
                                                    }
                                                } else if (product.groupedMaterialList.get(j).get(i).total.equalsIgnoreCase("0")) {
                                                    if (product.groupedMaterialList.get(j).get(i).multiDiamondRates != null) {
                                                        // A stored total of "0" is recomputed from the first
                                                        // rate entry using the same formula.
                                                        double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate);
                                                        totalSum = (Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate) + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges);
                                                        newTotalValue = totalSum;
                                                    } else newTotalValue = 0;
                                                } else {
                                                    newTotalValue = Double.parseDouble(product.groupedMaterialList.get(j).get(i).total);
                                                    totalSum = totalSum + newTotalValue;
                                                    materialTotal = "" + totalSum;
                                                }
                                                // shown without currency conversion in cart update mode
                                                double roundedTotal = Math.round(newTotalValue);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(roundedTotal));
                                                materialTotals.add(roundedTotal);
                                            }
                                            else if (type.equalsIgnoreCase("diamond")) {
                                                if (product.groupedMaterialList.get(j).get(i).total.equalsIgnoreCase("0")) {
                                                    // This takes the first rate entry without checking
                                                    // the list, so a stored total of "0" requires
                                                    // multiDiamondRates to be non-null and non-empty.
                                                    double newrate = Double.parseDouble(product.groupedMaterialList.get(j).get(i).multiDiamondRates.get(0).rate);
                                                    double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).cts) * newrate + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                    // materialTotals takes the unconverted price, as in
                                                    // cart-update mode, because the grand total is
                                                    // converted once when it is shown.
                                                    materialTotals.add(price);
                                                } else {
                                                    double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).amount));
                                                    double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                    mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                    materialTotals.add(price);
                                                }
                                            }
                                            else {
                                                // The stored amount must be numeric text. The
                                                // empty-amount fallback applies only to the diamond
                                                // branch below.
                                                double price = Math.round(Double.parseDouble(product.groupedMaterialList.get(j).get(i).amount));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                materialTotals.add(price);
                                            }
                                        }
                                        else if (product.groupedMaterialList.get(j).get(i).type.equalsIgnoreCase("diamond")) {
                                            // For the edited row, the passed subtotal is also used
                                            // as the displayed total.
                                            if (!indexofRemoveItem.isEmpty() && i == Integer.parseInt(indexofRemoveItem) && !subtotal.isEmpty()) {
                                                double price = Math.round(Double.parseDouble(subtotal));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                totalSum = totalSum + amount;
                                                materialTotal = totalSum + "";
                                                materialTotals.add(price);
                                            }
                                            else if (diamondTotal != null && diamondRate.size() > 0) {
                                                // diamondTotal holds carats × rate; the row total adds its other charges, as the other branches do
                                                double price = Math.round(Double.parseDouble(diamondTotal.get(i)) + Double.parseDouble(product.groupedMaterialList.get(j).get(i).other_charges));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                totalSum = totalSum + amount;
                                                materialTotal = totalSum + "";
                                                materialTotals.add(price);
                                            } else {
                                                // An empty amount counts as 0 here, so rows whose
                                                // amount was cleared by a rebuild still render.
                                                total = product.groupedMaterialList.get(j).get(i).amount.isEmpty() ? "0" : product.groupedMaterialList.get(j).get(i).amount;
                                                double price = Math.round(Double.parseDouble(total));
                                                double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                                mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                                totalSum = totalSum + amount;
                                                materialTotal = totalSum + "";
                                                materialTotals.add(price);
                                            }
                                        } else {
                                            total = product.groupedMaterialList.get(j).get(i).amount;
                                            double price = Math.round(Double.parseDouble(total));
                                            double amount = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, price);
                                            mainTableCell.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(amount));
                                            materialTotals.add(price);
                                        }

                                        mainTableCell.setGravity(Gravity.CENTER);
                                        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)|| ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                                            mainTableCell.setPadding(15, 10, 15, 10);
                                        }else
                                        {
                                            mainTableCell.setPadding(15, 15, 15, 15);
                                        }
                                        mainTableCell.setLayoutParams(new TableRow.LayoutParams(width/5, TableRow.LayoutParams.WRAP_CONTENT));
                                        mainTableCell.setTextAppearance(activity, android.R.style.TextAppearance_Small);
                                        productBreakuprow.addView(mainTableCell);

                                    }

                                    // This runs after every column, so cts is filled from the
                                    // source even when no "cts" column exists. Only the first run
                                    // can change it.
                                    if (changeMaterialItem.cts == null) {
                                        changeMaterialItem.cts = product.groupedMaterialList.get(j).get(i).cts;
                                    }
                                }

                                // pieces is copied whenever it is present, whether or not a
                                // "pieces" column is shown.
                                if (product.groupedMaterialList.get(j).get(i).pieces != null) {
                                    changeMaterialItem.pieces = product.groupedMaterialList.get(j).get(i).pieces;
                                }
                                // changeMaterialList gets exactly one entry per drawn row, in
                                // group order and then row order.
                                product.changeMaterialList.add(changeMaterialItem);
                                // This is called after every row with the running total text. The
                                // text stays empty until a branch that accumulates totalSum has
                                // run.
                                showMaterialTotal(product, "", "" + materialTotal);

                                // The tag records the row index first and then the group index,
                                // separated by a space, for example "3 1" for row 3 of group 1.
                                // The click handler splits it in that order.
                                productBreakuprow.setTag(i + " " + j);

                                // Only diamond rows get a click listener. Other rows cannot be
                                // edited from the sheet.
                                if (product.groupedMaterialList.get(j) != null && product.groupedMaterialList.get(j).size() >= 1 && product.groupedMaterialList.get(j).get(i).type.equalsIgnoreCase("diamond")) {
                                    productBreakuprow.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The clicked view is always the TableRow this
                                            // listener was attached to, so the cast holds.
                                            TableRow tr = (TableRow) v;
                                            final int pos = Integer.parseInt(tr.getTag().toString().split(" ")[0]);     // sub item position
                                            final int jj = Integer.parseInt(tr.getTag().toString().split(" ")[1]);      // header / material item position
                                            if (product.groupedMaterialList.get(jj).get(pos).type.equalsIgnoreCase("diamond")) {

                                                android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(getActivity());
                                                View v1 = getActivity().getLayoutInflater().inflate(R.layout.alert_select_diamond, null);
                                                alert.setView(v1);
                                                TextView tvDialogHeading = v1.findViewById(R.id.textView2);
                                                tvDialogHeading.setTextColor(buttonForePrimary);
                                                tvDialogHeading.setBackgroundColor(buttonPrimary);

                                                Button btnOkay = v1.findViewById(R.id.btnOkay);
                                                btnOkay.setBackgroundColor(buttonPrimary);
                                                btnOkay.setTextColor(buttonForePrimary);

                                                LinearLayout llDiamondView = v1.findViewById(R.id.llDiamond);
                                                LinearLayout llDiamondColorView = v1.findViewById(R.id.llDiamondColor);
                                                LinearLayout llDiamondClarityView = v1.findViewById(R.id.llDiamondClarity);
                                                final Spinner spDiamond = v1.findViewById(R.id.layDiamond);
                                                final Spinner spDiamondColor = v1.findViewById(R.id.layDiamondColor);
                                                final Spinner spDiamondClarity = v1.findViewById(R.id.layDiamondClarity);

                                                // The visible spinners follow the same three-way
                                                // setting used when resolving the rows: color and
                                                // clarity for the individual modes, and the group
                                                // spinner for "diamond_group".
                                                if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("individual_color_clarity") ||
                                                        SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("no_selection")) {
                                                    llDiamondView.setVisibility(View.GONE);
                                                    llDiamondColorView.setVisibility(View.VISIBLE);
                                                    llDiamondClarityView.setVisibility(View.VISIBLE);
                                                    // The adapter and the listener both read
                                                    // product.multiDiamondColor, so a spinner position
                                                    // always maps to the same entry in the list.
                                                    ArrayList<String> multiDiamondColor = product.multiDiamondColor;
                                                    ArrayAdapter<String> dataAdapterDiamondColor = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, multiDiamondColor);
                                                    dataAdapterDiamondColor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    spDiamondColor.setAdapter(dataAdapterDiamondColor);
                                                    // The stored position must be within the size of
                                                    // multiDiamondColor, otherwise setSelection cannot
                                                    // select it.
                                                    spDiamondColor.setSelection(product.groupedMaterialList.get(jj).get(pos).selectedDiamondColorPosi);

                                                    ArrayList<String> multiDiamondClarity = product.multiDiamondClarity;
                                                    ArrayAdapter<String> dataAdapterDiamondClarity = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, multiDiamondClarity);
                                                    dataAdapterDiamondClarity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    spDiamondClarity.setAdapter(dataAdapterDiamondClarity);
                                                    spDiamondClarity.setSelection(product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarityPosi);
                                                } else {
                                                    if (SingletonClass.getinstance().settings.get("diamond_group_or_individual_color_clarity").equalsIgnoreCase("diamond_group")) {
                                                        llDiamondView.setVisibility(View.VISIBLE);
                                                        llDiamondColorView.setVisibility(View.GONE);
                                                        llDiamondClarityView.setVisibility(View.GONE);
                                                        ArrayList<String> multiDiamond = product.multiDiamond;
                                                        ArrayAdapter<String> dataAdapterDiamond = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, multiDiamond);
                                                        dataAdapterDiamond.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        spDiamond.setAdapter(dataAdapterDiamond);
                                                        // Diamond-group mode restores the last position
                                                        // chosen in this fragment, kept in indexDiamondPosi.
                                                        // The color and clarity spinners instead restore
                                                        // positions stored on each material.
                                                        spDiamond.setSelection(indexDiamondPosi);
                                                    }
                                                }

                                                final android.support.v7.app.AlertDialog alertDialog = alert.create();
                                                alertDialog.show();
                                                // These listeners are attached after the selection
                                                // is set and after the dialog is shown. A Spinner
                                                // typically reports its current selection once it is
                                                // laid out, so onItemSelected may run, and rebuild
                                                // the sheet, without any user action.
                                                spDiamond.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        // These fragment fields keep the last group choice
                                                        // across dialogs and rows.
                                                        indexDiamondPosi = position;
                                                        selectedDiamond = product.multiDiamond.get(position);
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamond = selectedDiamond;
                                                        // cts must be numeric, otherwise the listener throws
                                                        // outside the build's try block.
                                                        double carat = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).cts);
                                                        String newSubTotalValue = "";
                                                        double newRate = 0;
                                                        double newSubtotal = 0;
                                                        double total = 0;
                                                        if (product.groupedMaterialList.get(jj).get(pos).multiDiamondRates != null) {
                                                            for (int p = 0; p < product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.size(); p++) {
                                                                String diamondName = product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).name;
                                                                // Only a rate entry whose name equals the combined
                                                                // selection, ignoring case, is used. If none
                                                                // matches, rate and subtotal stay 0 and
                                                                // newSubTotalValue stays empty, so amount is written
                                                                // back as an empty string.
                                                                if (selectedDiamond.equalsIgnoreCase(diamondName)) {
                                                                    newRate = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).rate);
                                                                    newSubtotal = carat * newRate;
                                                                    // An empty amount or other_charges is read as 0
                                                                    // instead of failing to parse.
                                                                    total = (total - Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).amount.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).amount)) + newSubtotal + Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).other_charges.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).other_charges);
                                                                    // "00.00" keeps at least two integer digits, so 5
                                                                    // becomes "05.00" and 20000 becomes "20000.00". This
                                                                    // text is later stored as the row's amount.
                                                                    newSubTotalValue = "" + new DecimalFormat("00.00").format(newSubtotal);
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(pos, total);

                                                        double totalSum = 0;
                                                        for (int t = 0; t < materialTotals.size(); t++) {
                                                            totalSum = totalSum + materialTotals.get(t);
                                                        }

                                                        // These write-backs are what later rebuilds read.
                                                        // The values are stored as text, so a rate of 40000
                                                        // becomes "40000.0" and an amount of 20000 becomes
                                                        // "20000.00".
                                                        product.groupedMaterialList.get(jj).get(pos).rate = "" + newRate;
                                                        product.groupedMaterialList.get(jj).get(pos).subtotal = "" + newSubtotal;
                                                        product.groupedMaterialList.get(jj).get(pos).amount = "" + newSubTotalValue;

                                                        // The summed total is shown with the "00.00"
                                                        // pattern, so 21500 is shown as "21500.00".
                                                        showMaterialTotal(product, "", new DecimalFormat("00.00").format(totalSum));

                                                        // Rebuilds the whole sheet from scratch with this
                                                        // row's index passed as indexofRemoveItem, so the
                                                        // edited row shows the rate and subtotal computed
                                                        // here. The diamondRate and diamondTotal lists from
                                                        // the first call are passed through unchanged, so
                                                        // they persist across every rebuild.
                                                        showMaterialBottomSheet(product, "" + pos, selectedDiamond, diamondRate, diamondTotal, "" + newRate, newSubTotalValue, grossWt, netWt, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat);

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });

                                                spDiamondColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        // indexDiamondColorPosi keeps the last color
                                                        // position chosen in any row. The row's own position
                                                        // is stored on the material below.
                                                        indexDiamondColorPosi = position;
                                                        selectedDiamondColor = product.multiDiamondColor.get(position);
                                                        // The combined name is the new color, a space, and
                                                        // the clarity already stored on the material, in the
                                                        // same form the rate names are matched against.
                                                        selectedDiamond = selectedDiamondColor + " " + product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarity;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamond = selectedDiamond;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondColor = selectedDiamondColor;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondColorPosi = indexDiamondColorPosi;
                                                        // color_id is set to the spinner position as text,
                                                        // so position 2 becomes "2". It is not looked up
                                                        // from multiDiamondColorArr.
                                                        product.groupedMaterialList.get(jj).get(pos).color_id = String.valueOf(indexDiamondColorPosi);
                                                        // This row's weight is passed in place of netWt for
                                                        // the rebuild, which the diamond-group listener does
                                                        // not do.
                                                        double newWeight = Double.valueOf(product.groupedMaterialList.get(jj).get(pos).weight);
                                                        double carat = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).cts);
                                                        String newSubTotalValue = "";
                                                        double newRate = 0;
                                                        double newSubtotal = 0;
                                                        double total = 0;
                                                        if (product.groupedMaterialList.get(jj).get(pos).multiDiamondRates != null) {
                                                            for (int p = 0; p < product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.size(); p++) {
                                                                String diamondName = product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).name;
                                                                if (selectedDiamond.equalsIgnoreCase(diamondName)) {
                                                                    newRate = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).rate);
                                                                    newSubtotal = carat * newRate;
                                                                    // An empty amount or other_charges is read as 0
                                                                    // instead of failing to parse.
                                                                    total = (total - Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).amount.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).amount)) + newSubtotal + Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).other_charges.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).other_charges);
                                                                    newSubTotalValue = "" + new DecimalFormat("00.00").format(newSubtotal);
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(pos, total);

                                                        double totalSum = 0;
                                                        for (int t = 0; t < materialTotals.size(); t++) {
                                                            totalSum = totalSum + materialTotals.get(t);
                                                        }

                                                        product.groupedMaterialList.get(jj).get(pos).rate = "" + newRate;
                                                        product.groupedMaterialList.get(jj).get(pos).subtotal = "" + newSubtotal;
                                                        product.groupedMaterialList.get(jj).get(pos).amount = "" + newSubTotalValue;

                                                        showMaterialTotal(product, "", new DecimalFormat("00.00").format(totalSum));

                                                        showMaterialBottomSheet(product, "" + pos, selectedDiamond, diamondRate, diamondTotal, "" + newRate, newSubTotalValue, grossWt, newWeight, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat);

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });

                                                spDiamondClarity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                    @Override
                                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                        indexDiamondClarityPosi = position;
                                                        selectedDiamondClarity = product.multiDiamondClarity.get(position);
                                                        // This is the mirror of the color listener: the
                                                        // stored color, a space, and the newly chosen
                                                        // clarity.
                                                        selectedDiamond = product.groupedMaterialList.get(jj).get(pos).selectedDiamondColor + " " + selectedDiamondClarity;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamond = selectedDiamond;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarity = selectedDiamondClarity;
                                                        product.groupedMaterialList.get(jj).get(pos).selectedDiamondClarityPosi = indexDiamondClarityPosi;
                                                        // clarity_id becomes the spinner position as text,
                                                        // just as color_id does in the color listener.
                                                        product.groupedMaterialList.get(jj).get(pos).clarity_id = String.valueOf(indexDiamondClarityPosi);
                                                        double newWeight = Double.valueOf(product.groupedMaterialList.get(jj).get(pos).weight);
                                                        double carat = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).cts);
                                                        String newSubTotalValue = "";
                                                        double newRate = 0;
                                                        double newSubtotal = 0;
                                                        double total = 0;
                                                        if (product.groupedMaterialList.get(jj).get(pos).multiDiamondRates != null) {
                                                            for (int p = 0; p < product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.size(); p++) {
                                                                String diamondName = product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).name;
                                                                if (selectedDiamond.equalsIgnoreCase(diamondName)) {
                                                                    newRate = Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).multiDiamondRates.get(p).rate);
                                                                    newSubtotal = carat * newRate;
                                                                    total = (total - Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).amount.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).amount)) + newSubtotal + Double.parseDouble(product.groupedMaterialList.get(jj).get(pos).other_charges.isEmpty() ? "0" : product.groupedMaterialList.get(jj).get(pos).other_charges);
                                                                    newSubTotalValue = "" + new DecimalFormat("00.00").format(newSubtotal);
                                                                }
                                                            }
                                                        }
                                                        materialTotals.add(pos, total);

                                                        double totalSum = 0;
                                                        for (int t = 0; t < materialTotals.size(); t++) {
                                                            totalSum = totalSum + materialTotals.get(t);
                                                        }

                                                        product.groupedMaterialList.get(jj).get(pos).rate = "" + newRate;
                                                        product.groupedMaterialList.get(jj).get(pos).subtotal = "" + newSubtotal;
                                                        product.groupedMaterialList.get(jj).get(pos).amount = "" + newSubTotalValue;

                                                        showMaterialTotal(product, "", new DecimalFormat("00.00").format(totalSum));

                                                        showMaterialBottomSheet(product, "" + pos, selectedDiamond, diamondRate, diamondTotal, "" + newRate, newSubTotalValue, grossWt, newWeight, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat);

                                                    }

                                                    @Override
                                                    public void onNothingSelected(AdapterView<?> parent) {

                                                    }
                                                });

                                                // OK closes the dialog, shows the sheet again, and
                                                // then runs the final totals with the arguments from
                                                // the first build, including its selDiamond.
                                                btnOkay.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        alertDialog.dismiss();
                                                        bottomSheetLayout.dismissSheet();
                                                        // bsMaterialInfo is read when the button is pressed,
                                                        // not when the listener was created. Because each
                                                        // rebuild reassigns it, the sheet is shown again
                                                        // with the most recently built view.
                                                        bottomSheetLayout.showWithSheetView(bsMaterialInfo);
                                                        // finalTotalCalulations gets the original
                                                        // diamondRate and diamondTotal lists, not values
                                                        // recomputed by the listeners.
                                                        finalTotalCalulations(product, grossWt, netWt, "" + selectedKaratRate, karatRateG, goldTotal, changedSize, labourRate, changedKarat, selDiamond, diamondRate, diamondTotal);
                                                    }
                                                });

                                            }
                                        }
                                    });
                                }

                                productBreakupTableLayout.addView(productBreakuprow);
                            }

                        }
                        // The table sits in a HorizontalScrollView, which holds a single child, so
                        // wide tables scroll sideways while the material names in the label column
                        // stay in place.
                        HorizontalScrollView hsv = new HorizontalScrollView(getActivity());
                        hsv.addView(productBreakupTableLayout);
                         llproductBreakupLabelitemContainer.addView(hsv);

                        llproductBreakupContainer.addView(llproductBreakuplabels);
                        llproductBreakupContainer.addView(llproductBreakupLabelitemContainer);
                        llMaterialBottomSheet.addView(llproductBreakupContainer);
                    }

                }

            }
            catch (Exception e) {
                // Any exception while building, such as a parse failure, a null setting or an
                // index out of range, stops the rest of the sheet. Views already added stay in
                // place.
                e.printStackTrace();
                Log.d("Error : ", "Exception in BottomSheet" + e.getMessage());
            }

        }

        /**
         * Rows come from products.labels and products.values, which are matched by position. Each
         * index* field is a row position stored as a string, and an empty string means the row is
         * absent. The index* strings other than indexTotalCost, and all new* strings, must be
         * non-null because isEmpty and length are called on them directly. If newgrosswt,
         * newnetwt, newgoldcharges and newtotalamount are all non-empty, they replace the product
         * values and newtotalamount becomes the total. Otherwise the total is computed here from
         * materials, labour, gold charges, certification, hallmarking and taxes.
         */
        private void setupLabelValuesData(Products products,
                                          String newgrosswt,
                                          String newnetwt,
                                          String newkaratrate,
                                          String newgoldcharges,
                                          String newtotalamount,
                                          String newselected_size,
                                          String newlabourcharges,
                                          String newkarat,
                                          String newimageurl,
                                          ArrayList<String> newradio1,
                                          ArrayList<String> newimg_array,
                                          String newpname,
                                          String newcategoryid) {

            try {
                // Clears prodetails first so that repeated calls replace the rows instead of
                // appending to them.
                prodetails.removeAllViews();


                for (int i = 0; i < products.values.size(); i++) {
                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setId(findId());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setWeightSum(1);

                    // Masking leaves only the screen-size bits. Large and xlarge screens get less
                    // vertical padding, and these paddings are in pixels.
                    int screenSize = getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK;
                    if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                            || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        // on a large/xlarge screen device ...
                        layout.setPadding(5, 10, 5, 10);
                    } else {
                        layout.setPadding(15, 15, 15, 15);
                    }

                    final TextView value;
                    final TextView label = new TextView(getActivity());
                    label.setId(findId());
                    // Width 0 with weight 0.5 gives the label and the value half of the row each,
                    // against the weight sum of 1. TableRow.LayoutParams extends
                    // LinearLayout.LayoutParams, so the weight applies here.
                    label.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.50f));
                    label.setPadding(5, 5, 5, 5);
                    label.setGravity(Gravity.LEFT);
                    label.setTypeface(null, Typeface.BOLD);
                    label.setId(i);
                    label.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    label.setTag("label" + products.designMasterId);
                    // The label of the total cost row goes into the tvTotalAmount header, not into
                    // the row. When indexTotalCost is null, no row gets a label. A non-numeric
                    // index makes Integer.parseInt throw, and the outer catch then stops building
                    // the remaining rows.
                    if (products.indexTotalCost != null) {
                        if (!products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {
                            tvTotalAmount.setVisibility(View.VISIBLE);
                            totalAmount.setVisibility(View.VISIBLE);
                            line_grand_total.setVisibility(View.VISIBLE);
                            tvTotalAmount.setText(products.labels.get(i));
                        } else {
                            label.setText(products.labels.get(i));
                            layout.addView(label);
                        }
                    }

                    value = new TextView(getActivity());
                    value.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.50f));
                    value.setPadding(5, 5, 5, 5);
                    value.setGravity(Gravity.RIGHT);
                    value.setId(findId());
                    value.setTag("value" + products.designMasterId);
                    if (products.values.get(i) != null && !products.values.get(i).equals("") && !products.values.get(i).isEmpty()) {
                        // Picks the source: the four new* values when all are present, otherwise
                        // the product's own values.
                        if (newgrosswt.length() > 0 && newnetwt.length() > 0 && newgoldcharges.length() > 0 && newtotalamount.length() > 0) {
                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {
                                if (newgrosswt.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    // Kept as three-decimal text, e.g. "5.2" becomes "5.200", for
                                    // the total weight computed in the finally block.
                                    selectedGrossS = new DecimalFormat("#0.000").format(Double.parseDouble(newgrosswt));
                                    value.setText(""+new DecimalFormat("#0.000").format(Double.parseDouble(newgrosswt)));

                                }
                                tvgrosswt_arihanth = value;
                                tvgrosswt_oro = value;
                                layout.addView(value);
                            } else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                if (newnetwt.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    selectedNetWtS = new DecimalFormat("#0.000").format(Double.parseDouble(newnetwt));
                                    value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(newnetwt)));
                                }
                                layout.addView(value);
                            } else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {
                                if (newkaratrate.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    // The amount is rounded to a whole unit before currency
                                    // conversion, e.g. 1234.5 becomes 1235. When a DecimalFormat
                                    // pattern has several grouping separators, only the last
                                    // interval is used, so this pattern groups by three: 1234567
                                    // becomes "1,234,567".
                                    double amt = Math.round(Double.parseDouble(newkaratrate));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);
                            } else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {
                                if (newkarat.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    value.setText("" + newkarat);
                                }
                                layout.addView(value);
                            } else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                // With no new size, the product's own size is shown, and
                                // selectedSize always follows the text that is shown.
                                if (newselected_size.isEmpty()) {
                                    value.setText("" + products.values.get(i).toString());
                                    selectedSize = products.values.get(i).toString();
                                } else {
                                    selectedSize = newselected_size;
                                    value.setText("" + newselected_size);
                                }
                                layout.addView(value);


                            } else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {
                                if (newkarat.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(newlabourcharges));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);
                            } else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {
                                if (newkarat.isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(newgoldcharges));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);
                            } else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // The total row takes newtotalamount directly, rounds it, converts
                                // it, and then applies the MRP discount if there is one. The total
                                // row adds no view of its own, because the amount goes to
                                // totalAmount.
                                double amt = Math.round(Double.parseDouble(newtotalamount));
                                double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                if (products.productMRPDiscount != null) {
                                    if (!products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() != 0) {
                                        // The amount goes through float in both directions, so
                                        // amounts above 16,777,216 are no longer exact to the
                                        // unit.
                                        am = calculateMRPDiscountTotal(products, (float) am).floatValue();
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                    } else
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                } else
                                    totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                changedAmount = "" + am;
                                if (changedAmount.isEmpty()) {
                                    llTotal.setVisibility(View.GONE);
                                } else {
                                    llTotal.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (products.values.get(i).toString().isEmpty()) {
                                    value.setText("-");
                                } else if (products.labels.get(i).toLowerCase().equals("metal color") || products.labels.get(i).toLowerCase().equals("tone") || products.labels.get(i).toLowerCase().equals("tone color")) {
                                    value.setText(selectedTone);
                                } else {
                                    value.setText(products.values.get(i));
                                }
                                layout.addView(value);

                            }
                        } else {
                            if (!products.indexGrossWt.isEmpty() && i == Integer.parseInt(products.indexGrossWt)) {
                                tvgrosswt_arihanth = value;
                                tvgrosswt_oro = value;
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double value_wt = Double.parseDouble(products.values.get(i));

                                    // With show_user_default set to "yes" and a default karat that
                                    // differs from the selected one, the weight is scaled by the
                                    // rate percentage of the matching karat entry. It goes up if
                                    // the selected karat is numerically higher and down otherwise.
                                    // For example, weight 10.000 with rate "5" gives 0.5, so 18→22
                                    // shows 10.500 and 18→14 shows 9.500. Both karat names must
                                    // parse as numbers. If several entries match, each one applies
                                    // to the weight already adjusted.
                                    if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                                        if (!SingletonClass.getinstance().default_karat_name.equals("")) {
                                            double defaultKarat = Double.parseDouble(SingletonClass.getinstance().default_karat_name);
                                            double selectedKarat = Double.parseDouble(SingletonClass.getinstance().karat_name);
                                            if (SingletonClass.getinstance().default_karat_name.equals(SingletonClass.getinstance().karat_name)) {
                                                value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i))));
                                            } else {
                                                // adjust the weight by the percentage for the selected karat
                                                for (int J = 0; J < products.multiKaratChangesRates.size(); J++) {
                                                    if (products.multiKaratChangesRates != null && products.multiKaratChangesRates.get(J).karat_name.equalsIgnoreCase(SingletonClass.getinstance().karat_name)) {
                                                        double rate = ((((Double.parseDouble(products.multiKaratChangesRates.get(J).rate) / 100) * value_wt)));
                                                        if (defaultKarat < selectedKarat) {

                                                            rate = value_wt + rate;
                                                        } else {
                                                            rate = value_wt - rate;
                                                        }
                                                        BigDecimal d = new BigDecimal(rate);
                                                        value_wt = d.doubleValue();
                                                    }
                                                }
                                            }
                                        } else {
                                            value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i))));
                                        }

                                        // This overwrites the text set above. When no adjustment
                                        // happened, value_wt is still the parsed product weight,
                                        // so the displayed result is the same.
                                        value.setText("" + new DecimalFormat("#0.000").format(value_wt));
                                    } else {
                                        value.setText("" + new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i))));
                                    }
                                    // Both fields get the unformatted double, e.g. "10.5", not
                                    // three-decimal text.
                                    selectedNetWtS = String.valueOf(value_wt);
                                    selectedGrossS = String.valueOf(value_wt);
                                }
                                layout.addView(value);

                            } else if (!products.indexNetWt.isEmpty() && i == Integer.parseInt(products.indexNetWt)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    selectedNetWtS = new DecimalFormat("#0.000").format(Double.parseDouble(products.values.get(i)));
                                    value.setText(selectedNetWtS);
                                }
                                layout.addView(value);
                            } else if (!products.indexKaratRate.isEmpty() && i == Integer.parseInt(products.indexKaratRate)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(products.values.get(i)));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);

                            } else if (!products.indexKarat.isEmpty() && i == Integer.parseInt(products.indexKarat)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    // With show_user_default set to "yes", the user's selected
                                    // karat replaces the product karat, unless the selected karat
                                    // is empty.
                                    if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                                        if (!products.values.get(i).equals(SingletonClass.getinstance().karat_name)) {
                                            if (SingletonClass.getinstance().karat_name.equals("")) {
                                                value.setText(products.values.get(i));
                                            } else {
                                                value.setText(SingletonClass.getinstance().karat_name);

                                            }
                                        } else {
                                            value.setText(products.values.get(i));
                                        }
                                    } else {
                                        value.setText(products.values.get(i));
                                    }
                                }
                                layout.addView(value);

                            } else if (!products.indexSize.isEmpty() && i == Integer.parseInt(products.indexSize)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    value.setText(products.values.get(i));
                                    selectedSize = products.values.get(i);
                                }
                                layout.addView(value);

                            } else if (!products.indexLabourCharges.isEmpty() && i == Integer.parseInt(products.indexLabourCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(products.values.get(i)));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);

                            } else if (!products.indexGoldCharges.isEmpty() && i == Integer.parseInt(products.indexGoldCharges)) {
                                if (String.valueOf(products.values.get(i)).isEmpty()) {
                                    value.setText("-");
                                } else {
                                    double amt = Math.round(Double.parseDouble(products.values.get(i)));
                                    double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);
                                    value.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                }
                                layout.addView(value);

                            } else if (products.indexTotalCost != null && !products.indexTotalCost.isEmpty() && i == Integer.parseInt(products.indexTotalCost)) {

                                // sum of the material amounts
                                double wastageAmt = 0;
                                // The total starts as the sum of the material amounts. A Diamond
                                // whose amount is exactly the string "0" is priced as cts × the
                                // first multiDiamondRates rate + other_charges, e.g. 0.5 × 40000 +
                                // 500 = 20500. Any other amount is added as it is and must parse
                                // as a number.
                                if(products.groupedMaterialList !=null) {
                                    for (int g = 0; g < products.groupedMaterialList.size(); g++) {
                                        for (int m = 0; m < products.groupedMaterialList.get(g).size(); m++) {
                                            double indivdualPrice = 0;
                                            Log.d("amount_data",products.groupedMaterialList.get(g).get(m).amount + " : " + products.groupedMaterialList.get(g).get(m).type);

                                            if (products.groupedMaterialList.get(g).get(m).type.equalsIgnoreCase("Diamond") && products.groupedMaterialList.get(g).get(m).amount.equalsIgnoreCase("0")) {
                                                // diamonds without an amount are priced by carat plus other charges
                                                Double MultipleDiamondrate = Double.parseDouble(products.groupedMaterialList.get(g).get(m).multiDiamondRates.get(0).rate) ;
                                                Double cts = Double.parseDouble(products.groupedMaterialList.get(g).get(m).cts);
                                                Double MultipleDiamondCharges = Double.parseDouble(products.groupedMaterialList.get(g).get(m).other_charges);
                                                indivdualPrice = (cts * MultipleDiamondrate)+MultipleDiamondCharges;

                                            } else {
                                                indivdualPrice = Double.parseDouble(products.groupedMaterialList.get(g).get(m).amount);


                                            }


                                            wastageAmt = wastageAmt + indivdualPrice;
                                        }


                                    }
                                }

                                // Labour type "1" is rate/100 × weight × karat_type_rate, e.g.
                                // 10/100 × 5 × 6000 = 3000. Type "2" is rate/100 × weight, e.g.
                                // 1000/100 × 5 = 50. Any other type adds a flat rate/100. The
                                // weight is gross when calc_labour_per_gram_amt_on is "1" and net
                                // otherwise, and a net weight that does not parse as a number
                                // throws. With no newgrosswt, each labour entry adds its fixed
                                // amount.
                                for (int j = 0; j < products.multiLabour.size(); j++) {
                                    // labour is calculated on the weight when a gross weight is given, otherwise its fixed amount is used

                                    if (newgrosswt != null && !newgrosswt.isEmpty()) {
                                        if (products.multiLabour.get(j).type.equalsIgnoreCase("1")) {
                                            double rate = Double.parseDouble(products.multiLabour.get(j).rate) / 100.0f;
                                            if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                                rate = rate * Double.parseDouble(newgrosswt);
                                            } else {
                                                rate = rate * Double.parseDouble(newnetwt);
                                            }
                                            double acctualRate = rate * Double.parseDouble(products.multiLabour.get(j).karat_type_rate);
                                            wastageAmt = wastageAmt + acctualRate;

                                        } else if (products.multiLabour.get(j).type.equalsIgnoreCase("2")) {
                                            double rate = Double.parseDouble(products.multiLabour.get(j).rate) / 100.0f;
                                            if (SingletonClass.getinstance().settings.get("calc_labour_per_gram_amt_on").equalsIgnoreCase("1")) {
                                                rate = rate * Double.parseDouble(newgrosswt);
                                            } else {
                                                rate = rate * Double.parseDouble(newnetwt);
                                            }
                                            wastageAmt = wastageAmt + rate;
                                        } else {
                                            double rate = Double.parseDouble(products.multiLabour.get(j).rate) / 100.0f;
                                            wastageAmt = wastageAmt + rate;
                                        }
                                    } else {
                                        double rate = Double.parseDouble(products.multiLabour.get(j).amount);
                                        wastageAmt = wastageAmt + rate;
                                    }
                                }

                                // The gold charge is read from its own row, and an empty value
                                // counts as 0. The index must point inside products.values.
                                if (!products.indexGoldCharges.isEmpty()) {
                                    String wastageGoldCharges = products.values.get(Integer.parseInt(products.indexGoldCharges)).isEmpty() ? "0" : products.values.get(Integer.parseInt(products.indexGoldCharges));
                                    wastageAmt = wastageAmt + Double.parseDouble(wastageGoldCharges);
                                }
                                // certification charges: the selected certification, or the product's default one
                                if (hasCertificationSelection) {
                                    if (products.multiCertificationRates != null && !products.multiCertificationRates.isEmpty()) {
                                        for (int j = 0; j < products.multiCertificationRates.size(); j++) {
                                            if(selectedCertification.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {
                                                // calculation type "1" charges the rate per carat

                                                String defaultCertificationName = products.multiCertificationRates.get(j).rate;
                                                double rate = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ?
                                                        Double.parseDouble(defaultCertificationName) * Double.parseDouble(products.multiCertificationRates.get(j).cts) :
                                                        Double.parseDouble(defaultCertificationName);

                                                defaultCertificationName = rate + "";

                                                wastageAmt = wastageAmt + rate;
                                            }
                                        }
                                    }
                                } else {

                                    for (int j = 0; j < products.multiCertificationRates.size(); j++) {

                                        if (products.default_certi_id.equalsIgnoreCase(products.multiCertificationRates.get(j).name)) {
                                            // calculation type "1" charges the rate per carat

                                            String defaultCertificationName = products.multiCertificationRates.get(j).rate;
                                            double rate = products.multiCertificationRates.get(j).certification_calc_type.equalsIgnoreCase("1") ?
                                                    Double.parseDouble(defaultCertificationName) * Double.parseDouble(products.multiCertificationRates.get(j).cts) :
                                                    Double.parseDouble(defaultCertificationName);

                                            selectedCertification = products.default_certi_id;
                                            defaultCertificationName = rate + "";

                                            wastageAmt = wastageAmt + rate;
                                        }
                                    }
                                }

                                // hallmarking charges per piece: the selected hallmark, or the product's default one
                                if (hasHallmarkingSelection) {

                                    if (products.multiHallmarkingRates != null && !products.multiHallmarkingRates.isEmpty()) {
                                        for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                            if (!selectedHallmark.isEmpty() && selectedHallmark.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                                String rate = products.multiHallmarkingRates.get(j).rate;
                                                double Acctualrate = Double.parseDouble(rate);
                                                Acctualrate = Acctualrate * Double.parseDouble(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id);
                                                wastageAmt = wastageAmt + Acctualrate;

                                            }
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < products.multiHallmarkingRates.size(); j++) {
                                        if (products.default_hallmark_id.equalsIgnoreCase(products.multiHallmarkingRates.get(j).name)) {
                                            String rate = products.multiHallmarkingRates.get(j).rate;
                                            double Acctualrate = Double.parseDouble(rate);
                                            Acctualrate = Acctualrate * Double.parseDouble(products.default_piece_id.isEmpty() ? "0" : products.default_piece_id);
                                            wastageAmt = wastageAmt + Acctualrate;
                                            selectedHallmark = products.default_hallmark_id;
                                        }
                                    }
                                }


                                // Each tax is applied to the running total, which already includes
                                // earlier taxes. For example, 10000 with 3% then 1.5% gives 10300
                                // and then 10454.5. Because the taxes multiply, their order does
                                // not change the result.
                                if (products.multiTaxes != null && !products.multiTaxes.isEmpty()) {
                                    for (int j = 0; j < products.multiTaxes.size(); j++) {
                                        double taxpercent = Double.parseDouble(products.multiTaxes.get(j).tax_percentage);
                                        double calTax = (wastageAmt * taxpercent) / 100.0f;
                                        wastageAmt = wastageAmt + calTax;

                                    }
                                }

                                // The total is rounded to a whole unit before currency conversion
                                // and discount, matching the other amount rows.
                                double amt = Math.round(wastageAmt);
                                double am = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, amt);

                                if (products.productMRPDiscount != null) {
                                    if (!products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() != 0) {
                                        am = calculateMRPDiscountTotal(products, (float) am).floatValue();
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                    } else
                                        totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));
                                } else
                                    totalAmount.setText(getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(am));

                                changedAmount = "" + am;
                                if (changedAmount.isEmpty()) {
                                    llTotal.setVisibility(View.GONE);
                                } else {
                                    llTotal.setVisibility(View.VISIBLE);
                                }

                            } else {
                                value.setText(products.values.get(i));

                                // Only a label that equals "pieces" in lower case sets
                                // selectedPiece.
                                if (products.labels.get(i).toLowerCase().equals("pieces")) {
                                    selectedPiece = products.values.get(i);
                                }

                                layout.addView(value);

                            }
                        }
                        if ((products.indexNetWt != null || !products.indexNetWt.equals("")) && products.indexNetWt.isEmpty()) {
                            if (defaultNetWt != 0) {
                                selectedNetWtS = String.valueOf(defaultNetWt);
                            } else {
                                selectedNetWtS = new DecimalFormat("#0.000").format(Double.parseDouble(products.default_net_wt));
                            }
                        }
                    } else {
                        value.setText("-");
                        layout.addView(value);
                    }


                    // This is a 1-pixel separator. It is added only between rows and never after
                    // the last one.
                    View line = new View(getActivity());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            1);
                    line.setId(findId());
                    line.setLayoutParams(lp);
                    line.setBackgroundColor(getResources().getColor(R.color.text_gray));
                    prodetails.addView(layout);
                    if (products.values.size() - 1 > i)
                        prodetails.addView(line);
                }

                // Only the first MRP/discount entry is shown, and these rows are appended after
                // all attribute rows.
                if (products.productMRPDiscount != null && !products.productMRPDiscount.isEmpty() && products.productMRPDiscount.size() > 0) {
                    if (products.productMRPDiscount.get(0).mrp != null) {
                        setProductMRPDisount("Mrp", products.productMRPDiscount.get(0).mrp);
                    }
                    if (products.productMRPDiscount.get(0).discount != null) {
                        setProductMRPDisount("Discount(%) ", products.productMRPDiscount.get(0).discount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception, so the total weight uses whatever selectedGrossS
                // had reached by then.
                if (Constants.show_total_weight_fullscreen) {
                    llTotal_weight.setVisibility(View.VISIBLE);
                    line_total_weight.setVisibility(View.VISIBLE);
                    // Captured as a copy so the listener keeps this gross weight even if
                    // selectedGrossS changes in a later call.
                    final String local_newgrosswt = selectedGrossS;
                    if (mode != null && mode.equals("UpdateCart")) {
                        if (local_newgrosswt.isEmpty()) {
                            totalWeight.setText("-");
                        } else {
                            totalWeight.setText(new DecimalFormat("#0.000").format(current_qty * Double.parseDouble(local_newgrosswt)));
                        }
                    } else {
                        if (local_newgrosswt.isEmpty()) {
                            totalWeight.setText("-");
                        } else {
                            totalWeight.setText(new DecimalFormat("#0.000").format(current_qty * Double.parseDouble(local_newgrosswt)));
                        }
                    }


                    // A quantity change recomputes only the total weight as qty × gross weight.
                    // The total amount is not recalculated.
                    onQuantityChangeListerer = new OnQuantityChangeListerer() {
                        @Override
                        public void OnQuantityChange(int qty) {
                            if (local_newgrosswt.isEmpty()) {
                                totalWeight.setText("-");
                            } else {
                                totalWeight.setText(new DecimalFormat("#0.000").format(qty * Double.parseDouble(local_newgrosswt)));
                            }


                        }
                    };
                }


            }
        }

    // Builds product detail rows and recalculates gross, net, labour, gold and diamond values.
        /**
         * Adds one two-column row (label left, value right, half the width each) plus a 1px
         * divider to prodetails. Rows appear in call order.
         */
        private void setProductMRPDisount(String label, String value) {
            LinearLayout prodetailrows = new LinearLayout(getActivity());
            prodetailrows.setId(findId());
            prodetailrows.setOrientation(LinearLayout.HORIZONTAL);
            prodetailrows.setWeightSum(1f);
            // The "Mrp" row has no top padding and its value gets the currency symbol as a prefix.
            if (label.equals("Mrp")) {
                prodetailrows.setPadding(15, 0, 15, 15);
            } else {
                prodetailrows.setPadding(15, 15, 15, 15);
            }
            /////////////////////// FIRST COLUMN: LABEL /////////////////////////
            TextView label_for_Des = new TextView(getActivity());
            label_for_Des.setId(findId());
            label_for_Des.setLayoutParams(new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            label_for_Des.setPadding(5, 5, 5, 5);
            label_for_Des.setGravity(Gravity.LEFT);
            label_for_Des.setTypeface(null, Typeface.BOLD);
            label_for_Des.setId(findId());
            label_for_Des.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            label_for_Des.setTag("label" + product.designMasterId);
            label_for_Des.setText(label);

            prodetailrows.addView(label_for_Des);
            //////////////////////////FIRST COL ENDS///////////////////////////////////////////
            ////////////////////////SECOND COLUMN: VALUE/////////////////////////////////////////
            TextView value_for_Des = new TextView(getActivity());
            value_for_Des.setLayoutParams(new TableRow.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
            value_for_Des.setPadding(5, 5, 5, 5);
            value_for_Des.setGravity(Gravity.RIGHT);
            value_for_Des.setId(findId());
            value_for_Des.setTag("value" + product.designMasterId);

            if (label.equals("Mrp")){
                value_for_Des.setText(getCurrencySymbol()+" "+value);
            }else {
                value_for_Des.setText(value);
            }

            prodetailrows.addView(value_for_Des);
            /////////////////////////////////////////////SECOND COL ENDS////////////////////////////////
            View divider_line = new View(getActivity());
            divider_line.setId(findId());
            divider_line.setMinimumHeight(1);
            divider_line.setBackgroundColor(getResources().getColor(R.color.light_grey));
            ////////////////////////////ADD ROW AND DIVIDER TO THE DETAILS LAYOUT//////////////////////////////////////////
            prodetails.addView(prodetailrows);
            prodetails.addView(divider_line);
        }

        /**
         * Applies only the first discount entry to the MRP, then adds total. Example: mrp 1000,
         * discount 10, total 50 gives 1000 - 100 + 50 = 950. Non-numeric mrp or discount throws
         * NumberFormatException.
         */
        private Float calculateMRPDiscountTotal(Products products, Float total) {
            float mrp = Float.valueOf(products.productMRPDiscount.get(0).mrp);
            float discount = Float.valueOf(products.productMRPDiscount.get(0).discount) ;
            mrp = mrp - (discount * mrp) / 100;
            mrp = mrp + total;
            return mrp;
        }

        @NonNull
        private String getCurrencySymbol() {
            String symbol = "";
            // The locale is expected as "language_country"; a value with no underscore fails on
            // split("_")[1]. A null or empty locale leaves the symbol empty.
            if (SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale != null &&
                    !SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.isEmpty()) {
                symbol = java.util.Currency.getInstance(new Locale(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[0],
                        SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[1])).getSymbol();
            }
            // Replaces the text symbols "Rs." and "US$" with "₹" and "$".
            if (symbol.equalsIgnoreCase("rs.")) {
                symbol = "₹";
            } else if (symbol.equalsIgnoreCase("us$")) {
                symbol = "$";
            }
            return symbol;
        }

        /**
         * Recomputes net and gross weight for a new karat, size, gross, diamond, certificate or
         * hallmark choice, measured against the product defaults. The karat value arrives in
         * changeNet, so it is stored as both changeNet and changeKarat.
         */
        public void Onchange_product_detail(Products products, String changedGrossWt, String changeSize, String changeNet, String selectedgross, String diamondId, String certiId, String hallmarkId) {
            String finalGrossWt = changedGrossWt;
            previousGross = products.default_gross_wt;
            previousNet = products.default_net_wt;
            previousKarat = products.default_karat_id;
            previousSize = products.default_size_id;
            previousDiamond = products.default_diamond_id;
            this.changeNet = changeNet;
            changeKarat = changeNet;
            changesize = changeSize;
            Double total = 0.0;
            if (products.totalList != null) {
                // Sum of the extra component weights; gross is net plus this total.
                for (int y = 0; y < products.totalList.size(); y++) {
                    total = total + Double.parseDouble(products.totalList.get(y).weight);

                }
            }
            // An empty default size becomes "0" so later parsing works and the proportionate step
            // is skipped.
            if (previousSize.isEmpty()) {
                previousSize = "0";
            }
            changedGrossWts = changedGrossWt;
            double changakarat = 0, previousKaratss = 0, changakaratss = 0, grossweight = 0, changesizes = 0, finalPreviousNet = 0;
            if (!changeNet.isEmpty())
                changakarat = Double.parseDouble(changeNet);
            if (!previousKarat.isEmpty())
                previousKaratss = Double.parseDouble(previousKarat);
            if (!selectedgross.isEmpty())
                changakaratss = Double.parseDouble(selectedgross);
            if (!changedGrossWt.isEmpty())
                grossweight = Double.parseDouble(changedGrossWt);
            if (!changeSize.isEmpty())
                changesizes = Double.parseDouble(changeSize);

            if (!previousNet.isEmpty()) {
                // With several gross options and a chosen gross, net is gross minus the
                // components: 12.5 - 2.0 = 10.5. Otherwise the default net is used.
                if (products.multiGross.size() > 1) {
                    if (!isSizechange && !isGrossChange) {
                        if (Double.parseDouble(selectedGross) > 0) {
                            finalPreviousNet = Double.parseDouble(selectedGross) - total;
                        } else {
                            finalPreviousNet = Double.parseDouble(previousNet);
                        }
                    } else if (Double.parseDouble(selectedGross) > 0) {
                        finalPreviousNet = Double.parseDouble(selectedGross) - total;
                    } else {
                        finalPreviousNet = Double.parseDouble(previousNet);
                    }
                } else {
                    finalPreviousNet = Double.parseDouble(previousNet);
                }
            }

            // Matching is by case-insensitive string, so "5" and "5.0" count as different. An
            // exact match to the defaults restores the default display; outside the cart, weights
            // are then recomputed from the default karat.
            if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changeNet) && previousSize.equalsIgnoreCase(changeSize) && previousDiamond.equalsIgnoreCase(diamondId) && products.default_certi_id.equalsIgnoreCase(certiId) && products.default_hallmark_id.equalsIgnoreCase(hallmarkId)) {
                setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                if(!isfromcart){
                    selectedKarat = changeNet;
                    changeGrossWt(products, finalPreviousNet, changeSize, selectedKarat, diamondId, changedGrossWts);
                }
            } else {
                if (!changeNet.isEmpty()) {
                    if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changeNet) && changeSize.isEmpty() && diamondId.isEmpty() && products.default_certi_id.equalsIgnoreCase(certiId) && products.default_hallmark_id.equalsIgnoreCase(hallmarkId)) {
                        setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    } else if (previousGross.equalsIgnoreCase(changedGrossWt) && previousKarat.equalsIgnoreCase(changeNet) && !diamondId.isEmpty()) {
                        // Rewrites gross from its parsed double, so "12" becomes "12.0".
                        finalGrossWt = "" + grossweight;
                    } else if ((previousKaratss < changakarat) && (changakarat != changakaratss)){
                        for (int u = 0; u < products.multiKaratChangesRates.size(); u++) {
                            if (products.multiKaratChangesRates != null) {
                                if (products.multiKaratChangesRates.get(u).karat_from_name.equalsIgnoreCase(previousKarat)) {
                                    if (products.multiKaratChangesRates.get(u).karat_name.equalsIgnoreCase(changeNet)) {
                                        finalPreviousNet = finalPreviousNet + ((Double.parseDouble(products.multiKaratChangesRates.get(u).rate) / 100) * finalPreviousNet);
                                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                                    }
                                }
                            }
                        }
                    }else if(previousGross.equalsIgnoreCase(changedGrossWt) && (changakarat == changakaratss)){
                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                    }else if (mode.equals("UpdateCart")) {
                        for (int a = 0; a < products.multiKaratChangesRates.size(); a++) {
                            if (products.multiKaratChangesRates != null) {
                                if (products.multiKaratChangesRates.get(a).karat_from_name.equalsIgnoreCase(previousKarat)) {
                                    if (products.multiKaratChangesRates.get(a).karat_name.equalsIgnoreCase(changeNet)) {
                                        finalPreviousNet = finalPreviousNet - ((Double.parseDouble(products.multiKaratChangesRates.get(a).rate) / 100) * finalPreviousNet);
                                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                                    }
                                }
                            }
                        }
                    }else if (iskaratchange) {
                        for (int a = 0; a < products.multiKaratChangesRates.size(); a++) {
                            if (products.multiKaratChangesRates != null) {
                                if (products.multiKaratChangesRates.get(a).karat_from_name.equalsIgnoreCase(previousKarat)) {
                                    if (products.multiKaratChangesRates.get(a).karat_name.equalsIgnoreCase(changeNet)) {
                                        finalPreviousNet = finalPreviousNet - ((Double.parseDouble(products.multiKaratChangesRates.get(a).rate) / 100) * finalPreviousNet);
                                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                                    }
                                }
                            }
                        }
                    }
                    selectedKarat = changeNet;

                }
                // Karat changes are applied first, so the size change scales the karat-adjusted
                // net.
                if (products.sizeCalculationType != null && products.sizeCalculationType.equalsIgnoreCase("proportionate")) {
                    if (!previousSize.isEmpty()){
                        if (Double.parseDouble(previousSize) != 0) {
                            // Scales net by new size / old size. Example: net 8, size 12 to 15
                            // gives 8 * 15 / 12 = 10. An empty changeSize leaves changesizes at 0,
                            // which sets net to 0 here.
                            finalPreviousNet = changesizes * finalPreviousNet / Double.parseDouble(previousSize);
                            finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                        }
                    }
                } else if (!changeSize.isEmpty()) {
                    double sizeChangeNew = Double.parseDouble(changeSize);
                    double sizeChangesPre = Double.parseDouble(previousSize);
                    if (previousGross.equalsIgnoreCase(finalGrossWt) && previousSize.equalsIgnoreCase(changeSize) && changeNet.isEmpty() && diamondId.isEmpty()) {
                        setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    } else if (previousGross.equalsIgnoreCase(finalGrossWt) && previousSize.equalsIgnoreCase(changeSize) && !diamondId.isEmpty()) {
                        finalGrossWt = "" + grossweight;
                        finalPreviousNet = (new BigDecimal(finalPreviousNet).doubleValue());
                    } else if (sizeChangesPre < sizeChangeNew) {
                        // Count size steps in tenths, or in whole sizes when the difference is a whole number
                        int sizeChanges = (int) (Math.round((sizeChangeNew - sizeChangesPre) * 10));
                        String str = "" + sizeChanges;
                        if (str != null && str.charAt(str.length() - 1) == '0') {
                            sizeChanges = Integer.parseInt(Integer.toString(sizeChanges / 10));
                        }
                        // Index 1 holds the increase percentage per step. Steps add to the base
                        // linearly and do not compound. Example: net 10, 2%, 2 steps gives 10.4.
                        if (products.multiSizeRates.get(1) != null && !products.multiSizeRates.get(1).isEmpty()) {
                            incrDescValue = Double.parseDouble(products.multiSizeRates.get(1));
                            finalPreviousNet = finalPreviousNet + ((incrDescValue * finalPreviousNet) / 100) * sizeChanges;
                            finalPreviousNet = new BigDecimal(finalPreviousNet).doubleValue();
                        }
                    } else {
                        // Equal sizes fall through to here with 0 steps, so net stays the same.
                        int sizeChanges = (int) (Math.round((sizeChangesPre - sizeChangeNew) * 10));
                        String str = "" + sizeChanges;
                        if (str != null && str.charAt(str.length() - 1) == '0') {
                            sizeChanges = Integer.parseInt(Integer.toString(sizeChanges / 10));
                        }
                        // Index 0 holds the decrease percentage per step.
                        if (products.multiSizeRates.get(0) != null && !products.multiSizeRates.get(0).isEmpty()) {
                            incrDescValue = Double.parseDouble(products.multiSizeRates.get(0));
                            finalPreviousNet = finalPreviousNet - ((incrDescValue * finalPreviousNet) / 100) * sizeChanges;
                            finalPreviousNet = new BigDecimal(finalPreviousNet).doubleValue();
                        }
                        // Only a size decrease records selectedSize here.
                        selectedSize = changeSize;
                    }
                }
                // Every path except the unchanged-defaults case ends by recomputing gross from the
                // adjusted net.
                changeGrossWt(products, finalPreviousNet, changeSize, selectedKarat, diamondId, finalGrossWt);
            }
        }

        /**
         * Gross is net rounded to three decimals plus the component total. Example: net 10.4567,
         * total 2 gives 10.457 + 2 = 12.457. ChangedGrosswt must be numeric because it is parsed
         * first, even though the result replaces it.
         */
        public void changeGrossWt(Products products, double netWts, String changeSize, String changeKarat, String changeDiamond, String ChangedGrosswt) {

            double grossWts = 0;
            grossWts = Double.parseDouble(ChangedGrosswt);

            Double total = 0.0;
            if (products.totalList != null) {
                for (int y = 0; y < products.totalList.size(); y++) {
                    total = total + Double.parseDouble(products.totalList.get(y).weight);

                }
            }
            // Each branch gives the same gross; the first two also clear their change flag so it
            // lasts for a single recalculation.
            if (isGrossChange) {
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = (new BigDecimal(input).doubleValue());
                isGrossChange = false;
            } else if (isSizechange) {
                isSizechange = false;
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = new BigDecimal(input).doubleValue();
            } else if (grossWts > 0) {
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = new BigDecimal(input).doubleValue();
            } else {
                double input = new BigDecimal(new DecimalFormat("00.000").format(netWts))
                        .add(new BigDecimal(total)).doubleValue();
                grossWts = new BigDecimal(input).doubleValue();
            }
            changedNetWt = netWts;
            changedGrossWt = grossWts;
            changeLabourRate(products, netWts, grossWts, changeSize, changeKarat, changeDiamond);
        }

        public void changeLabourRate(Products products, double netWts, double grossWts, String changeSize, String changeKarat, String changeDiamond) {
            Double a = showLabourTotal(products, "" + grossWts, "" + netWts);
            // Labour is rounded to a whole amount before pricing.
            changeGoldRate(products, netWts, grossWts, changeSize, Math.round(a), changeKarat, changeDiamond);
        }

        /**
         * The first multiKaratRates entry matching the karat sets the metal amount. Each
         * non-matching entry before it resets the display to defaults, and if nothing matches, no
         * amount is computed.
         */
        public void changeGoldRate(Products products, double netWts, double grossWts, String changeSize, double LabourRate, String changeKarat, String changeDiamond) {
            Double amount = 0.0;
            if (products.multiKaratRates != null && products.multiKaratRates.size() > 0) {
                for (int i = 0; i < products.multiKaratRates.size(); i++) {
                    if (changeKarat.equalsIgnoreCase(products.multiKaratRates.get(i).karat_value)) {
                        double goldRate = Double.parseDouble(products.multiKaratRates.get(i).rate);
                        Log.wtf("!!!SELECTEDKARAT", "" + selectedKarat);
                        Log.wtf("!!!KARAT", "" + goldRate);
                        // The setting "calc_karat_amt_on" = "1" prices on gross weight, otherwise
                        // on net. Example: rate 5000, net 10 gives 50000.
                        amount = goldRate * (SingletonClass.getinstance().settings.get("calc_karat_amt_on").equalsIgnoreCase("1") ? grossWts : netWts);
                        changeTotalAmount(products, amount, goldRate, netWts, grossWts, changeSize, LabourRate, changeKarat, changeDiamond);
                        break;
                    } else {
                        setupLabelValuesData(products, "", "", "", "", "", "", "", "", "", null, null, "", "");
                    }
                }
            }
        }

        public void changeTotalAmount(Products products, double amount, double goldRate, double netWts, double grossWts, String changeSize, double labourRate, String changeKarat, String changeDiamond) {
            changesOnDiamond(products, grossWts, netWts, goldRate, amount, changeSize, labourRate, changeKarat, 0, changeDiamond);
        }

        /**
         * Builds rate and value strings for the diamond named changedDiamond, then refreshes the
         * bottom sheet and the totals with them.
         */
        public void changesOnDiamond(Products product, double grossWt, double netWt, double karat, double totalOfCheckedDiamond, String size, double labourTotal, String remarks, double totalChargeableWeight, String changedDiamond) {

            ArrayList<String> materialRates = null, materialValues = null;
            double dRate;
            double dValue;
            String totalDiamondRateText = "";
            String totalDiamondValueText = "";

            if (product.groupedMaterialList != null) {
                Log.wtf("!!!Material List Size", "" + product.groupedMaterialList.size());
            }
            // Both lists stay null unless the product has multi-diamond data and grouped
            // materials, and callees must accept null lists.
            if (product.multiDiamond != null && product.multiDiamond.size() > 0 && product.groupedMaterialList != null && product.groupedMaterialList.size() > 0) {
                materialValues = new ArrayList<>();
                materialRates = new ArrayList<>();

                for (int i = 0; i < product.groupedMaterialList.size(); i++) {

                    if (product.groupedMaterialList.get(i) != null) {
                        for (int j = 0; j < product.groupedMaterialList.get(i).size(); j++) {
                            if (product.groupedMaterialList.get(i).get(j).type.equalsIgnoreCase("diamond")) {
                                // A cts string that is not numeric throws NumberFormatException
                                // here.
                                double ct = Double.parseDouble(product.groupedMaterialList.get(i).get(j).cts);

                                if (product.groupedMaterialList.get(i).get(j).multiDiamondRates != null && product.groupedMaterialList.get(i).get(j).multiDiamondRates.size() > 0) {
                                    for (int k = 0; k < product.groupedMaterialList.get(i).get(j).multiDiamondRates.size(); k++) {

                                        Log.wtf("!!!changedDiamond", "changedDiamond= " + changedDiamond);
                                        // Only the rate whose name matches changedDiamond is
                                        // added. A diamond with rates but no match adds nothing,
                                        // while a diamond with no rates at all adds "0.0" to both
                                        // lists.
                                        if (changedDiamond != null && changedDiamond.equalsIgnoreCase(product.groupedMaterialList.get(i).get(j).multiDiamondRates.get(k).name)) {
                                            dRate = Double.parseDouble(product.groupedMaterialList.get(i).get(j).multiDiamondRates.get(k).rate);

                                            // The "00.000" pattern pads to two integer digits and
                                            // three decimals, so 5.5 becomes "05.500".
                                            totalDiamondRateText = "" + new DecimalFormat("00.000").format(dRate);

                                            // The value is the per-carat rate times carats, for
                                            // example 12000 * 0.25 = 3000.0, kept as unformatted
                                            // Double text.
                                            dValue = dRate * ct;
                                            totalDiamondValueText = "" + dValue;

                                            materialValues.add(totalDiamondValueText);
                                            materialRates.add(totalDiamondRateText);
                                        }
                                    }
                                } else {
                                    materialRates.add("0.0");
                                    materialValues.add("0.0");
                                }
                            }
                        }
                    }
                }
            } else {
                materialValues = null;
                materialRates = null;
            }

            //setup data for mutlidiamond value/rates display
            showMaterialBottomSheet(product, "", changedDiamond,
                    materialRates,
                    materialValues,
                    "",
                    "",
                    grossWt,
                    netWt,
                    "" + karat,
                    totalOfCheckedDiamond,
                    totalChargeableWeight,
                    size,
                    labourTotal,
                    remarks);

            finalTotalCalulations(product, grossWt, netWt, "" + karat, totalOfCheckedDiamond, totalChargeableWeight, size, labourTotal, remarks, changedDiamond, materialRates, materialValues);


        }

        /**
         * Adds the chargeable weight argument, materialTotals, checked diamonds and labour, then
         * certification and hallmark charges, then compounds each tax onto the running total.
         */
        public void finalTotalCalulations(Products product, double grossWt, double netWt, String karat, double totalOfCheckedDiamond, double totalDiamondWeight, String refinedSize, double labourTotal, String remarks, String changedMaterial, ArrayList<String> materialRates, ArrayList<String> materialValues) {
            double total;

            // materialTotals must be assigned before this is called.
            for (int i = 0; i < materialTotals.size(); i++) {
                totalDiamondWeight = totalDiamondWeight + materialTotals.get(i);
            }

            // A labour total of zero is treated as not yet computed and is recalculated.
            if (labourTotal == 0) {
                labourTotal = showLabourTotal(product, "", "");
            }
            total = totalDiamondWeight + totalOfCheckedDiamond + labourTotal;

            String certificationValue = "";
            if (hasCertificationSelection) {
                if (product.multiCertificationRates != null && !product.multiCertificationRates.isEmpty()) {
                    for (int i = 0; i < product.multiCertificationRates.size(); i++) {

                        if (selectedCertification.equalsIgnoreCase(product.multiCertificationRates.get(i).name)) {
                            String rate = product.multiCertificationRates.get(i).rate;
                            double certRate = 0;
                            // Calc type "1" charges per carat, for example rate 500 * 0.4 cts =
                            // 200. Any other type is a flat rate.
                            if (product.multiCertificationRates.get(i).certification_calc_type.equalsIgnoreCase("1")) {
                                certRate = Double.parseDouble(rate) * Double.parseDouble(product.multiCertificationRates.get(i).cts);
                            } else {
                                certRate = Double.parseDouble(rate);
                            }
                            total += certRate;
                            certificationValue = "" + certRate;
                        }
                    }
                }
            } else {
                // Without a user selection the default certification is charged. This branch reads
                // multiCertificationRates with no null check.
                for (int i = 0; i < product.multiCertificationRates.size(); i++) {
                    if (product.default_certi_id.equalsIgnoreCase(product.multiCertificationRates.get(i).name)) {
                        String rate = product.multiCertificationRates.get(i).rate;
                        double certRate = 0;
                        if (product.multiCertificationRates.get(i).certification_calc_type.equalsIgnoreCase("1")) {
                            certRate = Double.parseDouble(rate) * Double.parseDouble(product.multiCertificationRates.get(i).cts);

                        } else {
                            certRate = Double.parseDouble(rate);
                        }
                        // The default is stored as the selection so later display code sees which
                        // certification was charged.
                        selectedCertification = product.default_certi_id;
                        total += certRate;
                        certificationValue = "" + certRate;
                    }
                }
            }

            String hallmarkValues = "";
            if (hasHallmarkingSelection) {
                if (product.multiHallmarkingRates != null && !product.multiHallmarkingRates.isEmpty()) {
                    for (int i = 0; i < product.multiHallmarkingRates.size(); i++) {
                        if (selectedHallmark.equalsIgnoreCase(product.multiHallmarkingRates.get(i).name)) {
                            // The hallmark rate is multiplied by default_piece_id, for example 45
                            // * "2" = 90. An empty piece id makes the charge 0.
                            String hallmarkRate = (product.default_piece_id.isEmpty() ? "0" : product.default_piece_id);
                            double hallmarkingHistoryRate = Double.parseDouble(product.multiHallmarkingRates.get(i).rate) * Double.parseDouble(hallmarkRate);
                            total += hallmarkingHistoryRate;
                            hallmarkValues = "" + hallmarkingHistoryRate;
                        }
                    }
                }
            } else {
                // This branch reads multiHallmarkingRates with no null check.
                for (int i = 0; i < product.multiHallmarkingRates.size(); i++) {
                    if (product.default_hallmark_id.equalsIgnoreCase(product.multiHallmarkingRates.get(i).name)) {
                        String hallmarkRate = (product.default_piece_id.isEmpty() ? "0" : product.default_piece_id);
                        double hallmarkingHistoryRate = (Double.parseDouble(product.multiHallmarkingRates.get(i).rate) * Double.parseDouble(hallmarkRate));
                        total += hallmarkingHistoryRate;
                        hallmarkValues = "" + hallmarkingHistoryRate;
                        selectedHallmark = product.default_hallmark_id;
                    }
                }
            }

            ArrayList<String> taxesValues = new ArrayList<>();
            if (product.multiTaxes != null && !product.multiTaxes.isEmpty()) {
                for (int i = 0; i < product.multiTaxes.size(); i++) {
                    double taxpercentage = Double.parseDouble(product.multiTaxes.get(i).tax_percentage);

                    // Each tax amount is recorded before it is added, so it reflects the total
                    // including earlier taxes.
                    String taxHistoryValue = "" + taxpercentage * total / 100;
                    taxesValues.add(taxHistoryValue);
                    // Taxes compound. For a total of 1000 with 3% and then 2%, the total becomes
                    // 1030 and then 1050.6.
                    total += taxpercentage * total / 100;

                }
            }

            //setup other charges values in bottom sheet
            showOtherChargesTotal(product, certificationValue, hallmarkValues, taxesValues);

            // Numbers go to the labels as plain Double text, so 1050.6 is shown as "1050.6" with
            // no fixed decimals.
            setupLabelValuesData(product, "" + grossWt, "" + netWt, "" + karat, "" + totalOfCheckedDiamond, "" + total, refinedSize, "" + labourTotal, remarks, changedMaterial, materialRates, materialValues, certificationValue, hallmarkValues);

        }

        static class GrossWtMirrorTextWatcher implements TextWatcher {
            final FullScreenFragment.SubProductFragment fragment;

            GrossWtMirrorTextWatcher(FullScreenFragment.SubProductFragment fragment) {
                this.fragment = fragment;
            }

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            /**
             * Mirrors the typed value with three decimals, e.g. "2.5" shows "2.500".
             */
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    this.fragment.tvgrosswt_arihanth.setText(new DecimalFormat("#0.000").format(Double.parseDouble(charSequence.toString())));
                }
                catch(Exception e) {
                    e.printStackTrace();
                    try {
                        this.fragment.tvgrosswt_arihanth.setText(this.fragment.tvgross_default_saveddata);
                    }
                    catch(Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        static class OroGrossWtQuantityListener implements OnQuantityChangeListerer {
            final FullScreenFragment.SubProductFragment fragment;
            final String oro_newgrosswt2;
            final String pcs_no;

            OroGrossWtQuantityListener(FullScreenFragment.SubProductFragment fragment, String oro_newgrosswt2, String pcs_no) {
                this.fragment = fragment;
                this.oro_newgrosswt2 = oro_newgrosswt2;
                this.pcs_no = pcs_no;
            }

            public void OnQuantityChange(int quantity) {
                // With no stored gross weight a dash is shown, whatever the quantity.
                if(this.oro_newgrosswt2.isEmpty()) {
                    this.fragment.tvgrosswt_oro.setText("-");
                }
                else {
                    // Example: weight "10.5", pcs "3", quantity 2 gives 2 × 3.5 = 7.000.
                    DecimalFormat format = new DecimalFormat("#0.000");
                    // gross weight per piece scaled by the chosen quantity
                    double grossWeight = ((double) quantity) * (Double.parseDouble(this.oro_newgrosswt2) / ((double) Integer.parseInt(this.pcs_no)));
                    this.fragment.tvgrosswt_oro.setText(format.format(grossWeight));
                }
            }
        }
    }

    /**
     * Adapter to represent the default options
     */
    static class ItemOptionsAdapter extends RecyclerView.Adapter<ItemOptionsAdapter.ViewHolder> {

        private Activity mContext;
        private ArrayList<String> mItems;
        private int sortPosi;

        private ItemListener mListener;
        private View itemView;

        /**
         * Only the row at sortPosi shows the check mark. A value outside the list highlights no
         * row.
         */
        public ItemOptionsAdapter(Activity context, ArrayList<String> items, int sortPosi, ItemListener listener) {
            mContext = context;
            mItems = items;
            mListener = listener;
            this.sortPosi = sortPosi;
        }

        public void setListener(ItemListener Listener) {
            mListener = Listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter, parent, false);
            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        public void unhighlightCurrentRow(View view) {
            ImageView imgCheck = (ImageView) view.findViewById(R.id.ivCheck);
            imgCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
            imgCheck.setVisibility(View.GONE);
        }

        public void highlightCurrentRow(View view) {
            ImageView imgCheck = (ImageView) view.findViewById(R.id.ivCheck);
            imgCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_checked));
            imgCheck.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            if (position == sortPosi)
                highlightCurrentRow(holder.itemView);
            else
                unhighlightCurrentRow(holder.itemView);

            holder.setData(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }


        public interface ItemListener {
            void onItemClick(String item, int position);
        }


        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            public TextView textView;
            public String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Clicks on null or empty items are dropped. The position comes from
                    // getAdapterPosition, which can be NO_POSITION while the row is being removed.
                    if (item != null && !item.isEmpty()) {
                        int position = getAdapterPosition();
                        mListener.onItemClick(item, position);
                    }
                }
            }

        }
    }

    /**
     * Adapter to represent the default options
     */
    private static class CustomOptionsAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<String> mOptionList;
        private LayoutInflater inflater;
        private ViewHolder holder;
        private int selectedIndex;

        private CustomOptionsAdapter(Activity activity, ArrayList<String> optionList, int selectedIndex) {
            this.activity = activity;
            this.mOptionList = optionList;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            return mOptionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // The inflater is fetched once, on the first getView, and reused after that.
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // receives the cell view by the position
            if (view == null) {
                // With a null parent the root layout params of custom_options_layout are not
                // applied.
                view = inflater.inflate(R.layout.custom_options_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Rows are recycled, so both branches must set the full styling. Otherwise a reused
            // row would keep the look it had at its old position.
            if (position == selectedIndex) {
                highlightCurrentRow(view);
            } else {
                unhighlightCurrentRow(view);
            }

            holder.option.setText(mOptionList.get(position));

            return view;
        }

        /**
         * This styles the holder field that getView set just before, not the view passed in. It
         * must only be called from getView after that assignment.
         */
        public void unhighlightCurrentRow(View view) {
            holder.option.setTextColor(activity.getResources().getColor(R.color.black));
            holder.option.setBackgroundResource(R.drawable.option_deselect);
        }

        public void highlightCurrentRow(View view) {

            // Each colour fetch must return at least three numeric strings, which are trimmed,
            // parsed and expected in 0–255. For example " 255","0 ","0" gives pure red, and a
            // non-number throws NumberFormatException.
            holder.option.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
            holder.option.setBackgroundResource(R.drawable.option_select);
            // The option_select background must be a shape drawable, because the cast to
            // GradientDrawable fails otherwise.
            GradientDrawable shapeDrawable = (GradientDrawable) holder.option.getBackground();
            shapeDrawable.setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        }

        class ViewHolder {
            private TextView option;

            public ViewHolder(View view) {

                option = (TextView) view.findViewById(R.id.tvColorName);
            }
        }
    }

    static class OroQuantityTextWatcher implements TextWatcher {
        final FullScreenFragment fragment;

        OroQuantityTextWatcher(FullScreenFragment fragment) {
            this.fragment = fragment;
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * Any text that is not a whole number, including an empty field, throws before either
         * assignment, so current_qty keeps its old value and the listener is not called.
         */
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try {
                FullScreenFragment.current_qty = Integer.parseInt(charSequence.toString());
                FullScreenFragment.onQuantityChangeListerer_oro.OnQuantityChange(Integer.parseInt(charSequence.toString()));
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }
}
