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

/**
 * A non-default constructor carries all the state, and onCreate retains the instance so these
 * fields survive configuration changes instead of being lost.
 */
@SuppressLint("ValidFragment")
public class FullScreenFragment extends Fragment {

    public ArrayList<Products> productList;
    public int buttonSecondary, buttonForeSecondary, navigationBg, navigationfg, highlightColor, bodygbcolor, fsv_title_color;
    View view;
    View Fullscreen;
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
    private static ArrayList<Cart.Product> cartProductList;
    private static ArrayList<String> catalogue_keys;
    private ArrayList<Cart.Product> cartCheckboxes;
    private int quantity = 1, default_min_quantity, height;
    private String id = "";
    private static ArrayList<Fragment> fragementList;
    private NetworkCommunication net;
    String ack;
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
    static int current_qty;
    public static int buttonForePrimary;
    public static int buttonPrimary;
    static OnQuantityChangeListerer onQuantityChangeListerer, onQuantityChangeListerer_oro;
    private static String whichMaster = "";
    private String catalogueId;
    private static String mode;
    String table;
    RelativeLayout rlsliderback;
    static Activity activity;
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

}
