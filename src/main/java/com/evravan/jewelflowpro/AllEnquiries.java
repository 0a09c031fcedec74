/*
 * Shows the signed-in user's enquiries, loaded from the server's Orders endpoint, with a text
 * filter and two date tabs. onCreate applies theme colours and orientation, wires the search box
 * and the tab buttons, and starts the first load when a connection is available. Each tab click
 * clears orderList, sets whichTab to "0" or "1" and calls fetchOrdersList. fetchOrdersList parses
 * the JSON array reply into OrderHelper rows, appends them to orderList and binds a new adapter.
 * The search watcher copies matching rows into filteredList. onResume sends the user back to
 * SplashActivity when the shared settings are missing.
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
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.adapter.DamaraMyOrdersAdapter;
import com.evravan.jewelflowpro.helper.OrderHelper;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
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

/**
 * Allows the user to view their
 * past enquiries
 */
public class AllEnquiries extends AppCompatActivity {

    Toolbar toolbar;

    //HTTP REQUEST ELEMENTS
    private NetworkCommunication net;

    //UI ELEMENTS
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private Button btnLast30days;
    private Button btnPastEnquiries;
    /**
     * Assigned further down in onCreate, after the search watcher is registered; the watcher only
     * reads it on later text changes.
     */
    RecyclerView recycle;
    DamaraMyOrdersAdapter adapter;

    //ENQUIRY LISTS
    ArrayList<OrderHelper> orderList = new ArrayList<>(); //main list
    /**
     * Replaced by a new list on every non-empty query, and bound to the adapter while a filter is
     * active.
     */
    ArrayList<OrderHelper> filteredList = new ArrayList<>();

    //COLOR DEFINITIONS
    private int menuBg,menuHeaderColor,tabfg,tabbg,navigationBg,
            navigationfg,bottombarbg,bottombarfg,buttonfg;

    /**
     * Sent as date_tab_index: the Last 30 days button sets "0" and the Past Enquiries button sets
     * "1". getParams reads it when Volley builds the request body.
     */
    private String whichTab = "0";
    //SEARCHBAR
    private RelativeLayout llSearch;
    private EditText etSearch;
    private ImageView ivClearSearch;
    private boolean isFilteredListShowing;
    public LinearLayout llNoData;

    //START: Defines theme colors for the activity
    private void defineColors() {

        // Each fetch returns an array whose first three entries are trimmed and parsed as red,
        // green and blue. For example, {"255"," 128","0"} gives Color.rgb(255,128,0). A
        // non-numeric entry throws NumberFormatException. tabbg and navigationBg come from the
        // same source, as do tabfg and navigationfg.
        menuBg=Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));


        menuHeaderColor = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));

        tabfg = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        tabbg =  Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationBg=Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationfg=Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        bottombarbg=Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));

        bottombarfg=Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));

        buttonfg=Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));

    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero. For example, 10dp at 480dpi gives 10 ×
     * 3 = 30 px, and 1.5dp at 240dpi gives 2.25, which becomes 2.
     */
    public static int convertDpToPixel(float dp, Context context){
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /* starts UI functions */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_enquiries);

        /* START: ORIENTATION IS SET DYNAMICALLY BASED ON SCREEN SIZE */
        if (//large screen devices
                ((getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_LARGE)
                        ||//extra large screen devices
                        ((getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK)
                                == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {

            // USER_LANDSCAPE and USER_PORTRAIT still allow the reversed direction of the chosen
            // orientation, depending on the sensor and user settings.
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } /* FINISH: ORIENTATION IS SET DYNAMICALLY BASED ON SCREEN SIZE */

        /* START: CHECKS APP THEME COLORS */
        if(SingletonClass.getinstance()!=null) {
            // When the singleton is absent, every colour field keeps its default of 0, which is
            // fully transparent black.
            defineColors();
        } /* FINISH: CHECKS APP THEME COLORS */

        /* START: TOOLBAR INITIALIZATION */
        toolbar = findViewById(R.id.toolbar);
        // setStatusBarColor and setNavigationBarColor exist only from API 21, and the status bar
        // colour takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if(android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        title.setText("All Enquiries");
        setSupportActionBar(toolbar);
        appBarLayout = findViewById(R.id.appbar);
        ImageView ivBannerImage = findViewById(R.id.ivBannerImage);

        // Toolbar and status bar share navigationBg, so they read as one coloured band.
        toolbar.setBackgroundColor(navigationBg);
        title.setTextColor(navigationfg);
        llNoData = findViewById(R.id.llNoData);
        /* FINISH: TOOLBAR INITIALIZATION */

        if ( //not large screen devices
                (getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK)!= Configuration.SCREENLAYOUT_SIZE_LARGE &&
                        //not extra large screen devices
                        (getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Repeats the orientation choice made above with the test inverted, so both blocks
            // request the same orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }

        //BACK button
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        int cc = getResources().getColor(R.color.textColorPrimary);
        // SRC_ATOP tints the arrow's opaque pixels with navigationfg and leaves its transparent
        // pixels untouched.
        upArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnLast30days = (Button)findViewById(R.id.btnLast30days);
        btnPastEnquiries = (Button)findViewById(R.id.btnPastEnquiries);

        //SEARCH ELEMENTS
        llSearch = (RelativeLayout)findViewById(R.id.llSearch);
        etSearch = (EditText)findViewById(R.id.etSearch);
        ivClearSearch = (ImageView)findViewById(R.id.ivSearchClose);
        // orderList is still empty here, so the search bar always starts hidden; fetchOrdersList
        // shows it once rows arrive.
        if(orderList!=null && orderList.size()>0){
            llSearch.setVisibility(View.VISIBLE);
        }
        else{
            llSearch.setVisibility(View.GONE);
        }


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query keeps rows whose voucher_no or order_name contains it,
                // ignoring case. For example, "ab" matches voucher "AB-12". A query of only spaces
                // trims to "", which every row contains. If nothing matches, the list shows no
                // rows.
                if(s.length()>0) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                    String query = s.toString().trim().toLowerCase();
                    isFilteredListShowing = true;
                    filteredList.clear();
                    Log.d("All Enquiry","Query: "+query);
                    ivClearSearch.setVisibility(View.VISIBLE);
                    filteredList = new ArrayList<>();
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderList.get(i).voucher_no.toLowerCase().contains(query) ||
                                orderList.get(i).order_name.toLowerCase().contains(query)) {
                            filteredList.add(orderList.get(i));
                        }
                    }
                    if (filteredList != null) {
                        // A fresh adapter is bound for every keystroke. An empty result binds an
                        // empty list, but it does not switch on llNoData.
                        adapter = new DamaraMyOrdersAdapter(AllEnquiries.this, filteredList);
                        recycle.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
                else{
                    // Clearing the text restores the unfiltered orderList as the adapter's data.
                    isFilteredListShowing = false;
                    filteredList.clear();
                    ivClearSearch.setVisibility(View.GONE);
                    adapter = new DamaraMyOrdersAdapter(AllEnquiries.this, orderList);
                    recycle.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        ivClearSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which restores the full
                // list and hides this icon.
                etSearch.setText("");
            }
        });



        //ENQUIRY LIST -> RECYCLER VIEW
        recycle = (RecyclerView) findViewById(R.id.recycle_orders);
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(layoutManager);

        net = new NetworkCommunication(this);

        ConnectionDetector cd = new ConnectionDetector(this);
        // The result of this call is discarded; the check that matters is repeated on the next
        // line.
        cd.isConnectingToInternet();

        if (cd.isConnectingToInternet() == false) { // return false, if no not connected to network connection

            // onCreate already runs on the UI thread, so runOnUiThread runs the dialog code at
            // once rather than posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closing this dialog calls System.exit, so without a connection the screen
                    // offers no way forward except ending the process.
                    showAlertDialog(AllEnquiries.this, "Internet Connection", "You dont have internet connection", true);

                }
            });

        } else {
            // The first load uses tab "0", which matches the Last 30 days button being styled as
            // selected just below.
            whichTab = "0";
            fetchOrdersList(SingletonClass.getinstance().userId);
        }
        // The selected tab shows tabfg text over a make_border background, and the other tab shows
        // plain tabbg with white text. Each click listener swaps these two styles.
        btnLast30days.setBackground(make_border(tabfg,tabbg));
        btnLast30days.setTextColor(tabfg);
        btnPastEnquiries.setBackgroundColor(tabbg);
        btnPastEnquiries.setTextColor(Color.WHITE);
        btnLast30days.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLast30days.setBackground(make_border(tabfg,tabbg));
                btnLast30days.setTextColor(tabfg);
                btnPastEnquiries.setBackground(null);
                btnPastEnquiries.setBackgroundColor(tabbg);
                btnPastEnquiries.setTextColor(Color.WHITE);
                // fetchOrdersList appends to orderList, so without this clear the rows of the
                // previous tab would stay mixed in with the new ones. The notify call empties the
                // visible list while the request is in flight.
                orderList.clear();
                if(recycle.getAdapter() != null){
                    recycle.getAdapter().notifyDataSetChanged();
                }
                whichTab = "0";
                fetchOrdersList(SingletonClass.getinstance().userId);
            }
        });
        btnPastEnquiries.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPastEnquiries.setBackground(make_border(tabfg,tabbg));
                btnPastEnquiries.setTextColor(tabfg);
                btnLast30days.setBackground(null);
                btnLast30days.setBackgroundColor(tabbg);
                btnLast30days.setTextColor(Color.WHITE);
                orderList.clear();
                if(recycle.getAdapter() != null){
                    recycle.getAdapter().notifyDataSetChanged();
                }
                whichTab = "1";
                fetchOrdersList(SingletonClass.getinstance().userId);
            }
        });
    }

    /**
     * Stacks two solid colours: color1 fills the whole bounds and color2 is drawn on top, inset
     * from the bottom. This leaves a color1 stripe of 15 px on normal screens or 8 px on large
     * ones. For example, a 120 px tall button shows color2 over its top 105 px and color1 over its
     * bottom 15 px. Inset values are in pixels, not dp.
     */
    public Drawable make_border(int color1, int color2) {

        ColorDrawable colors[] = new ColorDrawable[2];

        colors[0] = new ColorDrawable(color1);
        colors[1] = new ColorDrawable(color2);

        LayerDrawable layerDrawable = new LayerDrawable(colors);
        // Layer 0 has zero insets, so it covers the entire drawable and shows through only where
        // layer 1 leaves a gap.
        layerDrawable.setLayerInset(0 /* index */, 0 /* left */, 0 /* top */, 0 /* right */, 0 /* bottom */);
        if ( //not large screen devices
                (getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE &&
                        //not extra large screen devices
                        (getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        } else {
            layerDrawable.setLayerInset(1, 0, 0, 0, 8);
        }
        return layerDrawable;
    }

    //Fetches list of orders associated with the given user ID
    public void fetchOrdersList(final String userId) {

        final ProgressDialog pdg;
        // The dialog cannot be cancelled, so it stays up until the response or the error listener
        // dismisses it.
        pdg = ShowProgressDialog();

        //Set url request and establish http request
        String url = net.Server + net.Folder + "Orders";
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing before parsing means the dialog closes even when the reply is not
                    // a JSON array and control jumps to the catch.
                    pdg.dismiss();
                    // A reply that is a JSON object rather than an array throws here. The catch
                    // below then reads it as an object and shows its "error" text.
                    JSONArray arr = new JSONArray(response);
                    //Loop through entire order tables and append each order to
                    //the recycle viewer
                    for (int i = 0; i < arr.length(); i++) {

                        //Obtain json object for each order displayed
                        JSONObject obj = arr.getJSONObject(i);
                        OrderHelper t = new OrderHelper();
                        // getString throws JSONException when a key is missing. That ends the loop
                        // and jumps to the catch, so rows added earlier stay in orderList but no
                        // adapter is bound for this reply.
                        t.id = obj.getString("id");
                        t.voucher_no = obj.getString("voucher_no");
                        t.order_date = obj.getString("order_date");
                        t.product_count = obj.getString("product_count");
                        t.client_id = obj.getString("client_id");
                        t.client_name = obj.getString("client_name");
                        t.order_name = obj.getString("order_name");
                        // remarks is optional and is stored in session_name, with an empty string
                        // when absent.
                        if (obj.has("remarks"))
                            t.session_name = obj.getString("remarks");
                        else
                            t.session_name = "";
                        // finalize_fields_data is required and is read as an array of objects,
                        // each with a key and a value string.
                        JSONArray customFieldsArr = obj.getJSONArray("finalize_fields_data");
                        t.finalizeDataList = new ArrayList<>();
                        for (int k = 0; k < customFieldsArr.length(); k++) {

                            JSONObject customFieldObj = customFieldsArr.getJSONObject(k);
                            OrderHelper.FinalizeData customFieldData = new OrderHelper.FinalizeData();
                            customFieldData.key = customFieldObj.getString("key");
                            customFieldData.value = customFieldObj.getString("value");
                            t.finalizeDataList.add(customFieldData);
                        }

                        // total is required, but its label array is optional; when label is
                        // absent, labels and values are left as OrderHelper sets them. Labels and
                        // values are paired by index. For example, label ["Gross","Net"] with
                        // values [10,9] gives labels [Gross, Net] and values ["10","9"]. values
                        // needs at least as many entries as label, or get(h) throws.
                        JSONObject totalObj = obj.getJSONObject("total");
                        if (totalObj.has("label")){
                            t.labels = new ArrayList<>();
                            t.values = new ArrayList<>();
                            for (int h = 0; h < totalObj.getJSONArray("label").length(); h++) {
                                t.labels.add(totalObj.getJSONArray("label").get(h).toString());
                                t.values.add(totalObj.getJSONArray("values").get(h).toString());
                            }
                        }
                        orderList.add(t);
                    }
                    // orderList is never null here. Its size alone decides whether the search bar
                    // is shown.
                    if(orderList!=null && orderList.size()>0){
                        llSearch.setVisibility(View.VISIBLE);
                    }
                    else{
                        llSearch.setVisibility(View.GONE);
                    }

                    // Binds the full list even if the search box still holds text, so a filter
                    // typed earlier is not reapplied to the new rows.
                    adapter = new DamaraMyOrdersAdapter(AllEnquiries.this, orderList);
                    recycle.setAdapter(adapter);

                    //Check if recycler view is displaying any enquiries
                    if (arr.length() == 0){
                        //No enquiries to display, make empty list indicator viewable
                        recycle.setVisibility(View.GONE);
                        // The empty-state view appears only when the server returned an empty
                        // array.
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        recycle.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // After a failed array parse, the reply is tried as an object. A toast appears
                    // only if the object has an "error" key; otherwise nothing is shown.
                    e.printStackTrace();
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.has("error")) {
                            Toast.makeText(AllEnquiries.this, jsonObj.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog, so after a tab switch the list stays
                // empty with no message.
                pdg.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley calls this while building the POST body, so it sends the value whichTab
                // holds at that moment, which each caller sets before calling fetchOrdersList.
                params.put("user_id", userId);
                params.put("date_tab_index", whichTab);
                try {
                    // If getCompanyCode throws, the request is still sent without a company_code
                    // entry.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // The VRC result is only written to the debug log; the method returns the params
                // map it built above.
                VRC vrc = new VRC(url, params);
                String output = vrc.getRequestedUrl();
                Log.d(getClass().getSimpleName() + " Orders", output);
                return params;
            }
        };
        getRequestQueue().add(request);

    }

    //Shows a progress dialog while fetching online data
    @NonNull
    private ProgressDialog ShowProgressDialog() {

        int c = Color.rgb(
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // Only the width drives the dialog size below; height is not used.
        int width = displaymetrics.widthPixels;

        final ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        // Window features must be requested before the dialog's content is created, which is why
        // this precedes show().
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();

        Window window = pdg.getWindow();

        // Every branch applies the same rule: a square of one third of the screen width. For
        // example, 1080 px gives 360 × 360 and 720 px gives 240 × 240.
        if (width >= 1080) {
            window.setLayout(width / 3, width / 3);
        } else if (width >= 720 && width < 1080) {
            window.setLayout(width / 3, width / 3);
        } else if (width >= 480 && width < 720) {
            window.setLayout(width / 3, width / 3);
        } else if (width > 200 && width < 480) {
            window.setLayout(width / 3, width / 3);
        } else {
            window.setLayout(width / 3, width / 3);
        }
        // A transparent window background leaves only the progress_loader layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Replaces the window's content after show(), so the custom loader layout is what appears
        // on screen.
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    // Function to show AlertDialog
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        Drawable icon = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        // The system alert icon is tinted red with SRC_ATOP, which keeps its shape and replaces
        // its colour.
        icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        // Setting alert dialog icon
        alertDialog.setIcon(icon);

        // Setting Close Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Ends the whole process with status 1, not just this activity.
                System.exit(1);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any missing piece (no singleton, no settings map, or an empty one) restarts through
        // SplashActivity. NEW_TASK with CLEAR_TASK removes this and every other activity in the
        // task from the back stack.
        if(SingletonClass.getinstance()==null || SingletonClass.getinstance().settings==null ||
                SingletonClass.getinstance().settings.size()==0) {
            Intent j = new Intent(getApplicationContext(), SplashActivity.class);
            j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(j);
            finish();
        }
    }

    /**
     * Static, so it outlives any single instance of this screen and is shared by all of them.
     */
    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created lazily on the application context, so the queue holds no reference to an
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
