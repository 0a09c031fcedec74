/*
 * Hosts the home screen of a catalogue app. It themes the toolbar, drawer and bottom tab bar from
 * RGB settings held in SingletonClass, loads the category tree for one or two masters from the
 * server, and then builds the left navigation and puts HomeFragment in place. onCreate applies the
 * colours and starts fetchCat. Only the last fetchCat response calls setupLeftNavigationCategories
 * and adds HomeFragment, so drawer taps depend on that response having arrived. onResume refreshes
 * the bottom bar, the login-dependent drawer header, the cart badge and a tracking service, while
 * currency and karat choices are kept in SharedPreferences and mirrored in SingletonClass.
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.balysv.materialripple.MaterialRippleLayout;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evravan.jewelflowpro.adapter.CustomDrawerAdapter;
import com.evravan.jewelflowpro.fragment.AppGuideHome;
import com.evravan.jewelflowpro.fragment.HomeFragment;
import com.evravan.jewelflowpro.fragment.SubcatFragment;
import com.evravan.jewelflowpro.helper.BadgeDrawable;
import com.evravan.jewelflowpro.helper.Category;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.DrawerItem;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.TotalDialog;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        OnMenuItemClickListener, NestedScrollView.OnScrollChangeListener {

    public static final String KEY_CART_GUIDE = "cart";
    public static final String KEY_MATRIX_GUIDE = "matrix";
    public static final String KEY_HOME_GUIDE = "home";
    /**
     * Two preference files are used. PREF_NAME holds the currency and karat choices and the raw
     * karat data; PREF_SETTING_NAME holds app-guide progress, read under the key "home" in
     * onCreate.
     */
    private static final String PREF_NAME = "jewelflow";
    private static final String PREF_SETTING_NAME = "jewelflowSettings";
    /**
     * Preference keys. Every value is stored as a string, positions included, and positions are
     * read back with Integer.parseInt.
     */
    public static final String KEY_CURRENCY_POSI = "currency";
    public static final String KEY_KARAT_POSI = "karatpos";
    public static final String KEY_CURRENCY_LOCALE = "locale";
    /**
     * When true, setupLeftNavigationCategories skips rebuilding the footer shortcut rows and the
     * footer itself. It is static, and it is reset to false by initialize and after each footer
     * build.
     */
    public static boolean isrefresh;
    public static final String KEY_KARAT_DATA = "karatdata";
    /**
     * Category list of the master now shown in the drawer. It is static and is replaced by each
     * fetchCat response and by setupLeftNavigationCategories. selectItem indexes it at the same
     * position as dataList, so the two must stay in the same order.
     */
    public static ArrayList<Category> catMainList = null;
    public CustomDrawerAdapter adapter;
    private AlertDialog alertDialog1;
    public static final String KEY_KARAT_NAME = "karatname";
    private Bundle args;
    DrawerLayout drawer;
    /**
     * Index of the chosen karat in SingletonClass karatlist. It is saved under KEY_KARAT_POSI and
     * used to tick that row in the picker.
     */
    private int indexPosition = 0;
    LinearLayout layHeld, laySearch, layMyc, layNew, layOld;
    View footer, newestDiv, oldestDiv, div;
    /**
     * True after onScrollChange has run showToolbar and false after hideToolbar, so each animation
     * starts only once until the opposite condition resets it.
     */
    public boolean flag;
    /**
     * 0 is the value of Context.MODE_PRIVATE and is passed to every getSharedPreferences call
     * here.
     */
    int PRIVATE_MODE = 0;
    /**
     * Rows shown by the drawer adapter. It is static, refilled by loadDrawerList, and built in the
     * same order as catMainList so that list positions match.
     */
    static List<DrawerItem> dataList;
    public Button nav_inventory_btn, nav_design_btn;
    private RelativeLayout llCategories;
    SharedPreferences.Editor editor, editorSetting;
    SharedPreferences settingPref;
    SharedPreferences pref;
    public HashMap<String, String> user = new HashMap<String, String>();
    private NetworkCommunication net;
    private TextView mTitle, tvTabHome, tvTabSearch, tvTabCart, tvTabAccount, tvTabTotal, tvTabChat, tvTabMyOrders, tvDistributorHeader, tvSubmitYourDesign, tvReferalCode;
    TextView header, tvMycHeader, tvMyc, tvNew, tvOld, tvTitle;

    public TextView tvnewdchatbadget;
    Fragment fragment;
    private ImageView ivNavLogo;
    private ImageView home, search, myAccount, totalCart, cart, chat, menuMyOrders;
    private LinearLayout llBottomToolbar;
    private MaterialRippleLayout llChat, llMyOrders;
    ImageView i, j, s, k, p;
    private ImageView iSubmitDesign, iReferalCode;
    LinearLayout total_linear, search_linear, cart_linear, home_linear, myaccount_linear, llfeatured_designs;
    public LinearLayout footer_holder;
    public RelativeLayout main_view;
    /**
     * Values copied from the chosen category and sent as intent extras. They keep their last
     * values when Newest or Oldest is opened with fewer than two categories.
     */
    String catId = "", catProductCount = "", imagetype = "";
    String sortPosition = "";
    private ArrayList<Category> subCatList;
    private SubcatFragment fragment1;
    private LayerDrawable cartIcon;
    private RippleView btnMyCatalogue, btnSubmitYourDesign, btnReferalCode;
    private LinearLayout ll_nav_tab, lay_submit_design, lay_referal_code;
    Toolbar toolbar;
    RelativeLayout toolbar_back;
    RelativeLayout chat_relative;
    FragmentManager frgManager;
    FragmentTransaction frgTransaction;
    TextPaint title;
    private Drawable chatIcon;
    /**
     * Last dy value passed to onScrollChange. It is public and is written only there.
     */
    public int lastDy;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    public LinearLayout llprofile;
    TextView header_acctxt;
    TextView header_textview;
    private TextView editbtn;
    TextView textview_Singup;
    public String layout_type;
    private TextView tvchatwithus;
    private TextView tvhelp;
    /**
     * Toolbar label showing the chosen karat. onCreateOptionsMenu creates it only for logged-in
     * users whose show_user_default setting is "yes", and the karat picker in setKaratList
     * rewrites its text.
     */
    TextView tvtxt;
    /**
     * Colour ints filled by defineColors. They must be set before any view, bar or dialog below is
     * tinted with them.
     */
    private int navigationBg, bodybg, menuHeaderColor, menuSeparatorColor, menuTextColor, bottombarbg, navigationfg, bottombarfg, buttonForePrimary, buttonForeSecondary, badgebgColor, badgeFGColor;
    private int[] menuSeparatorColorArr;
    private int menuBg;
    CoordinatorLayout content;
    TextView tv_fdesigne, tvSearchbycat, header_browse_by;
    public ListView list_view_inside_nav;
    TextView tvNewHeader;
    private TextView tvOtherHeader;
    NavigationView navigationView;
    /**
     * Shared Intent field, reused for the tracking service in onResume and for the web-page
     * shortcut rows in the drawer.
     */
    private Intent intent;
    private boolean visited = false;

    /**
     * Each fetch method returns at least three strings, read as red, green and blue. Each part is
     * trimmed and parsed, so {" 212", "175 ", "55"} becomes Color.rgb(212, 175, 55). A non-numeric
     * part throws NumberFormatException and a shorter array throws ArrayIndexOutOfBoundsException,
     * and neither is caught here.
     */
    private void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        // The separator colour is also kept as its three raw components in menuSeparatorColorArr,
        // next to the packed int on the following line.
        menuSeparatorColorArr = new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
        badgebgColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));
        badgeFGColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBadgeForeColor()[2].trim()));
    }

    /**
     * Scans the running services, where Integer.MAX_VALUE lifts the cap on the returned list, and
     * compares fully qualified class names. Any running instance of serviceClass therefore counts
     * as running.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton must be initialised first, because everything below reads settings,
        // colours and the user id from it.
        SingletonClass.initinstance();
        if (SingletonClass.getinstance() != null) {
            // With screenshot set to "not_allowed", FLAG_SECURE blocks screenshots and screen
            // recording of this window. It is set before setContentView, so it applies from the
            // first frame.
            if (SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        setContentView(R.layout.activity_main);
        // Large and extra-large screens are held in user-rotatable landscape and all others in
        // portrait. The same size test later locks the end drawer, sets the search sheet's peek
        // height and makes the karat label bold.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        // Clears the static MyService.isSend flag each time this screen is created.
        MyService.isSend = false;
        if (SingletonClass.getinstance() != null) {
            // Colours must be defined here, before the status bar and the views below are tinted
            // with them.
            defineColors();
        }
        // Colouring the status bar needs API 21. setStatusBarColor only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(navigationBg);
            w.setNavigationBarColor(Color.BLACK);
        }
        if (SingletonClass.getinstance() != null) {
            // The home guide is shown only when show_app_guide is "YES" and the stored "home"
            // progress still has its default "0". It is added to the back stack, so Back removes
            // it.
            if (SingletonClass.getinstance().settings.containsKey("show_app_guide")) {
                if (SingletonClass.getinstance().settings.get("show_app_guide").equalsIgnoreCase("YES")) {
                    settingPref = getSharedPreferences(PREF_SETTING_NAME, PRIVATE_MODE);
                    editorSetting = settingPref.edit();
                    String appGuideHome = settingPref.getString("home", "0");
                    FrameLayout appGuideFrame = (FrameLayout) findViewById(R.id.frameAppGuide);
                    if (appGuideHome.equals("0")) {
                        appGuideFrame.setVisibility(View.VISIBLE);
                        frgManager = getSupportFragmentManager();
                        fragment = new AppGuideHome();
                        frgTransaction = frgManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("for_which", "home");
                        fragment.setArguments(bundle);
                        frgTransaction.add(R.id.frameAppGuide, fragment);
                        frgTransaction.addToBackStack(null);
                        frgTransaction.commit();
                    } else {
                        appGuideFrame.setVisibility(View.GONE);
                    }
                }
            }

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_back = (RelativeLayout) findViewById(R.id.toolbar_back);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        ImageView IvNav = (ImageView) findViewById(R.id.IvNav);
        ivNavLogo = (ImageView) findViewById(R.id.ivNavLogo);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        // The title appears only when show_navigation_title is "yes". Then a logo replaces the
        // text if Constants.has_nav_logo is set, and a missing setting hides both.
        if (SingletonClass.getinstance().settings.get("show_navigation_title") != null) {
            if (SingletonClass.getinstance().settings.get("show_navigation_title").toLowerCase()
                    .equalsIgnoreCase("yes")) {
                if (Constants.has_nav_logo) {
                    mTitle.setVisibility(View.GONE);
                    ivNavLogo.setVisibility(View.VISIBLE);
                } else {
                    mTitle.setText(SingletonClass.getinstance().fetchAppName().toUpperCase());
                    ivNavLogo.setVisibility(View.GONE);
                }
            } else {
                mTitle.setVisibility(View.GONE);
                ivNavLogo.setVisibility(View.GONE);
            }
        } else {
            mTitle.setVisibility(View.GONE);
            ivNavLogo.setVisibility(View.GONE);
        }
        final ImageButton nav_btn = (ImageButton) findViewById(R.id.navigation_btn);
        // Both layout navigation buttons stay hidden. The ActionBarDrawerToggle set up below
        // supplies the visible drawer button.
        IvNav.setVisibility(View.GONE);
        nav_btn.setVisibility(View.GONE);
        toolbar_back.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        net = new NetworkCommunication(MainActivity.this);
        ConnectionDetector cd = new ConnectionDetector(MainActivity.this);

        // When offline, an alert appears whose Close button ends the process, and no category
        // fetch is made. With more than one master type, fetchCat is given a count of 2 so that it
        // chains a request for the other master.
        cd.isConnectingToInternet();
        if (!cd.isConnectingToInternet()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(MainActivity.this, "Internet Connection",
                            "You dont have internet connection");
                }
            });
        } else {
            if (SingletonClass.getinstance().masterTypeArray != null) {
                if (SingletonClass.getinstance().masterTypeArray.size() > 1) {
                    fetchCat(SingletonClass.getinstance().userId, SingletonClass.getinstance().whichMaster, 2);
                } else {
                    fetchCat(SingletonClass.getinstance().userId, SingletonClass.getinstance().whichMaster, 1);
                }
            } else {
                fetchCat(SingletonClass.getinstance().userId, SingletonClass.getinstance().whichMaster, 1);
            }

        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.setBackgroundColor(bodybg);
        // On large screens the end-side drawer is locked closed, while the start drawer stays
        // usable.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
        nav_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        // The toggle links the toolbar and the drawer and animates the indicator. syncState at the
        // end draws the indicator for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // With menu_icon_style "text", the animated indicator is replaced by a tinted ic_menu
        // icon. Disabling the drawer indicator makes the toolbar call the listener set here, which
        // opens or closes the start drawer itself.
        if (SingletonClass.getinstance().settings.get("menu_icon_style") != null) {
            if (SingletonClass.getinstance().settings.get("menu_icon_style").equals("text")) {
                Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu, null);
                icon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(icon, navigationfg);
                toggle.setHomeAsUpIndicator(icon);
                toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (drawer.isDrawerVisible(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        } else {
                            drawer.openDrawer(GravityCompat.START);
                        }
                    }
                });
                toggle.setDrawerIndicatorEnabled(false);
            }
        }
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // initialize runs after the toolbar and drawer are ready, because it binds the rest of the
        // layout and builds the drawer footer.
        initialize();
    }

    /**
     * Binds the views and sets up the state that does not need the server: the drawer header, the
     * chat entry, the saved currency, the tab captions and the drawer footer. catMainList is
     * emptied here and is filled only by fetchCat.
     */
    private void initialize() {
        main_view = (RelativeLayout) findViewById(R.id.main_activity_layout_type);
        // The layout root's tag names the layout type. The tag must be set in the layout, or
        // toString() throws.
        layout_type = main_view.getTag().toString();
        catMainList = new ArrayList<Category>();
        header_acctxt = (TextView) findViewById(R.id.header_acctxt); //Welcome
        header_textview = (TextView) findViewById(R.id.header_textview); //Login
        llprofile = (LinearLayout) findViewById(R.id.llprofile);
        editbtn = (TextView) findViewById(R.id.editbtn);
        textview_Singup = (TextView) findViewById(R.id.textview_Singup);

        tvnewdchatbadget = (TextView) findViewById(R.id.newdchatbadget);
        tvchatwithus = (TextView) findViewById(R.id.tv_chatwithus);
        tvchatwithus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginFlag "0" means logged out. Chat opens only for logged-in users, and opening
                // it hides the unread badge.
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(MainActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {
                    Freshchat.showConversations(getApplicationContext());
                    tvnewdchatbadget.setVisibility(View.GONE);
                }

            }
        });
        isrefresh = false;
        header_acctxt.setTextColor(menuHeaderColor);//Welcome
        header_textview.setTextColor(menuTextColor);//Login
        textview_Singup.setTextColor(menuTextColor);//Signup
        editbtn.setTextColor(badgeFGColor);
        // The background is replaced first, so the cast below needs rounded_primary_dark to
        // inflate as a GradientDrawable. Otherwise it throws ClassCastException.
        editbtn.setBackgroundResource(R.drawable.rounded_primary_dark);
        GradientDrawable drawable = (GradientDrawable) editbtn.getBackground();
        drawable.setColor(badgebgColor);

        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The default currency is the last entry whose isDefault is "1", or the field's earlier
        // value if none is. A saved KEY_CURRENCY_POSI overrides it: with the default at index 2
        // and a saved "0", the result is 0. The index is then shared through SingletonClass.
        if (SingletonClass.getinstance().currencies != null) {
            for (int i = 0; i < SingletonClass.getinstance().currencies.size(); i++) {
                if (SingletonClass.getinstance().currencies.get(i).isDefault.equalsIgnoreCase("1")) {
                    currencyIndexPosition = i;
                }
            }
            currencyIndexPosition = Integer
                    .parseInt(pref.getString(KEY_CURRENCY_POSI, "" + currencyIndexPosition));
            SingletonClass.getinstance().currencyIndexPosition = currencyIndexPosition;
        }

        llBottomToolbar = (LinearLayout) findViewById(R.id.llBottomToolbar);

        home = (ImageView) findViewById(R.id.menu_home);
        search = (ImageView) findViewById(R.id.menu_search);
        myAccount = (ImageView) findViewById(R.id.menu_account);
        totalCart = (ImageView) findViewById(R.id.menu_total_bbar);
        menuMyOrders = (ImageView) findViewById(R.id.menu_my_orders);
        cart = (ImageView) findViewById(R.id.menu_cart);
        chat = (ImageView) findViewById(R.id.menu_chat);

        tvTabHome = (TextView) findViewById(R.id.tvTabHome);
        tvTabSearch = (TextView) findViewById(R.id.tvTabSearch);
        tvTabCart = (TextView) findViewById(R.id.tvTabCart);
        tvTabAccount = (TextView) findViewById(R.id.tvTabAccount);
        tvTabTotal = (TextView) findViewById(R.id.tvTabTotal);
        tvTabChat = (TextView) findViewById(R.id.tvTabChat);
        llChat = (MaterialRippleLayout) findViewById(R.id.llChat);
        llMyOrders = (MaterialRippleLayout) findViewById(R.id.llMyOrders);
        tvTabMyOrders = (TextView) findViewById(R.id.tvTabMyOrders);

        cartIcon = (LayerDrawable) cart.getDrawable();
        chatIcon = chat.getDrawable();

        home_linear = (LinearLayout) findViewById(R.id.home_Linear);
        myaccount_linear = (LinearLayout) findViewById(R.id.account_linear);
        cart_linear = (LinearLayout) findViewById(R.id.cart_linear);
        total_linear = (LinearLayout) findViewById(R.id.total_linear);
        search_linear = (LinearLayout) findViewById(R.id.search_linear);
        chat_relative = (RelativeLayout) findViewById(R.id.chat_relative);


        if (SingletonClass.getinstance() != null) {
            // Tab captions are hidden only when show_tab_bar_title equals "NO", ignoring case. A
            // missing setting keeps them visible.
            if (SingletonClass.getinstance().settings.get("show_tab_bar_title") != null) {
                if (SingletonClass.getinstance().settings.get("show_tab_bar_title").equalsIgnoreCase
                        ("NO")) {
                    tvTabHome.setVisibility(View.GONE);
                    tvTabSearch.setVisibility(View.GONE);
                    tvTabCart.setVisibility(View.GONE);
                    tvTabAccount.setVisibility(View.GONE);
                    tvTabTotal.setVisibility(View.GONE);
                    tvTabChat.setVisibility(View.GONE);
                    tvTabMyOrders.setVisibility(View.GONE);
                }
            }
        }
        initializeDrawer();
        // The badge first shows the cached cartCount. For logged-in users, onResume later asks the
        // server for the current count.
        setBadgeCount(this, cartIcon, "" + SingletonClass.getinstance().cartCount);

    }

    /**
     * Styles the bottom tab bar on every onResume. The home tab, which stands for this screen,
     * gets the configured foreground colour and all other tabs get colorStatusBar. Each tab's
     * click listener is set again here, replacing the one set on the previous resume.
     */
    private void setupBottomBar() {
        tvTabSearch.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabAccount.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabTotal.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabCart.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabChat.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabMyOrders.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        llBottomToolbar.setBackgroundColor(bottombarbg);
        Drawable homeImage = getResources().getDrawable(R.drawable.ic_action_home);
        homeImage.setColorFilter(bottombarfg, PorterDuff.Mode.SRC_ATOP);
        home.setImageDrawable(homeImage);
        home.setColorFilter(bottombarfg);
        tvTabHome.setTextColor(bottombarfg);
        // With Constants.show_tabbar_badges set, the home cell also gets a black background.
        if (Constants.show_tabbar_badges) {
            home_linear.setBackgroundColor(Color.BLACK);
        }


        Drawable searchImage = getResources().getDrawable(R.drawable.ic_action_search);
        searchImage.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        search.setImageDrawable(searchImage);
        // This tab opens FinalizeOrderActivity with no transition animation.
        search_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FinalizeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        Drawable myAccountImage = getResources().getDrawable(R.drawable.ic_action_account);
        myAccountImage.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar),
                PorterDuff.Mode.SRC_ATOP);
        myAccount.setImageDrawable(myAccountImage);
        myAccount.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar));
        // The account tab starts MyAccountActivity with from=home and then finishes this activity,
        // so Back from there does not return here.
        myaccount_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MyAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("from", "home");
                startActivity(intent);
                finish();
            }
        });

        Drawable chatImage = getResources().getDrawable(R.drawable.ic_action_question);
        chatImage.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        totalCart.setImageDrawable(chatImage);
        totalCart.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar));
        // Logged-in users get a TotalDialog built on this activity; logged-out users get a toast.
        total_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(MainActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {
                    new TotalDialog(MainActivity.this);
                }
            }
        });

        ResourcesCompat.getDrawable(getResources(), R.drawable.cart_badge, null);
        // The cart icon is a LayerDrawable whose badge layer is replaced by setBadgeCount. The
        // tint applies to the whole layer set.
        cartIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        cart_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(MainActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MainActivity.this, ProductCartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });

        Drawable chat1Image = getResources().getDrawable(R.drawable.ic_whatsapp);
        tvTabChat.setText("WHATSAPP");
        chat.setImageDrawable(chat1Image);
        chat.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar));

        llChat.setVisibility(View.VISIBLE);
        // getPackageInfo throws PackageManager.NameNotFoundException when the app is absent, and
        // the catch turns that into a toast. Otherwise a send link is opened with a fixed "91" put
        // before the configured whatsapp_number and an empty text.
        chat_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // throws if WhatsApp is not installed
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                    String url = "http://api.whatsapp.com/send?phone=" + "91" + SingletonClass.getinstance().settings.get("whatsapp_number") + "&text=";
                    waIntent.setData(Uri.parse(url));
                    startActivity(waIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Your device dosen\'t have the WhatsApp installed." +
                            "Please Download WhatsApp to continue", Toast.LENGTH_LONG).show();
                }
            }
        });

        // my orders at bottombar
        if (SingletonClass.getinstance() != null) {
            // My Orders is hidden only when show_allorder_in_tabbar exists and is not "yes". A
            // missing setting shows it, and its tap needs loginFlag "1".
            if (SingletonClass.getinstance().settings.get("show_allorder_in_tabbar") != null
                    && !SingletonClass.getinstance().settings.get("show_allorder_in_tabbar").equalsIgnoreCase("yes")) {
                llMyOrders.setVisibility(View.GONE);
            } else {
                llMyOrders.setVisibility(View.VISIBLE);
                Drawable myOrdersDrawable = ResourcesCompat.getDrawable(getResources(), R
                        .drawable.ic_action_my_orders, null);
                myOrdersDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
                menuMyOrders.setImageDrawable(myOrdersDrawable);
                llMyOrders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SingletonClass.getinstance().loginFlag.equals("1")) {
                            Intent intent = new Intent(MainActivity.this, AllOrders.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MainActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

        }
    }

    /**
     * Binds the drawer views, inflates the footer (which setupLeftNavigationCategories attaches
     * later) and applies the menu colours. When both masters are offered, it also wires the design
     * and inventory switch. Category rows are not filled here.
     */
    public void initializeDrawer() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);//left navigation
        llfeatured_designs = (LinearLayout) findViewById(R.id.llfeatured_designs);
        header_browse_by = (TextView) findViewById(R.id.header_browse_by);
        tv_fdesigne = (TextView) findViewById(R.id.tv_fdesigne);
        // homescreen_style "1" adds a Featured designs entry to the drawer. This get has no null
        // check, so the setting must exist.
        if (SingletonClass.getinstance().settings.get("homescreen_style").equalsIgnoreCase("1")) {
            llfeatured_designs.setVisibility(View.VISIBLE);
            header_browse_by.setTextColor(menuHeaderColor);
            tv_fdesigne.setTextColor(menuTextColor);
            tv_fdesigne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Featured_designs.class);
                    startActivity(intent);
                }
            });

        }
        list_view_inside_nav = (ListView) findViewById(R.id.list_view_inside_nav);
        header = (TextView) findViewById(R.id.header_txt);
        llCategories = (RelativeLayout) findViewById(R.id.llCategories);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The footer is inflated with no parent. Its views can be found right away, but it shows
        // only after it is added to footer_holder.
        footer = inflater.inflate(R.layout.drawer_footer, null, false);

        tvMycHeader = (TextView) footer.findViewById(R.id.tvMyCatalogueHeader);
        tvNewHeader = (TextView) footer.findViewById(R.id.tvNewestHeader);
        tvOtherHeader = (TextView) footer.findViewById(R.id.tvOtherHeader);
        tvDistributorHeader = (TextView) findViewById(R.id.tvDistributorHeader);
        tvhelp = (TextView) footer.findViewById(R.id.tvhelp);
        tvMyc = (TextView) footer.findViewById(R.id.tvMyCatalogue);
        tvSearchbycat = (TextView) footer.findViewById(R.id.tvSearchbycat);
        tvSubmitYourDesign = (TextView) findViewById(R.id.tvSubmitYourDesign);
        tvReferalCode = (TextView) findViewById(R.id.tvReferalCode);
        tvNew = (TextView) footer.findViewById(R.id.tvNewest);
        tvOld = (TextView) footer.findViewById(R.id.tvOldest);
        btnMyCatalogue = (RippleView) footer.findViewById(R.id.btnMyCatalogue);
        btnSubmitYourDesign = (RippleView) findViewById(R.id.btnSubmitYourDesign);
        btnReferalCode = (RippleView) findViewById(R.id.btnReferalCode);
        layMyc = (LinearLayout) footer.findViewById(R.id.lay_cat);
        lay_submit_design = (LinearLayout) findViewById(R.id.lay_submit_design);
        lay_referal_code = (LinearLayout) findViewById(R.id.lay_referal_code);
        laySearch = (LinearLayout) footer.findViewById(R.id.lay_searchCat);
        layHeld = (LinearLayout) footer.findViewById(R.id.lay_help);
        layNew = (LinearLayout) footer.findViewById(R.id.lay_new);
        layOld = (LinearLayout) footer.findViewById(R.id.lay_old);

        ll_nav_tab = (LinearLayout) findViewById(R.id.ll_nav_tab);

        i = (ImageView) footer.findViewById(R.id.i);
        j = (ImageView) footer.findViewById(R.id.j);
        s = (ImageView) footer.findViewById(R.id.s);
        p = (ImageView) footer.findViewById(R.id.p);
        k = (ImageView) footer.findViewById(R.id.k);
        iSubmitDesign = (ImageView) findViewById(R.id.iSubmitDesign);
        iReferalCode = (ImageView) findViewById(R.id.iReferalCode);
        oldestDiv = footer.findViewById(R.id.d);
        newestDiv = footer.findViewById(R.id.div);
        div = findViewById(R.id.div);

        // A missing my_catalogue_label makes get return null and equals throw; the catch then
        // keeps the layout's default text. An empty label also keeps the default text.
        try {
            if (!SingletonClass.getinstance().settings.get("my_catalogue_label").equals("")) {
                tvMycHeader.setText(SingletonClass.getinstance().settings.get("my_catalogue_label"));
                tvMyc.setText(SingletonClass.getinstance().settings.get("my_catalogue_label"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvMycHeader.setTextColor(menuHeaderColor);
        tvNewHeader.setTextColor(menuHeaderColor);
        tvOtherHeader.setTextColor(menuHeaderColor);
        tvDistributorHeader.setTextColor(menuHeaderColor);
        tvMyc.setTextColor(menuTextColor);
        tvSearchbycat.setTextColor(menuTextColor);
        tvhelp.setTextColor(menuTextColor);
        tvSubmitYourDesign.setTextColor(menuTextColor);
        tvReferalCode.setTextColor(menuTextColor);
        tvNew.setTextColor(menuTextColor);
        tvOld.setTextColor(menuTextColor);

        // A single tinted arrow drawable is shared by all seven image views below.
        Drawable drawable = getResources().getDrawable(R.drawable.nexticn);
        drawable.setColorFilter(menuTextColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        i.setImageDrawable(drawable);
        j.setImageDrawable(drawable);
        k.setImageDrawable(drawable);
        s.setImageDrawable(drawable);
        p.setImageDrawable(drawable);
        iSubmitDesign.setImageDrawable(drawable);
        iReferalCode.setImageDrawable(drawable);
        i.setColorFilter(menuTextColor);
        j.setColorFilter(menuTextColor);
        k.setColorFilter(menuTextColor);
        s.setColorFilter(menuTextColor);
        p.setColorFilter(menuTextColor);
        iSubmitDesign.setColorFilter(menuTextColor);
        iReferalCode.setColorFilter(menuTextColor);
        newestDiv.setBackgroundColor(menuSeparatorColor);
        oldestDiv.setBackgroundColor(menuSeparatorColor);
        div.setBackgroundColor(menuSeparatorColor);

        // show_design_inventory_drawer turns on a two-button master switch. When masterTypeArray
        // starts with "inventory_master_online", the two buttons are swapped so inventory comes
        // first. The first master's button starts selected.
        if (SingletonClass.getinstance().show_design_inventory_drawer) {
            // put the inventory tab first when inventory is the primary master
            if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("inventory_master_online")){
                View nav_btn_0 = ll_nav_tab.getChildAt(0);
                View nav_btn_1 = ll_nav_tab.getChildAt(1);
                ll_nav_tab.removeAllViews();
                ll_nav_tab.addView(nav_btn_1);
                ll_nav_tab.addView(nav_btn_0);
            }
            ll_nav_tab.setVisibility(View.VISIBLE);
            ll_nav_tab.setBackground(make_fullBorder(menuHeaderColor, true));
            nav_inventory_btn = (Button) findViewById(R.id.nav_inventory_btn);
            nav_design_btn = (Button) findViewById(R.id.nav_design_btn);
            if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("design_master_online")) {
                nav_design_btn.setTextColor(menuBg);
                nav_design_btn.setBackground(make_back(menuHeaderColor));
                nav_inventory_btn.setTextColor(menuHeaderColor);
                nav_inventory_btn.setBackgroundColor(Color.TRANSPARENT);
            } else if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("inventory_master_online")) {
                nav_inventory_btn.setTextColor(menuBg);
                nav_inventory_btn.setBackground(make_back(menuHeaderColor));
                nav_design_btn.setTextColor(menuHeaderColor);
                nav_design_btn.setBackgroundColor(Color.TRANSPARENT);
            }
            // Choosing a master restyles both buttons, sets the shared whichMaster and rebuilds
            // the drawer from that master's cached list. It then tells HomeFragment through its
            // static listener. Both lists must already be cached by fetchCat.
            nav_inventory_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nav_inventory_btn.setTextColor(menuBg);
                    nav_inventory_btn.setBackground(make_back(menuHeaderColor));
                    nav_design_btn.setBackground(null);
                    nav_design_btn.setTextColor(menuHeaderColor);
                    nav_design_btn.setBackgroundColor(Color.TRANSPARENT);
                    SingletonClass.getinstance().whichMaster = "inventory_master";
                    setupLeftNavigationCategories("inventory_master");
                    HomeFragment.InventoryDesignChangeListener.OnInventoryDesignChange();
                }

            });

            nav_design_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nav_design_btn.setTextColor(menuBg);
                    nav_design_btn.setBackground(make_back(menuHeaderColor));
                    nav_inventory_btn.setBackground(null);
                    nav_inventory_btn.setTextColor(menuHeaderColor);
                    nav_inventory_btn.setBackgroundColor(Color.TRANSPARENT);
                    SingletonClass.getinstance().whichMaster = "design_master";
                    setupLeftNavigationCategories("design_master");
                    HomeFragment.InventoryDesignChangeListener.OnInventoryDesignChange();
                }

            });
        }
        // Submit design opens only for loginFlag "1"; anyone else is sent to LoginActivity.
        btnSubmitYourDesign.setOnClickListener(new View.OnClickListener() {     //left nav submit design
            @Override
            public void onClick(View v) {
                if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(MainActivity.this, SubmitYourOwnDesign.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        btnReferalCode.setOnClickListener(new OpenReferalCodeListener(this));
    }

    /**
     * Builds the drawer for one master from the list fetchCat cached: the category rows, the
     * login-dependent header and the footer links. Unless isrefresh is set, it also rebuilds the
     * shortcut rows and the footer. Any master other than "design_master" uses the inventory list.
     */
    public void setupLeftNavigationCategories(String master){

        dataList = new ArrayList<DrawerItem>();
        footer.setVisibility(View.VISIBLE);
        navigationView.setBackgroundColor(menuBg);
        ColorDrawable divider = new ColorDrawable(menuSeparatorColor);
        list_view_inside_nav.setDivider(divider);
        list_view_inside_nav.setDividerHeight(0);
        header.setTextColor(menuHeaderColor);
        if (master.equalsIgnoreCase("design_master")){
            catMainList = SingletonClass.getinstance().designMasterCategoryList;
        } else {
            catMainList = SingletonClass.getinstance().inventoryMasterCategoryList;
        }
        // category_style "1" leaves the category list empty and shows a Search by category link
        // instead; other values list the categories directly. This get has no null check.
        if (SingletonClass.getinstance().settings.get("category_style").equals("1")) {
            laySearch.setVisibility(View.VISIBLE);
            dataList.clear();

            adapter = new CustomDrawerAdapter(MainActivity.this, R.layout.custom_main_drawer_item, dataList, "nav");
            list_view_inside_nav.setAdapter(adapter);
        } else {
            laySearch.setVisibility(View.GONE);
            loadDrawerList(catMainList, this);
        }
        // Logged-out users see Login and Register, each opening its screen. Logged-in users see
        // their name and an edit button, and tapping the profile opens Editprofile. onResume
        // repeats this header update.
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            layMyc.setVisibility(View.VISIBLE);
            tvMycHeader.setVisibility(View.VISIBLE);
            tvOtherHeader.setVisibility(View.VISIBLE);
            header_acctxt.setText("My Account");
            header_textview.setText("Login");
            textview_Singup.setText("Register");
            editbtn.setVisibility(View.GONE);
            llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            textview_Singup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MainActivity.this, RegistrationActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            layMyc.setVisibility(View.VISIBLE);
            tvMycHeader.setVisibility(View.VISIBLE);
            tvOtherHeader.setVisibility(View.VISIBLE);
            header_acctxt.setText("Welcome");
            header_textview.setText(SingletonClass.getinstance().userFullname);
            textview_Singup.setVisibility(View.GONE);
            editbtn.setVisibility(View.VISIBLE);
            llprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Editprofile.class);
                    startActivity(intent);
                }
            });

        }
        // My Catalogue needs a login, so logged-out taps go to LoginActivity.
        layMyc.setOnClickListener(new View.OnClickListener() {//my catalogue text on click event
            @Override
            public void onClick(View v) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, MyCatalogueActivity.class);
                    startActivity(intent);
                }
            }
        });
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MultiCatergorySearchActivity.class);
                startActivity(intent);

            }
        });
        layHeld.setOnClickListener(new View.OnClickListener() {  //help text onclick event
            @Override
            public void onClick(View v) {
                // Help opens YoutubeDialogActivity with a fixed video_code extra.
                Intent intent = new Intent(MainActivity.this, YoutubeDialogActivity.class);
                intent.putExtra("video_code", "TLdFAVwS_IM");
                startActivity(intent);
            }

        });
        layNew.setOnClickListener(new View.OnClickListener() { //newest on click event
            @Override
            public void onClick(View v) {
                // Newest and Oldest always send cat_id "0" and matrix_count "100", with sort "2"
                // (newest first) and "3" (oldest first); the grid sends their mode as "filter".
                // image_type comes from the first category only when there are at least two.
                // Otherwise the last value left in imagetype is sent, which starts as an empty
                // string.
                if (catMainList.size() > 1) {
                    catProductCount = "" + catMainList.get(0).count;
                    imagetype = "" + catMainList.get(0).image_type;
                    sortPosition = "" + catMainList.get(0).default_sort;
                }

                Intent intent = new Intent(MainActivity.this, ProductViewActivity.class);
                intent.putExtra("cat_id", "0");
                intent.putExtra("cat_name", "Newest");
                intent.putExtra("matrix_count", "100");
                intent.putExtra("mode", "newest");
                intent.putExtra("image_type", imagetype);
                intent.putExtra("sort", "2");
                startActivity(intent);

            }
        });

        layOld.setOnClickListener(new View.OnClickListener() { //Oldest on click event
            @Override
            public void onClick(View v) {
                if (catMainList.size() > 1) {
                    catProductCount = "" + catMainList.get(0).count;
                    imagetype = "" + catMainList.get(0).image_type;
                    sortPosition = "" + catMainList.get(0).default_sort;
                }

                Intent intent = new Intent(MainActivity.this, ProductViewActivity.class);
                intent.putExtra("cat_id", "0");
                intent.putExtra("cat_name", "Oldest");
                intent.putExtra("matrix_count", "100");
                intent.putExtra("mode", "oldest");
                intent.putExtra("image_type", imagetype);
                intent.putExtra("sort", "3");
                startActivity(intent);
            }
        });


        // add menu_shortcodes in left nav

        String menu_value = SingletonClass.getinstance().settings.get("menu_shortcodes");
        // Shortcut rows are rebuilt only while isrefresh is false. menu_shortcodes is read as a
        // bracketed, comma-separated list of quoted keys, so
        // ["menu_aboutus_position","menu_help_position"] gives menu_aboutus and menu_help. Each
        // entry loses exactly its first and last character, so there must be no spaces around the
        // commas.
        if (!isrefresh) {
            if (menu_value != null && !menu_value.isEmpty()) {
                // strip the surrounding brackets, then the quotes around each entry
                String menuSCODE = menu_value;
                menuSCODE = menuSCODE.substring(1, menuSCODE.length() - 1);
                String[] millPrice = menuSCODE.split(",");
                List<String> stringList = new ArrayList<String>();
                for (String s : millPrice) {
                    stringList.add(s.substring(1, s.length() - 1).replace("_position", ""));
                }
                LinearLayout linearLayout = (LinearLayout) footer.findViewById(R.id.llOthers);
                linearLayout.setVisibility(View.VISIBLE);
                // removeAllViews clears rows from an earlier build, so calling this again does not
                // duplicate them.
                linearLayout.removeAllViews();
                for (int i = 0; i < stringList.size(); i++) {
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setWeightSum(5.0f);
                    // The key is stored as the row's tag, and the click handler reads it back to
                    // choose the action.
                    ll.setTag("" + stringList.get(i));
                    ll.setPadding(0, getPixelsInDP(15), 0, getPixelsInDP(15));

                    TextView tv = new TextView(this);
                    // The text weight of 4.27 and the arrow weight of 0.5 share a weightSum of 5,
                    // leaving 0.23 of the row empty.
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4.27f);
                    tvParams.setMargins(0, 0, getPixelsInDP(10), 0);
                    tv.setLayoutParams(tvParams);
                    if (stringList.get(i).equalsIgnoreCase("menu_whybuyfromus")) {
                        tv.setText("Why Buy From Us");
                    } else if (stringList.get(i).equalsIgnoreCase("menu_aboutus")) {
                        tv.setText("About Us");
                    } else if (stringList.get(i).equalsIgnoreCase("menu_contactus")) {
                        tv.setText("Contact Us");
                    } else if (stringList.get(i).equalsIgnoreCase("menu_giftcard")) {
                        tv.setText("Gift Card");
                    } else if (stringList.get(i).equalsIgnoreCase("menu_callus")) {
                        tv.setText("Call Us");
                    } else if (stringList.get(i).equalsIgnoreCase("menu_submityourowndesign")) {
                        // The submit-design key gets no row of its own. It reveals the existing
                        // Submit Your Design button and moves on to the next key.
                        btnSubmitYourDesign.setVisibility(View.VISIBLE);
                        continue;
                    } else if (stringList.get(i).equalsIgnoreCase("menu_faq")) {
                        tv.setText("Feedaback");
                    } else if (stringList.get(i).equalsIgnoreCase("menu_help")) {
                        // A key matched by none of these branches still gets a row, with empty
                        // text, and tapping it does nothing.
                        tv.setText("Help");
                    }
                    tv.setTextSize(16);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setPadding(getPixelsInDP(17), 0, 0, 0);
                    tv.setTextColor(menuTextColor);

                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                    Drawable imgDrawable = getResources().getDrawable(R.drawable.nexticn);
                    imgDrawable.setColorFilter(menuTextColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                    imageView.setImageDrawable(imgDrawable);

                    ll.addView(tv);
                    ll.addView(imageView);

                    ll.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onClick(View view) {
                            // Web entries open WebViewActivity with a title and a URL taken from
                            // settings. Gift card and submit design need loginFlag "1", and Call
                            // Us fetches the numbers from the server.
                            String s = view.getTag().toString();
                            if (s.equalsIgnoreCase("menu_whybuyfromus")) {
                                intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "Why Buy From Us");
                                intent.putExtra("url", SingletonClass.getinstance().settings.get("whybuyfromus_link"));
                                startActivity(intent);
                            } else if (s.equalsIgnoreCase("menu_aboutus")) {
                                intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "About Us");
                                intent.putExtra("url", SingletonClass.getinstance().settings.get("about_us"));
                                startActivity(intent);
                            } else if (s.equalsIgnoreCase("menu_faq")) {
                                intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "Feedback");
                                intent.putExtra("url", SingletonClass.getinstance().settings.get("faq"));
                                startActivity(intent);
                            } else if (s.equalsIgnoreCase("menu_help")) {
                                intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "Help");
                                intent.putExtra("url", SingletonClass.getinstance().settings.get("help"));
                                startActivity(intent);
                            } else if (s.equalsIgnoreCase("menu_contactus")) {
                                intent = new Intent(MainActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "Contact Us");
                                intent.putExtra("url", SingletonClass.getinstance().settings.get("contact_us"));
                                startActivity(intent);
                            } else if (s.equalsIgnoreCase("menu_giftcard")) {
                                if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(MainActivity.this, GiftCard.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else if (s.equalsIgnoreCase("menu_submityourowndesign")) {
                                if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(MainActivity.this, SubmitYourOwnDesign.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else if (s.equalsIgnoreCase("menu_callus")) {
                                fetchCallUs();
                            }
                        }
                    });

                    linearLayout.addView(ll);
                }
            }
            // The footer is added to footer_holder after the holder is cleared, so it appears
            // exactly once.
            footer_holder = (LinearLayout) findViewById(R.id.footer_holder);
            footer_holder.setVisibility(View.VISIBLE);
            footer_holder.removeAllViews();
            footer_holder.addView(footer);
            isrefresh = false;
        }
        try {
            // Fixes the list height at 54 dp per category, so 6 categories give 324 dp. If
            // catMainList is null, size() throws and the catch leaves the earlier layout in place.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelsInDP(catMainList.size() * 54));
            list_view_inside_nav.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        list_view_inside_nav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto catMainList because dataList is built from it in the
                // same order.
                selectItem(position);
            }
        });


    }

    /**
     * Turns the categories into drawer rows and installs a new adapter. With
     * show_short_code_in_category "no", a row reads "Rings"; otherwise the upper-cased short code
     * follows in brackets, as in "Rings (RG)". When that setting is absent no rows are added, and
     * a null list leaves the old adapter in place with dataList emptied.
     */
    public void loadDrawerList(ArrayList<Category> catMainList, Context c) {
        dataList.clear();
        if (catMainList != null) {
            for (int i = 0; i < catMainList.size(); i++) {
                Category category = catMainList.get(i);
                if (SingletonClass.getinstance().settings.get("show_short_code_in_category") != null) {
                    if (SingletonClass.getinstance().settings.get("show_short_code_in_category").toLowerCase()
                            .equals("no")) {
                        dataList.add(new DrawerItem(category.cat_name, "" + category.count));
                    } else {
                        dataList.add(new DrawerItem(category.cat_name + " (" + category.short_code.toUpperCase()
                                + ")", "" + category.count));
                    }
                }

            }
            adapter = new CustomDrawerAdapter(c, R.layout.custom_main_drawer_item, dataList, "nav");
            list_view_inside_nav.setAdapter(adapter);

        }

    }

    /**
     * Replaces mainListFrame with a SubcatFragment that receives the subcategory list and the
     * parent's name. It adds the change to the back stack as "subcat1" with slide animations both
     * ways, and executePendingTransactions attaches the fragment before this method returns.
     */
    private void addFragWithArray(ArrayList<Category> categories, String catName) {

        frgManager = getSupportFragmentManager();
        fragment1 = new SubcatFragment();
        frgTransaction = frgManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("subcat", categories);
        bundle.putString("selectedCatName", catName);
        fragment1.setArguments(bundle);
        frgTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right);
        frgTransaction.replace(R.id.mainListFrame, fragment1);
        frgTransaction.addToBackStack("subcat1");
        frgTransaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Index of the chosen currency, from the settings default or the saved preference. It is
     * passed to CurrencyAdapter so that row shows the tick.
     */
    private int currencyIndexPosition;
    /**
     * The single Volley queue for this activity. getRequestQueue creates it on first use, and
     * onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Handles a tap on a drawer row. A category with subcategories opens SubcatFragment. Otherwise
     * ProductViewActivity opens in "simple" mode with the category's id, count, image type and
     * default sort, after the shared whichMaster is set to the category's own master. Positions at
     * or beyond dataList's size are ignored.
     */
    private void selectItem(int position) {

        fragment = null;
        args = new Bundle();
        if (position < dataList.size()) {
            String catName = dataList.get(position).getItemName();
            // catMainList is read at the same position, which works because dataList mirrors it.
            subCatList = catMainList.get(position).subcategories;
            catId = catMainList.get(position).id;
            catProductCount = "" + catMainList.get(position).count;
            imagetype = "" + catMainList.get(position).image_type;
            sortPosition = "" + catMainList.get(position).default_sort;
            if (subCatList != null && !subCatList.isEmpty()) {
                addFragWithArray(subCatList, catName);
            } else {
                if (SingletonClass.getinstance().settings.get("show_short_code_in_category")
                        .equalsIgnoreCase("no")) {
                    // Drops the " (CODE)" suffix together with the space before it. For example,
                    // "Rings (RG)" becomes "Rings". A name whose first character is "(" is kept.
                    if (catName.indexOf("(") > 0) {
                        catName = catName.substring(0, catName.indexOf("(") - 1);
                    }
                }
                // The category's master is written to the shared state before it is passed on, so
                // later screens read the same value.
                SingletonClass.getinstance().whichMaster = catMainList.get(position).which_master;
                Intent intent = new Intent(MainActivity.this, ProductViewActivity.class);
                intent.putExtra("cat_id", catId);
                intent.putExtra("cat_name", catName);
                intent.putExtra("matrix_count", catProductCount);
                intent.putExtra("mode", "simple");
                intent.putExtra("image_type", imagetype);
                intent.putExtra("sort", sortPosition);
                intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                startActivity(intent);
            }
            // invalidateOptionsMenu makes the toolbar menu be rebuilt through onCreateOptionsMenu.
            invalidateOptionsMenu();
        }
    }

    /**
     * Shows a search sheet, collapsing the persistent bottom sheet first if it is expanded. The
     * submit button rejects empty input; otherwise it opens ProductViewActivity in
     * product_search_online mode with no category id, sort "0" and image_type "0". The label and
     * hint come from product_search_label.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.sheet_floating, null);
        TextView tvlabel = (TextView) view.findViewById(R.id.searchlabel);
        final MaterialEditText search = (MaterialEditText) view.findViewById(R.id.etsearch);
        tvlabel.setText(SingletonClass.getinstance().settings.get("product_search_label"));
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            search.setHint("Enter " + SingletonClass.getinstance().settings.get("product_search_label"));
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // view.getParent() exists only after setContentView has wrapped the layout in the dialog's
        // sheet container, and the behaviour belongs to that container. Large screens get a 600 px
        // peek height.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            mBehavior.setPeekHeight(600);
        }
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() closes the dialog and runs the listener that clears
                // mBottomSheetDialog.
                mBottomSheetDialog.dismiss();
            }
        });
        Button btsearch = (Button) view.findViewById(R.id.btnSubmit);
        btsearch.setBackgroundColor(navigationBg);
        btsearch.setTextColor(Color.WHITE);

        (view.findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (search.getText().toString().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Search field is empty", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MainActivity.this, ProductViewActivity.class);
                    intent.putExtra("cat_id", "");
                    intent.putExtra("search_key", search.getText().toString());
                    intent.putExtra("cat_name", "Search Result");
                    // The grid requests nothing for a count of 0; a search has no known total, so
                    // it pages through at most 100 designs, as Newest and Oldest do.
                    intent.putExtra("matrix_count", "100");
                    intent.putExtra("mode", "product_search_online");
                    intent.putExtra("sort", "0");
                    intent.putExtra("image_type", "0");
                    intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                    startActivity(intent);
                }
            }
        });
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The dismiss listener is set after show() and clears mBottomSheetDialog, so no closed
        // dialog stays referenced.
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;

            }
        });

    }

    /**
     * POSTs the user id, master and company code to FetchCat and turns the JSON array into
     * Category trees. With product_master_count 2, the response stores this master's list and
     * requests the other master with a count of 1; only that second response builds the drawer and
     * HomeFragment. For example, "design_master" with two masters fills designMasterCategoryList,
     * then inventoryMasterCategoryList, and then builds the UI, showing a progress dialog for each
     * request.
     */
    public void fetchCat(final String userId, final String whichMaster, final int product_master_count) {
        final String url = net.Server + net.Folder + "FetchCat";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<Category> categories = new ArrayList<Category>();
                        try {

                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Category category = new Category();
                                category.id = object.getString("id");
                                // Names are lower-cased and then title-cased, so "GOLD RINGS"
                                // becomes "Gold Rings".
                                category.cat_name = toTitleCase(object.getString("cat_name").toLowerCase());
                                category.short_code = object.getString("short_code");
                                category.position = object.getString("position");
                                category.count = object.getString("product_count");
                                category.image_type = object.getString("img_type");
                                if (object.has("category_img")) {
                                    category.cat_image = object.getString("category_img");
                                }
                                category.default_sort = object.getString("default_sort");
                                category.showonHomescreen = object.getString("show_homescreen");
                                if (object.has("which_master")){
                                    category.which_master = object.getString("which_master");
                                }
                                // defaultSort is overwritten for every category, so it ends up
                                // holding the last category's value.
                                SingletonClass.getinstance().defaultSort = category.default_sort;
                                JSONArray subCat = object.getJSONArray("subcategory");

                                category.subcategories = new ArrayList<Category>();

                                // an "All" entry leads the subcategory list
                                if (subCat.length() > 0) {
                                    Category subcat = new Category();
                                    subcat.id = category.id;
                                    subcat.cat_name = "All";
                                    subcat.short_code = "All";
                                    subcat.position = "-1";
                                    subcat.count = category.count;
                                    subcat.image_type = category.image_type;
                                    subcat.cat_image = category.cat_image;
                                    subcat.default_sort = category.default_sort;
                                    subcat.which_master = category.which_master;
                                    subcat.showonHomescreen = "0";
                                    subcat.subcategories = new ArrayList<Category>();
                                    category.subcategories.add(subcat);
                                }

                                for (int j = 0; j < subCat.length(); j++) {

                                    JSONObject subobject = subCat.getJSONObject(j);
                                    createSubCategory(subobject, category.subcategories);
                                }

                                categories.add(category);
                            }

                        } catch (JSONException e) {
                            // A parse error keeps the categories read so far, and the code below
                            // still runs with that partial list.
                            pdg.dismiss();
                            e.printStackTrace();
                        }
                        // categories is always a new list, so catMainList is never null here and
                        // the stores below always run.
                        catMainList = categories;
                        if (catMainList != null) {
                            if (whichMaster.equalsIgnoreCase("design_master")) {
                                SingletonClass.getinstance().designMasterCategoryList = catMainList;
                            } else {
                                SingletonClass.getinstance().inventoryMasterCategoryList = catMainList;
                            }
                            // with two masters, load the other one before building the UI
                            if (product_master_count == 2) {
                                if (whichMaster.equalsIgnoreCase("design_master")) {
                                    fetchCat(SingletonClass.getinstance().userId, "inventory_master", 1);
                                } else {
                                    fetchCat(SingletonClass.getinstance().userId, "design_master", 1);
                                }
                            } else {
                                // Before the UI is built, the active master is taken from the
                                // first entry of masterTypeArray when the switch is enabled, so
                                // the drawer opens on the first-listed master.
                                if (SingletonClass.getinstance().show_design_inventory_drawer){
                                    if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("design_master_online")) {
                                        SingletonClass.getinstance().whichMaster = "design_master";
                                    } else if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("inventory_master_online")) {
                                        SingletonClass.getinstance().whichMaster = "inventory_master";
                                    }
                                }
                                setupLeftNavigationCategories(SingletonClass.getinstance().whichMaster);
                                // isFinishing skips the fragment for a closing activity.
                                // commitAllowingStateLoss lets a late response add HomeFragment
                                // even after the activity state has been saved.
                                if (!isFinishing()) {
                                    frgManager = getSupportFragmentManager();
                                    fragment = new HomeFragment();
                                    frgTransaction = frgManager.beginTransaction();
                                    frgTransaction.replace(R.id.fragment_container, fragment);
                                    frgTransaction.commitAllowingStateLoss();
                                }

                            }

                            // The open_drawer extra "true" opens the start drawer once the
                            // categories have arrived.
                            if (getIntent().getStringExtra("open_drawer") != null) {
                                if (getIntent().getStringExtra("open_drawer").equalsIgnoreCase("true")) {
                                    drawer.openDrawer(GravityCompat.START);
                                }
                            }
                            // This dismiss runs for both chained responses, and each closes its
                            // own request's dialog.
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog closes. No categories are stored and
                        // the drawer is not built.
                        error.printStackTrace();
                        pdg.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("which_master", whichMaster);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                VRC vrc = new VRC(url, params);
                Log.d(getClass().getSimpleName() + " fetch cat - " + whichMaster, vrc.getRequestedUrl());
                return params;
            }
        };

        // Sets a 94000 ms initial timeout together with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(94000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(stringRequest);

    }

    /**
     * Reads one subcategory, and recursively its own children, into the same Category shape. Every
     * level that has children gets an "All" entry first, and the result is then appended to
     * subcategories. A missing required key throws JSONException up to fetchCat, which ends that
     * response's loop.
     */
    private void createSubCategory(JSONObject object, ArrayList<Category> subcategories)
            throws JSONException {
        Category category = new Category();
        category.id = object.getString("id");
        category.cat_name = toTitleCase(object.getString("cat_name").toLowerCase());
        category.short_code = object.getString("short_code");
        category.position = object.getString("position");
        category.count = object.getString("product_count");
        category.image_type = object.getString("img_type");
        if (object.has("category_img")) {
            category.cat_image = object.getString("category_img");
        }
        category.default_sort = object.getString("default_sort");
        category.showonHomescreen = object.getString("show_homescreen");
        if (object.has("which_master")){
            category.which_master = object.getString("which_master");
        }
        JSONArray subCat = object.getJSONArray("subcategory");
        category.subcategories = new ArrayList<Category>();
        if (subCat.length() > 0) {
            Category subcat = new Category();
            subcat.id = category.id;
            subcat.cat_name = "All";
            subcat.short_code = "All";
            subcat.position = "-1";
            subcat.count = category.count;
            subcat.cat_image = category.cat_image;
            subcat.image_type = category.image_type;
            subcat.default_sort = category.default_sort;
            subcat.which_master = category.which_master;
            subcat.showonHomescreen = "0";
            subcat.subcategories = new ArrayList<Category>();
            category.subcategories.add(subcat);
        }
        for (int j = 0; j < subCat.length(); j++) {
            JSONObject subobject = subCat.getJSONObject(j);
            createSubCategory(subobject, category.subcategories);
        }
        subcategories.add(category);
    }

    /**
     * POSTs to Cart/CartCount, stores the count and total weight in SingletonClass, then redraws
     * the badge on the given icon. user_id is sent only when logged in, and session_id has a value
     * only for the user type "salesperson". A failed request sets cartCount to 0 but leaves the
     * badge as it was.
     */
    public void fetchCartProductsCount(final String cartTable, final String userId, final LayerDrawable cartIcon) {
        final String url = net.Server + net.Folder + "Cart/CartCount";
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("Response", "Cart Count: " + jsonObject.getString("count"));
                            SingletonClass.getinstance().cartCount = Integer.parseInt(jsonObject.getString("count"));
                            // total_weight falls back to "0" when the response has no such key.
                            SingletonClass.getinstance().totalWt = jsonObject.has("total_weight") ? jsonObject.getString("total_weight") : "0";
                            setBadgeCount(MainActivity.this, cartIcon, "" + SingletonClass.getinstance().cartCount);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("table", cartTable);

                if (!SingletonClass.getinstance().loginFlag.equals("0")) {
                    params.put("user_id", userId);
                }

                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }
                Log.d("MainActivity ", "CartCount : " + url);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Creates the queue on first use, so every request in this activity shares its dispatchers.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * POSTs to CallUs with no parameters and shows the returned entries in a ListDialog, each as a
     * map with "location" and "contact". The progress dialog closes before parsing, so a parse
     * error is only logged.
     */
    public void fetchCallUs() {

        String url = net.Server + net.Folder + "CallUs";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            pdg.dismiss();
                            List<Map<String, String>> callList = new ArrayList<Map<String, String>>();
                            JSONArray array = new JSONArray(response);
                            for (int j = 0; j < array.length(); j++) {
                                Map<String, String> datum = new HashMap<String, String>(2);
                                JSONObject jsonObject = array.getJSONObject(j);
                                datum.put("location", jsonObject.getString("location"));
                                datum.put("contact", jsonObject.getString("contact_no"));
                                callList.add(datum);
                            }
                            new ListDialog(MainActivity.this, callList);
                        } catch (JSONException e) {
                            pdg.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdg.dismiss();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };


        getRequestQueue().add(stringRequest);
    }

    /**
     * Asks User_Default for the karat options. A JSON object reply shows its "error" text if it
     * has one. An array reply is saved raw under KEY_KARAT_DATA, turned into maps of karat_id,
     * metal_karat_name and default_karat, stored in SingletonClass, and shown in the picker
     * through setKaratList.
     */
    public void fetchKaratList() {
        final String url = net.Server + net.Folder + "User_Default";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // JSONTokener.nextValue() reveals whether the body is an object or an
                            // array before it is parsed again as that type.
                            Object json = new JSONTokener(response).nextValue();
                            pdg.dismiss();
                            if (json instanceof JSONObject) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("error")) {
                                    Toast.makeText(MainActivity.this, jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                                }
                            } else if (json instanceof JSONArray) {
                                JSONArray jsonArray = new JSONArray(response);
                                pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                                editor = pref.edit();
                                if (editor != null) {
                                    editor.putString(KEY_KARAT_DATA, jsonArray.toString());
                                    editor.commit();
                                }
                                List<Map<String, String>> karatList = new ArrayList<Map<String, String>>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    Map<String, String> datum = new HashMap<String, String>();
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    datum.put("karat_id", jsonObject.getString("id"));
                                    datum.put("metal_karat_name", jsonObject.getString("metal_karat_name"));
                                    datum.put("default_karat", jsonObject.getString("default_karat"));
                                    karatList.add(datum);
                                }
                                SingletonClass.getinstance().karatlist = karatList;
                                setKaratList();
                            }
                        } catch (JSONException e) {
                            pdg.dismiss();
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdg.dismiss();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                VRC vrc = new VRC(url, params);
                Log.d(getClass().getSimpleName() + "user_default", vrc.getRequestedUrl());
                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Works out the current karat, then shows a picker dialog. The default is the last entry whose
     * default_karat is "1", and a saved KEY_KARAT_POSI overrides it. The chosen name is copied
     * into SingletonClass.
     */
    public void setKaratList() {
        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        if (SingletonClass.getinstance().karatlist != null) {
            for (int i = 0; i < SingletonClass.getinstance().karatlist.size(); i++) {
                if (SingletonClass.getinstance().karatlist.get(i).get("default_karat").equalsIgnoreCase("1")) {
                    indexPosition = i;
                }
            }
            // With three karats, default_karat "1" at index 1 and nothing saved, the index is 1; a
            // saved "2" wins instead. A saved index outside the list makes the get below throw
            // IndexOutOfBoundsException.
            indexPosition = Integer
                    .parseInt(pref.getString(KEY_KARAT_POSI, "" + indexPosition));
            SingletonClass.getinstance().karatIndexPosition = indexPosition;
            SingletonClass.getinstance().karat_name = SingletonClass.getinstance().karatlist.get(indexPosition).get("metal_karat_name");
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_currency);
        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
        title.setText("Select Default Karat");
        title.setBackgroundColor(navigationBg);
        title.setTextColor(navigationfg);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.alertRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The picker reuses LoginActivity.KaratAdapter. A choice saves its position and name,
        // updates tvtxt and asks the HomeFragment in fragment_container to reload the home screen.
        // Both tvtxt and that fragment must already exist, since neither is checked.
        recyclerView.setAdapter(new LoginActivity.KaratAdapter(this, SingletonClass.getinstance().karatlist, indexPosition, new LoginActivity.KaratAdapter.ItemListener() {
            @Override
            public void onItemClick(Map<String, String> currency, int pos, String karat_name, String pos1) {
                indexPosition = pos;
                SingletonClass.getinstance().karatIndexPosition = indexPosition;
                SingletonClass.getinstance().karat_name = karat_name;
                pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                editor = pref.edit();
                if (editor != null) {
                    editor.putString(KEY_KARAT_POSI, "" + indexPosition);
                    editor.putString(KEY_KARAT_NAME, karat_name);
                    editor.commit();
                }
                tvtxt.setText(karat_name + " KT");
                HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                homeFragment.fetchHomescreen(SingletonClass.getinstance().userId, "Android");

                dialog.dismiss();
            }
        }));
        dialog.show();
    }


    /**
     * Shows a red-tinted alert whose only button, Close, dismisses it and ends the whole process
     * with System.exit(1). onCreate uses it for the no-connection case.
     */
    public void showAlertDialog(Context c, String title, String message) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(c).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable dr = c.getResources().getDrawable(
                android.R.drawable.ic_dialog_alert);
        dr.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(dr);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        System.exit(1);
                    }
                });

        alertDialog.show();
    }

    /**
     * Inflates the toolbar menu, tints every item icon and toolbar image button with the
     * navigation colour, then shows or hides items from settings. show_search_on_online_app,
     * show_currency and homescreen_style are read without null checks, as is show_user_default for
     * logged-in users.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        int colfg = navigationfg;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null)
                menu.getItem(i).getIcon().setColorFilter(colfg, PorterDuff.Mode.SRC_ATOP);
        }
        // Image buttons inside the toolbar, such as its navigation button, get the same tint.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                ((ImageButton) toolbar.getChildAt(i)).setColorFilter(colfg,
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
        MenuItem item1 = menu.findItem(R.id.action_currency);
        MenuItem item3 = menu.findItem(R.id.action_info);

        if (SingletonClass.getinstance().settings.get("show_search_on_online_app").equalsIgnoreCase("no")) {
            MenuItem item4 = menu.findItem(R.id.action_search);
            item4.setVisible(false);

        }
        // The currency item shows only when show_currency is not "no" and there are at least two
        // currencies.
        if (SingletonClass.getinstance().settings.get("show_currency").toLowerCase().equals("no")) {
            item1.setVisible(false);
        } else {
            if (SingletonClass.getinstance().currencies != null) {
                if (SingletonClass.getinstance().currencies.size() > 1) {
                    item1.setVisible(true);
                } else {
                    item1.setVisible(false);
                }

            } else {
                item1.setVisible(false);
            }
        }
        // For logged-in users with show_user_default "yes", the info item is replaced by a
        // tappable karat label that opens the picker when karats are cached and fetches them first
        // otherwise. The saved name comes from pref, so a missing one shows just " KT".
        if (SingletonClass.getinstance().loginFlag.equals("1")) {
            if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                item3.setVisible(false);
                String karatName = pref.getString(KEY_KARAT_NAME, "");
                tvtxt = new TextView(this);
                tvtxt.setText(karatName + " KT");
                tvtxt.setTextColor(colfg);
                tvtxt.setPadding(10, 0, 10, 0);
                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                        || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    tvtxt.setTypeface(null, Typeface.BOLD);
                }
                tvtxt.setTextSize(17);
                tvtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SingletonClass.getinstance().karatlist != null) {
                            if (SingletonClass.getinstance().karatlist.size() > 0) {
                                setKaratList();
                            } else {
                                fetchKaratList();
                            }
                        } else {
                            fetchKaratList();
                        }
                    }
                });
                // add(0, 3, 1, ...) gives the item id 3 and order 1. setShowAsAction(2) is
                // SHOW_AS_ACTION_ALWAYS, so the label stays on the toolbar.
                menu.add(0, 3, 1, karatName + "KT").setActionView(tvtxt).setShowAsAction(2);
            } else {
                item3.setVisible(false);
            }

        } else {
            item3.setVisible(false);
        }
        if (SingletonClass.getinstance().settings.get("homescreen_style").equals("1")) {
            MenuItem item2 = menu.findItem(R.id.action_refresh);
            item2.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_currency:
                // The currency dialog ticks the current index. A choice saves the position and
                // locale and shares the index through SingletonClass; the rest of the screen is
                // not redrawn here.
                if (SingletonClass.getinstance().currencies != null) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_currency);
                    TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
                    title.setText("Select base currency");
                    title.setBackgroundColor(navigationBg);
                    title.setTextColor(navigationfg);
                    RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.alertRecyclerView);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(new CurrencyAdapter(this, SingletonClass.getinstance().currencies, currencyIndexPosition, new CurrencyAdapter.ItemListener() {
                        @Override
                        public void onItemClick(Currency currency, int pos, String rate, String locale) {
                            currencyIndexPosition = pos;
                            SingletonClass.getinstance().currencyIndexPosition = currencyIndexPosition;
                            pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                            editor = pref.edit();
                            if (editor != null) {
                                editor.putString(KEY_CURRENCY_POSI, "" + currencyIndexPosition);
                                editor.putString(KEY_CURRENCY_LOCALE, locale);
                                editor.commit();
                            }

                            dialog.dismiss();
                        }
                    }));
                    dialog.show();
                }
                break;

            case R.id.action_info:
                if (SingletonClass.getinstance().karatlist != null) {
                    if (SingletonClass.getinstance().karatlist.size() > 0) {
                        setKaratList();
                    } else {
                        fetchKaratList();
                    }
                } else {
                    fetchKaratList();
                }
                break;
            case R.id.action_refresh:
                // The refresh listener is a static field on HomeFragment and is called only when
                // it is set.
                if (HomeFragment.OnRefreshClickedListener != null) {
                    HomeFragment.OnRefreshClickedListener.OnRefreshClicked();
                }
                break;
            case R.id.action_search:
                showBottomSheetDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the currencies by upper-cased name, with a tick on selectedPosition, which is fixed
     * when the adapter is created. A tap reports the item, its adapter position, rate and locale
     * to the listener. Rows without a rate are only logged.
     */
    static class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {

        private View itemView;
        private Activity mContext;
        private ArrayList<Currency> mItems;
        private ItemListener mListener;
        private int selectedPosition;

        public CurrencyAdapter(Activity context, ArrayList<Currency> items, int posi, ItemListener listener) {
            mContext = context;
            mItems = items;
            mListener = listener;
            selectedPosition = posi;
        }

        public void setListener(ItemListener listener) {
            mListener = listener;
        }

        public interface ItemListener {
            void onItemClick(Currency currency, int pos, String rate, String locale);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Both tick methods tint ic_checked with the highlight colour and differ only in hiding or
         * showing the tick. Binding calls one of them every time, so a recycled row never keeps an
         * old tick.
         */
        public void unhighlightCurrentRow(View itemView) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_checked);
            drawable.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
            ImageView tick = ((ImageView) itemView.findViewById(R.id.ivCheck));
            tick.setImageDrawable(drawable);
            tick.setVisibility(View.GONE);
        }

        public void highlightCurrentRow(View itemView) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_checked);
            drawable.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
            ImageView tick = ((ImageView) itemView.findViewById(R.id.ivCheck));
            tick.setImageDrawable(drawable);
            tick.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == selectedPosition) {
                highlightCurrentRow(holder.itemView);
            } else {
                unhighlightCurrentRow(holder.itemView);
            }
            holder.setData(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textView;
            public Currency item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            public void setData(Currency item) {
                this.item = item;
                textView.setText(item.currency.toUpperCase());
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (item.rate != null && !item.rate.isEmpty()) {
                        String rate = item.rate;
                        String locale = item.locale;
                        // getAdapterPosition returns the row's current position, which can differ
                        // from the position it was bound at.
                        int pos1 = getAdapterPosition();
                        mListener.onItemClick(item, pos1, rate, locale);
                    } else {
                        Log.e("ERROR", "Sort Position is Empty");
                    }
                }
            }
        }
    }


    /**
     * Copies the back-stack depth into the shared singleton and resets the title to the app name
     * when the stack is empty.
     */
    @Override
    public void onBackStackChanged() {
        SingletonClass.getinstance().backStackCount = frgManager.getBackStackEntryCount();
        if (SingletonClass.getinstance().backStackCount == 0) {
            setTitle(R.string.app_name);
        }
    }

    /**
     * Context-menu item 1 opens the cart and item 2 the login screen; other indexes do nothing.
     */
    @Override
    public void onMenuItemClick(View view, int i) {
        if (i == 1) {
            startActivity(new Intent(this, ProductCartActivity.class));
        } else if (i == 2) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Shows the toolbar the first time scrollX passes 10 and hides it when dy drops below -10
     * while it is shown. flag keeps either animation from repeating.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int dy, int oldScrollX, int oldScrollY) {
        if (scrollX > 10) {
            if (!flag) {
                showToolbar();
                flag = true;
            }
        } else if (dy < -10 && flag) {
            hideToolbar();
            flag = false;
        }
        lastDy = dy;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The chat badge is hidden on each start, and the unread-count check in onResume shows it
        // again if needed.
        tvnewdchatbadget.setVisibility(View.GONE);
    }

    /**
     * When the shared settings are missing or empty, the app restarts at SplashActivity in a fresh
     * task. The rest of the method clears selected items, restarts MyService, refreshes the bottom
     * bar and the login-dependent drawer header, fetches the cart count for logged-in users and
     * checks for unread chat messages.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
        SingletonClass.getinstance().seleteditem.clear();
        SplashActivity.activityStarted = true;
        intent = new Intent(this, MyService.class);
        // A running service is stopped and then started again, so it begins anew with these
        // extras. Both branches pass the same screen name, an empty product id and the device
        // model.
        if (isMyServiceRunning(MyService.class, this)) {
            stopService(new Intent(this, MyService.class));
            intent.putExtra("ScreenName", "Homescreen");
            intent.putExtra("ProductId", "");
            intent.putExtra("Model", Build.MODEL);
            startService(intent);
        } else {
            intent.putExtra("ScreenName", "Homescreen");
            intent.putExtra("ProductId", "");
            intent.putExtra("Model", Build.MODEL);
            startService(intent);
        }
        setupBottomBar();
        if (SingletonClass.getinstance().loginFlag.equals("0")) {
            layMyc.setVisibility(View.VISIBLE);
            tvMycHeader.setVisibility(View.VISIBLE);
            tvNewHeader.setVisibility(View.GONE);
            header_acctxt.setText("My Account");
            header_textview.setText("Login");
            header_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
            textview_Singup.setText("Register");
            editbtn.setVisibility(View.GONE);
            textview_Singup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MainActivity.this, RegistrationActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            layMyc.setVisibility(View.VISIBLE);
            tvMycHeader.setVisibility(View.VISIBLE);
            header_acctxt.setText("Welcome");
            header_textview.setText(SingletonClass.getinstance().userFullname);
            textview_Singup.setVisibility(View.GONE);
            editbtn.setVisibility(View.VISIBLE);
            fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, cartIcon);
        }
        // getUnreadCountAsync answers later through the callback, and any positive count shows the
        // badge that onStart hid.
        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int status) {
                if (status > 0) {
                    tvnewdchatbadget.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable notice. Ticking its checkbox sets login_dialog_status to false and
     * closes it; any change of the checkbox closes it, as does the dismiss button.
     */
    public void ShowLoginDialog() {
        View view = View.inflate(this, R.layout.login_dialog, null);
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setView(view);
        builder.setCancelable(false);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SingletonClass.getinstance().login_dialog_status = false;
                }
                dialog.dismiss();
            }
        });
        Button dismiss = (Button) view.findViewById(R.id.dismiss);
        dismiss.setTextColor(buttonForePrimary);
        dismiss.setBackgroundColor(buttonForeSecondary);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        // The tracking service is stopped whenever this screen leaves the foreground, and onResume
        // starts it again.
        super.onPause();
        if (isMyServiceRunning(MyService.class, this)) {
            stopService(new Intent(this, MyService.class));
        }
        SplashActivity.activityStarted = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, MyService.class));
        // stop() halts the queue's dispatchers after the service is stopped, so no further
        // requests are processed for this destroyed activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Lists Call Us entries as location and contact pairs. The visible window is alertDialog1,
     * built and shown from the constructor; tapping an entry opens the dialer and cancels it.
     */
    public class ListDialog extends Dialog implements View.OnClickListener {
        private static final String TAG = "CityList";
        private ListView list;
        TextView title;
        private EditText filterText = null;
        SimpleAdapter adapter = null;

        /**
         * The watcher filters the adapter by the typed text. The constructor hides the filter box,
         * so the watcher matters only if the box is shown.
         */
        private TextWatcher filterTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                adapter.getFilter().filter(s);
            }
        };


        /**
         * The content is inflated from companylistlayout and set on an AlertDialog builder, with
         * the title styled in the navigation colours. alertDialog1 is assigned here, and the item
         * click handler later cancels it.
         */
        public ListDialog(Context context, final List<Map<String, String>> list1) {
            super(context);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
            LayoutInflater factory = getLayoutInflater();
            final View textEntryView = factory.inflate(R.layout.companylistlayout,
                    null);
            builder1.setView(textEntryView);
            setTitle("Select Company");
            filterText = (EditText) textEntryView.findViewById(R.id.editBox);
            title = (TextView) textEntryView.findViewById(R.id.listtitle);
            title.setTextColor(navigationfg);
            title.setBackgroundColor(navigationBg);
            title.setText("CALL US");
            // Attach TextWatcher to EditText
            filterText.addTextChangedListener(filterTextWatcher);
            filterText.setVisibility(View.GONE);
            list = (ListView) textEntryView.findViewById(R.id.List);
            // simple_list_item_2 shows "location" in its first text line and "contact" in its
            // second.
            adapter = new SimpleAdapter(MainActivity.this, list1, android.R.layout.simple_list_item_2, new String[]{"location", "contact"}, new int[]{android.R.id.text1, android.R.id.text2});
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + list1.get(position).get("contact")));
                    startActivity(callIntent);
                    alertDialog1.cancel();
                }
            });

            alertDialog1 = builder1.create();
            alertDialog1.show();
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onStop() {
            // Removes the watcher when the dialog stops, so the filter box no longer drives the
            // adapter.
            filterText.removeTextChangedListener(filterTextWatcher);
        }
    }

    /**
     * Builds a rounded outline with a 3 px stroke in color and 8 px corners, filled with menuBg.
     * It is used as the frame of the master switch.
     */
    public Drawable make_fullBorder(int color, boolean flag) {
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(3, color);
        shape.setCornerRadius(8);
        shape.setColor(menuBg);
        return shape;
    }

    /**
     * Builds a solid rounded fill with 8 px corners, marking the selected master button.
     */
    public Drawable make_back(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(8);

        return shape;
    }

    private int getPixelsInDP(int dp) {
        // Converts density-independent pixels to pixels for this display: at density 2.0, 15 dp
        // gives 30 px, and the result is truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows a non-cancelable, square loader one third of the screen width, so a 1080 px wide
     * screen gives a 360 by 360 px box. Callers must dismiss it on every path, because the user
     * cannot.
     */
    private ProgressDialog ShowProgressDialog() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
        Window window = progressDialog.getWindow();
        width = width / 3;
        window.setLayout(width, width);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setContentView on the window after show() replaces the default progress content with the
        // loader layout.
        window.setContentView(R.layout.progress_loader);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Writes count into the ic_badge layer of icon, reusing the BadgeDrawable already there when
     * there is one. mutate() gives the icon its own state, so the change does not spread to other
     * drawables loaded from the same resource.
     */
    private void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

        // Reuse drawable if possible
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        badge.setCount(count);
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    private void showToolbar() {
        // The view animation only moves where the toolbar is drawn; its layout position and touch
        // area stay where they are.
        toolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_off));
    }

    private void hideToolbar() {
        toolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_up_on));
    }

    /**
     * Upper-cases the first letter after each space character and leaves every other letter as
     * given, so callers lower-case first: "rose gold ring" becomes "Rose Gold Ring". An empty
     * string returns an empty string.
     */
    public String toTitleCase(String title) {
        boolean flag = true;
        StringBuilder sb = new StringBuilder();
        for (char c : title.toCharArray()) {
            if (Character.isSpaceChar(c))
                flag = true;
            else if (flag) {
                c = Character.toTitleCase(c);
                flag = false;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
