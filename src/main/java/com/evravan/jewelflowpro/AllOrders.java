/*
 * Shows the user's orders in a list fetched from the server, with a tab switch between two date
 * ranges and a local search by order id. onCreate colours the window, toolbar and tab buttons from
 * RGB values held by SingletonClass, then sets up the search box and the grid. If a connection is
 * found, it starts the first fetch for tab "0". fetchOrdersList fills orderList from the JSON
 * reply, and the tab buttons and the search watcher rebuild the adapter over orderList or
 * filteredList. whichTab must be set before each fetch, because getParams reads it when Volley
 * builds the request body. onResume returns to SplashActivity when the shared settings are
 * missing.
 */
package com.evravan.jewelflowpro;

import android.annotation.TargetApi;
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
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.evravan.jewelflowpro.adapter.MyOrdersAdapter;
import com.evravan.jewelflowpro.helper.EqualSpacingItemDecoration;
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

public class AllOrders extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recycle;
    MyOrdersAdapter adapter;
    GridLayoutManager glm;
    ImageView oops_img;
    /**
     * All orders from the latest fetch; it is cleared when a fetch starts, so the list empties
     * while the request is pending.
     */
    ArrayList<OrderHelper> orderList = new ArrayList<>();
    private RelativeLayout llSearch;
    private EditText etSearch;
    private ImageView ivClearSearch;
    /**
     * Orders from orderList whose id contains the typed text, rebuilt on every keystroke.
     */
    ArrayList<OrderHelper> filteredList = new ArrayList<>();
    /**
     * True while the adapter is showing filteredList rather than orderList.
     */
    private boolean isFilteredListShowing;
    private NetworkCommunication net;
    private Button btnLast30days;
    private Button btnPastEnquiries;
    /**
     * Sent as date_tab_index: "0" for the btnLast30days tab, "1" for the btnPastEnquiries tab.
     */
    private String whichTab = "0";
    private int tabfg;
    private int tabbg;
    /**
     * Text colour of the tab that is not selected.
     */
    private int unselected_color;
    public LinearLayout llNoData;
    private GradientDrawable gradientDrawable;
    private int menuBg;
    private int menuHeaderColor;
    private int navigationBg;
    private int navigationfg;
    private int bottombarbg;
    private int bottombarfg;
    private int menuTextColor;
    private int menuSeparatorColor;
    private AppBarLayout appBarLayout;
    private RequestQueue requestQueue;

    /**
     * Each fetch*Color() call returns a string array whose first three entries are trimmed and
     * parsed as red, green and blue. For example, {" 12", "34", "56 "} becomes Color.rgb(12, 34,
     * 56) = 0xFF0C2238. A non-numeric entry throws NumberFormatException.
     */
    private void defineColors() {
        //Get Menu Background Color
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));

        //Get Menu Header Color
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));

        //Get Navigation Bar Background Color
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        //Get Navigation bar Foreground Color
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        // get tab bar bg color
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));

        // get tab bar fg color
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));

        // The tab colours reuse the navigation bar colours, so the selected tab matches the
        // toolbar.
        tabfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        tabbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        // A light tab bar gets black text on the unselected tab and a dark one gets white, which
        // keeps it readable.
        if (Constants.order_has_light_tabbar) {
            unselected_color = Color.BLACK;
        } else {
            unselected_color = Color.WHITE;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Large and xlarge screens are locked to landscape and all others to portrait. The same
        // size test chooses the grid's column count and the underline thickness in make_border.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        setContentView(R.layout.activity_my_orders);

        // Without the singleton the colour fields stay 0, which Color reads as fully transparent
        // black.
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        toolbar = findViewById(R.id.toolbar);
        // Status and navigation bar colours can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("All Orders");
        setSupportActionBar(toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        // The app bar starts collapsed with no animation and is pinned to the collapsed height set
        // just below.
        appBarLayout.setExpanded(false, false);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.nav_header_height_collapse);
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParamsAppBar = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            // Refusing every drag stops the user from pulling the collapsed app bar open.
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParamsAppBar.setBehavior(appBarLayoutBehaviour);
        }
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);

        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        int colorFrom = getResources().getColor(R.color.textColorPrimary);
        // The back arrow is tinted with the navigation foreground colour so it matches the title
        // text.
        upArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LayerDrawable logoutImg = (LayerDrawable) getResources().getDrawable(R.drawable.custom_damara_tab);
        gradientDrawable = (GradientDrawable) logoutImg.findDrawableByLayerId(R.id.gradientDrawble);
        gradientDrawable.setColor(Color.BLACK);
        // The gradientDrawble layer of custom_damara_tab is left with the navigation background
        // colour.
        gradientDrawable.setColor(navigationBg);

        //Start Tab press Last 30days init
        btnLast30days = findViewById(R.id.btnLast30days);
        // The first tab starts selected: it gets the underlined background and the foreground text
        // colour.
        btnLast30days.setBackground(make_border(tabfg, tabbg));
        btnLast30days.setTextColor(tabfg);
        btnPastEnquiries = findViewById(R.id.btnPastEnquiries);
        btnPastEnquiries.setBackgroundColor(tabbg);
        btnPastEnquiries.setTextColor(unselected_color);

        //Start Client Search
        llSearch = findViewById(R.id.llSearch);
        etSearch = findViewById(R.id.etSearch);
        ivClearSearch = findViewById(R.id.ivSearchClose);
        // orderList is still empty when the screen is first created, so the search row stays
        // hidden until a fetch returns rows.
        if (orderList != null && orderList.size() > 0) {
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Non-empty text filters by substring on id. For example, typing " 12 " trims to
                // "12", which matches ids "112" and "1203".
                if (charSequence.length() > 0) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                    String search = charSequence.toString().trim().toLowerCase();
                    isFilteredListShowing = true;
                    filteredList.clear();
                    ivClearSearch.setVisibility(View.VISIBLE);
                    // A new list object is made, so the new adapter never shares a list with the
                    // one it replaces.
                    filteredList = new ArrayList<>();
                    for (int i = 0; i < orderList.size(); i++) {
                        if (orderList.get(i).id.contains(search)) {
                            filteredList.add(orderList.get(i));
                        }
                    }
                    // The adapter is replaced on every keystroke, so when nothing matches the list
                    // shows no rows.
                    if (filteredList != null) {
                        adapter = new MyOrdersAdapter(AllOrders.this, filteredList);
                        recycle.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // Empty text restores the full list and hides the clear icon.
                    isFilteredListShowing = false;
                    filteredList.clear();
                    ivClearSearch.setVisibility(View.GONE);
                    adapter = new MyOrdersAdapter(AllOrders.this, orderList);
                    recycle.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with length 0, and that branch restores
                // the full list.
                etSearch.setText("");
            }
        });

        llNoData = findViewById(R.id.llNoData);
        oops_img = findViewById(R.id.oops_img);
        // The empty-state image is shown only when the build constant enables it.
        if (Constants.show_empty_state_image)
            oops_img.setVisibility(View.VISIBLE);
        recycle = findViewById(R.id.recycle_orders);
        // Adds spacing of 4 between items on the horizontal axis.
        recycle.addItemDecoration(new EqualSpacingItemDecoration(4, EqualSpacingItemDecoration.HORIZONTAL));

        recycle.setHasFixedSize(true);
        // Three columns on large screens and one on all others.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            glm = new GridLayoutManager(this, 3);     //Column Span
        } else {
            glm = new GridLayoutManager(this, 1);     //Column Span
        }
        glm.setOrientation(GridLayoutManager.VERTICAL);
        recycle.setLayoutManager(glm);

        net = new NetworkCommunication(this);
        ConnectionDetector cd = new ConnectionDetector(this);

        Boolean isInternetPresent = cd.isConnectingToInternet();
        // Without a connection, nothing is fetched. The alert's Close button ends the whole
        // process.
        if (!cd.isConnectingToInternet()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(AllOrders.this, "Internet Connection", "You dont have internet connection", true);
                }
            });

        } else if (SingletonClass.getinstance() != null) {
            whichTab = "0";
            fetchOrdersList(SingletonClass.getinstance().userId);
        }

        btnLast30days.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Selecting a tab swaps the underline and text colours between the two buttons,
                // sets whichTab, then fetches again for that tab.
                btnLast30days.setBackground(make_border(tabfg, tabbg));
                btnLast30days.setTextColor(tabfg);
                btnPastEnquiries.setBackground(null);
                btnPastEnquiries.setBackgroundColor(tabbg);
                btnPastEnquiries.setTextColor(unselected_color);
                whichTab = "0";
                fetchOrdersList(SingletonClass.getinstance().userId);
            }
        });

        btnPastEnquiries.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                btnPastEnquiries.setBackground(make_border(tabfg, tabbg));
                btnPastEnquiries.setTextColor(tabfg);
                btnLast30days.setBackground(null);
                btnLast30days.setBackgroundColor(tabbg);
                btnLast30days.setTextColor(unselected_color);
                whichTab = "1";
                fetchOrdersList(SingletonClass.getinstance().userId);
            }
        });
    }


    /**
     * Empties the list and refreshes the current adapter so old rows vanish, then shows a
     * non-cancelable progress dialog. It POSTs to Server + Folder + "Orders". Success and error
     * callbacks both dismiss the dialog. A successful parse replaces the adapter; a failed request
     * only dismisses the dialog, leaving orderList empty.
     */
    public void fetchOrdersList(final String userId) {
        orderList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        final ProgressDialog pdg = ShowProgressDialog();

        final String url = net.Server + net.Folder + "Orders";

        StringRequest strreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pdg.dismiss();

                    // The reply must be a JSON array. Any other body throws JSONException, and the
                    // catch block shows the no-data view.
                    JSONArray arr = new JSONArray(response);
                    orderList.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        OrderHelper helper = new OrderHelper();
                        // These six fields are required: getString throws if one is missing, and
                        // the catch block ends the whole parse.
                        helper.id = obj.getString("id");
                        helper.voucher_no = obj.getString("voucher_no");
                        helper.order_date = obj.getString("order_date");
                        helper.product_count = obj.getString("product_count");
                        helper.client_id = obj.getString("client_id");
                        helper.client_name = obj.getString("client_name");

                        // session_name is optional and defaults to an empty string.
                        if (obj.has("session_name")) {
                            helper.session_name = obj.getString("session_name");
                        } else {
                            helper.session_name = "";
                        }

                        // finalize_fields_data must be an array. Within it, key and value are
                        // required, while retailer and distributor are set only when present.
                        JSONArray finalizeObj = obj.getJSONArray("finalize_fields_data");
                        helper.finalizeDataList = new ArrayList<>();
                        for (int k = 0; k < finalizeObj.length(); k++) {
                            JSONObject fieldObj = finalizeObj.getJSONObject(k);
                            OrderHelper.FinalizeData finalizeData = new OrderHelper.FinalizeData();
                            finalizeData.key = fieldObj.getString("key");
                            finalizeData.value = fieldObj.getString("value");

                            if (fieldObj.has("retailer")) {
                                finalizeData.retailer = fieldObj.getString("retailer");
                            }
                            if (fieldObj.has("distributor")) {
                                finalizeData.distributor = fieldObj.getString("distributor");
                            }
                            helper.finalizeDataList.add(finalizeData);

                        }

                        // The total object is required, but its label array is optional. Without
                        // label, labels and values are left unset.
                        JSONObject obj1 = obj.getJSONObject("total");
                        if (obj1.has("label")) {
                            helper.labels = new ArrayList<>();
                            helper.values = new ArrayList<>();
                            // label and values are paired by index. For example, label
                            // ["Gross","Net"] with values ["10","9"] gives labels Gross, Net and
                            // values 10, 9. A values array shorter than label throws
                            // JSONException.
                            for (int j = 0; j < obj1.getJSONArray("label").length(); j++) {
                                helper.labels.add(obj1.getJSONArray("label").get(j).toString());
                                helper.values.add(obj1.getJSONArray("values").get(j).toString());
                            }
                        }


                        orderList.add(helper);
                    }

                    // With rows, the search row and list are shown and the no-data view is hidden.
                    // With none, only the search row is hidden here.
                    if (orderList != null && orderList.size() > 0) {
                        llSearch.setVisibility(View.VISIBLE);
                        recycle.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llSearch.setVisibility(View.GONE);
                    }
                    adapter = new MyOrdersAdapter(AllOrders.this, orderList);
                    recycle.setAdapter(adapter);
                    // An empty array hides the list and shows the no-data view.
                    if (arr.length() == 0) {
                        recycle.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    recycle.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    pdg.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server error only the dialog is dismissed; list and view visibility
            // are left as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("date_tab_index", whichTab);

                try {
                    // If getCompanyCode throws, company_code is left out and the request is still
                    // sent.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // VRC is built from the URL and params only to log the requested URL.
                VRC vrc = new VRC(url, params);
                Log.d("AllOrders", "Orders : " + vrc.getRequestedUrl());

                return params;
            }
        };

        // Each attempt may take up to 40000 ms before it times out, with Volley's default retry
        // count and backoff multiplier.
        strreq.setRetryPolicy(new DefaultRetryPolicy(40000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // One request queue is created on the first fetch and reused until this screen is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AllOrders.this);
        }
        requestQueue.add(strreq);
    }


    /**
     * Stacks a stroke-coloured layer under a fill-coloured layer. The fill is inset from the
     * bottom by 8 px on large screens and 15 px elsewhere, so a strip of strokeColor shows as an
     * underline. For example, on a 100 px tall button on a phone, the fill covers the top 85 px.
     */
    public Drawable make_border(int strokeColor, int fillColor) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = new ColorDrawable(strokeColor);
        drawables[1] = new ColorDrawable(fillColor);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            layerDrawable.setLayerInset(1, 0, 0, 0, 8);
        } else {
            layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        }
        return layerDrawable;
    }
    /**
     * The returned dialog must be dismissed by the caller; setCancelable(false) means the user
     * cannot close it.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        //Get Progress Dialog Color
        int progress_color = Color.rgb(Integer
                .parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(AllOrders.this);
        pdg.setMessage("please wait...");
        // The title feature is requested before show(), which is when the window's decor is built.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        Window window = pdg.getWindow();
        // The dialog window becomes a square one third of the screen width. For example, a 1080 px
        // wide display gives 360 × 360.
        int rwidth = (width / 3);
        window.setLayout(rwidth, rwidth);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window's content is replaced by the progress_loader layout on a transparent
        // background.
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }


    /**
     * Shows an alert with a red-tinted warning icon. Its only button, Close, dismisses the dialog
     * and ends the process with exit status 1.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable warnign_icon = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        warnign_icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(warnign_icon);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared singleton or its settings are missing or empty, the app restarts at
        // SplashActivity in a fresh task with the back stack cleared, and this screen is finished.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
