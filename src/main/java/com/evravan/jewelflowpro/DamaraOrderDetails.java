/*
 * Loads the products of a single enquiry from the server and lists them as cards. onCreate themes
 * the screen from SingletonClass colours, reads the order id from the intent and calls
 * fetchOrderDetails. That method posts the user id, order id and company code, then parses the
 * JSON array reply into Cart objects. The resulting list goes to DamaraOrderViewAdapter on the
 * RecyclerView, and the list or the no-data panel is shown depending on whether any product
 * arrived. The request queue belongs to this activity and is stopped in onDestroy; onResume sends
 * the app back to the splash screen when shared settings are missing.
 */
package com.evravan.jewelflowpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.adapter.DamaraOrderViewAdapter;
import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the products of one enquiry (extra "order_id", from a row of AllEnquiries), one card per
 * product through DamaraOrderViewAdapter.
 */
public class DamaraOrderDetails extends AppCompatActivity {

    Toolbar toolbar;
    private NetworkCommunication net;
    private RecyclerView recycle;
    private LinearLayout llNoData;
    /**
     * Stays empty when the intent has no order_id, and the request is then still sent with an
     * empty id.
     */
    private String orderId = "";
    /**
     * Replaced with a fresh list on each reply before parsing starts.
     */
    private ArrayList<Cart> productList = new ArrayList<>();
    /**
     * One per activity instance, created on the first fetch and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Set by defineColors; left at 0 when the singleton is null.
     */
    private int navigationBg, navigationfg, bodybg;

    /**
     * Each colour is three trimmed strings parsed as red, green and blue; a non-numeric part
     * throws NumberFormatException from onCreate.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damara_order_details);

        // Large and extra-large screens are held in landscape and all others in portrait, judged
        // from the size bits of screenLayout.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        /* START: TOOLBAR INITIALIZATION */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Status bar colouring needs API 21 and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; older versions
        // keep the system colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Enquiry Details");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /* FINISH: TOOLBAR INITIALIZATION */

        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        recycle = (RecyclerView) findViewById(R.id.recycle_order_details);
        recycle.setBackgroundColor(bodybg);
        // A vertical LinearLayoutManager stacks one card per product.
        recycle.setLayoutManager(new LinearLayoutManager(this));

        net = new NetworkCommunication(this);
        if (getIntent().getStringExtra("order_id") != null) {
            orderId = getIntent().getStringExtra("order_id");
        }
        // The fetch starts at once, and the progress dialog it shows blocks the screen until the
        // reply or an error arrives.
        fetchOrderDetails(orderId);
    }

    /**
     * Fetches the products of the order. Each item is read like a cart row (Cart/FetchCartList):
     * id, design_master_id, design_files, label and values are required; which_master,
     * status_details and default_indexes are optional.
     */
    public void fetchOrderDetails(final String orderId) {
        // The dialog cannot be cancelled, so only the listeners below close it.
        final ProgressDialog pdg = ShowProgressDialog();
        final String url = net.Server + net.Folder + "Orders/order_details";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdg.dismiss();
                try {
                    // A reply that is not a JSON array throws here and goes to the catch, which
                    // tries it as an error object.
                    JSONArray arr = new JSONArray(response);
                    // Any JSONException inside the loop abandons the whole reply. The partly
                    // filled list never reaches an adapter, and the no-data panel is shown
                    // instead.
                    productList = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonproduct = arr.getJSONObject(i);
                        Cart cart = new Cart();
                        // id, design_master_id, design_files, label and values are read with get
                        // methods that throw when the key is missing.
                        cart.id = jsonproduct.getString("id");
                        if (jsonproduct.has("which_master")) {
                            cart.which_master = jsonproduct.getString("which_master");
                        }
                        cart.designMasterId = jsonproduct.getString("design_master_id");
                        cart.designFiles = jsonproduct.getString("design_files");

                        JSONArray labelArray = jsonproduct.getJSONArray("label");
                        cart.labels = new ArrayList<>();
                        // Labels and values are copied as strings in the order the server sent
                        // them.
                        for (int l = 0; l < labelArray.length(); l++) {
                            cart.labels.add(labelArray.getString(l));
                        }
                        JSONArray valuesArray = jsonproduct.getJSONArray("values");
                        cart.values = new ArrayList<>();
                        for (int k = 0; k < valuesArray.length(); k++) {
                            cart.values.add(valuesArray.getString(k));
                        }

                        // Only the object form of status_details carries a status.
                        if (jsonproduct.has("status_details") && jsonproduct.get("status_details") instanceof JSONObject) {
                            // Any other form, such as an array or a string, leaves the status and
                            // colours at the Cart defaults. When the object is present, all three
                            // keys are required.
                            JSONObject status_object = jsonproduct.getJSONObject("status_details");
                            cart.status = status_object.getString("status_name");
                            cart.background_color = status_object.getString("background_color");
                            cart.foreground_color = status_object.getString("foreground_color");
                        }
                        if (jsonproduct.has("default_indexes")) {
                            // When default_indexes is present, all eight keys must be there.
                            // karat_cost is stored in indexGoldCharges.
                            JSONObject indexObj = jsonproduct.getJSONObject("default_indexes");
                            cart.indexGrossWt = indexObj.getString("gross_wt");
                            cart.indexNetWt = indexObj.getString("net_wt");
                            cart.indexSize = indexObj.getString("size");
                            cart.indexKarat = indexObj.getString("karat");
                            cart.indexKaratRate = indexObj.getString("karat_rate");
                            cart.indexLabourCharges = indexObj.getString("labour_charges");
                            cart.indexGoldCharges = indexObj.getString("karat_cost");
                            cart.indexTotalCost = indexObj.getString("total_cost");
                        }
                        productList.add(cart);
                    }
                    // A new adapter is set on every parsed reply, even an empty one, so an empty
                    // array still replaces any earlier list.
                    recycle.setAdapter(new DamaraOrderViewAdapter(DamaraOrderDetails.this, productList));
                    // For example, [] gives size 0, which hides the list and shows llNoData; one
                    // product shows the list and hides the panel.
                    if (productList.size() == 0) {
                        recycle.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        recycle.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An object in place of the array carries the server's error text.
                    try {
                        // For example, {"error":"No records"} fails as an array, parses here and
                        // shows "No records"; an object without "error" shows no toast.
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.has("error")) {
                            Toast.makeText(DamaraOrderDetails.this, jsonObj.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Whatever the catch found, the list is hidden and the no-data panel is shown.
                    recycle.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors dismiss the dialog, show a fixed toast and fall back to
                // the no-data panel.
                pdg.dismiss();
                error.printStackTrace();
                Toast.makeText(DamaraOrderDetails.this, "Unable to load enquiry details", Toast.LENGTH_LONG).show();
                recycle.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the form-encoded POST body; company_code is left out if its encoding
                // fails.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SingletonClass.getinstance().userId);
                params.put("order_id", orderId);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Logs the request as VRC renders it from the url and the params.
                Log.d(getClass().getSimpleName() + " order details", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        // Built with the activity as context; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        // The loader is a square whose sides are a third of the screen width, for example 360 by
        // 360 on a 1080-pixel-wide display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        Window wind = pdg.getWindow();
        wind.setLayout(width / 3, width / 3);
        wind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show() so the loader layout replaces the content the dialog created when
        // shown.
        wind.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before the queue was built; stop() halts the
        // queue's dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the singleton or its settings are gone, the app restarts at SplashActivity.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task so the splash screen starts alone, and
            // finish ends this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
