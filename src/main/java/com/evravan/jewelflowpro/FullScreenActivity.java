/*
 * Shows one product page in full screen. It reads the browsing context from the launching intent:
 * mode, category, sort, position in a result sequence, filters and cart data. A background task
 * fetches that page's products and places a FullScreenFragment in the pager container. Paging
 * forward or back, by the bottom buttons or by swiping on the side blocks, changes
 * matrix_position, writes the context back into the same intent and restarts the activity, so
 * every page change creates a new instance. Theme colors come from the shared SingletonClass, and
 * a background service runs from onResume until onPause or onDestroy.
 */
package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.evravan.jewelflowpro.adapter.ViewPagerAdapter;
import com.evravan.jewelflowpro.fragment.FullScreenFragment;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.OnSwipeTouchListener;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class FullScreenActivity extends AppCompatActivity {

    ArrayList<Products> List;
    /**
     * matrix_count is the number of pages in the current browsing sequence and matrix_position is
     * the zero-based index of the page shown; paging keeps the position between 0 and matrix_count
     * - 1.
     */
    private int matrix_count, matrix_position;
    private String catId, sort;
    /**
     * Static, so the value is shared by every instance and holds whatever the most recent
     * defineColors call computed.
     */
    public static int buttonForePrimary;
    public static int buttonPrimary;
    private int buttonForeSecondary;
    private int buttonSecondary;
    private String featured_id="";
    private String searchkey="";

    private int navigationBg;
    private int navigationfg;
    private int bottombarbg;
    private int bottombarfg;
    CoordinatorLayout main_content;


    private ArrayList<Cart.Product> cartProductList;
    private ArrayList<Cart.Product> checkboxes;

    private ContextMenuDialogFragment mMenuDialogFragment;
    private String mode;
    private String productId;
    private String itemCode;
    private NetworkCommunication net;
    Fragment fragment;
    FragmentTransaction frgTransaction;
    FragmentManager frgManager;
    private MyFragmentPagerAdapter mMyFragmentPagerAdapter;
    RelativeLayout mViewPager;
    private TextView mTitle;
    Runnable runnable;
    private ArrayList<Products> productList = new ArrayList<>();
    private String table="";
    /**
     * Sent as text ("10") to fetchFullScreen next to the position; nothing in this class changes
     * it.
     */
    private int data = 10;
    private String catalogueId = "";
    private String orderId = "";
    private String product_id="";
    private String id="";
    private String cartId="";
    private ArrayList<String> catalogue_keys;
    private String whichMaster= "";
    private HashMap<String, String> filterSendMap;
    /**
     * Keeps this default unless the launching intent carries a "from" extra, and is handed to the
     * fragment unchanged.
     */
    private String from_where= "UPDATE CART";


    Intent intentservice;
    Timer timer;
    Handler handler;

    RelativeLayout rel_next, rel_previous, relative;
    TextView next,previous;
    FrameLayout right_block, left_block;

    /**
     * Each fetch call returns an array whose first three entries are red, green and blue as text;
     * they are trimmed and parsed, so {" 255", "128 ", "0"} becomes Color.rgb(255, 128, 0). A
     * non-numeric entry throws NumberFormatException. When this is not called, the color fields
     * stay 0, which is fully transparent.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        bottombarbg =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));

        buttonPrimary =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonSecondary =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));
        buttonForePrimary =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary =  Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
    }

    int count =0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view
        // whenever the shared setting equals "not_allowed", ignoring case; it is set before the
        // content view is inflated.
        if(SingletonClass.getinstance() != null && SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_full_screen);
        // Large and extra-large screens are held in landscape and all others in portrait, with the
        // USER variants following the user's rotation lock.
        if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        if(SingletonClass.getinstance() != null) {
            defineColors();
        }
        // On API 21 and above, setStatusBarColor only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, so the flag must come first.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        rel_next = (RelativeLayout) findViewById(R.id.rel_next);
        rel_previous = (RelativeLayout) findViewById(R.id.rel_previous);
        next = (TextView) findViewById(R.id.next);
        rel_next.setBackgroundColor(buttonPrimary);
        next.setTextColor(buttonForePrimary);
        previous = (TextView) findViewById(R.id.previous);
        rel_previous.setBackgroundColor(buttonSecondary);
        previous.setTextColor(buttonForeSecondary);
        relative = (RelativeLayout) findViewById(R.id.bottom_nav);
        // Buttons and swipes share next_page and previous_page, so the bounds checks live in one
        // place.
        rel_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_page();

            }
        });

        rel_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous_page();

            }
        });

        right_block  = (FrameLayout)findViewById(R.id.right_block);
        left_block = (FrameLayout)findViewById(R.id.left_block);

        Intent intent = getIntent();
        if (intent != null) {
            // The rest of the class calls mode.equals without a null check, so every launching
            // intent must supply "mode".
            mode = intent.getStringExtra("mode");
            catId = intent.getStringExtra("cat_id");
            productId = intent.getStringExtra("product_id");
            featured_id = intent.getStringExtra("featured_id");
            matrix_count = intent.getIntExtra("matrix_count", 0);
            sort = intent.getStringExtra("sort");
            if(mode.equals("product_search_online")){
                searchkey = intent.getStringExtra("search_key");
            }
            matrix_position = intent.getIntExtra("matrix_position", 0);

            //From Catalogue
            catalogueId = intent.getStringExtra("catalogue_id");

            //From Order

            orderId = intent.getStringExtra("order_id");
            id = intent.getStringExtra("id");
            whichMaster = intent.getStringExtra("which_master");

            filterSendMap = (HashMap<String, String>) intent.getSerializableExtra("filter_data");//Serializable
            // Cart extras are read only in UpdateCart mode; in every other mode cartProductList,
            // checkboxes and catalogue_keys stay null and reach the fragment as null.
            if(mode.equals("UpdateCart")){
                product_id = intent.getStringExtra("product_id");
                cartId = intent.getStringExtra("id");
                cartProductList = intent.getParcelableArrayListExtra("product_list");
                checkboxes = intent.getParcelableArrayListExtra("checkboxes");
                catalogue_keys = intent.getStringArrayListExtra("catalogue_keys");
            }
            if(intent.getStringExtra("from")!=null){
                from_where = intent.getStringExtra("from");
            }
            Log.d("In FullScreen Activity", "mode :: " + cartProductList);
            Log.d("In FullScreen Activity", "mode :: " + mode);
            Log.d("In FullScreen Activity", "matrix_count :: " + matrix_count);
            Log.d("In FullScreen Activity", "productId :: " + productId);
            Log.d("In FullScreen Activity", "catId :: " + catId);
            Log.d("In FullScreen Activity", "sort :: " + sort);
            Log.d("In FullScreen Activity", "FROM WHERE :: " + from_where);
            Log.d("In Adapter", "matrix_position :: " + matrix_position);
            Log.d("In Adapter", "SendFilterMap :: " + filterSendMap);
            Log.d("In Adapter", "catalogueId :: " + catalogueId);
            Log.d("In Adapter", "catalogueId :: " + whichMaster);
        }
        mViewPager = (RelativeLayout) findViewById(R.id.pager);
        // A single-page sequence hides the bottom bar. Homescreen and UpdateCart hide it and also
        // the side swipe blocks, so no paging is possible. Otherwise the bar shows, without
        // Previous on the first page: with matrix_count 5 and position 0, only Next is visible.
        if(matrix_count == 1){
            relative.setVisibility(View.GONE);
        }else{
            if(mode.equals("homescreen") || mode.equals("UpdateCart")){
                relative.setVisibility(View.GONE);
                right_block.setVisibility(View.GONE);
                left_block.setVisibility(View.GONE);
            }else {
                relative.setVisibility(View.VISIBLE);
                if (matrix_position == 0) {
                    rel_previous.setVisibility(View.GONE);
                }
            }
        }

        mViewPager.setPadding(0,0,0,0);
        net = new NetworkCommunication(this);
        ConnectionDetector cd = new ConnectionDetector(this);
        cd.isConnectingToInternet();

        // check for Internet status
        if (cd.isConnectingToInternet() == false) {
            // Internet Connection is not Present
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog's Close button ends the whole process, so without a connection
                    // this screen cannot be used.
                    showAlertDialog(FullScreenActivity.this, "Internet Connection", "You dont have internet connection", true);

                }
            });

        }
        else if (SingletonClass.getinstance() != null) {
            // table must be set before the task starts, because doInBackground reads it from the
            // field.
            table = whichMaster;
            for (int i = 0; i < 1; i++) {
                // SERIAL_EXECUTOR queues this fetch behind any other serially executed AsyncTask
                // in the process.
                new FetchFullScreenTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
        // A right swipe goes back and a left swipe goes forward, matching a page turn; both side
        // blocks get the same listener.
        right_block.setOnTouchListener(new OnSwipeTouchListener(this ) {
            public void onSwipeRight() {
               previous_page();
            }
            public void onSwipeLeft() {
               next_page();
            }
        });
        left_block.setOnTouchListener(new OnSwipeTouchListener(this ) {
            public void onSwipeRight() {
                previous_page();
            }
            public void onSwipeLeft() {
                next_page();
            }
        });

    }

    /**
     * Moves forward only while the position is below the last index. With matrix_count 3, position
     * 1 becomes 2 and the activity restarts; called again at position 2, it only hides Next. The
     * current intent is reused, so extras not overwritten here, such as "id" or "featured_id",
     * carry over to the new instance.
     */
    void next_page(){
        rel_previous.setVisibility(View.VISIBLE);
        if (matrix_count > 1) {
            if ((matrix_count - 1) > matrix_position) {
                rel_previous.setVisibility(View.VISIBLE);
                matrix_position += 1;
                Intent intent = getIntent();
                intent.putExtra("mode", mode);
                intent.putExtra("cat_id", catId);

                if(mode.equals("product_search_online")){
                    intent.putExtra("search_key", searchkey);
                }
                intent.putExtra("list", List);
                // An empty product_id means the next instance passes "" as productId to
                // fetchFullScreen, leaving only the position and the other context to select the
                // page.
                intent.putExtra("product_id", "");
                intent.putExtra("matrix_count", matrix_count);

                // A missing sort or the literal text "null" is normalised to "0" before being
                // passed on.
                if (sort == null || sort.equals("null")) {
                    intent.putExtra("sort", "0");
                } else {
                    intent.putExtra("sort", sort);
                }
                intent.putExtra("catalogue_id", catalogueId);
                intent.putExtra("order_id", orderId);
                intent.putExtra("matrix_position", matrix_position);
                intent.putExtra("filter_data", filterSendMap);
                intent.putExtra("which_master", whichMaster);
                // The activity finishes itself and starts again with the updated intent;
                // NO_ANIMATION suppresses the default launch transition, and the fade is requested
                // for the finish.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                startActivity(intent);
            }else{
                rel_next.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Mirrors next_page, but checks only the lower bound: position 1 becomes 0 and the activity
     * restarts, while at position 0 it just hides Previous.
     */
    void previous_page(){
        if(matrix_position !=0) {

            rel_next.setVisibility(View.VISIBLE);
            matrix_position -= 1;
            Intent intent = getIntent();
            intent.putExtra("mode", mode);
            intent.putExtra("cat_id", catId);

            if(mode.equals("product_search_online")){
                intent.putExtra("search_key", searchkey);
            }
            intent.putExtra("list", List);
            intent.putExtra("product_id", "");
            intent.putExtra("matrix_count", matrix_count);

            if (sort == null || sort.equals("null")) {
                intent.putExtra("sort", "0");
            } else {
                intent.putExtra("sort", sort);
            }
            intent.putExtra("catalogue_id", catalogueId);
            intent.putExtra("order_id", orderId);
            intent.putExtra("matrix_position", matrix_position);
            intent.putExtra("filter_data", filterSendMap);
            intent.putExtra("which_master", whichMaster);
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(intent);
        }else{
            rel_previous.setVisibility(View.GONE);
        }
    }

    /**
     * In UpdateCart mode, the shared isScroll flag is set before leaving.
     */
    @Override
    public void onBackPressed() {
            if (mode.equals("UpdateCart")) {
                SingletonClass.getinstance().isScroll = true;

            }
            finish();
            super.onBackPressed();
    }

    InkPageIndicator indicator;

    ImageView img_previous, img_next;

    /**
     * onPreExecute shows the blocking loader on the UI thread. doInBackground calls the network
     * layer with the current field values. onPostExecute swaps whatever is in R.id.pager for a new
     * FullScreenFragment built from the result and the intent context.
     */
    public class FetchFullScreenTask extends AsyncTask<Void, Void, ArrayList<Products>> {
        private ProgressDialog pdg;
        ArrayList<Products> list = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdg = ShowProgressDialog();

        }

        @Override
        protected ArrayList<Products> doInBackground(Void... params) {

            // The position and the data value travel as strings, so position 2 is sent as "2" and
            // data as "10".
            list = net.fetchFullScreen(SingletonClass.getinstance().userId, productId, table, mode, catId, featured_id, sort, (matrix_position+""), (data+""), catalogueId, orderId, filterSendMap, whichMaster, searchkey);

            return list;
        }

        @Override
        public void onPostExecute(ArrayList<Products> list) {

            productList = list;
            FragmentTransaction frgTransaction;
            frgTransaction  = FullScreenActivity.this.getSupportFragmentManager().beginTransaction();
            // The same fragment field is overwritten on every fetch, so it always refers to the
            // fragment added last.
            fragment = new FullScreenFragment(FullScreenActivity.this,mode, catId, productList, matrix_count, matrix_position, sort, catalogueId, id, product_id, cartProductList, checkboxes, cartId,catalogue_keys, whichMaster,from_where);
            frgTransaction.replace(R.id.pager,fragment );
            // commitAllowingStateLoss lets the swap go through even if the task finishes after the
            // activity state was saved, at the risk that the transaction is lost if that state is
            // restored.
            frgTransaction.commitAllowingStateLoss();
            // Dismissing only after the commit keeps the non-cancelable loader up until the new
            // fragment is queued.
            pdg.dismiss();


        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background service when the activity goes away, including on every paging
        // restart.
        stopService(new Intent(this, MyService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the shared singleton or its settings, the whole task is cleared and the app
        // restarts at the splash screen, because colors and user data here depend on it.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // Each resume starts the service with the screen name "Cart", the current product id and
        // the device model.
        Intent intent = new Intent(this, MyService.class);
        intent.putExtra("ScreenName", "Cart");
        intent.putExtra("ProductId", productId);
        intent.putExtra("Model", Build.MODEL);
        startService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The service is stopped only if MainActivity reports it running, pairing this call with
        // the start in onResume.
        if (MainActivity.isMyServiceRunning(MyService.class, this)) {
            stopService(new Intent(this, MyService.class));
        }
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Products> productList;
        private String sortmode;
        private int page;
        private String catalogueId;
        private int myc_id;
        private ArrayList<String> catalogue_keys;

        private String whichMaster="";
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Products> productList, String sortmode, int page, String catalogueId, ArrayList<String> catalogue_keys, String whichMaster) {
            super(fm);
            this.productList = productList;
            this.catalogue_keys = catalogue_keys;
            this.sortmode = sortmode;
            this.page = page;
            this.catalogueId = catalogueId;
            this.whichMaster = whichMaster;
            Log.d("In Adapter", "page :: " + page);
            Log.d("In Adapter", "mode :: " + mode);
            Log.d("In Adapter", "whichMaster :: " + whichMaster);
        }

        @Override
        public Fragment getItem(int position) {
            if (mode.equals("simple") || mode.equals("homescreen") || mode.equals("my_catalogue") || mode.equals("filter") || mode.equals("UpdateCart") || mode.equals("all") || mode.equals("catalogue_filter") || mode.equals("all_filter") || mode.equals("order_filter") || mode.equals("order") || mode.equals("all_past_orders") || mode.equals("all_past_orders_filter") || mode.equals("product_search_online") || mode.equals("quick_search")) {
                frgManager = getSupportFragmentManager();

                fragment = new FullScreenFragment(FullScreenActivity.this,mode, catId, productList, matrix_count, matrix_position, sort, catalogueId, id, product_id, cartProductList, checkboxes, cartId, catalogue_keys, whichMaster, from_where);
                if(fragment.isAdded()){
                    return null;
                }else {
                    return fragment;
                }
            }else{
                Log.d("In FullScreenActivity", "mode :: " + mode);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mode.equals("simple") || mode.equals("homescreen") || mode.equals("my_catalogue") || mode.equals("filter") || mode.equals("UpdateCart")|| mode.equals("all") || mode.equals("catalogue_filter") || mode.equals("all_filter") || mode.equals("order_filter") || mode.equals("order") || mode.equals("all_past_orders") || mode.equals("all_past_orders_filter") || mode.equals("product_search_online") || mode.equals("quick_search")) {
                return 1;
            }
            if(mode.equals("filter")) {
                return productList.size();
            }
            return -1;
        }
    }
    ViewPagerAdapter adapter;

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        //generate proportional progress dialog size
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        Window window = pdg.getWindow();
        window.setLayout(width / 3, width / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Builds a one-button alert with a red-tinted system warning icon; closing it dismisses the
     * dialog and then calls System.exit(1), ending the process.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        Drawable dr2 = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        dr2.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(dr2);


        // Setting CLOSE Button
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                System.exit(1);
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ConnectionDetector cd = new ConnectionDetector(this);
        cd.isConnectingToInternet();

        // check for Internet status
        if (cd.isConnectingToInternet() == false) {
            // Internet Connection is not Present
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(FullScreenActivity.this, "Internet Connection", "You dont have internet connection", true);

                }
            });

        }
        else {
            // As in onCreate, table is copied from whichMaster before the fetch because the
            // background step reads the field.
            table = whichMaster;
            for (int i = 0; i < 1; i++) {
                new FetchFullScreenTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    }
}
