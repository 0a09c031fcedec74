/*
 * Shows the totals of a user's cart or shortlist. onCreate themes the window and toolbar with
 * colours held by SingletonClass, fills in the user's name and city, and, when a connection is
 * present, posts to one of two server endpoints chosen by the "from" intent extra. The Volley
 * response is parsed into a TotalCartHelper and appended to totalCartList. setTotalCartData then
 * draws the first entry as label and value rows and, when the server sent material totals, a table
 * whose columns are switched on by the singleton's settings map. Salesperson users send their
 * session id and get an extra session row; without a connection a dialog offers only a Close
 * button that ends the process.
 */
package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.TotalCartHelper;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle path: onCreate starts the request, the Volley response callback builds the views, and
 * onDestroy stops the request queue.
 */
public class TotalCart extends AppCompatActivity {

    /**
     * Supplies the server base address and folder that fetchTotalCart joins with the endpoint
     * path; it is created in onCreate before fetchTotalCart runs.
     */
    private NetworkCommunication net;
    /**
     * Created lazily on the first fetch and reused after that; onDestroy stops it so queued
     * requests are not dispatched once the activity is gone.
     */
    private RequestQueue queue;
    private Toolbar toolbar;
    /**
     * Only the value "shortlist" selects the wishlist endpoint. Any other value, including null
     * when the intent has no such extra, fetches the cart totals.
     */
    String from = "";
    /**
     * Each successful response appends one parsed result, and setTotalCartData always renders
     * index 0, so a later result added here does not replace the one already drawn.
     */
    private ArrayList<TotalCartHelper> totalCartList = new ArrayList<>();
    private TextView tvRetailer;
    private TextView tvCity;
    private LinearLayout llLabelValues;
    private LinearLayout llMaterial;
    /**
     * Assigned in setTotalCartData before addsession is called; addsession reads its label count
     * for view ids, so it cannot run earlier.
     */
    private TotalCartHelper totalCart;
    /**
     * Receives the material table, while llMaterial is the surrounding section made visible only
     * when materials exist.
     */
    private LinearLayout matdetails;
    /**
     * The colour fields are filled by defineColors. If the singleton is null they keep Java's
     * default 0, which as an ARGB colour is fully transparent.
     */
    private int menuBg;
    private int menuHeaderColor;
    private int menuSeparatorColor;
    private int menuTextColor;
    private int navigationBg;
    private int navigationfg;
    private int bottombarbg;
    private int bottombarfg;
    /**
     * Holds the separator's raw red, green and blue components next to the packed
     * menuSeparatorColor.
     */
    private int[] menuSeparatorColorArr;

    /**
     * Each colour fetcher returns at least three string components in red, green, blue order.
     * Every component is trimmed and then parsed, so padded values work but a non-numeric one
     * throws NumberFormatException. For example ["34", " 139", "34"] becomes Color.rgb(34, 139,
     * 34).
     */
    private void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        menuSeparatorColorArr = new int[3];
        menuSeparatorColorArr[0] = Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim());
        menuSeparatorColorArr[1] = Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim());
        menuSeparatorColorArr[2] = Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim());
        menuSeparatorColor = Color.rgb(menuSeparatorColorArr[0], menuSeparatorColorArr[1], menuSeparatorColorArr[2]);
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));

        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE is set before setContentView when the singleton's screenshot value is
        // "not_allowed" in any letter case. This keeps the window out of screenshots and
        // non-secure displays.
        if (SingletonClass.getinstance() != null && SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_total_cart);
        // Large and extra-large screens are held in landscape and all others in portrait. The
        // USER_ variants still let the sensor choose between the two directions of that
        // orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        if(getIntent()!=null){
            // getStringExtra returns null when the extra is absent; fetchTotalCart compares with
            // "shortlist".equals(from), so a null value is handled.
            from=getIntent().getStringExtra("from");

        }

        if (SingletonClass.getinstance() != null) {

            // Must run before the window and toolbar steps below, which read the colour fields it
            // sets.
            defineColors();

        }

        // Bar colouring needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on for the window
        // to paint the status and navigation bar colours set next.
        if (Build.VERSION.SDK_INT >= 21) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(navigationBg);
        window.setStatusBarColor(navigationBg);
    }
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Total");

        //Setting the toolbar of the activity to the toolbar generated.
        setSupportActionBar(toolbar);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(navigationBg);
        toolbar_title.setTextColor(navigationfg);

        // The layout's own navigation image is hidden, and the toolbar's navigation icon set below
        // serves as the back button instead.
        ImageView navigation = (ImageView) toolbar.findViewById(R.id.IvNav);
        navigation.setVisibility(View.GONE);


        // The back arrow is tinted with navigationfg using SRC_ATOP, so it takes the title's
        // colour against the navigationBg toolbar.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        int indicate_color = getResources().getColor(R.color.textColorPrimary);
        drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });



        //Customers name and city
        tvRetailer = (TextView) findViewById(R.id.tvRetailer);
        // Name and city come straight from the singleton, not from the server response.
        tvRetailer.setText(SingletonClass.getinstance().userFullname);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvCity.setText(SingletonClass.getinstance().userCity);


        //Labels and values
        llLabelValues = (LinearLayout) findViewById(R.id.llLabelValues);

        //Linear layout for materials
        llMaterial = (LinearLayout) findViewById(R.id.llMaterial);
        matdetails = (LinearLayout) findViewById(R.id.matdetails);
        TextView tv = (TextView) findViewById(R.id.header_materialdetails);
        // The material header reuses the toolbar background colour as its text colour, tying it to
        // the theme.
        tv.setTextColor(navigationBg);


        // net has to exist before fetchTotalCart builds its URL from net.Server and net.Folder.
        net = new NetworkCommunication(this);
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        connectionDetector.isConnectingToInternet();
        // Without a connection the fetch is skipped entirely, so the screen keeps only the name
        // and city, and the dialog's Close button exits the app.
        if (!connectionDetector.isConnectingToInternet()) {

            // onCreate already runs on the main thread, so runOnUiThread executes this Runnable at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(TotalCart.this, "Internet Connection", "You dont have internet connection", true);
                }
            });

        } else {
            fetchTotalCart(SingletonClass.getinstance().userId);
        }
    }

    /**
     * Scales by densityDpi / 160 and then truncates toward zero. For example, 10 dp at 480 dpi
     * gives 10 × 3 = 30 px, and 1 dp at 240 dpi gives 1.5, which becomes 1.
     */
    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Fetching the cart or shortlist totals from the server
     *
     * @param userId the user whose totals are fetched
     */
    public void fetchTotalCart(final String userId) {

        // Declared final so the anonymous request subclass below can capture it for logging in
        // getParams.
        final String url;
        if("shortlist".equals(from)){
            url = net.Server + net.Folder + "Cart/wishlistTotal";
        }else{
            url = net.Server + net.Folder + "Cart/CartTotal";
        }
        // Volley delivers this callback on the main thread, so views are built here directly.
        // "label" and "values" are parallel arrays, with values[i] belonging to label[i], and both
        // are required. A missing one throws JSONException, which lands in the catch below with
        // nothing drawn.
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    TotalCartHelper totalCart = new TotalCartHelper();


                    JSONArray labelArray = jsonObject.getJSONArray("label");
                    totalCart.labels = new ArrayList<>();
                    for (int i = 0; i < labelArray.length(); i++) {
                        String label = labelArray.getString(i);
                        totalCart.labels.add(label);
                    }


                    JSONArray valueArray = jsonObject.getJSONArray("values");
                    totalCart.values = new ArrayList<>();
                    for (int i = 0; i < valueArray.length(); i++) {
                        String value = valueArray.getString(i);
                        totalCart.values.add(value);
                    }


                    // material_total is optional. When it is absent, totalList is never assigned
                    // here and setTotalCartData skips the table. Inside each item, name, cts,
                    // weight and pieces are required, while other_charges and total are read only
                    // when present.
                    if (jsonObject.has("material_total")) {

                        JSONArray materialArray = jsonObject.getJSONArray("material_total");
                        totalCart.totalList = new ArrayList<>();
                        for (int i = 0; i < materialArray.length(); i++) {
                            JSONObject object = materialArray.getJSONObject(i);
                            TotalCartHelper.Total total = new TotalCartHelper.Total();
                            total.material_name = object.getString("name");
                            total.cts = object.getString("cts");
                            total.weight = object.getString("weight");
                            total.pieces = object.getString("pieces");
                            if (object.has("other_charges")) {

                                total.other_charges = object.getString("other_charges");

                            }


                            if (object.has("total")) {
                                total.total = object.getString("total");

                            }
                            totalCart.totalList.add(total);
                        }
                    }


                    // The result is stored first and rendering follows, because setTotalCartData
                    // reads from the list rather than from a parameter.
                    totalCartList.add(totalCart);
                    setTotalCartData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Network and server errors are only logged, leaving the screen without totals.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        };

        // Volley sends the map returned by getParams as the form-encoded body of this POST.
        StringRequest request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);

                // userType is lowercased, so "Salesperson" also matches. Other users send an empty
                // session_id, so the key is present in every request.
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }

                // The string from VRC is used only in the log line; the request sends the params
                // map built above.
                VRC vrc = new VRC(url, params);
                String output = vrc.getRequestedUrl();
                Log.d("TotalCart ", output);
                return params;
            }
        };

        // A single queue serves every call to this method and is stopped in onDestroy.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(request);
    }

    /**
     * If there is a session it will be shown using these lines
     */
    private void addsession() {
        // Builds a row laid out like the label rows of setTotalCartData, with two half-weight
        // cells, "Session" on the left and session_name on the right, and appends it after them.
        // Both cells take totalCart.labels.size() as their id, which is one past the label rows'
        // ids 0 to n-1. This requires totalCart to be set.
        LinearLayout sessionlayout = new LinearLayout(TotalCart.this);
        sessionlayout.setOrientation(LinearLayout.HORIZONTAL);
        sessionlayout.setWeightSum(1f);
        sessionlayout.setPadding(15, 15, 15, 15);

        TextView labelSession = new TextView(TotalCart.this);
        labelSession.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
        labelSession.setPadding(5, 5, 5, 5);
        labelSession.setGravity(Gravity.LEFT);
        labelSession.setText("Session");
        labelSession.setId(totalCart.labels.size());
        labelSession.setTextColor(ContextCompat.getColor(TotalCart.this, R.color.black));
        sessionlayout.addView(labelSession);

        TextView editSession = new TextView(TotalCart.this);
        editSession.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
        editSession.setPadding(5, 5, 5, 5);
        editSession.setGravity(Gravity.RIGHT);
        editSession.setText(SingletonClass.getinstance().session_name);
        editSession.setId(totalCart.labels.size());
        sessionlayout.addView(editSession);
        View view1 = new View(TotalCart.this);
        view1.setMinimumHeight(1);
        view1.setBackgroundColor(getResources().getColor(R.color.light_grey));
        llLabelValues.addView(sessionlayout);

    }

    /**
     * Setting the data which is fetched from the server
     */
    private void setTotalCartData() {
        // Nothing is drawn until at least one response has been parsed into the list.
        if (totalCartList != null && !totalCartList.isEmpty()) {
            totalCart = totalCartList.get(0);

            Log.wtf("TotalCat", "SetData");
            // The label rows are cleared before rebuilding, so a repeated call does not stack
            // duplicate rows in llLabelValues.
            llLabelValues.removeAllViews();
            // Builds one row per label and takes the value at the same index, so values must hold
            // at least as many entries as labels. Each row has a weight sum of 1 and two
            // zero-width cells weighted 0.5, which splits the row in equal halves.
            for (int i = 0; i < totalCart.labels.size(); i++) {

                Log.wtf("TotalCat", "SetData Label" + totalCart.labels.get(i));
                LinearLayout layout = new LinearLayout(TotalCart.this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setWeightSum(1f);
                layout.setPadding(15, 15, 15, 15);

                TextView labelTv = new TextView(TotalCart.this);
                labelTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                labelTv.setPadding(5, 5, 5, 5);
                labelTv.setGravity(Gravity.LEFT);
                labelTv.setText(totalCart.labels.get(i));
                labelTv.setId(i);
                labelTv.setTextColor(ContextCompat.getColor(TotalCart.this, R.color.black));
                layout.addView(labelTv);

                TextView textTv = new TextView(TotalCart.this);
                textTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
                textTv.setPadding(5, 5, 5, 5);
                textTv.setGravity(Gravity.RIGHT);
                textTv.setText(totalCart.values.get(i));

                textTv.setId(i);
                layout.addView(textTv);
                View view = new View(TotalCart.this);
                view.setMinimumHeight(1);
                view.setBackgroundColor(getResources().getColor(R.color.light_grey));
                llLabelValues.addView(layout);
            }
            // The session row goes after all label rows and is added for salesperson users only.
            if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                addsession();
            }
            // The table is built only when at least one material was parsed; otherwise llMaterial
            // keeps the visibility its layout gives it.
            if (totalCart.totalList != null && totalCart.totalList.size() > 0) {
                llMaterial.setVisibility(View.VISIBLE);


                TableLayout materialLayout = new TableLayout(TotalCart.this);
                TableRow headerRow = new TableRow(TotalCart.this);
                // The weight sum must equal the sum of the column weights added below: 3.5 for
                // TYPE, 1.2 each for CTS, WT, PCS and OTHER, and 2.0 for TOTAL. Setting it to 4.7 when
                // cts is on is 3.5 + 1.2. With cts, weight and total on, the sum is 4.7 + 1.2 +
                // 2.0 = 7.9, which matches 3.5 + 1.2 + 1.2 + 2.0.
                float wt=3.5f;
                // The settings map must contain the keys cts, pieces, weight, other_charges and
                // total. Each value is trimmed and compared with "1" ignoring case; anything else
                // hides that column. With all five on, the sum is 4.7 + 1.2 + 1.2 + 1.2 + 2.0 =
                // 10.3. With all off it stays 3.5, and TYPE alone fills the row.
                if(SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")){
                    wt=4.7f;
                }
                if(SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")){
                    wt=wt+1.2f;
                }
                if(SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")){
                    wt=wt+1.2f;
                }
                if(SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")){
                    wt=wt+1.2f;
                }
                if(SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")){
                    wt=wt+2.0f;
                }

                headerRow.setWeightSum(wt);
                TextView tvType = new TextView(TotalCart.this);
                tvType.setText("TYPE");
                tvType.setGravity(Gravity.LEFT);
                tvType.setTypeface(null, Typeface.BOLD);
                tvType.setPadding(5, 5, 5, 5);
                // Every cell has zero width, so its width comes purely from its weight share.
                // TYPE's 3.5 is the base already counted in wt.
                TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 3.5f);
                tvType.setLayoutParams(params);
                tvType.setTextColor(Color.BLACK);
                headerRow.addView(tvType);

                // Header columns are added in the order TYPE, CTS, WT, PCS, OTHER, TOTAL. The data
                // rows below use the same order and the same setting checks, so each cell lines up
                // under its header.
                if(SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")){
                    TextView tvCTS = new TextView(TotalCart.this);
                    tvCTS.setText("CTS");
                    tvCTS.setGravity(Gravity.CENTER);
                    tvCTS.setTypeface(null, Typeface.BOLD);
                    tvCTS.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                    tvCTS.setLayoutParams(params2);
                    tvCTS.setTextColor(Color.BLACK);
                    headerRow.addView(tvCTS);
                }

                if(SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")){
                    TextView tvWeight = new TextView(TotalCart.this);
                    tvWeight.setText("WT");
                    tvWeight.setGravity(Gravity.CENTER);
                    tvWeight.setTypeface(null, Typeface.BOLD);
                    tvWeight.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                    tvWeight.setLayoutParams(params3);
                    tvWeight.setTextColor(Color.BLACK);
                    headerRow.addView(tvWeight);
                }

                if(SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")){
                    TextView tvPieces = new TextView(TotalCart.this);
                    tvPieces.setText("PCS");
                    tvPieces.setGravity(Gravity.CENTER);
                    tvPieces.setTypeface(null, Typeface.BOLD);
                    tvPieces.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams params5 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                    tvPieces.setLayoutParams(params5);
                    tvPieces.setTextColor(Color.BLACK);
                    headerRow.addView(tvPieces);
                }

                if(SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")){
                    TextView tvOther = new TextView(TotalCart.this);
                    tvOther.setText("OTHER");
                    tvOther.setGravity(Gravity.CENTER);
                    tvOther.setTypeface(null, Typeface.BOLD);
                    tvOther.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams params4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                    tvOther.setLayoutParams(params4);
                    tvOther.setTextColor(Color.BLACK);
                    headerRow.addView(tvOther);
                }

                if(SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")){
                    TextView tvTotal = new TextView(TotalCart.this);
                    tvTotal.setText("TOTAL");
                    tvTotal.setGravity(Gravity.CENTER);
                    tvTotal.setTypeface(null, Typeface.BOLD);
                    tvTotal.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams params6 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f);
                    tvTotal.setLayoutParams(params6);
                    tvTotal.setTextColor(Color.BLACK);
                    headerRow.addView(tvTotal);
                }

                materialLayout.removeAllViews();
                // The header is added first, so it sits above every material row.
                materialLayout.addView(headerRow);


                // Each material row recomputes the same weight sum as the header from the same
                // settings, giving identical column widths.
                for (int i = 0; i < totalCart.totalList.size(); i++) {
                    TableRow materialRow = new TableRow(TotalCart.this);

                    float wt1=3.5f;
                    if(SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")){
                        wt1=4.7f;
                    }
                    if(SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")){
                        wt1=wt1+1.2f;
                    }
                    if(SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")){
                        wt1=wt1+1.2f;
                    }
                    if(SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")){
                        wt1=wt1+1.2f;
                    }
                    if(SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")){
                        wt1=wt1+2.0f;
                    }
                    materialRow.setWeightSum(wt1);
                    TextView tvMaterialname = new TextView(TotalCart.this);
                    tvMaterialname.setText(totalCart.totalList.get(i).material_name);
                    tvMaterialname.setGravity(Gravity.LEFT);
                    tvMaterialname.setPadding(5, 5, 5, 5);
                    TableRow.LayoutParams params7 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 3.5f);
                    tvMaterialname.setLayoutParams(params7);
                    // Uses the platform's small text style, so data cells render smaller than the
                    // bold header cells.
                    tvMaterialname.setTextAppearance(TotalCart.this, android.R.style.TextAppearance_Small);
                    materialRow.addView(tvMaterialname);

                    if(SingletonClass.getinstance().settings.get("cts").trim().equalsIgnoreCase("1")){
                        TextView tvCTS = new TextView(TotalCart.this);
                        tvCTS.setText(totalCart.totalList.get(i).cts);
                        tvCTS.setGravity(Gravity.CENTER);
                        tvCTS.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams params8 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                        tvCTS.setLayoutParams(params8);
                        tvCTS.setTextAppearance(TotalCart.this, android.R.style.TextAppearance_Small);
                        materialRow.addView(tvCTS);
                    }

                    if(SingletonClass.getinstance().settings.get("weight").trim().equalsIgnoreCase("1")){
                        TextView tvWeight = new TextView(TotalCart.this);
                        tvWeight.setText(totalCart.totalList.get(i).weight);
                        tvWeight.setGravity(Gravity.CENTER);
                        tvWeight.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams params9 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                        tvWeight.setLayoutParams(params9);
                        tvWeight.setTextAppearance(TotalCart.this, android.R.style.TextAppearance_Small);
                        materialRow.addView(tvWeight);
                    }

                    if(SingletonClass.getinstance().settings.get("pieces").trim().equalsIgnoreCase("1")){
                        TextView tvPieces = new TextView(TotalCart.this);
                        tvPieces.setText(totalCart.totalList.get(i).pieces);
                        tvPieces.setGravity(Gravity.CENTER);
                        tvPieces.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams params11 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                        tvPieces.setLayoutParams(params11);
                        tvPieces.setTextAppearance(TotalCart.this, android.R.style.TextAppearance_Small);
                        materialRow.addView(tvPieces);
                    }

                    if(SingletonClass.getinstance().settings.get("other_charges").trim().equalsIgnoreCase("1")){
                        TextView tvOther = new TextView(TotalCart.this);
                        // other_charges is read only when the server sent it, so this cell shows
                        // whatever the parsed item holds for that field.
                        tvOther.setText(totalCart.totalList.get(i).other_charges);
                        tvOther.setGravity(Gravity.CENTER);
                        tvOther.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams params10 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f);
                        tvOther.setLayoutParams(params10);
                        tvOther.setTextAppearance(TotalCart.this, android.R.style.TextAppearance_Small);
                        materialRow.addView(tvOther);
                    }

                    if(SingletonClass.getinstance().settings.get("total").trim().equalsIgnoreCase("1")){
                        TextView tvTotal = new TextView(TotalCart.this);
                        // When the total column is on, total must be a numeric string. It is
                        // rounded to the nearest whole number, with halves going up, before
                        // Currency.calculateAmout converts it for the selected currency index. For
                        // example "1234.5" becomes 1235.0 before conversion.
                        double totalValueRounded = Math.round(Double.parseDouble(totalCart.totalList.get(i).total));
                        double convertedTotal = Currency.calculateAmout(SingletonClass.getinstance().currencyIndexPosition, totalValueRounded);

                        // DecimalFormat uses only the last grouping interval of a pattern, so
                        // digits are grouped in threes: 1234567 formats as "1,234,567". The
                        // pattern allows no fraction digits, so any fraction left by conversion is
                        // rounded half-even, and the currency symbol plus a space is put in front.
                        String value = getCurrencySymbol() + " " + new DecimalFormat("#,##,##,##,###").format(convertedTotal);

                        tvTotal.setText(value);
                        tvTotal.setGravity(Gravity.CENTER);
                        tvTotal.setPadding(5, 5, 5, 5);
                        TableRow.LayoutParams params12 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f);
                        tvTotal.setLayoutParams(params12);
                        tvTotal.setTextAppearance(TotalCart.this, android.R.style.TextAppearance_Small);
                        materialRow.addView(tvTotal);
                    }

                    materialLayout.addView(materialRow);
                }
                // The finished table is appended to matdetails, which this method does not clear,
                // unlike llLabelValues.
                matdetails.addView(materialLayout);

            }

        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so no further requests go out after the
        // activity ends.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @NonNull
    private String getCurrencySymbol() {
        // Starts empty, so a currency without a locale yields an amount that begins with just the
        // separating space.
        String symbol = "";
        // The locale string is expected in language_country form such as "en_IN", and both parts
        // are needed because index 1 is read. Currency.getInstance returns that country's
        // currency, and getSymbol formats it for the device's default locale, so it can come back
        // as "Rs." or "US$".
        if (SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale != null && !SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.isEmpty()) {
            symbol = java.util.Currency.getInstance(new Locale(SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[0], SingletonClass.getinstance().currencies.get(SingletonClass.getinstance().currencyIndexPosition).locale.split("_")[1])).getSymbol();
        }
        // The text forms "Rs." and "US$" are replaced by the bare symbols "₹" and "$", in any
        // letter case; every other symbol passes through unchanged.
        if (symbol.equalsIgnoreCase("rs.")) {
            symbol = "₹";
        } else if (symbol.equalsIgnoreCase("us$")) {
            symbol = "$";
        }
        return symbol;
    }

    /**
     * This opens a dialog box with the given title and message; closing it exits the app
     *
     * @param context
     * @param title
     * @param message
     * @param status
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Uses the platform alert icon tinted solid red with SRC_ATOP.
        Drawable icon =context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        // Setting alert dialog icon
        alertDialog.setIcon(icon);

        // Setting Close Button
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            // Close dismisses the dialog and then terminates the whole process with exit status 1,
            // not just this activity.
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                System.exit(1);
            }
        });

        // The dialog has no other button, so closing it through this button is the only path it
        // offers.
        alertDialog.show();


    }

}
