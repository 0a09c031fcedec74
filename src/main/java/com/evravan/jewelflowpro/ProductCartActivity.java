/*
 * Shows the user's cart, and a shortlist page when that setting is on, as tabs in a ViewPager. The
 * toolbar, tabs and bottom bar are themed from RGB colors held in SingletonClass. The first time,
 * it can overlay an app-guide fragment. On every resume it rebuilds a bottom bar of shortcut
 * tiles, starts MyService with the screen name, and refreshes the cart badge through a Volley
 * POST. onPause stops the service again. SingletonClass is the shared state that all parts read
 * and write: settings, cartCount, loginFlag, userId and totalWt. onCreate must run defineColors
 * before any view is tinted, and onResume must run setupBottomBar before fetchCartProductsCount so
 * that cartIcon is set when the response arrives.
 */
package com.evravan.jewelflowpro;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.balysv.materialripple.MaterialRippleLayout;
import com.evravan.jewelflowpro.fragment.AppGuideHome;
import com.evravan.jewelflowpro.fragment.CartFragment;
import com.evravan.jewelflowpro.fragment.ShortListFragment;
import com.evravan.jewelflowpro.helper.BadgeDrawable;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.TotalDialog;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.interfaces.OnReloadListener;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCartActivity extends AppCompatActivity {

    /**
     * Holds the support fragment manager. It is first set while adding the app-guide fragment and
     * set again later in onCreate.
     */
    FragmentManager frgManager;
    SharedPreferences settingPref;
    SharedPreferences.Editor editorSetting;
    int PRIVATE_MODE = 0;
    Fragment fragment;
    FragmentTransaction frgTransaction;
    /**
     * Name of the private preferences file that holds the guide flags below. Each flag is read
     * with a default of "0". Only the cart flag decides whether the guide is shown on this screen.
     */
    private static final String PREF_SETTING_NAME = "jewelflowSettings";
    public static final String KEY_HOME_GUIDE = "home";
    public static final String KEY_CART_GUIDE = "cart";
    public static final String KEY_MATRIX_GUIDE = "matrix";

    /**
     * Packed ARGB colors filled by defineColors. They stay 0, which is transparent, until that
     * method runs.
     */
    private int navigationBg,navigationfg, bottombarbg, bottombarfg;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvTabHome,tvTabSearch,tvTabCart,tvTabAccount,tvTabTotal,tvTabChat,tvTabMyOrders;
    private ImageView home,search,myAccount,totalCart,cart,chat,menuMyOrders;
    /**
     * The cart tile's layered icon, whose badge layer setBadgeCount replaces. It is null until
     * setupBottomBar has run.
     */
    public LayerDrawable cartIcon;
    public Drawable chatIcon;
    private LinearLayout llBottomToolbar;
    AppBarLayout appbar;
    private MaterialRippleLayout llChat,llMyOrders;
    LinearLayout search_linear,home_linear,cart_linear,myaccount_linear,total_linear;

    private ContextMenuDialogFragment mMenuDialogFragment;
    private int menuBg;
    private int menuTextColor;
    private int menuHeaderColor;
    private int menuSeparatorColor;
    private Intent intent;
    private NetworkCommunication net;
    /**
     * Created lazily by fetchCartProductsCount and stopped in onDestroy, so pending count requests
     * end with the activity.
     */
    private RequestQueue requestQueue;
    RelativeLayout chat_relative;

    public int frgPossition=0;

    /**
     *
     * Builds the navigation and tab bar colors from the app settings
     *
     */
    private void defineColors(){
        // Each fetch returns a string array whose first three entries are trimmed and parsed as
        // red, green and blue. For example, {" 255", "0 ", "128"} becomes Color.rgb(255, 0, 128),
        // which is 0xFFFF0080. A non-numeric entry throws NumberFormatException, and an array
        // shorter than three throws an index exception.
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));

        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
    }

    /**
     * Walks every running service the ActivityManager reports and compares fully qualified class
     * names. It returns true on the first match and false when none match. Since API 26 the list
     * holds only the caller's own services, which is enough for MyService.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context ctx) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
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
        // Without loaded settings, nothing below can theme or configure the screen. The user is
        // sent back to the splash screen with the task cleared, so this activity is not left
        // underneath it. The return stops onCreate from going on with empty settings.
        if(SingletonClass.getinstance()==null || SingletonClass.getinstance().settings==null ||SingletonClass.getinstance().settings.size()==0) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
            return;
        }
        // noinspection ResourceType
        if(SingletonClass.getinstance()!=null) {
            // FLAG_SECURE blocks screenshots and screen recording of this window, and blanks it in
            // the recent-apps view, while the setting reads "not_allowed" in any case.
            if (SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed"))
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // Large and extra-large screens are locked to landscape, and all others to portrait. The
        // user can still flip within the chosen orientation. screenLayout is masked so that only
        // its size bits are compared.
        if(((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                (getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        setContentView(R.layout.activity_product_cart);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        int sdk = Build.VERSION.SDK_INT;
        // Colors must be set before the status bar, toolbar and tabs below use them.
        if(SingletonClass.getinstance()!=null)
        defineColors();
        // Status bar coloring exists only from Lollipop on. Older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(navigationBg);
            //change the color of navigation bar
            window.setNavigationBarColor(Color.BLACK);
        }

        if(((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                (getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        if(SingletonClass.getinstance()!=null) {
            // When the app guide is enabled and the stored cart flag is still "0", an AppGuideHome
            // fragment is placed into frameAppGuide. Its "for_which" argument is "cart", so it can
            // show the cart guide. Otherwise the overlay frame is hidden.
            if (SingletonClass.getinstance().settings.get("show_app_guide").equalsIgnoreCase("YES")) {
                settingPref = getSharedPreferences(
                        PREF_SETTING_NAME, PRIVATE_MODE);
                editorSetting = settingPref.edit();
                String home = settingPref.getString(KEY_HOME_GUIDE, "0");
                String matrix = settingPref.getString(KEY_MATRIX_GUIDE, "0");
                String cart = settingPref.getString(KEY_CART_GUIDE, "0");

                FrameLayout frameAppGuide = (FrameLayout) findViewById(R.id.frameAppGuide);
                if (cart.equals("0")) {
                    frameAppGuide.setVisibility(View.VISIBLE);
                    frgManager = getSupportFragmentManager();
                    fragment = new AppGuideHome();
                    frgTransaction = frgManager.beginTransaction();
                    Bundle bnd = new Bundle();
                    bnd.putString("for_which", KEY_CART_GUIDE);
                    fragment.setArguments(bnd);
                    frgTransaction.replace(R.id.frameAppGuide, fragment);
                    frgTransaction.commit();
                } else {
                    frameAppGuide.setVisibility(View.GONE);
                }
            }
        }

        // The toolbar becomes the action bar so that onCreateOptionsMenu inflates into it. The
        // default title is hidden.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setBackgroundColor(navigationBg);

        if(((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_LARGE) ||
                (getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK)== Configuration.SCREENLAYOUT_SIZE_XLARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        // The back arrow is tinted with the navigation foreground color. Tapping it clears the
        // shared isScroll flag before the normal back handling.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back );
        int navigationIconColor = this.getResources().getColor(R.color.textColorPrimary);
        drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonClass.getinstance().isScroll = false;
                onBackPressed();
            }
        });

        // Get fragment manager
        frgManager = getSupportFragmentManager();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(navigationBg);
        tabLayout.setSelectedTabIndicatorColor(navigationfg);
        tabLayout.setTabTextColors(navigationfg,navigationfg);
        tabLayout.setupWithViewPager(viewPager);

        // setup and initialize the network
        net = new NetworkCommunication(this);

        // get the app_bar layout object
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        // With the shortlist off there is only one page. The tab strip is hidden, and clearing the
        // toolbar's scroll flags keeps the toolbar from scrolling off inside the AppBarLayout.
        if(SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            // now hide the tab layout
            tabLayout.setVisibility(View.GONE);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            params.setScrollFlags(0);
        }
    }

    /**
     * Adds only the cart page, or the cart and shortlist pages, depending on the
     * "enable_shortlist" setting.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if(SingletonClass.getinstance().settings.get("enable_shortlist").equalsIgnoreCase("no")) {
            adapter.addFragment(new CartFragment(), "CART");
        }
        else {
            adapter.addFragment(new CartFragment(), "CART");
            adapter.addFragment(new ShortListFragment(), "SHORTLIST");
        }
        // Set viewpager adapter
        viewPager.setAdapter(adapter);
        // The listener is not called for the page shown first. It runs only when the user moves to
        // another page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment already attached for that position, or
                // creates it. Every page fragment must implement OnReloadListener, or this cast
                // throws ClassCastException. Calling onReload lets a page refresh its data each
                // time it is selected.
                OnReloadListener reloadListener = (OnReloadListener) adapter
                        .instantiateItem(viewPager, position);
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i of each belongs to the same
     * page. addFragment must be called before the adapter is given to the ViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for
            // the position yet. After that, the attached fragment is reused instead of the list
            // entry.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        // Every menu icon except the one at index 0 is tinted with the navigation foreground
        // color. The first item keeps its own drawable color.
        int navigationIconColor = navigationfg;
        for (int i = 0; i < menu.size(); i++) {
            if (i != 0) {
                Drawable drawable = menu.getItem(i).getIcon();
                drawable.setColorFilter(navigationIconColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on every onResume, so views, tints and click listeners are set again each time the
     * screen returns.
     */
    private void setupBottomBar() {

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


        // The cart ImageView's drawable must be a LayerDrawable that has an R.id.ic_badge layer,
        // or this cast throws.
        cartIcon = (LayerDrawable) cart.getDrawable();
        chatIcon = chat.getDrawable();

        home_linear = (LinearLayout) findViewById(R.id.home_Linear);
        myaccount_linear = (LinearLayout) findViewById(R.id.account_linear);
        cart_linear = (LinearLayout) findViewById(R.id.cart_linear);
        total_linear = (LinearLayout) findViewById(R.id.total_linear);
        search_linear = (LinearLayout) findViewById(R.id.search_linear);
        chat_relative = (RelativeLayout) findViewById(R.id.chat_relative);

        int iconColor = ContextCompat.getColor(this, R.color.colorStatusBar);

        // The text labels are hidden only when "show_tab_bar_title" is present and equals "NO". A
        // missing key leaves them visible.
        if(SingletonClass.getinstance()!=null) {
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

        // First shows the cached cart count. The fetch started in onResume later replaces it with
        // the server's value.
        setBadgeCount(this,cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));

        // Every tile except the cart uses the status-bar color. The cart tile gets the bottom-bar
        // foreground color further down, which marks it as the current screen.
        tvTabHome.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabSearch.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabAccount.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabTotal.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabChat.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        tvTabMyOrders.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar));

        llBottomToolbar.setBackgroundColor(bottombarbg);

        Drawable wrappedDrawable = getResources().getDrawable(R.drawable.ic_action_home);
        wrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        home.setImageDrawable(wrappedDrawable);
        home.setColorFilter(iconColor);

        // Opens MainActivity without a transition. This activity stays on the back stack.
        home_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductCartActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        wrappedDrawable = getResources().getDrawable(R.drawable.ic_action_search);
        wrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        search.setImageDrawable(wrappedDrawable);

        // The tile with the search icon opens FinalizeOrderActivity.
        search_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductCartActivity.this,FinalizeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });
        wrappedDrawable = getResources().getDrawable(R.drawable.ic_action_account);
        wrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        myAccount.setImageDrawable(wrappedDrawable);
        myAccount.setColorFilter(iconColor);

        // Opens the account screen with "from" set to "home". It then finishes this activity, so
        // Back from the account screen does not return here.
        myaccount_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductCartActivity.this,MyAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("from","home");
                startActivity(intent);
                finish();
            }
        });
        wrappedDrawable = getResources().getDrawable(R.drawable.ic_action_question);
        wrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        totalCart.setImageDrawable(wrappedDrawable);
        totalCart.setColorFilter(iconColor);

        // A loginFlag of "0" means no logged-in user. Only then is the toast shown; any other
        // value goes to TotalDialog.
        total_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(ProductCartActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {
                    TotalDialog dialog = new TotalDialog(ProductCartActivity.this);
                }
            }
        });
        Drawable myAppDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.cart_badge,null);

        cartIcon.setColorFilter(bottombarfg, PorterDuff.Mode.SRC_ATOP);
        tvTabCart.setTextColor(bottombarfg);
        // When tab-bar badges are enabled in Constants, the current cart tile is marked with a
        // black background.
        if (Constants.show_tabbar_badges)
            cart_linear.setBackgroundColor(Color.BLACK);

        // Starts another instance of this activity on top of the current one when the user is
        // logged in.
        cart_linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SingletonClass.getinstance().loginFlag.equals("0")) {
                    Toast.makeText(ProductCartActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                } else {

                    Intent iCart = new Intent(ProductCartActivity.this, ProductCartActivity.class);
                    iCart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(iCart);
                }

            }
        });

        wrappedDrawable = getResources().getDrawable(R.drawable.ic_whatsapp);
        tvTabChat.setText("WHATSAPP");
        chat.setImageDrawable(wrappedDrawable);
        chat.setColorFilter(iconColor);

        llChat.setVisibility(View.VISIBLE);

        // getPackageInfo throws when the "com.whatsapp" package is not installed, which lands in
        // the catch and shows the toast. Otherwise, a view intent opens the send link with the
        // configured number behind a fixed "91" prefix. Any failure to start that intent is caught
        // by the same handler.
        chat_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                try {
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+ "91" +SingletonClass.getinstance().settings.get("whatsapp_number") +"&text="));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The My Orders tile appears only when "show_allorder_in_tabbar" is "yes". Its click needs
        // loginFlag to be exactly "1", while the other tiles reject only "0".
        if(SingletonClass.getinstance()!=null) {
            if (SingletonClass.getinstance().settings.get("show_allorder_in_tabbar").equalsIgnoreCase("yes")) {
                llMyOrders.setVisibility(View.VISIBLE);

                Drawable myOrdersDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_my_orders, null);
                myOrdersDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorStatusBar), PorterDuff.Mode.SRC_ATOP);
                menuMyOrders.setImageDrawable(myOrdersDrawable);
                llMyOrders.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SingletonClass.getinstance().loginFlag.equals("1")) {
                            Intent intent = new Intent(ProductCartActivity.this, AllOrders.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } else
                            Toast.makeText(ProductCartActivity.this, "User not logged in", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                llMyOrders.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the existing badge layer when it is already a BadgeDrawable, and creates a new one
     * otherwise. It then sets the count text and puts the badge back into the layer. mutate gives
     * the icon its own drawable state, so the badge change does not leak into other drawables
     * loaded from the same resource.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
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

    @Override
    protected void onResume() {
        super.onResume();

        // The same settings guard as in onCreate. It runs on every return to the screen, before
        // setupBottomBar reads settings.
        if(SingletonClass.getinstance()==null || SingletonClass.getinstance().settings==null ||SingletonClass.getinstance().settings.size()==0) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
            return;
        }
        // setupBottomBar assigns cartIcon. The fetch needs that icon to redraw the badge when its
        // response arrives.
        setupBottomBar();
        this.fetchCartProductsCount("temp_cart",SingletonClass.getinstance().userId,cartIcon);

        // MyService is started with the screen name "Cart", an empty product id and the device
        // model. onPause stops it, so it runs only while this screen is in the foreground.
        Intent i= new Intent(this, MyService.class);
        i.putExtra("ScreenName","Cart");
        i.putExtra("ProductId","");
        i.putExtra("Model", android.os.Build.MODEL);
        this.startService(i);

        Log.d("lifecycle","onResume invoked");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the service only when it is in the running list.
        if (isMyServiceRunning(MyService.class,this))
            this.stopService(new Intent(this, MyService.class));

        Log.d("lifecycle","onPause invoked");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service again and halts the request queue. A count request still in flight
        // then gets no callback.
        this.stopService(new Intent(this, MyService.class));
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled. Its window is made transparent and its
     * content is replaced by the progress_loader layout. requestWindowFeature must come before
     * show, and setContentView on the window after it. Callers must dismiss the dialog, because
     * the user cannot.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        ProgressDialog pdg = new ProgressDialog(ProductCartActivity.this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();

        Window window = pdg.getWindow();
        window.setLayout(width, height);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * POSTs to Cart/CartCount on the configured server and folder, with a blocking loader shown
     * until any response. For example, {"count":"3","total_weight":"12.5"} sets cartCount to 3 and
     * totalWt to "12.5" and redraws the badge as "3". A missing total_weight stores "0". A JSON
     * error only dismisses the loader. A network error sets cartCount to 0 without redrawing the
     * badge.
     */
    public void fetchCartProductsCount(final String table,final String userId,final LayerDrawable cartIcon) {
        String url = net.Server + net.Folder + "Cart/CartCount";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pdg.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("Response", "Cart Count: " + jsonObject.getString("count"));
                    SingletonClass.getinstance().cartCount = Integer.parseInt(jsonObject.getString("count"));
                    SingletonClass.getinstance().totalWt = jsonObject.has("total_weight") ? (jsonObject.getString("total_weight")) : "0";

                    setBadgeCount(ProductCartActivity.this, cartIcon, String.valueOf(SingletonClass.getinstance().cartCount));
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                SingletonClass.getinstance().cartCount = 0;
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Sends the table name, the user id, the company code and a session id.
                Map<String, String> getDistributorPrams = new HashMap<>();
                getDistributorPrams.put("table", table);

                        if (SingletonClass.getinstance().loginFlag.equals("0"))
                getDistributorPrams.put("user_id", userId);
            else
                getDistributorPrams.put("user_id", userId);

                try {
                    // If Constants.getCompanyCode throws UnsupportedEncodingException, the request
                    // is sent without company_code.
                    getDistributorPrams.put("company_code", Constants.getCompanyCode());
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only a salesperson user type sends the stored session id. Every other type sends
                // an empty string.
                if(SingletonClass.getinstance().userType.toLowerCase().equals("salesperson"))
                    getDistributorPrams.put("session_id", SingletonClass.getinstance().session_id);
                else
                    getDistributorPrams.put("session_id", "");

                // VRC is built from the URL and the parameters only so that getRequestedUrl can be
                // logged. The map returned below is what Volley posts.
                VRC v = new VRC(url, getDistributorPrams);
                Log.d("ProductCartActivity", "Cart/CartCount : " + v.getRequestedUrl());
                return getDistributorPrams;
            }
        };
        // The request queue is built on the first call and reused by every later refresh of the
        // count.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        // Volley delivers both listeners on the main thread, so they may touch views and dismiss
        // the dialog.
        requestQueue.add(sr);
    }
}
