/*
 * Builds the home screen in a layout picked by the homescreen_style setting, reading colours,
 * settings and cached category trees from SingletonClass and posting requests to the server
 * through one static Volley queue. onCreateView resolves colours, binds and sizes the views, and
 * when online fetches sort parameters plus, for every style except 2, the Homescreen data. That
 * response is first stored (featured product lists, banner images) and then turned into views: an
 * auto-advancing banner with category grids for style 1, a video with category grids for style 3,
 * or a banner with featured product rows otherwise. fetchCat rebuilds the category tree with
 * synthetic "All" entries, stores it for the selected master and redraws the style 1 grids; two
 * public static listeners let other code trigger that reload or redraw. For a salesperson with a
 * finalized order a session list dialog follows, from which a session is picked into preferences
 * or a new one is created.
 */
package com.evravan.jewelflowpro.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.CustomRecycleAdapter;
import com.evravan.jewelflowpro.adapter.CustomRecycleTabAdapter;
import com.evravan.jewelflowpro.adapter.HotProductAdapter;
import com.evravan.jewelflowpro.adapter.ViewPagerAdapter;
import com.evravan.jewelflowpro.helper.Branding;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.EqualSpacingItemDecoration;
import com.evravan.jewelflowpro.helper.FeaturedProducts;
import com.evravan.jewelflowpro.helper.OnCategoryClickListener;
import com.evravan.jewelflowpro.helper.OnInventoryDesignChangeListener;
import com.evravan.jewelflowpro.helper.OnRefreshClickedListener;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.SortSettings;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;

/**
 * The public static listeners and brandingList are reassigned whenever an instance initializes or
 * parses a response, so they point at the most recently created fragment; the request queue at the
 * bottom is static too and shared by every instance.
 */
public class HomeFragment extends Fragment {
    /**
     * Banner auto-advance interval in milliseconds: the transit_secs setting times 1000, so "2.5"
     * gives 2500.0.
     */
    float transit_sec;
    /**
     * transit_sec rounded to a whole number; despite the name it holds milliseconds and serves as
     * both the timer's first delay and its period.
     */
    Integer transition_seconds;
    private View main_view;
    /**
     * Featured lists parsed from the latest Homescreen response, kept in response order; filled
     * only for styles other than 1 and null until such a response arrives.
     */
    private ArrayList<FeaturedProducts> thmFeaturedProduct;
    private LinearLayout llFeatureList, llFeatureCatList;
    private CardView banner_card;
    private ViewPager banner_pager;
    private InkPageIndicator banner_indicator;
    private ViewPagerAdapter adapter;
    /**
     * The separator colour's raw red, green and blue values, kept unpacked next to the packed
     * menuSeparatorColor.
     */
    private int[] menuSeparatorColorArr;
    /**
     * Packed colours set by defineColors; if the singleton was missing they keep the default 0,
     * which is fully transparent.
     */
    private int highlightColor, bodybg, menuHeaderColor, menuBg, menuTextColor, highlightcolor;
    private int homestyle3, menuSeparatorColor, menuSelectionColor, navigationfg, badgebgColor;
    private NetworkCommunication net;
    /**
     * The dialog currently on screen from CreateClient or ClientListDialog; each one overwrites
     * this field and its buttons close it through it, so only the newest dialog can be closed from
     * code.
     */
    private AlertDialog alertDialog1;
    /**
     * Banner auto-advance: the timer thread wakes every transition_seconds and posts runnable to
     * handler, which runs it on the main thread; onDestroyView stops both.
     */
    private Timer timer;
    private Handler handler;
    private Runnable runnable;
    /**
     * Adapter of the last featured product row built; earlier rows keep their adapters only
     * through their own RecyclerViews.
     */
    private HotProductAdapter hotadapter;


    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that holds the selected session under the keys session and
     * sessionname.
     */
    private static final String PREF_NAME = "jewelflow";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int count = 0;
    public Boolean status = false;
    LinearLayout homeLinear, homestyle1_bottom_holder, Product_master_tabs;

    /**
     * Grids built by create_homestyle1_view, one per shown category heading, indexed by that
     * heading's tag; always parallel to exp_col_list.
     */
    ArrayList<RecyclerView> Catogeryslist = new ArrayList<>();
    /**
     * Toggle icon of each heading, at the same index as its grid in Catogeryslist.
     */
    ArrayList<ImageView> exp_col_list = new ArrayList<>();
    /**
     * Set to 0 whenever a grid is expanded; CollapseAnimationListener hides a grid only while this
     * is 1.
     */
    int expend_status = 0;
    /**
     * Frame and video used only by style 3, which shows them in place of the banner; onStart
     * starts the video.
     */
    FrameLayout videoframe;
    VideoView video;
    Fragment fragment;

    /**
     * Public static so code without a reference to this fragment can trigger the redraw; assigned
     * in initialize.
     */
    public static OnInventoryDesignChangeListener InventoryDesignChangeListener;
    public static OnRefreshClickedListener OnRefreshClickedListener;
    /**
     * Banner images keyed by their index as text ("0", "1", ...), replaced on each Homescreen
     * response that carries a branding array; ViewPagerAdapter pages through it.
     */
    public static HashMap<String, Branding> brandingList;
    /**
     * Package-private so the tab listeners in this package can read it for their button colours.
     */
    int navigationBg;

    /**
     * Each SingletonClass colour getter is read as an array whose entries 0, 1 and 2 are red,
     * green and blue in decimal text; they are trimmed, parsed and packed with Color.rgb, so "12",
     * " 34 ", "56" gives 0xFF0C2238. A non-numeric entry throws NumberFormatException and a
     * shorter array throws ArrayIndexOutOfBoundsException, both surfacing out of onCreateView.
     */
    private void defineColors() {
        homestyle3 = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[2].trim()));

        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));

        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));

        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));

        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuSeparatorColorArr = new int[]{
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};

        menuSelectionColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[2].trim()));

        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        badgebgColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));

        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));

        // Read from the same getter as highlightColor, so both fields always hold the same colour.
        highlightcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
    }

    /**
     * Needs a SingletonClass instance whose settings hold homescreen_style and transit_secs; a
     * missing key makes the equals or Float.valueOf calls throw.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        main_view = inflater.inflate(R.layout.fragment_home, container, false);
        // Without the singleton every colour field stays 0, yet initialize still reads the
        // singleton's settings.
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }
        // initialize paints homeLinear with bodybg, so it must follow defineColors.
        initialize();
        ConnectionDetector cd;

        // net supplies Server and Folder for every endpoint URL, so it has to exist before any
        // fetch runs.
        net = new NetworkCommunication(getActivity());
        cd = new ConnectionDetector(getActivity());
        cd.isConnectingToInternet();
        Boolean isInternetPresent = cd.isConnectingToInternet();
        // Offline, only a blocking alert is shown and nothing is fetched: the static listeners
        // exist, but the banner, lists and sort settings stay empty.
        if (!isInternetPresent) {

            // Internet Connection is not present
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showAlertDialog(getActivity(), "Internet Connection", "You dont have internet connection");
                }
            });

        } else {
            // Style 2 never requests Homescreen: it shows just the category list container and
            // hides the featured rows and the banner. Every other value goes through
            // fetchHomescreen, which decides the layout once the response arrives.
            if (SingletonClass.getinstance().settings.get("homescreen_style").equals("2")) {
                llFeatureList.setVisibility(View.GONE);
                llFeatureCatList.setVisibility(View.VISIBLE);
                banner_pager.setVisibility(View.GONE);
                banner_card.setVisibility(View.GONE);
            } else {
                // this will fetch the Homescreen data and show the grid products as well as branding.
                fetchHomescreen(SingletonClass.getinstance().userId, "Android");
            }

            // Sort settings load for every style while online; the returned list is not used here.
            fetchSortParams();
        }
        return main_view;
    }

    /**
     * Binds views, derives the banner interval and banner size from the screen, locks the
     * orientation and publishes the two static listeners.
     */
    private void initialize() {
        video = (VideoView) main_view.findViewById(R.id.videoView);
        videoframe = (FrameLayout) main_view.findViewById(R.id.videoframe);
        banner_card = (CardView) main_view.findViewById(R.id.banner_card);
        banner_pager = (ViewPager) main_view.findViewById(R.id.banner_pager);
        banner_indicator = (InkPageIndicator) main_view.findViewById(R.id.banner_indicator);
        homeLinear = (LinearLayout) main_view.findViewById(R.id.home_scroll);
        homeLinear.setBackgroundColor(bodybg);

        // Float.valueOf throws if transit_secs is missing or not a number; "3" becomes 3000.0 and
        // then 3000 ms.
        transit_sec = Float.valueOf(SingletonClass.getinstance().settings.get("transit_secs")) * 1000;

        transition_seconds = Math.round(transit_sec);

        Product_master_tabs = (LinearLayout) main_view.findViewById(R.id.Product_master_tabs);
        llFeatureList = (LinearLayout) main_view.findViewById(R.id.layFeaturelist);
        llFeatureCatList = (LinearLayout) main_view.findViewById(R.id.layFeatureCatlist);
        homestyle1_bottom_holder = (LinearLayout) main_view.findViewById(R.id.homestyle1_bottom_holder);
        /**
         * screen size, used to size the banner
         */
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        /**
         * banner size and screen orientation for phones and tablets
         */
        LinearLayout.LayoutParams bannerParam;
        // Anything below the large size class is treated as a phone: portrait orientation and a
        // 2:1 banner, so a 1080 px wide screen gives 1080 x 540.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                != Configuration.SCREENLAYOUT_SIZE_XLARGE)
                && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                != Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            getActivity().setRequestedOrientation(SCREEN_ORIENTATION_USER_PORTRAIT);
            bannerParam = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        } else {
            getActivity().setRequestedOrientation(SCREEN_ORIENTATION_USER_LANDSCAPE);
            // Tablets lock to landscape and the banner height is half of the width minus 150 dp,
            // computed in int before widening to double; 2560 px wide at density 2 gives (2560 -
            // 300) / 2 = 1130.
            double tabletHeight = (screenWidth - getPixelsInDP(150)) / 2;
            bannerParam = new LinearLayout.LayoutParams(screenWidth, (int) tabletHeight);
            // The negative margin makes neighbouring banner pages overlap by 145 dp.
            banner_pager.setPageMargin(-getPixelsInDP(145));
        }
        banner_card.setLayoutParams(bannerParam);

        /**
         * rebuilds the home style 1 category sections for the selected master.
         */
        InventoryDesignChangeListener = new OnInventoryDesignChangeListener() {
            @Override
            public void OnInventoryDesignChange() {
                // Only style 1 has these sections, so other styles ignore the call; a whichMaster
                // other than the two names fades the holder in without rebuilding it.
                if (SingletonClass.getinstance().settings.get("homescreen_style").equals("1")) {
                    // fadeOutIn drops the holder to transparent and fades it back in while the
                    // sections below are rebuilt.
                    fadeOutIn(homestyle1_bottom_holder);
                    if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master")) {
                        create_homestyle1_view(SingletonClass.getinstance().designMasterCategoryList);
                    } else if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("inventory_master")) {
                        create_homestyle1_view(SingletonClass.getinstance().inventoryMasterCategoryList);
                    }
                }
            }
        };

        /**
         * reloads the categories of the selected master.
         */
        OnRefreshClickedListener = new OnRefreshClickedListener() {
            @Override
            public void OnRefreshClicked() {
                // Reloads categories for the current master; fetchCat stores them and redraws the
                // sections itself.
                fetchCat(SingletonClass.getinstance().userId, SingletonClass.getinstance().whichMaster);
            }
        };

    }

    /**
     * Posts to the Homescreen endpoint behind a non-cancelable progress dialog that both callbacks
     * dismiss. The response is handled in two phases: the first try block only stores featured
     * lists and banners, the second builds views from whatever is stored, so a JSON error in the
     * first phase still lets the second run with partial or earlier data.
     */
    public void fetchHomescreen(final String userId, final String device) {
        String url = net.Server + net.Folder + "Homescreen";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing so that a malformed response cannot leave the
                    // screen blocked.
                    pdg.dismiss();
                    JSONObject obj = new JSONObject(response);

                    /**
                     * featured product lists, used by every home style except 1.
                     */
                    if (!SingletonClass.getinstance().settings.get("homescreen_style").equals("1")) {
                        // A style other than 1 without featured_list keeps the previous
                        // thmFeaturedProduct and the rows already in llFeatureList.
                        if (obj.has("featured_list")) {
                            JSONArray arrtwo = obj.getJSONArray("featured_list");
                            thmFeaturedProduct = new ArrayList<>();
                            // Clears the old rows without requesting a layout pass; the new rows
                            // are added in the view phase below.
                            llFeatureList.removeAllViewsInLayout();
                            // Keys id through position and dataArray are required: a missing one
                            // throws, dropping this list, all later lists and the branding parse,
                            // while lists already added are kept.
                            for (int j = 0; j < arrtwo.length(); j++) {

                                JSONObject objtwo = arrtwo.getJSONObject(j);
                                FeaturedProducts featurePro = new FeaturedProducts();
                                featurePro.id = objtwo.getString("id");
                                featurePro.name = objtwo.getString("name");
                                featurePro.align = objtwo.getString("align");
                                featurePro.show_title = objtwo.getString("show_title");
                                featurePro.imageType = objtwo.getString("image_type");
                                featurePro.branding_img = objtwo.getString("branding_img");
                                featurePro.position = objtwo.getString("position");
                                // These four keys are optional; when absent the fields keep their
                                // initial values.
                                if (objtwo.has("show_view_all")) {
                                    featurePro.show_view_all = objtwo.getString("show_view_all");
                                }
                                if (objtwo.has("view_all_based")) {
                                    featurePro.view_all_based = objtwo.getString("view_all_based");
                                }
                                if (objtwo.has("view_all_cat_id")) {
                                    featurePro.view_all_cat_id = objtwo.getString("view_all_cat_id");
                                }
                                if (objtwo.has("product_count")) {
                                    featurePro.product_count = objtwo.getString("product_count");
                                }
                                JSONArray arrThird = objtwo.getJSONArray("dataArray");
                                featurePro.productList = new ArrayList<>();

                                for (int k = 0; k < arrThird.length(); k++) {
                                    JSONObject objThird = arrThird.getJSONObject(k);
                                    Products matrix = new Products();
                                    // design_inventory picks the id key: inventory_master reads
                                    // inventory_master_id, any other value reads design_master_id,
                                    // and without the key the product counts as design_master.
                                    if (objThird.has("design_inventory")) {
                                        if (objThird.getString("design_inventory").equals("inventory_master")) {
                                            matrix.designType = objThird.getString("design_inventory");
                                            matrix.designMasterId = objThird.getString("inventory_master_id");
                                        } else {
                                            matrix.designType = objThird.getString("design_inventory");
                                            matrix.designMasterId = objThird.getString("design_master_id");
                                        }
                                    } else {
                                        matrix.designType = "design_master";
                                        matrix.designMasterId = objThird.getString("design_master_id");
                                    }
                                    // getString throws when the key is absent, so only an empty
                                    // design_files reaches the else branch, which stores the
                                    // literal "asd".
                                    if (objThird.getString("design_files") != null && objThird.getString("design_files").length() > 0) {
                                        matrix.design_files = objThird.getString("design_files");
                                    } else {
                                        matrix.design_files = "asd";
                                    }
                                    // label and values are both required arrays, copied entry by
                                    // entry in response order.
                                    JSONArray labels = objThird.getJSONArray("label");
                                    matrix.labels = new ArrayList<>();
                                    for (int l = 0; l < labels.length(); l++) {
                                        String lable = labels.getString(l);
                                        matrix.labels.add(lable);
                                    }
                                    JSONArray values = objThird.getJSONArray("values");
                                    matrix.values = new ArrayList<>();
                                    for (int m = 0; m < values.length(); m++) {
                                        matrix.values.add(values.getString(m));
                                    }
                                    // When default_indexes is present its eight keys from gross_wt
                                    // to total_cost are required and copied as text;
                                    // search_item_code and mfg_code are optional.
                                    if (objThird.has("default_indexes")) {
                                        JSONObject defaultIndex = objThird.getJSONObject("default_indexes");

                                        matrix.indexGrossWt = defaultIndex.getString("gross_wt");
                                        matrix.indexNetWt = defaultIndex.getString("net_wt");
                                        matrix.indexSize = defaultIndex.getString("size");
                                        matrix.indexKarat = defaultIndex.getString("karat");
                                        matrix.indexKaratRate = defaultIndex.getString("karat_rate");
                                        matrix.indexLabourCharges = defaultIndex.getString("labour_charges");
                                        matrix.indexGoldCharges = defaultIndex.getString("karat_cost");
                                        matrix.indexTotalCost = defaultIndex.getString("total_cost");
                                        if (defaultIndex.has("search_item_code")) {
                                            matrix.indexSearchItemCode = defaultIndex.getString("search_item_code");
                                        }
                                        if (defaultIndex.has("mfg_code")) {
                                            matrix.indexMFGCode = defaultIndex.getString("mfg_code");
                                        }
                                    }
                                    // status_details is used only when it is a JSON object; a
                                    // null, a string or a missing key leaves status and both
                                    // colours unset.
                                    if (objThird.has("status_details") && objThird.get("status_details") instanceof JSONObject) {
                                        JSONObject status_details = objThird.getJSONObject("status_details");
                                        if (status_details != null) {
                                            matrix.status = status_details.getString("status_name");
                                            matrix.background_color = status_details.getString("background_color");
                                            matrix.foreground_color = status_details.getString("foreground_color");
                                        }
                                    }
                                    featurePro.productList.add(matrix);
                                }
                                thmFeaturedProduct.add(featurePro);
                            }
                        }
                    }
                    /**
                     * this will set the branding array for the branding images. this will not visible in homestyle 2.
                     */
                    if (!SingletonClass.getinstance().settings.get("homescreen_style").equals("2")) {
                        // branding is required for these styles; without it the JSONException ends
                        // this phase and brandingList keeps its previous value, possibly set by
                        // another instance.
                        JSONArray arrone = obj.getJSONArray("branding");
                        brandingList = new HashMap<>();
                        for (int i = 0; i < arrone.length(); i++) {
                            JSONObject objone = arrone.getJSONObject(i);
                            Branding branding = new Branding();
                            branding.img = objone.getString("branding_img");
                            branding.position = objone.getString("position");
                            // Keys are the entry's index as text, so pages follow response order;
                            // the position field is stored but does not affect the key.
                            String brancount = i + "";
                            brandingList.put(brancount, branding);
                            // The offscreen limit grows with the number of banners so every page
                            // stays loaded; after the loop it equals the count.
                            banner_pager.setOffscreenPageLimit(brandingList.size());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // View phase: catches any Exception, so a missing setting or absent data is only
                // logged and the rest of the layout is skipped.
                try {
                    /**
                     * screen size, used for the featured branding image.
                     */
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Screen size in pixels, used only to size the branding image of featured
                    // lists with image type 7.
                    int height_id = displayMetrics.heightPixels;
                    int width_id = displayMetrics.widthPixels;

                    // Style 1: banner plus category grids; the featured list container is hidden.
                    if (SingletonClass.getinstance().settings.get("homescreen_style").equals("1")) {
                        llFeatureList.setVisibility(View.GONE);
                        llFeatureCatList.setVisibility(View.VISIBLE);
                        // MainActivity.isrefresh becomes true here and false for style 3; the
                        // remaining branch leaves it unchanged.
                        MainActivity.isrefresh = true;
                        banner_card.setVisibility(View.VISIBLE);
                        banner_card.setBackgroundColor(bodybg);

                        if (brandingList != null && !brandingList.isEmpty()) {
                            adapter = new ViewPagerAdapter(getActivity(), brandingList);
                            banner_pager.setAdapter(adapter);
                            banner_indicator.setViewPager(banner_pager);
                            // A single banner needs no page dots.
                            if (brandingList.size() == 1) {
                                banner_indicator.setVisibility(View.GONE);
                            }
                            // Auto start of viewpager
                            handler = new Handler();
                            // Advances from the pager's current page and wraps once the stored
                            // position reaches the page count. With 3 banners starting on page 0,
                            // ticks go to 1, 2, then 3, which ViewPager clamps to the last page 2;
                            // the next tick sees 3 >= 3 and returns to 0, so the last banner stays
                            // for two intervals.
                            runnable = new Runnable() {
                                int position = 0;

                                public void run() {
                                    if (position >= brandingList.size()) {
                                        position = 0;
                                    } else {
                                        int a = banner_pager.getCurrentItem();
                                        position = a + 1;
                                    }
                                    banner_pager.setCurrentItem(position, true);
                                }
                            };
                            // Each run creates a new timer and handler and overwrites the fields,
                            // which onDestroyView then stops.
                            timer = new Timer();
                            // First fires after transition_seconds and then every
                            // transition_seconds; the timer thread only posts, so the pager is
                            // changed on the main thread.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(runnable);
                                }

                            }, transition_seconds, transition_seconds);
                        }

                        /**
                         * builds the category sections of the selected master.
                         */
                        if (SingletonClass.getinstance().whichMaster.equalsIgnoreCase("design_master")) {
                            // Any master other than design_master uses the inventory list here,
                            // unlike the listener in initialize, which checks both names.
                            create_homestyle1_view(SingletonClass.getinstance().designMasterCategoryList);
                        } else {
                            create_homestyle1_view(SingletonClass.getinstance().inventoryMasterCategoryList);
                        }

                    } else {
                        // Style 3: a local video replaces the banner, and each design master
                        // category with subcategories gets a title and a grid of them.
                        if (SingletonClass.getinstance().settings.get("homescreen_style").equals("3")) {
                            banner_card.setBackgroundColor(bodybg);
                            banner_card.setVisibility(View.GONE);
                            videoframe.setVisibility(View.VISIBLE);
                            // Looks up a raw resource named video in this package; 0 means there
                            // is none and the video is left without a URI.
                            int videoId = getResources().getIdentifier("video", "raw", getActivity().getPackageName());
                            if (videoId != 0) {
                                video.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + videoId));
                            }
                            MainActivity.isrefresh = false;
                            llFeatureList.setVisibility(View.VISIBLE);
                            llFeatureList.setBackgroundColor(homestyle3);
                            llFeatureCatList.setVisibility(View.GONE);
                            // Style 3 always lists design master categories, whatever whichMaster
                            // is.
                            ArrayList<Category> lists = SingletonClass.getinstance().designMasterCategoryList;
                            for (int r = 0; r < lists.size(); r++) {
                                TextView cat_name = new TextView(getActivity());
                                cat_name.setTextSize(15);
                                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Phones get 10 px margins all round, tablets 6 px above and
                                // below.
                                if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                        != Configuration.SCREENLAYOUT_SIZE_XLARGE)
                                        && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                        != Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                                    lparams.setMargins(10, 10, 10, 10);
                                } else {
                                    lparams.setMargins(10, 6, 10, 6);
                                }
                                cat_name.setLayoutParams(lparams);
                                cat_name.setTypeface(Typeface.DEFAULT_BOLD);
                                cat_name.setGravity(Gravity.LEFT);
                                cat_name.setTextColor(highlightColor);
                                cat_name.setText(lists.get(r).cat_name);
                                // A category without subcategories adds neither title nor grid.
                                if (lists.get(r).subcategories.size() > 0) {
                                    RecyclerView recycler = new RecyclerView(getActivity());
                                    if (((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                            != Configuration.SCREENLAYOUT_SIZE_XLARGE)
                                            && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                            != Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                                        // Grid columns: 1 on phones, 3 on tablets.
                                        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
                                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recycler.setLayoutManager(mLayoutManager);
                                    } else {
                                        // The device is a tablet
                                        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        recycler.setLayoutManager(mLayoutManager);
                                    }
                                    recycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    recycler.setHasFixedSize(true);
                                    recycler.setNestedScrollingEnabled(false);
                                    // a copy: dropping "All" here must leave the drawer's category tree whole
                                    ArrayList<Category> subcatarraylist = new ArrayList<>(lists.get(r).subcategories);
                                    // Index 0 is the synthetic "All" entry fetchCat places first
                                    // whenever a category has subcategories, and the size check
                                    // above means the list is never empty here.
                                    subcatarraylist.remove(0);
                                    recycler.setAdapter(new CustomRecycleAdapter(getActivity(), subcatarraylist));
                                    llFeatureList.addView(cat_name);
                                    llFeatureList.addView(recycler);
                                }
                            }
                        } else {
                            // Every style other than 1 and 3: banner on top, featured product rows
                            // below.
                            banner_card.setBackgroundColor(bodybg);
                            banner_card.setVisibility(View.VISIBLE);
                            banner_indicator.setVisibility(View.VISIBLE);
                            homeLinear.setBackgroundColor(bodybg);
                            if (brandingList != null && !brandingList.isEmpty()) {
                                adapter = new ViewPagerAdapter(getActivity(), brandingList);
                                banner_pager.setAdapter(adapter);
                                banner_indicator.setViewPager(banner_pager);
                                if (brandingList.size() == 1) {
                                    banner_indicator.setVisibility(View.GONE);
                                }
                                // Auto start of viewpager
                                handler = new Handler();
                                // Same auto-advance as style 1: one page per tick, wrapping to 0
                                // once the position reaches the banner count.
                                runnable = new Runnable() {
                                    int position = 0;

                                    public void run() {
                                        if (position >= brandingList.size()) {
                                            position = 0;
                                        } else {
                                            int a = banner_pager.getCurrentItem();
                                            position = a + 1;
                                        }
                                        banner_pager.setCurrentItem(position, true);
                                    }
                                };
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(runnable);
                                    }

                                }, transition_seconds, transition_seconds);
                            }

                            llFeatureList.setVisibility(View.VISIBLE);
                            // Rows sit on bodybg here, while style 3 uses the homestyle3 colour.
                            llFeatureList.setBackgroundColor(bodybg);
                            llFeatureCatList.setVisibility(View.GONE);
                            /**
                             * one header and one horizontal product row per featured list.
                             */
                            if (thmFeaturedProduct != null && !thmFeaturedProduct.isEmpty()) {
                                // Each list adds a header, then its products either as a plain
                                // horizontal row or, for image type 7, a branding image followed
                                // by that row inside a horizontal scroll view.
                                for (int hj = 0; hj < thmFeaturedProduct.size(); hj++) {
                                    LayoutInflater rowInflater = getLayoutInflater();
                                    View catrow = rowInflater.inflate(R.layout.featrured_header, null, false);
                                    catrow.setBackgroundColor(bodybg);
                                    TextView cat_name = (TextView) catrow.findViewById(R.id.mycat_name);
                                    final LinearLayout heading_ll = (LinearLayout) catrow.findViewById(R.id.llheading);
                                    cat_name.setText(thmFeaturedProduct.get(hj).name.toUpperCase());
                                    cat_name.setTextColor(highlightcolor);
                                    cat_name.setBackground(make_border(highlightColor, bodybg));
                                    // align "2" centres the heading; any other value aligns it
                                    // left.
                                    if (thmFeaturedProduct.get(hj).align.equalsIgnoreCase("2")) {
                                        heading_ll.setGravity(Gravity.CENTER);
                                    } else {
                                        heading_ll.setGravity(Gravity.LEFT);
                                    }

                                    // View All appears only for show_view_all "yes" in any case;
                                    // other values leave the button as the layout inflates it.
                                    if (thmFeaturedProduct.get(hj).show_view_all.equalsIgnoreCase("yes")) {
                                        View space = catrow.findViewById(R.id.space);
                                        Button viewAll = (Button) catrow.findViewById(R.id.view_all_btn);
                                        space.setVisibility(View.VISIBLE);
                                        viewAll.setVisibility(View.VISIBLE);
                                        viewAll.setBackgroundResource(R.drawable.round_button_background);
                                        viewAll.getBackground().setColorFilter(navigationBg, PorterDuff.Mode.SRC_IN);
                                        viewAll.setTextColor(navigationfg);
                                        viewAll.setText("View All");
                                        // Copied to a final local so each click reads the list it
                                        // was built for, not the loop's last index.
                                        final int position = hj;
                                        viewAll.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // view_all_based "featured" opens the product view
                                                // by featured_id in featuredBased mode; any other
                                                // value opens it in filter mode by view_all_cat_id.
                                                // Both pass the list's name, product count, image
                                                // type, sort "0" and the current master.
                                                if (thmFeaturedProduct.get(position).view_all_based.equalsIgnoreCase("featured")) {
                                                    Intent intent = new Intent(getActivity(), ProductViewActivity.class);
                                                    intent.putExtra("featured_id", thmFeaturedProduct.get(position).id);
                                                    intent.putExtra("cat_name", thmFeaturedProduct.get(position).name);
                                                    intent.putExtra("matrix_count", thmFeaturedProduct.get(position).product_count);
                                                    intent.putExtra("mode", "featuredBased");
                                                    intent.putExtra("image_type", thmFeaturedProduct.get(position).imageType);
                                                    intent.putExtra("sort", "0");
                                                    intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(getActivity(), ProductViewActivity.class);
                                                    intent.putExtra("cat_id", thmFeaturedProduct.get(position).view_all_cat_id);
                                                    intent.putExtra("cat_name", thmFeaturedProduct.get(position).name);
                                                    intent.putExtra("matrix_count", thmFeaturedProduct.get(position).product_count);
                                                    intent.putExtra("mode", "filter");
                                                    intent.putExtra("image_type", thmFeaturedProduct.get(position).imageType);
                                                    intent.putExtra("sort", "0");
                                                    intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                    HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                                    scrollView.setHorizontalScrollBarEnabled(false);
                                    LinearLayout llHorizontallist = new LinearLayout(getActivity());
                                    llHorizontallist.setOrientation(LinearLayout.HORIZONTAL);

                                    // Image type 7 puts the list's branding image ahead of its
                                    // products in one horizontal strip.
                                    if (thmFeaturedProduct.get(hj).imageType.equalsIgnoreCase("7")) {
                                        // branding image in front of the product row
                                        ImageView banner = new ImageView(getActivity());
                                        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        banner.setPadding(0, 10, 0, 10);
                                        // Half the screen width minus 10 by two fifths of the
                                        // height, with integer division: a 1080 x 1920 screen
                                        // gives 530 x 768.
                                        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams((width_id / 2) - 10, (height_id / 2) - (height_id / 10));
                                        banner.setLayoutParams(imgparams);
                                        Picasso.with(getActivity())
                                                .load(SingletonClass.getinstance().IMG_FEATURED_BRANDING_FOLDER +
                                                        thmFeaturedProduct.get(hj).branding_img)
                                                .placeholder(R.drawable.default_img)
                                                .error(R.drawable.default_img)
                                                .into(banner);
                                        llHorizontallist.addView(banner);
                                    }
                                    // A list with no products adds nothing, not even its header;
                                    // the branding image built above is discarded.
                                    if (thmFeaturedProduct.get(hj).productList.size() != 0) {
                                        RecyclerView LinearRecyclr = new RecyclerView(getActivity());
                                        LinearRecyclr.addItemDecoration(new EqualSpacingItemDecoration(8, EqualSpacingItemDecoration.HORIZONTAL));
                                        final LinearLayoutManager linearGridManager = new LinearLayoutManager(getActivity());
                                        linearGridManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        LinearRecyclr.setLayoutManager(linearGridManager);

                                        // Padding is set on the whole container, once per
                                        // non-empty list, with the same value each time.
                                        llFeatureList.setPadding(3, 3, 3, 3);

                                        LinearRecyclr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        LinearRecyclr.setHasFixedSize(true);
                                        LinearRecyclr.setNestedScrollingEnabled(false);
                                        hotadapter = new HotProductAdapter(getActivity(),
                                                thmFeaturedProduct.get(hj).productList,
                                                thmFeaturedProduct.get(hj).imageType);
                                        LinearRecyclr.setAdapter(hotadapter);
                                        // The header is added only when show_title is "Yes" in any
                                        // case, and before the row so it appears above it.
                                        if (thmFeaturedProduct.get(hj).show_title.equalsIgnoreCase("Yes")) {
                                            llFeatureList.addView(catrow);
                                        }
                                        // For type 7 the strip holding image and row goes into a
                                        // horizontal scroll view; other types add the row alone.
                                        if (thmFeaturedProduct.get(hj).imageType.equalsIgnoreCase("7")) {
                                            llHorizontallist.addView(LinearRecyclr);
                                            scrollView.addView(llHorizontallist);
                                            llFeatureList.addView(scrollView);
                                        } else {
                                            llFeatureList.addView(LinearRecyclr);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * a salesperson with a finalized order gets the session list to pick a client from.
                     */
                    if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                        // The session dialog is offered once per finalize: the flag is cleared
                        // after the fetch starts, and for any other user type it is cleared with
                        // no fetch.
                        if (SingletonClass.getinstance().isfinalize) {
                            fetchSessionMaster(SingletonClass.getinstance().userId);
                            SingletonClass.getinstance().isfinalize = false;
                        }
                    } else {
                        SingletonClass.getinstance().isfinalize = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the dialog is dismissed; no views are built.
                volleyError.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Params are user id, company code, device and default_karat_value, which is sent
                // empty when karat_name is null or empty.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                try {
                    // If the company code cannot be encoded the error is logged and the request
                    // goes out without company_code.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("device", device);
                if (SingletonClass.getinstance().karat_name == null || SingletonClass.getinstance().karat_name.equals("")) {
                    params.put("default_karat_value", "");
                } else {
                    params.put("default_karat_value", SingletonClass.getinstance().karat_name);
                }
                Log.d(getClass().getSimpleName() + "home screen", new VRC(url, params).getRequestedUrl().toString());
                return params;
            }
        };
        // 100 s timeout with the default retry count and backoff; fetchCat uses 10 s.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(sr);
    }

    /**
     * Queues a request for the sort options and returns thmFeaturedProduct as it stands when
     * called; the request completes later, so the returned list has nothing to do with this
     * response.
     */
    public ArrayList<FeaturedProducts> fetchSortParams() {
        String url = net.Server + net.Folder + "SortParams";
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arrone = new JSONArray(response);
                    // The singleton's list is replaced before parsing, so a JSON error mid-array
                    // leaves only the entries before it, while a network error leaves the old
                    // list.
                    SingletonClass.getinstance().sortSettingList = new ArrayList<>();
                    for (int i = 0; i < arrone.length(); i++) {
                        JSONObject objone = arrone.getJSONObject(i);
                        SortSettings sortSettings = new SortSettings();
                        sortSettings.sort = objone.getString("sort");
                        sortSettings.short_code = objone.getString("short_code");
                        sortSettings.label = objone.getString("label");
                        sortSettings.type = objone.getString("type");
                        sortSettings.value = objone.getString("value");

                        SingletonClass.getinstance().sortSettingList.add(sortSettings);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName() + "short params", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(sr);
        return thmFeaturedProduct;
    }

    /**
     * Posts to FetchCat for one master and rebuilds that master's category tree behind a progress
     * dialog.
     */
    public void fetchCat(final String userId, final String whichMaster) {
        final ProgressDialog pdg = ShowProgressDialog();
        String url = net.Server + net.Folder + "FetchCat";
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdg.dismiss();
                ArrayList<Category> list = new ArrayList<>();
                try {

                    JSONArray arr = new JSONArray(response);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        Category mat = new Category();
                        mat.id = obj.getString("id");
                        // Names are lowercased and then title-cased, so "GOLD RINGS" becomes "Gold
                        // Rings".
                        mat.cat_name = toTitleCase(obj.getString("cat_name").toLowerCase());
                        mat.short_code = obj.getString("short_code");
                        mat.position = obj.getString("position");
                        mat.count = obj.getString("product_count");
                        mat.image_type = obj.getString("img_type");
                        if (obj.has("category_img")) {
                            mat.cat_image = obj.getString("category_img");
                        }
                        mat.default_sort = obj.getString("default_sort");
                        if (obj.has("which_master")) {
                            mat.which_master = obj.getString("which_master");
                        }
                        mat.showonHomescreen = obj.getString("show_homescreen");
                        // Overwritten for every top-level category, so the last category's
                        // default_sort is what remains.
                        SingletonClass.getinstance().defaultSort = mat.default_sort;
                        JSONArray arr1 = obj.getJSONArray("subcategory");
                        mat.subcategories = new ArrayList<>();
                        // A category with subcategories gets a synthetic "All" entry first. It has
                        // the parent's id, count, image, sort and master, position "-1", and
                        // show_homescreen "0".
                        if (arr1.length() > 0) {
                            Category allSubCategory = new Category();
                            allSubCategory.id = mat.id;
                            allSubCategory.cat_name = "All";
                            allSubCategory.short_code = "All";
                            allSubCategory.position = "-1";
                            allSubCategory.count = mat.count;
                            allSubCategory.image_type = mat.image_type;
                            allSubCategory.cat_image = mat.cat_image;
                            allSubCategory.default_sort = mat.default_sort;
                            allSubCategory.which_master = mat.which_master;
                            allSubCategory.showonHomescreen = "0";
                            allSubCategory.subcategories = new ArrayList<>();
                            mat.subcategories.add(allSubCategory);
                        }
                        // Real subcategories follow the "All" entry and are parsed recursively, so
                        // every level gets the same treatment.
                        for (int j = 0; j < arr1.length(); j++) {
                            JSONObject obj1 = arr1.getJSONObject(j);
                            createSubCategory(obj1, mat.subcategories);
                        }
                        list.add(mat);
                    }
                    // Stores the tree for the given master, rebuilds the host MainActivity's left
                    // navigation and redraws the sections; a master other than these two names
                    // discards the list, and a JSON error anywhere stores nothing.
                    if (whichMaster.equalsIgnoreCase("design_master")) {
                        SingletonClass.getinstance().designMasterCategoryList = list;
                        ((MainActivity) getActivity()).setupLeftNavigationCategories(whichMaster);
                        create_homestyle1_view(SingletonClass.getinstance().designMasterCategoryList);
                    } else if (whichMaster.equalsIgnoreCase("inventory_master")) {
                        SingletonClass.getinstance().inventoryMasterCategoryList = list;
                        ((MainActivity) getActivity()).setupLeftNavigationCategories(whichMaster);
                        create_homestyle1_view(SingletonClass.getinstance().inventoryMasterCategoryList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pdg.dismiss();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("which_master", whichMaster);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d("HomeScreen FetchCat ", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        // 10 s timeout with the default retries and backoff.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(sr);
    }

    /**
     * Parses one subcategory with the same keys as fetchCat and appends it to subCategoryList; if
     * it has children, a synthetic "All" entry carrying its own id, count and settings goes first,
     * then each child through this method again. For Gold with one child 22k, Gold.subcategories
     * becomes [All, 22k], with All holding Gold's id.
     */
    private void createSubCategory(JSONObject obj, ArrayList<Category> subCategoryList) throws JSONException {
        Category mat = new Category();
        mat.id = obj.getString("id");
        mat.cat_name = toTitleCase(obj.getString("cat_name").toLowerCase());
        mat.short_code = obj.getString("short_code");
        mat.position = obj.getString("position");
        mat.count = obj.getString("product_count");
        mat.image_type = obj.getString("img_type");
        if (obj.has("category_img")) {
            mat.cat_image = obj.getString("category_img");
        }
        if (obj.has("which_master")) {
            mat.which_master = obj.getString("which_master");
        }
        mat.default_sort = obj.getString("default_sort");
        mat.showonHomescreen = obj.getString("show_homescreen");
        JSONArray arr = obj.getJSONArray("subcategory");
        mat.subcategories = new ArrayList<>();
        if (arr.length() > 0) {
            Category allSubCategory = new Category();
            allSubCategory.id = mat.id;
            allSubCategory.cat_name = "All";
            allSubCategory.short_code = "All";
            allSubCategory.position = "-1";
            allSubCategory.count = mat.count;
            allSubCategory.cat_image = mat.cat_image;
            allSubCategory.image_type = mat.image_type;
            allSubCategory.default_sort = mat.default_sort;
            allSubCategory.which_master = mat.which_master;
            allSubCategory.showonHomescreen = "0";
            allSubCategory.subcategories = new ArrayList<>();
            mat.subcategories.add(allSubCategory);
        }
        for (int i = 0; i < arr.length(); i++) {
            createSubCategory(arr.getJSONObject(i), mat.subcategories);
        }
        subCategoryList.add(mat);
    }

    /**
     * Rebuilds the style 1 sections from catname: one heading and one grid of subcategories per
     * category marked show_homescreen "1" that has subcategories. The holder and both index lists
     * are cleared first so tags restart at 0 and stay equal to list positions.
     */
    public void create_homestyle1_view(ArrayList<Category> catname) {
        homestyle1_bottom_holder.removeAllViews();
        Catogeryslist.clear();
        exp_col_list.clear();
        // Counts only categories shown on the home screen that have subcategories (a leaf adds no
        // grid). It becomes each heading's tag and the index into Catogeryslist and exp_col_list.
        int column_increement_des = 0;
        for (int rj = 0; rj < catname.size(); rj++) {
            // A category needs both show_homescreen "1" and at least one subcategory; anything
            // else adds no view and does not advance the counter.
            if (catname.get(rj).showonHomescreen.equalsIgnoreCase("1") && catname.get(rj).subcategories.size() > 0) {
                LayoutInflater rowInflater = getLayoutInflater();
                View catrow = rowInflater.inflate(R.layout.cat_header, null, false);
                catrow.setBackgroundColor(bodybg);
                final LinearLayout heading_ll = (LinearLayout) catrow.findViewById(R.id.llheading);
                heading_ll.setTag("" + column_increement_des);
                TextView cat_name = (TextView) catrow.findViewById(R.id.mycat_name);
                cat_name.setTextColor(highlightcolor);
                cat_name.setText(catname.get(rj).cat_name);
                cat_name.setBackground(make_border(highlightColor, bodybg));
                final ImageView col_exp_btn = (ImageView) catrow.findViewById(R.id.col_exp_btn);
                col_exp_btn.setImageResource(R.drawable.add);
                col_exp_btn.setColorFilter(highlightcolor);
                // The toggle icon is built and tracked in exp_col_list but kept hidden.
                col_exp_btn.setVisibility(View.GONE);
                exp_col_list.add(col_exp_btn);
                heading_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                if (catname.get(rj).subcategories.size() > 0) {
                    homestyle1_bottom_holder.setVisibility(View.VISIBLE);
                    RecyclerView recycler = new RecyclerView(getActivity());
                    // Starts hidden so the block below can reveal it with a fade.
                    recycler.setVisibility(View.GONE);
                    if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            != Configuration.SCREENLAYOUT_SIZE_XLARGE)
                            && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            != Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                        // Vertical scrolling is disabled so the grid takes its full height inside
                        // the outer scroll instead of scrolling on its own; 1 column on phones, 3
                        // on tablets.
                        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    } else {
                        // The device is a tablet
                        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                    }
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lparams.setMargins(8, 0, 8, 0);
                    recycler.setLayoutParams(lparams);
                    recycler.setHasFixedSize(true);
                    recycler.setNestedScrollingEnabled(false);
                    recycler.addItemDecoration(new EqualSpacingItemDecoration(15, EqualSpacingItemDecoration.VERTICAL));
                    // A copy, so removing "All" below leaves the stored category tree unchanged.
                    ArrayList<Category> subcatarraylist = new ArrayList<>();
                    subcatarraylist.addAll(catname.get(rj).subcategories);

                    // With show_all_on_home "No" in any case, a leading entry named "all" is
                    // dropped; any other value keeps it. The setting must exist or
                    // equalsIgnoreCase throws.
                    if (SingletonClass.getinstance().settings.get("show_all_on_home").equalsIgnoreCase("No")) {
                        if (subcatarraylist.get(0).cat_name.toLowerCase().equals("all")) {
                            subcatarraylist.remove(0);
                        }
                    }

                    // Picking a subcategory opens SubcatFragment with the list and name the
                    // adapter passes back.
                    recycler.setAdapter(new CustomRecycleTabAdapter(getActivity(), subcatarraylist, new OnCategoryClickListener() {
                        @Override
                        public void OnCategoryClick(ArrayList<Category> catarraylist, String selectedCatName) {
                            addFragWithArray(catarraylist, selectedCatName);
                        }
                    }));
                    homestyle1_bottom_holder.addView(catrow);
                    homestyle1_bottom_holder.addView(recycler);
                    Catogeryslist.add(recycler);
                }
                // The grid just added is always GONE, so each new section opens expanded:
                // expend_status goes to 0, the grid fades from 0 to 1 over 500 ms after a 100 ms
                // delay, and its icon becomes the minus drawable.
                if (Catogeryslist.size() > 0) {
                    if (Catogeryslist.get(Integer.parseInt(heading_ll.getTag().toString())).getVisibility() == View.GONE) {
                        expend_status = 0;
                        Catogeryslist.get(Integer.parseInt(heading_ll.getTag().toString())).setVisibility(View.VISIBLE);
                        Catogeryslist.get(Integer.parseInt(heading_ll.getTag().toString())).setAlpha(0.0f);
                        Catogeryslist.get(Integer.parseInt(heading_ll.getTag().toString())).animate().alpha(1.0f).setStartDelay(100).setDuration(500).start();
                        Picasso.with(getActivity()).load(R.drawable.minus).into(exp_col_list.get(Integer.parseInt(heading_ll.getTag().toString())));
                    }
                }

                // Advances only for added sections, keeping the next tag equal to the next index
                // in both lists.
                column_increement_des++;
            }
        }
    }

    /**
     * Replaces the subcatFragmentContiner view with a SubcatFragment for the chosen subcategories
     * in home_screen mode, with slide animations and a back-stack entry so Back returns here.
     * executePendingTransactions runs the commit at once instead of on a later loop pass; the host
     * activity's layout must contain that container.
     */
    private void addFragWithArray(ArrayList<Category> subcatarraylist, String catname) {
        final FragmentManager fm1 = getActivity().getSupportFragmentManager();
        SubcatFragment subcat1 = new SubcatFragment();

        final FragmentTransaction ft1 = fm1.beginTransaction();

        Bundle b = new Bundle();
        b.putParcelableArrayList("subcat", subcatarraylist);
        b.putString("selectedCatName", catname);
        b.putString("mode", "home_screen");
        subcat1.setArguments(b);
        ft1.setCustomAnimations(R.anim.slide_in_down, R.anim.slid_out_up, R.anim.slid_in_up, R.anim.slid_out_down);
        ft1.replace(R.id.subcatFragmentContiner, subcat1);
        ft1.addToBackStack("subcat1");
        ft1.commit();
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Loads the user's sessions and shows them in ClientListDialog. Any stored session is wiped
     * from preferences and the singleton before the reply is parsed, so even an error reply leaves
     * no session selected.
     */
    public void fetchSessionMaster(final String userId) {
        String url = net.Server + net.Folder + "Session_Master";
        final ProgressDialog prd = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    pref = getActivity().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                    editor = pref.edit();
                    SingletonClass.getinstance().session_id = "";
                    SingletonClass.getinstance().session_name = "";
                    editor.remove("session");
                    editor.remove("sessionname");
                    editor.commit();
                    // nextValue tells whether the reply is an object or an array; malformed text
                    // throws into the catch, which dismisses the dialog this path has not reached
                    // yet.
                    Object json = new JSONTokener(response).nextValue();
                    prd.dismiss();
                    if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(response);
                        // An object with error shows the message and the dialog in its empty
                        // state; an object without error shows nothing.
                        if (obj.has("error")) {
                            Toast.makeText(getActivity(), obj.getString("error"), Toast.LENGTH_LONG).show();
                            new ClientListDialog(getActivity(), null);
                        }
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response);
                        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                        for (int n = 0; n < jsonArray.length(); n++) {
                            // Each row map holds session_id, time_stamp and session_name, the keys
                            // ClientListDialog reads.
                            Map<String, String> datum = new HashMap<String, String>(2);
                            JSONObject obj = jsonArray.getJSONObject(n);
                            datum.put("session_id", obj.getString("id"));
                            datum.put("time_stamp", obj.getString("time_stamp"));
                            datum.put("session_name", obj.getString("session_name"));
                            data.add(datum);
                        }
                        new ClientListDialog(getActivity(), data);
                    }
                } catch (JSONException e) {
                    prd.dismiss();
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                prd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getName() + "session master", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(sr);
    }

    /**
     * Creates a session with the given name; an ack of "1" shows a toast and reloads the session
     * list, which opens a fresh selection dialog. Any other ack only dismisses the progress
     * dialog.
     */
    public void fetchCreateMaster(final String user_id, final String name) {
        String url = net.Server + net.Folder + "Session_Master/addToSession";
        final ProgressDialog prd = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    prd.dismiss();
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ack").equals("1")) {
                        Toast.makeText(getActivity(), "New session added successfully.", Toast.LENGTH_LONG).show();
                        fetchSessionMaster(user_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                prd.dismiss();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("session_name", name);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.wtf(getClass().getSimpleName() + "add to session :", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(sr);
    }

    // bgcolor layer over forcolor, leaving a 1.5dp forcolor line at the bottom
    public Drawable make_border(int forcolor, int bgcolor) {
        // Layer 0 fills the whole area with forcolor and layer 1 covers it with bgcolor except the
        // bottom inset. 1.5 dp at density 2 is 3 px; at density 1.5 it is 2.25, truncated to 2.
        ColorDrawable[] color = {new ColorDrawable(forcolor), new ColorDrawable(bgcolor)};
        LayerDrawable la = new LayerDrawable(color);
        la.setLayerInset(0, 0, 0, 0, 0);
        la.setLayerInset(1, 0, 0, 0, getPixelsInDP(1.5f));
        return la;
    }

    private int getPixelsInDP(float size) {
        // Converts dp to pixels and truncates: 150 dp at density 3 gives 450, and 1.5 dp at
        // density 1 gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * Uppercases the first character after each space separator and leaves the rest as given,
     * which is why callers lowercase first; "gold  rings" becomes "Gold  Rings", while
     * "gold\trings" becomes "Gold\trings" since a tab is not a space char. An empty string returns
     * empty.
     */
    public static String toTitleCase(String givenString) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;
        for (char c : givenString.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            }
            titleCase.append(c);
        }
        return titleCase.toString();
    }

    /**
     * Prompt for a new client session name. The window seen is the AlertDialog built in the
     * constructor and kept in alertDialog1, so constructing the object shows it; the Dialog base
     * itself is not shown here.
     */
    public class CreateClient extends Dialog implements View.OnClickListener {

        TextView title, createnew;

        private EditText filterText = null;
        SimpleAdapter adapter = null;

        public CreateClient(final Context context) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.createmasterlayout, null);
            builder.setView(dialogLayout);
            setTitle("Create Client");
            filterText = (EditText) dialogLayout.findViewById(R.id.editBox);
            title = (TextView) dialogLayout.findViewById(R.id.listtitle);
            createnew = (TextView) dialogLayout.findViewById(R.id.submitclient);
            title.setTextColor(navigationfg);
            createnew.setTextColor(navigationBg);
            title.setBackgroundColor(navigationBg);
            title.setText("Create Client");


            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name only shows a toast and keeps the prompt open.
                    if (filterText.getText().toString().isEmpty()) {
                        Toast.makeText(context, "Please Enter Client Name", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the name, then closes the prompt; on success fetchCreateMaster
                        // reopens the session list.
                        fetchCreateMaster(SingletonClass.getinstance().userId, filterText.getText().toString());
                        alertDialog1.cancel();
                    }
                }
            });
            alertDialog1 = builder.create();
            alertDialog1.show();
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Session picker, shown on construction and closable only through its buttons, since it is
     * neither cancelable nor dismissed by outside touches. null data shows the no-entries text;
     * otherwise rows show the session name above its time stamp and can be filtered through the
     * text box.
     */
    public class ClientListDialog extends Dialog implements View.OnClickListener {

        private static final String TAG = "CityList";
        TextView notext, title, createnew;
        private ListView list;
        private EditText filterText = null;
        SimpleAdapter adapter = null;

        public ClientListDialog(Context context, List<Map<String, String>> data) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.clientlistlayout, null);
            builder.setView(dialogLayout);
            setTitle("Select Client");
            filterText = (EditText) dialogLayout.findViewById(R.id.editBox);
            title = (TextView) dialogLayout.findViewById(R.id.listtitle);
            createnew = (TextView) dialogLayout.findViewById(R.id.createnew);
            notext = (TextView) dialogLayout.findViewById(R.id.notext);
            title.setTextColor(navigationfg);
            createnew.setTextColor(navigationBg);
            title.setBackgroundColor(navigationBg);
            title.setText("Select Client");
            // Attached before any adapter exists; the watcher's visibility check covers the case
            // with no data.
            filterText.addTextChangedListener(filterTextWatcher);

            list = (ListView) dialogLayout.findViewById(R.id.List);
            if (data == null) {
                list.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.VISIBLE);
                notext.setVisibility(View.GONE);

                adapter = new SimpleAdapter(context, data, android.R.layout.simple_list_item_2,
                        new String[]{"session_name", "time_stamp"},
                        new int[]{android.R.id.text1,
                                android.R.id.text2});

                list.setAdapter(adapter);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) list.getItemAtPosition(index);
                        // Stores the picked session id and name in preferences under session and
                        // sessionname and in the singleton, clearing both first, then closes the
                        // picker.
                        String id_product = map.get("session_id").toString();
                        String sessionname = map.get("session_name").toString();
                        pref = getActivity().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();
                        SingletonClass.getinstance().session_id = "";
                        SingletonClass.getinstance().session_name = "";
                        editor.remove("session");
                        editor.remove("sessionname");
                        editor.commit();
                        if (editor != null) {
                            editor.putString("session", id_product);
                            editor.putString("sessionname", sessionname);
                            editor.commit();
                            SingletonClass.getinstance().session_id = id_product;
                            SingletonClass.getinstance().session_name = sessionname;
                        }
                        alertDialog1.cancel();
                    }
                });
            }

            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the picker and opens the create prompt; once a session is created the
                    // picker returns with fresh data.
                    alertDialog1.cancel();
                    new CreateClient(getActivity());
                }
            });
            alertDialog1 = builder.create();
            alertDialog1.setCancelable(false);
            alertDialog1.setCanceledOnTouchOutside(false);
            alertDialog1.show();
        }

        private TextWatcher filterTextWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 8 is View.GONE: filtering runs only while notext is hidden, which is exactly
                // when the list and adapter were set up.
                if (notext.getVisibility() == 8) {
                    adapter.getFilter().filter(s);
                }
            }
        };

        @Override
        public void onStop() {
            filterText.removeTextChangedListener(filterTextWatcher);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Rounded rectangle filled with menuBg, with a 3 px forcolor outline and 8 px corner radius.
     */
    public Drawable make_fullBorder(int forcolor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(3, forcolor);
        shape.setCornerRadius(8);
        shape.setColor(menuBg);
        return shape;

    }

    /**
     * Rounded rectangle of solid forcolor with 8 px corners; the tab listeners use it for the
     * selected tab.
     */
    public Drawable make_back(int forcolor) {
        GradientDrawable backg = new GradientDrawable();
        backg.setColor(forcolor);
        backg.setCornerRadius(8);
        return backg;
    }

    /**
     * Shows and returns a non-cancelable loader, so callers must dismiss it on every path. The
     * window is square, a third of the screen width on each side, e.g. 360 x 360 px on a 1080 px
     * wide screen, with a transparent background around the progress_loader layout.
     */
    private ProgressDialog ShowProgressDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int customTitleId = dm.widthPixels;
        ProgressDialog ringProgressDialog = new ProgressDialog(getActivity());

        // Set progress dialog message
        ringProgressDialog.setMessage("please wait...");
        ringProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ringProgressDialog.show();
        Window window = ringProgressDialog.getWindow();
        window.setLayout(customTitleId / 3, customTitleId / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show(), once the window exists, so progress_loader takes the place of the
        // default message view.
        window.setContentView(R.layout.progress_loader);
        ringProgressDialog.setCancelable(false);
        return ringProgressDialog;
    }

    /**
     * Makes the view transparent and then plays a 500 ms alpha animation through 0, 0.5 and 1 so
     * it fades back in.
     */
    public static void fadeOutIn(LinearLayout view) {
        view.setAlpha(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 0, 0.5f, 1);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0);
        fadeIn.start();
        fadeOut.setDuration(500);
        set.play(fadeOut);
        set.start();
    }

    /**
     * Alert with a red-tinted warning icon and a single Close button.
     */
    public void showAlertDialog(final Context context, String title, String message) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // setting icon to dialog
        Drawable iconAlert = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        iconAlert.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(iconAlert);
        // Close button sends the app to the background and finishes the activity
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().moveTaskToBack(true);
                getActivity().finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // video is bound in onCreateView, which runs before onStart; for styles other than 3 this
        // class sets no URI on it.
        video.start();
    }

    @Override
    public void onDestroyView() {
        // Stops the banner auto-advance so the timer thread stops posting page changes for views
        // that no longer exist.
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Shared by every instance and created on the application context, so it outlives the activity
     * that first needed it.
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
