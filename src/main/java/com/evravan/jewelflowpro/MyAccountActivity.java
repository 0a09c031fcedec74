/*
 * Shows the account screen: a themed collapsing toolbar with a banner, a list of account actions
 * whose visibility follows the shared login flag, and a bottom tab bar with a cart badge. onCreate
 * reads RGB colors from SingletonClass through defineColors, sets the layout, then calls
 * initialize to bind views and listeners. onResume checks that settings are loaded, refreshes
 * visibility, rebuilds the bottom bar and requests the cart count. Every server call goes through
 * one static Volley queue and shows a progress dialog that its response and error listeners
 * dismiss. The inner dialogs list call-us contacts and salesperson sessions; picking a session
 * writes it to both SharedPreferences and SingletonClass.
 */
package com.evravan.jewelflowpro;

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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.helper.BadgeDrawable;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.TotalDialog;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements View.OnClickListener so initialize can register the activity itself on each account
 * row; onClick then branches on the clicked view's id rather than using one listener per row.
 */
public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the SharedPreferences file that also holds session keys and the consumer-mode
     * status; logout clears every key in it, not just the ones named here.
     */
    private static final String PREF_NAME = "jewelflow";
    public static final String KEY_NAME = "name";
    public static final String KEY_PASS = "pass";
    /**
     * Int key whose stored value (0 or 1) records the last consumer-mode state sent to the server;
     * the switch listener compares against it before calling update_stcm.
     */
    public static final String KEY_STCM_STATUS = "status_stcm";

    /**
     * The logout branch writes this constant as the value under the key "0" right after clearing
     * the preferences file.
     */
    public static final String KEY_LOGIN_FLAG = "0";

    /**
     * Banner file name from the settings map; null or empty makes onCreate fall back to the
     * bundled background and show the welcome text instead.
     */
    private String bannerImage = "";

    /**
     * Account rows found in initialize; their visibility is set in initialize, onResume and the
     * logout branch of onClick, so all three must stay in step when a row is added.
     */
    TextView login, register, contact, about, tvExtra, tv_usersession;
    TextView designs, orders, enquiry, tv_profile, call, policy, changePasswod, version, version_val;
    /**
     * Tab containers of the bottom bar, found and given click listeners in setupBottomBar on every
     * resume.
     */
    LinearLayout home_linear, myaccount_linear, cart_linear, search_linear, total_linear;
    private LinearLayout llBottomToolbar;
    private MaterialRippleLayout llChat, llMyOrders;
    private ImageView home, search, myAccount, cart, chat, totalCart, menuMyOrders;
    private TextView tvTabHome, tvTabSearch, tvTabAccount, tvTabCart, tvTabTotal, tvTabChat, tvTabMyOrders,
            tvCustomDesignEnquiry;
    /**
     * Layered cart drawable taken from the cart ImageView in setupBottomBar; setBadgeCount
     * replaces its ic_badge layer. It is null until the first onResume has run setupBottomBar.
     */
    public LayerDrawable cartIcon;
    public Drawable chatIcon;
    TextView share, rate, tv_stcm;
    Switch switch_stcm;
    RelativeLayout chat_relative;
    /**
     * Shared by all three inner dialog classes: each stores its AlertDialog here and its clicks
     * cancel it, so the field refers to whichever dialog was built last.
     */
    private AlertDialog alertDialog1;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the preferences file is readable only by this
     * app.
     */
    int PRIVATE_MODE = 0;
    TextView terms;
    private Intent intent;
    /**
     * Filled from settings at the end of onCreate; they stay null when SingletonClass is absent,
     * and share and rate then pass null on.
     */
    String mobile, linkrating, linkshare;
    LinearLayout ll_stcm;
    Toolbar toolbar;
    /**
     * Supplies the Server and Folder strings that every request URL in this class is built from;
     * created in onCreate after initialize.
     */
    private NetworkCommunication net;
    /**
     * Static, so one Volley queue is kept across instances of this activity; getRequestQueue
     * creates it on first use with the application context, which outlives the activity.
     */
    private static RequestQueue volleyQueue;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Taken from the launching intent's "from" extra; the value "home" makes onBackPressed start
     * MainActivity after finishing this screen.
     */
    private String from = "";

    private boolean islogout = false;

    /**
     * These color fields are filled by defineColors; if SingletonClass is null that call is
     * skipped and each stays 0, which Color treats as fully transparent black.
     */
    private int menuBg;
    private int menuHeaderColor;
    /**
     * Raw red, green and blue channel values of the separator color, kept alongside the packed int
     * in menuSeparatorColor.
     */
    private int[] menuSeparatorColorArr;
    private int menuSeparatorColor;
    private int menuTextColor;
    private int bottombarbg;
    private int bottombarfg;
    private int navigationBg;
    private int navigationfg;

    /**
     * Each fetch method returns an array of at least three strings read as red, green, blue; each
     * is trimmed and parsed, so a non-numeric entry throws NumberFormatException during onCreate.
     * Example: [" 12", "34 ", "56"] gives Color.rgb(12, 34, 56), which is 0xFF0C2238 with full
     * alpha.
     */
    private void defineColors() {

        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));

        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));

        // Same three separator channels as menuSeparatorColor below, stored unpacked as ints
        // instead of one color value.
        menuSeparatorColorArr = new int[]{
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())
        };


        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));


        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));

        // navigationBg colors the status bar, toolbar, scrim and dialog headers; navigationfg
        // colors the toolbar title, back arrow and dialog header text.
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        // bottombarbg fills the tab bar background; bottombarfg marks the account tab as the
        // current one in setupBottomBar.
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));


        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the setting is "not_allowed", FLAG_SECURE blocks screenshots and display on
        // non-secure screens; it is set before setContentView so the first frame is already
        // covered.
        if (SingletonClass.getinstance() != null && SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Large and extra-large screens are locked to landscape, all others to portrait; the USER_
        // variants still let the device flip that orientation by 180 degrees.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // The layout must be set before defineColors' results are applied and before initialize
        // looks up views, since findViewById returns null without it.
        setContentView(R.layout.activity_my_account);

        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        final int sdk = android.os.Build.VERSION.SDK_INT;
        // setStatusBarColor exists from Lollipop on and only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView banner = (ImageView) findViewById(R.id.ivBannerImage);
        TextView welcome = (TextView) findViewById(R.id.tvWelcomeMsg);
        toolbar_title.setText("My Account");
        toolbar_title.setAllCaps(true);
        toolbar.setBackgroundColor(navigationBg);
        toolbar_title.setTextColor(navigationfg);

        // The banner URL is cdn setting + fixed folder path + file name setting; if either setting
        // is missing, string concatenation inserts the text "null" into it.
        Log.d("account banner image", SingletonClass.getinstance().settings.get("cdn") + "uploads/my_account_image/android/" + SingletonClass.getinstance().settings.get("android_my_account_image"));

        // Glide loads the same URL into the banner with the bundled background as placeholder and
        // error image; further down, Picasso or setImageResource target the same ImageView again
        // depending on bannerImage.
        Glide.with(this)
                .load(SingletonClass.getinstance().settings.get("cdn") + "uploads/my_account_image/android/" + SingletonClass.getinstance().settings.get("android_my_account_image"))
                .apply(new RequestOptions().error(R.drawable.myaccountbg).placeholder(R.drawable.myaccountbg))
                .into(banner);

        if (SingletonClass.getinstance() != null) {
            // Welcome text uses the app_name setting; it is only visible when no banner file is
            // configured.
            welcome.setText("Welcome to " + SingletonClass.getinstance().settings.get("app_name"));
        }

        // The toolbar is made the action bar after it has been colored; the title color is applied
        // again afterwards.
        setSupportActionBar(toolbar);
        toolbar_title.setTextColor(navigationfg);

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // The scrim color fills the collapsing toolbar once it is scrolled to its collapsed
        // height, matching the toolbar background.
        collapsingToolbarLayout.setContentScrimColor(navigationBg);

        // The back arrow is tinted with navigationfg using SRC_ATOP so only its opaque pixels take
        // the color; its click goes through onBackPressed so the "from" check there runs.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // initialize reads views from the layout set above and must run before onResume touches
        // those fields.
        initialize();
        net = new NetworkCommunication(MyAccountActivity.this);

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, which onBackPressed tolerates.
            from = getIntent().getStringExtra("from");
        }

        if (SingletonClass.getinstance() != null) {
            bannerImage = SingletonClass.getinstance().settings.get("android_my_account_image");
            final String cdn = SingletonClass.getinstance().settings.get("cdn");
            // A configured banner file hides the welcome text; an empty or null one shows the text
            // over the bundled background.
            if (bannerImage != null && !bannerImage.isEmpty()) {
                welcome.setVisibility(View.GONE);
                Picasso.with(this).load(cdn + "uploads/my_account_image/android/" + bannerImage).error(R.drawable.myaccountbg).placeholder(R.drawable.myaccountbg).into(banner);
            } else {
                welcome.setVisibility(View.VISIBLE);
                banner.setImageResource(R.drawable.myaccountbg);
            }
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

            // The banner is resized to full screen width and half the height, e.g. 1080 x 1920
            // pixels gives 1080 x 960. RelativeLayout.LayoutParams assumes the banner sits in a
            // RelativeLayout.
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            banner.setLayoutParams(new RelativeLayout.LayoutParams(width, height / 2));

            // Contact and link values for the call, share and rate rows, read once per creation
            // from settings.
            mobile = SingletonClass.getinstance().settings.get("push_no");
            linkshare = SingletonClass.getinstance().settings.get("app_download_tinyurl");
            linkrating = SingletonClass.getinstance().settings.get("android_app_url");
        }
    }

    /**
     * Binds the account rows, registers this activity as their click listener, wires the
     * consumer-mode switch, and sets first-pass visibility from loginFlag; the STCM row is shown
     * for logged-in users only later, in onResume.
     */
    private void initialize() {
        // Opened here so the switch listener below can read and write the stored status without
        // reopening the file.
        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        login = (TextView) findViewById(R.id.tv_login);
        register = (TextView) findViewById(R.id.tv_singup);
        tv_usersession = (TextView) findViewById(R.id.tv_usersession);
        changePasswod = (TextView) findViewById(R.id.tv_changePassword);
        version = (TextView) findViewById(R.id.tv_version);
        version_val = (TextView) findViewById(R.id.tv_version_val);
        tvCustomDesignEnquiry = (TextView) findViewById(R.id.tv_custom_design_enquiry);
        designs = (TextView) findViewById(R.id.tv_designs);
        orders = (TextView) findViewById(R.id.tv_orders);
        enquiry = (TextView) findViewById(R.id.tv_enquiries);
        tvExtra = (TextView) findViewById(R.id.tvExtra);
        share = (TextView) findViewById(R.id.tv_share);
        rate = (TextView) findViewById(R.id.tv_rate);
        call = (TextView) findViewById(R.id.tv_call);
        contact = (TextView) findViewById(R.id.tv_contact);
        about = (TextView) findViewById(R.id.tv_about);
        terms = (TextView) findViewById(R.id.tv_terms);
        policy = (TextView) findViewById(R.id.tv_policy);
        tv_profile = (TextView) findViewById(R.id.tv_profile);
        ll_stcm = (LinearLayout) findViewById(R.id.ll_stcm);
        tv_stcm = (TextView) findViewById(R.id.tv_stcm);
        switch_stcm = (Switch) findViewById(R.id.switch_stcw);

        // The version label and the two version toasts in onClick use the same fixed string, so a
        // release change must update all three.
        version_val.setText("4.9.5" + " (Build " + 9 + ")");

        login.setOnClickListener(this);
        register.setOnClickListener(this);
        tv_usersession.setOnClickListener(this);
        changePasswod.setOnClickListener(this);
        version.setOnClickListener(this);
        version_val.setOnClickListener(this);
        tvCustomDesignEnquiry.setOnClickListener(this);
        orders.setOnClickListener(this);
        enquiry.setOnClickListener(this);
        designs.setOnClickListener(this);
        share.setOnClickListener(this);
        rate.setOnClickListener(this);
        call.setOnClickListener(this);
        contact.setOnClickListener(this);
        about.setOnClickListener(this);
        terms.setOnClickListener(this);
        policy.setOnClickListener(this);
        tv_profile.setOnClickListener(this);
        TextView tv_share_app_lable = (TextView) findViewById(R.id.tv_share_app_lable);
        tv_share_app_lable.setText("SHARE APP");
        // Rate row is hidden, so its onClick branch is reachable only if this line changes.
        rate.setVisibility(View.GONE);
        // The server is called only when the new switch state differs from the stored status:
        // stored 0 and checked sends 1, stored 1 and unchecked sends 0, anything else does
        // nothing. The preference is written right away, before update_stcm's response arrives.
        switch_stcm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                          boolean isChecked) {

                int stcw_status = pref.getInt(KEY_STCM_STATUS, 0);
                if(isChecked){

                    if(stcw_status == 0){
                        update_stcm(SingletonClass.getinstance().userId,1);
                        editor = pref.edit();
                        editor.putInt(KEY_STCM_STATUS, 1);
                        editor.commit();
                    }


                }else{
                    if(stcw_status == 1){
                        update_stcm(SingletonClass.getinstance().userId,0);
                        editor = pref.edit();
                        editor.putInt(KEY_STCM_STATUS, 0);
                        editor.commit();
                    }

                }



            }
        });

        if (SingletonClass.getinstance() != null) {
            // Login state is the string "1"; every other value, including "0", takes the
            // logged-out branch.
            if (SingletonClass.getinstance().loginFlag.equals("1")) {
                login.setText("Logout");
                register.setVisibility(View.GONE);
                changePasswod.setVisibility(View.VISIBLE);
                tvCustomDesignEnquiry.setVisibility(View.GONE);
                tv_profile.setVisibility(View.VISIBLE);
                orders.setVisibility(View.VISIBLE);
                designs.setVisibility(View.VISIBLE);
                tvExtra.setVisibility(View.VISIBLE);

                // The session row appears for the "salesperson" user type, matched
                // case-insensitively through toLowerCase; tapping it loads that user's sessions.
                if(SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")){
                    tv_usersession.setVisibility(View.VISIBLE);
                    tv_usersession.setText("Session : " + SingletonClass.getinstance().session_name);
                }
            } else {
                // Logged-out users get Login and Register; the account-only rows and the STCM row
                // are hidden.
                login.setText("Login");
                register.setVisibility(View.VISIBLE);
                changePasswod.setVisibility(View.GONE);
                tvCustomDesignEnquiry.setVisibility(View.GONE);
                orders.setVisibility(View.GONE);
                designs.setVisibility(View.GONE);
                tvExtra.setVisibility(View.GONE);
                tv_profile.setVisibility(View.GONE);
                ll_stcm.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called from every onResume: finds the tab views, hides titles when configured, tints all
     * icons with colorStatusBar, highlights the account tab with bottombarfg and attaches click
     * listeners. Running it again replaces the earlier listeners, so they do not pile up.
     */
    private void setupBottomBar() {
        llBottomToolbar = findViewById(R.id.llBottomToolbar);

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
        llChat = findViewById(R.id.llChat);
        llMyOrders = findViewById(R.id.llMyOrders);
        tvTabMyOrders = findViewById(R.id.tvTabMyOrders);

        // The cast requires the cart ImageView's drawable to be a LayerDrawable that contains an
        // ic_badge layer; setBadgeCount relies on that layer.
        cartIcon = (LayerDrawable) cart.getDrawable();
        //noinspection ResourceAsColor
        chatIcon = chat.getDrawable();

        home_linear = (LinearLayout) findViewById(R.id.home_Linear);
        myaccount_linear = (LinearLayout) findViewById(R.id.account_linear);
        cart_linear = (LinearLayout) findViewById(R.id.cart_linear);
        total_linear = (LinearLayout) findViewById(R.id.total_linear);
        search_linear = (LinearLayout) findViewById(R.id.search_linear);
        chat_relative = (RelativeLayout) findViewById(R.id.chat_relative);


        if (SingletonClass.getinstance() != null) {
            // Titles are hidden only when the setting equals "NO" ignoring case; a null or any
            // other value keeps them visible.
            if (SingletonClass.getinstance().settings.get("show_tab_bar_title") != null) {
                if (SingletonClass.getinstance().settings.get("show_tab_bar_title").equalsIgnoreCase("NO")) {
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

        // Draws the cached cartCount straight away; fetchCartProductsCount redraws it once the
        // server replies.
        setBadgeCount(this, cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));

        tvTabHome.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabSearch.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabCart.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabTotal.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabChat.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabMyOrders.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));

        llBottomToolbar.setBackgroundColor(bottombarbg);

        Drawable home_ic = getResources().getDrawable(R.drawable.ic_action_home);
        home_ic.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        home.setImageDrawable(home_ic);

        // ImageView.setColorFilter with one argument uses SRC_ATOP, the same mode used on the
        // drawable above.
        home.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar));

        home_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NO_ANIMATION makes tab switches appear instant; the same flag is
                // used on each tab that opens a screen.
                Intent intent = new Intent(MyAccountActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        Drawable search_ic = getResources().getDrawable(R.drawable.ic_action_search);
        search_ic.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        search.setImageDrawable(search_ic);

        search_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search tab opens FinalizeOrderActivity.
                Intent intent = new Intent(MyAccountActivity.this, FinalizeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        Drawable account_ic = getResources().getDrawable(R.drawable.ic_action_account);
        account_ic.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        myAccount.setImageDrawable(account_ic);


        // The account tab marks the current screen, so it alone gets the bar's foreground color;
        // the other tabs keep colorStatusBar.
        tvTabAccount.setTextColor(bottombarfg);
        myAccount.setColorFilter(bottombarfg, PorterDuff.Mode.SRC_ATOP);

        if (Constants.show_tabbar_badges) {
            myaccount_linear.setBackgroundColor(Color.BLACK);
        }

        // Clicking the account tab does nothing because this screen is already the account screen.
        myaccount_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Drawable total_ic = getResources().getDrawable(R.drawable.ic_action_question);
        total_ic.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
        totalCart.setImageDrawable(total_ic);

        totalCart.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar));

        // Tabs that need a user compare loginFlag with "0"; logged-out users get a toast, others
        // get a TotalDialog, whose constructor is expected to show it.
        total_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(MyAccountActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {
                    new TotalDialog(MyAccountActivity.this);
                }
            }
        });

        Drawable cartBadge = ResourcesCompat.getDrawable(getResources(), R.drawable.cart_badge, null);
        DrawableCompat.wrap(cartBadge);

        cartIcon.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);

        // Cart tab opens the cart screen only for logged-in users, using the same "0" check.
        cart_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(MyAccountActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MyAccountActivity.this, ProductCartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });

        Drawable chat_ic = getResources().getDrawable(R.drawable.ic_whatsapp);
        tvTabChat.setText("WHATSAPP");
        chat.setImageDrawable(chat_ic);
        chat.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar));
        llChat.setVisibility(View.VISIBLE);

        // getPackageInfo throws NameNotFoundException when the com.whatsapp package is absent,
        // which the catch turns into a toast; the catch also covers a failed startActivity. The
        // link adds the prefix 91 to the configured number, e.g. number 12345 gives phone=9112345
        // with empty text.
        chat_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MyAccountActivity.this.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=91" +
                            SingletonClass.getinstance().settings.get("whatsapp_number") + "&" + "text=" + ""));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MyAccountActivity.this, "Your device dosen't" +
                            " have the WhatsApp installed.Please Download WhatsApp to continue", Toast.LENGTH_LONG).show();
                }
            }
        });

        if (SingletonClass.getinstance() != null) {
            // equalsIgnoreCase is called on the returned setting, so the show_allorder_in_tabbar
            // key must be present in settings; "yes" in any case shows the orders tab.
            if (SingletonClass.getinstance().settings.get("show_allorder_in_tabbar").equalsIgnoreCase("yes")) {
                llMyOrders.setVisibility(View.VISIBLE);
                Drawable myOrdersDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_my_orders, null);
                myOrdersDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
                menuMyOrders.setImageDrawable(myOrdersDrawable);
                llMyOrders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other tabs, this one tests loginFlag for "1", so only that
                        // exact value opens AllOrders.
                        if (SingletonClass.getinstance().loginFlag.equals("1")) {
                            Intent intent = new Intent(MyAccountActivity.this, AllOrders.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MyAccountActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                llMyOrders.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static so other screens can update a cart badge. It reuses the BadgeDrawable already in the
     * ic_badge layer or creates one, sets the count text, mutates the icon so other users of the
     * same drawable resource are unaffected, then puts the badge back into that layer by id.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {

        BadgeDrawable badge;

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

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; a "home" origin then starts a fresh
        // MainActivity. Any other value, or null, just leaves the screen.
        super.onBackPressed();
        if (from != null) {
            if (from.equals("home")) {
                Intent intent = new Intent(MyAccountActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Branches on resource ids of the rows registered in initialize; an id without a case is
        // ignored.
        switch (view.getId()) {
            case R.id.tv_login:
                // Logout: clears the preferences file and commits synchronously, resets the user
                // fields in SingletonClass, clears hotline user data, hides account-only rows,
                // zeroes the cart badge and empties the cached category lists, then flips the row
                // to Login.
                if (SingletonClass.getinstance().loginFlag.equals("1")) {
                    pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                    SharedPreferences.Editor editor = pref.edit();

                    if (editor != null) {
                        editor.clear();
                        editor.putString("0", KEY_LOGIN_FLAG);
                        editor.commit();
                    }


                    // The in-memory flag is reset as well as the preferences, since the screens in
                    // this class read loginFlag from SingletonClass, not from the preferences.
                    SingletonClass.getinstance().loginFlag = "0";

                    SingletonClass.getinstance().userId = "";
                    SingletonClass.getinstance().session_id = "";
                    SingletonClass.getinstance().userType = "";
                    SingletonClass.getinstance().user_slab_id = "";

                    islogout = true;

                    SingletonClass.getinstance().clearHotlineUserData(MyAccountActivity.this.getApplicationContext());

                    ll_stcm.setVisibility(View.GONE);
                    tv_profile.setVisibility(View.GONE);
                    tvCustomDesignEnquiry.setVisibility(View.GONE);
                    changePasswod.setVisibility(View.GONE);
                    tv_usersession.setVisibility(View.GONE);
                    orders.setVisibility(View.GONE);
                    designs.setVisibility(View.GONE);
                    tvExtra.setVisibility(View.GONE);
                    SingletonClass.getinstance().cartCount = 0;
                    // cartIcon was set by setupBottomBar during onResume, which runs before any
                    // row can be clicked.
                    setBadgeCount(this, cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));
                    // The lists are cleared in place only when they exist; a null list is left as
                    // is.
                    if (SingletonClass.getinstance().designMasterCategoryList != null) {
                        SingletonClass.getinstance().designMasterCategoryList.clear();
                    }

                    if (SingletonClass.getinstance().inventoryMasterCategoryList != null) {
                        SingletonClass.getinstance().inventoryMasterCategoryList.clear();
                    }

                    login.setText("Login");
                    register.setVisibility(View.VISIBLE);


                } else {
                    // When not logged in the row opens LoginActivity; onResume refreshes the rows
                    // once that screen returns here.
                    intent = new Intent(MyAccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_singup:
                startActivity(new Intent(MyAccountActivity.this, RegistrationActivity.class));
                break;

            case R.id.tv_changePassword:
                startActivity(new Intent(MyAccountActivity.this, ChangePassword.class));
                break;

            case R.id.tv_usersession:
                // Requests the user's session list; the response opens ClientListDialog, where
                // picking an entry updates this row's text.
                fetchSessionMaster(SingletonClass.getinstance().userId);
                break;
            case R.id.tv_version:
                Toast.makeText(getApplicationContext(), "4.9.5" + " (Build " + 9 + ")", Toast.LENGTH_LONG).show();
                break;

            case R.id.tv_version_val:
                Toast.makeText(getApplicationContext(), "4.9.5" + " (Build " + 9 + ")", Toast.LENGTH_LONG).show();
                break;
            case R.id.tv_custom_design_enquiry:
                startActivity(new Intent(MyAccountActivity.this, SubmitYourOwnDesignListing.class));
                break;
            case R.id.tv_orders:
                startActivity(new Intent(MyAccountActivity.this, AllOrders.class));
                break;
            case R.id.tv_enquiries:
                startActivity(new Intent(MyAccountActivity.this, AllEnquiries.class));
                break;
            case R.id.tv_designs:
                if (SingletonClass.getinstance() != null) {
                    // Opens the product list for category "0" named "All Designs" in
                    // all_past_orders mode, with the design master's product count and default
                    // sort.
                    Intent intent = new Intent(MyAccountActivity.this, ProductViewActivity.class);
                    intent.putExtra("cat_id", "0");
                    intent.putExtra("cat_name", "All Designs");
                    // Both branches pass the designsProductCount string unchanged, "0" included,
                    // as matrix_count.
                    if (SingletonClass.getinstance().designsProductCount.equals("0")) {
                        intent.putExtra("matrix_count", "0");
                    } else {
                        intent.putExtra("matrix_count", SingletonClass.getinstance().designsProductCount);
                    }
                    intent.putExtra("mode", "all_past_orders");
                    intent.putExtra("image_type", "0");
                    intent.putExtra("which_master", "design_master");
                    intent.putExtra("sort", SingletonClass.getinstance().designsDefaultSort);
                    // The category search filters held in SingletonClass are reset before launch
                    // so the product view starts unfiltered; the clear calls need those three
                    // lists to be non-null.
                    if (SingletonClass.getinstance() != null) {
                        SingletonClass.getinstance().catSearchDesigNo = "";
                        SingletonClass.getinstance().catSearchDesigNoState = "";
                        SingletonClass.getinstance().catSearchPriceCode = "";
                        SingletonClass.getinstance().catSearchWeightMin = "";
                        SingletonClass.getinstance().catSearchWeightMax = "";
                        SingletonClass.getinstance().catSearchSelectedCategories = "";
                        SingletonClass.getinstance().catSearchSelectedPieces.clear();
                        SingletonClass.getinstance().catSearchSelectedWidth.clear();
                        SingletonClass.getinstance().catSearchSelectedKeywords.clear();
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_share:
                // Shares the app download link as plain text through a system chooser; a null link
                // sends an empty extra.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, linkshare);
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case R.id.tv_rate:
                // Uri.parse throws on a null link and startActivity throws when no app handles the
                // URI; both end in the toast.
                try {
                    Uri uri = Uri.parse(linkrating);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Couldn't launch the market", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_call:
                fetchCallUs();
                break;
            case R.id.tv_contact:
                // Each info row opens WebViewActivity with a fixed title and a URL taken from
                // settings; a missing key passes a null URL.
                Intent intent = new Intent(MyAccountActivity.this, WebViewActivity.class);
                intent.putExtra("title", "Contact Us");
                intent.putExtra("url", SingletonClass.getinstance().settings.get("contact_us"));
                startActivity(intent);
                break;
            case R.id.tv_about:
                Intent intent1 = new Intent(MyAccountActivity.this, WebViewActivity.class);
                intent1.putExtra("title", "About Us");
                intent1.putExtra("url", SingletonClass.getinstance().settings.get("about_us"));
                startActivity(intent1);
                break;
            case R.id.tv_terms:
                Intent intent2 = new Intent(MyAccountActivity.this, WebViewActivity.class);
                intent2.putExtra("title", "Terms & Conditions");
                intent2.putExtra("url", SingletonClass.getinstance().settings.get("terms_and_conditions"));
                startActivity(intent2);
                break;
            case R.id.tv_policy:
                Intent intent3 = new Intent(MyAccountActivity.this, WebViewActivity.class);
                intent3.putExtra("title", "Privacy Policy");
                intent3.putExtra("url", SingletonClass.getinstance().settings.get("privacy_policy"));
                startActivity(intent3);
                break;

            case R.id.tv_profile:
                startActivity(new Intent(MyAccountActivity.this, Editprofile.class));
                break;
        }
    }

    @Override
    public void onResume() {
        // If SingletonClass or its settings are missing or empty, the app restarts from
        // SplashActivity in a new task that clears the back stack; return stops the rest of
        // onResume from reading absent settings.
        super.onResume();

        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // Closing All the Activities
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        ConnectionDetector connection = new ConnectionDetector(MyAccountActivity.this);
        Boolean isinternetconnected = connection.isConnectingToInternet();

        // Offline shows a dialog whose Close button ends the process. This branch does not return,
        // so the setting check, bottom bar setup and cart count request below still run.
        if (!connection.isConnectingToInternet()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(MyAccountActivity.this, "Internet Connection", "You dont have internet connection", true);
                }
            });

        } else {

            if (SingletonClass.getinstance() != null) {
                // Visibility is rebuilt on every resume, e.g. after returning from LoginActivity,
                // and here the STCM row is shown for logged-in users. The logged-out branch also
                // hides the session row.
                if (SingletonClass.getinstance().loginFlag.equals("1")) {
                    login.setText("Logout");
                    register.setVisibility(View.GONE);
                    changePasswod.setVisibility(View.VISIBLE);
                    orders.setVisibility(View.VISIBLE);
                    designs.setVisibility(View.VISIBLE);
                    tvExtra.setVisibility(View.VISIBLE);
                    tv_profile.setVisibility(View.VISIBLE);
                    ll_stcm.setVisibility(View.VISIBLE);
                    if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                        tv_usersession.setVisibility(View.VISIBLE);
                        tv_usersession.setText("Session : " + SingletonClass.getinstance().session_name);
                    }
                } else {
                    login.setText("Login");
                    register.setVisibility(View.VISIBLE);
                    changePasswod.setVisibility(View.GONE);
                    orders.setVisibility(View.GONE);
                    designs.setVisibility(View.GONE);
                    tvExtra.setVisibility(View.GONE);
                    tv_profile.setVisibility(View.GONE);
                    ll_stcm.setVisibility(View.GONE);
                    tv_usersession.setVisibility(View.GONE);
                }
            }
        }
        // Runs after the login branch so "no" overrides it and hides the order and design rows
        // even for logged-in users; the show_all_order key must be present because
        // equalsIgnoreCase is called on its value.
        if (SingletonClass.getinstance().settings.get("show_all_order").equalsIgnoreCase("no")) {
            tvExtra.setVisibility(View.GONE);
            orders.setVisibility(View.GONE);
            designs.setVisibility(View.GONE);
        }

        // setupBottomBar must come first because it assigns cartIcon, which the count request
        // redraws when the server replies.
        setupBottomBar();
        fetchCartProductsCount("temp_cart", SingletonClass.getinstance().userId, cartIcon);
    }

    /**
     * Builds a framework AlertDialog with a red-tinted system alert icon and one Close button;
     * pressing Close dismisses it and then calls System.exit(1), ending the whole process.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable dr = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        dr.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(dr);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        System.exit(1);
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable loader and returns it so the caller's response and error listeners
     * can dismiss it. Its window is a transparent square a third of the screen width, e.g. 1080
     * pixels wide gives 360 x 360.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(MyAccountActivity.this);
        pdg.setMessage("please wait...");
        // requestWindowFeature has to happen before the dialog is shown, since window features
        // cannot change once content is installed.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        // The window exists only after show, so size, background and the custom loader layout are
        // applied after it, replacing the default progress content.
        Window window = pdg.getWindow();
        window.setLayout(width / 3, width / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Lazy creation on first request; the static field then serves later calls and later instances
     * of this activity. Calls come from the main thread, where the requests are queued.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    /**
     * POSTs with no parameters to the CallUs endpoint. The reply must be a JSON array of objects
     * holding location and contact_no; they become two-key maps shown in a ListDialog. Any missing
     * field throws JSONException, which dismisses the loader and shows no dialog.
     */
    public void fetchCallUs() {

        String Url = net.Server + net.Folder + "CallUs";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            pdg.dismiss();
                            List<Map<String, String>> city = new ArrayList<>();
                            JSONArray jArray = new JSONArray(response);
                            for (int n = 0; n < jArray.length(); n++) {
                                // Capacity 2 matches the two keys stored per row, which
                                // ListDialog's adapter binds to its two text lines.
                                Map<String, String> map = new HashMap<>(2);
                                JSONObject object = jArray.getJSONObject(n);
                                map.put("location", object.getString("location"));

                                map.put("contact", object.getString("contact_no"));
                                city.add(map);

                            }
                            // ListDialog's constructor builds and shows its AlertDialog itself, so
                            // no further call is needed.
                            new ListDialog(MyAccountActivity.this, city);
                        } catch (JSONException e) {

                            pdg.dismiss();
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure only dismisses the loader; the user sees no
                        // message.
                        pdg.dismiss();
                        error.printStackTrace();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();


                return MyData;
            }
        };

        // Each call uses the shared request queue.
        getRequestQueue().add(postRequest);

    }

    /**
     * Lists a salesperson's sessions and lets one be picked or a new one created. It extends
     * Dialog, but the visible UI is an AlertDialog built in the constructor and stored in
     * alertDialog1. A null list shows the empty-state text instead of the list.
     */
    public class ClientListDialog extends Dialog implements View.OnClickListener {

        private static final String TAG = "CityList";
        private ListView list;
        TextView title, notext, createnew;
        private EditText filterText = null;
        SimpleAdapter adapter = null;
        private TextWatcher filterTextWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // With a null list the adapter was never created and the empty-state text is
                // showing, so typing filters only while that text is GONE.
                if (notext.getVisibility() == View.GONE) {
                    adapter.getFilter().filter(s);
                }


            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

        };

        /**
         * Each map needs session_id, session_name and time_stamp; fetchSessionMaster builds them
         * from the server's id, session_name and time_stamp fields.
         */
        public ClientListDialog(Context context, List<Map<String, String>> tableListviewData) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Get the layout inflater

            LayoutInflater inflater = getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(R.layout.clientlistlayout, null);
            builder.setView(view);
            setTitle("Select Client");

            filterText = (EditText) view.findViewById(R.id.editBox);
            title = (TextView) view.findViewById(R.id.listtitle);
            createnew = (TextView) view.findViewById(R.id.createnew);
            notext = (TextView) view.findViewById(R.id.notext);

            title.setTextColor(navigationfg);
            createnew.setTextColor(navigationBg);
            title.setBackgroundColor(navigationBg);

            title.setText("Select Client");
            filterText.addTextChangedListener(filterTextWatcher);

            list = (ListView) view.findViewById(R.id.List);

            if (tableListviewData == null) {
                list.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.VISIBLE);
                notext.setVisibility(View.GONE);

                // Binds session_name to the first line and time_stamp to the second line of each
                // built-in two-line row.
                adapter = new SimpleAdapter(context, tableListviewData, android.R.layout.simple_list_item_2,
                        new String[]{"session_name", "time_stamp"}, new int[]{
                        android.R.id.text1, android.R.id.text2});
                list.setAdapter(adapter);


                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long id) {

                        // getItemAtPosition asks the adapter, so after filtering the position
                        // refers to the filtered rows and the tapped session is the one returned.
                        Map<String, String> map = (Map<String, String>) list.getItemAtPosition(position);


                        String client_id = map.get("session_id").toString();
                        String client_name = map.get("session_name").toString();




                        // Empties MainActivity's static catMainList when it exists.
                        if (MainActivity.catMainList != null) {
                            MainActivity.catMainList.clear();
                        }

                        // The old session keys are removed and committed, then the new id and name
                        // are written and committed; SingletonClass gets the same values so
                        // preferences and memory agree.
                        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();

                        SingletonClass.getinstance().session_id = "";
                        SingletonClass.getinstance().session_name = "";

                        editor.remove("session");
                        editor.remove("sessionname");
                        editor.commit();


                        if (editor != null) {
                            editor.putString("session", client_id);
                            editor.putString("sessionname", client_name);
                            editor.commit();
                            SingletonClass.getinstance().session_id = client_id;
                            SingletonClass.getinstance().session_name = client_name;
                        }
                        // The account row shows the newly chosen session, e.g. "Session : North"
                        // after picking a session named North.
                        tv_usersession.setText("Session : " + SingletonClass.getinstance().session_name);


                        alertDialog1.cancel();
                    }
                });

            }

            // Create-new closes the list first, then opens CreateClientDialog, which stores its
            // own AlertDialog in the same shared field.
            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog1.cancel();
                    new CreateClientDialog(MyAccountActivity.this);
                }
            });

            // Stored in the outer field so the item and create-new clicks above can cancel it.
            alertDialog1 = builder.create();


            alertDialog1.show();
        }

        /**
         * Detaches the filter watcher from the search box.
         */
        public void onStop() {
            filterText.removeTextChangedListener(filterTextWatcher);
        }


        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Asks for a new session name. Submitting calls fetchCreateMaster and closes the dialog; a
     * successful reply then reopens the session list through fetchSessionMaster.
     */
    public class CreateClientDialog extends Dialog implements View.OnClickListener {

        private EditText filterText = null;
        SimpleAdapter adapter = null;
        TextView title, createnew;

        public CreateClientDialog(Context context) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Get the layout inflater

            LayoutInflater inflater = getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(R.layout.createmasterlayout, null);
            builder.setView(view);
            setTitle("Create Client");


            filterText = (EditText) view.findViewById(R.id.editBox);
            title = (TextView) view.findViewById(R.id.listtitle);
            createnew = (TextView) view.findViewById(R.id.submitclient);

            title.setTextColor(navigationfg);
            createnew.setTextColor(navigationBg);
            title.setBackgroundColor(navigationBg);

            title.setText("Create Client");

            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name only shows a toast and keeps the dialog open for a retry.
                    if (filterText.getText().toString().isEmpty()) {
                        // The context parameter is effectively final, which lets this inner
                        // listener use it for the toast.
                        Toast.makeText(context, "Please Enter Client Name", Toast.LENGTH_SHORT).show();
                    } else {

                        // The entered text is sent as typed; only an empty string is refused, so
                        // whitespace-only names pass.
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
     * POSTs user_id and company_code to Session_Master. An object reply with "error" shows the
     * message and opens an empty ClientListDialog, still offering create-new; an array reply opens
     * the list. An object without "error" just dismisses the loader.
     */
    public void fetchSessionMaster(final String user_id) {
        String Url = net.Server + net.Folder + "Session_Master";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Object jsonResponse;
                        try {
                            // nextValue returns a JSONObject or a JSONArray depending on the
                            // reply's first token, e.g. "[{...}]" becomes an array and
                            // {"error":"x"} an object; malformed text throws and the catch
                            // dismisses the loader.
                            jsonResponse = new JSONTokener(response).nextValue();
                            pdg.dismiss();

                            if (jsonResponse instanceof JSONObject) {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.has("error")) {
                                    Toast.makeText(MyAccountActivity.this, jObject.getString("error"), Toast.LENGTH_LONG).show();
                                    new ClientListDialog(MyAccountActivity.this, null);
                                }
                            } else if (jsonResponse instanceof JSONArray) {
                                JSONArray jArray = new JSONArray(response);
                                List<Map<String, String>> city = new ArrayList<>();

                                for (int n = 0; n < jArray.length(); n++) {
                                    Map<String, String> map = new HashMap<>();
                                    JSONObject object = jArray.getJSONObject(n);


                                    // The server's id is stored under session_id, the key
                                    // ClientListDialog reads when an entry is tapped.
                                    map.put("session_id", object.getString("id"));
                                    map.put("time_stamp", object.getString("time_stamp"));
                                    map.put("session_name", object.getString("session_name"));

                                    city.add(map);

                                }

                                new ClientListDialog(MyAccountActivity.this, city);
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

                        error.printStackTrace();
                        pdg.dismiss();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();

                MyData.put("user_id", user_id);
                try {
                    // If getCompanyCode throws, the exception is printed and the request is sent
                    // without company_code.
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // VRC is built from the URL and parameter map here only to log the resulting
                // request URL.
                VRC v = new VRC(Url, MyData);
                Log.d(getClass().getName() + "session master", v.getRequestedUrl());

                return MyData;
            }
        };

        getRequestQueue().add(postRequest);
    }

    /**
     * POSTs user_id, session_name and company_code to addToSession. An "ack" of "1" shows a
     * success toast and reloads the session list; any other ack does nothing visible, and a reply
     * without ack throws JSONException, which dismisses the loader.
     */
    public void fetchCreateMaster(final String user_id, final String session_name) {
        String Url = net.Server + net.Folder + "Session_Master/addToSession";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);


                            pdg.dismiss();
                            if (jsonObject.getString("ack").equals("1")) {

                                Toast.makeText(MyAccountActivity.this, "New session added successfully.", Toast.LENGTH_LONG).show();
                                fetchSessionMaster(user_id);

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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();

                MyData.put("user_id", user_id);
                MyData.put("session_name", session_name);
                try {
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                VRC v = new VRC(Url, MyData);
                Log.d(getClass().getName() + "add_client", v.getRequestedUrl());

                return MyData;
            }
        };

        getRequestQueue().add(postRequest);
    }

    /**
     * POSTs the table name, user and session to CartCount; the reply's count becomes cartCount and
     * redraws the badge on the given icon, and total_weight, defaulting to "0", goes to totalWt.
     * count must be a decimal integer string, e.g. "3" gives a badge of 3.
     */
    public void fetchCartProductsCount(final String table, final String user_id, final LayerDrawable icon) {

        String Url = net.Server + net.Folder + "Cart/CartCount";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonBody = null;
                        try {
                            pdg.dismiss();
                            jsonBody = new JSONObject(response);
                            Log.i("Response", "Cart Count: " + jsonBody.getString("count"));
                            SingletonClass.getinstance().cartCount = Integer.parseInt(jsonBody.getString("count"));
                            SingletonClass.getinstance().totalWt = jsonBody.has("total_weight") ? jsonBody.getString("total_weight") : "0";
                            setBadgeCount(MyAccountActivity.this, icon, String.valueOf(SingletonClass.getinstance().cartCount));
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
                        // A failed request zeroes the cached count, but the badge keeps its
                        // current text until setBadgeCount runs again.
                        SingletonClass.getinstance().cartCount = 0;
                        pdg.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("table", table);
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    MyData.put("user_id", user_id);
                } else {
                    MyData.put("user_id", user_id);
                }
                try {
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Salespersons send their current session_id so the count refers to that session;
                // other user types send an empty string.
                if(SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")){
                    MyData.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    MyData.put("session_id", "");
                }

                VRC v = new VRC(Url, MyData);
                Log.d("MyaccountActivity CartCount : ", v.getRequestedUrl());

                return MyData;
            }
        };

        getRequestQueue().add(postRequest);
    }

    /**
     * POSTs user_id and status to ConsumerMode. An "ack" of "1" restarts MainActivity, finishes
     * this screen and toasts the server's msg; other replies only dismiss the loader. The switch
     * listener has already saved the new status by the time this runs.
     */
    public void update_stcm(final String user_id, final int status) {

        String Url = net.Server + net.Folder + "ConsumerMode";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, Url,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonBody = null;
                        try {
                            pdg.dismiss();
                            jsonBody = new JSONObject(response);
                            if (jsonBody.getString("ack").equalsIgnoreCase("1")) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                finish();
                                Toast.makeText(getApplicationContext(), jsonBody.getString("msg"), Toast.LENGTH_LONG).show();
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
                        error.printStackTrace();
                        pdg.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("user_id", user_id);
                // Concatenation sends the int as text, e.g. 1 becomes "1".
                MyData.put("status", "" + status);

                VRC v = new VRC(Url, MyData);
                Log.d(getClass().getName() + "ConsumerMode", v.getRequestedUrl());

                return MyData;
            }
        };

        getRequestQueue().add(postRequest);
    }

    /**
     * Shows the call-us contacts as location and number rows; tapping a row opens the dialer with
     * that number. The search box is hidden, so the list stays unfiltered and tap positions match
     * the given list.
     */
    public class ListDialog extends Dialog implements View.OnClickListener {

        private static final String TAG = "CityList";
        private ListView list;
        TextView title;
        private EditText filterText = null;
        SimpleAdapter adapter = null;
        private TextWatcher filterTextWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The adapter is created later in the constructor, but the box is hidden right
                // after the watcher is attached, so no text reaches this before then.
                adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

        };

        public ListDialog(Context context, final List<Map<String, String>> city) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
            // Get the layout inflater

            LayoutInflater inflater = getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(R.layout.companylistlayout, null);
            builder.setView(view);
            setTitle("Select Company");

            filterText = (EditText) view.findViewById(R.id.editBox);
            title = (TextView) view.findViewById(R.id.listtitle);

            title.setTextColor(navigationfg);
            title.setBackgroundColor(navigationBg);

            title.setText("CALL US");
            filterText.addTextChangedListener(filterTextWatcher);
            filterText.setVisibility(View.GONE);

            list = (ListView) view.findViewById(R.id.List);
            adapter = new SimpleAdapter(MyAccountActivity.this, city, android.R.layout.simple_list_item_2,
                    new String[]{"location", "contact"}, new int[]{
                    android.R.id.text1, android.R.id.text2});
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View view,
                                        int position, long id) {

                    // ACTION_DIAL only fills in the number in the dialer and places no call, so no
                    // call permission is needed; the intent reuses the activity's intent field.
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + city.get(position).get("contact")));
                    startActivity(intent);

                    // Closes the contact list once the dialer has been launched.
                    alertDialog1.cancel();
                }
            });

            alertDialog1 = builder.create();


            alertDialog1.show();
        }

        /**
         * Detaches the filter watcher from the hidden search box.
         */
        public void onStop() {
            filterText.removeTextChangedListener(filterTextWatcher);
        }


        @Override
        public void onClick(View v) {

        }
    }
}
