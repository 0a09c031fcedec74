/*
 * Lists the signed-in user's own-design enquiries from a server, with two date tabs and a text
 * filter. onCreate applies theme colours, wires views and listeners, then calls fetchSYODList with
 * whichTab "0" when a connection is found. Each tab button restyles both buttons, sets whichTab
 * and fetches again. fetchSYODList clears syodList, posts user_id, whichTab and the company code
 * with Volley, parses the JSON array into SubmitYourOwnDesignHelper rows and binds a fresh
 * adapter. The search watcher filters the same syodList, so it only sees what the last response
 * loaded; onResume and onDestroy handle lost settings and request cleanup.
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
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.adapter.SyodEnquiriesAdapter;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.SubmitYourOwnDesignHelper;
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

public class SubmitYourOwnDesignListing extends AppCompatActivity {

    Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    /**
     * Filled by defineColors; if SingletonClass had no instance at onCreate they keep the int
     * default 0, which Android reads as fully transparent.
     */
    private int navigationfg, bottombarbg, bottombarfg, tabbg, tabfg,navigationBg,buttonfg,menuBg, menuHeaderColor;
    RecyclerView recycle;
    public LinearLayout llNoData;
    private ImageView oops_img;
    private NetworkCommunication net;
    /**
     * Rows of the latest server response; fetchSYODList clears it before every request and the
     * search filter reads from it.
     */
    ArrayList<SubmitYourOwnDesignHelper> syodList = new ArrayList<>();
    /**
     * Search matches taken from syodList; rebuilt on each keystroke and bound in place of syodList
     * while the box has text.
     */
    ArrayList<SubmitYourOwnDesignHelper> filteredList = new ArrayList<>();
    SyodEnquiriesAdapter adapter;
    private Button btnLast30days,btnPastEnquiries;
    /**
     * True while the search box holds text and filteredList is bound, false once the box is empty.
     */
    private boolean isFilteredListShowing;
    private EditText etSearch;
    private RelativeLayout llSearch;
    private ImageView ivClearSearch;
    /**
     * Sent to the server as date_tab_index: btnLast30days sets "0", btnPastEnquiries sets "1", and
     * onCreate starts on "0".
     */
    private String whichTab="0";
    /**
     * Created on the first fetch, reused by later fetches, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Each theme colour arrives as three strings for red, green and blue; each is trimmed and
     * parsed, so {" 255", "0 ", " 128"} becomes Color.rgb(255, 0, 128). A non-numeric entry throws
     * NumberFormatException. The tab colours reuse the navigation foreground and background.
     */
    private void defineColors(){
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
        buttonfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));
        tabfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        tabbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
    }

    /**
     * Scales dp by densityDpi / 160 and truncates: 10 dp on a 480 dpi screen gives 10 * 3 = 30 px,
     * on a 240 dpi screen 10 * 1.5 = 15 px.
     */
    public static int convertDpToPixel(float dp, Context context){
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_your_own_design_listing);

        // Large and xlarge screens are held in landscape (either way up, as the user turns it),
        // all other sizes in portrait.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // Colours are read only when the singleton exists; otherwise every colour field stays 0.
        if (SingletonClass.getinstance() != null)
            defineColors();
        toolbar = findViewById(R.id.toolbar);
        // Status bar colouring needs API 21 or later; older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("SYOD Enquiries");
        setSupportActionBar(toolbar);
        appBarLayout = findViewById(R.id.appbar);
        ImageView ivBannerImage = findViewById(R.id.ivBannerImage);


        toolbar.setBackgroundColor(navigationBg);
        toolbar_title.setTextColor(navigationfg);

        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        oops_img = (ImageView) findViewById(R.id.oops_img);
        // The empty-state picture is shown only when this constant flag is on.
        if (Constants.show_empty_state_image) {
            oops_img.setVisibility(View.VISIBLE);
        }

        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        // The back arrow is tinted with the navigation foreground; SRC_ATOP keeps the icon's shape
        // and replaces its colour.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        int textColor = getResources().getColor(R.color.textColorPrimary);
        drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnLast30days = findViewById(R.id.btnLast30days);
        btnPastEnquiries = findViewById(R.id.btnPastEnquiries);

        llSearch = findViewById(R.id.llSearch);
        etSearch = findViewById(R.id.etSearch);
        ivClearSearch = findViewById(R.id.ivSearchClose);
        // On first creation syodList is still empty here, so the search bar starts hidden until a
        // response with rows makes it visible.
        if (syodList != null && syodList.size() > 0) {
            llSearch.setVisibility(View.VISIBLE);
        } else {
            llSearch.setVisibility(View.GONE);

        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text left in the box runs the filter. An empty box, such as after the clear
                // button's setText(""), rebinds the full syodList.
                if (charSequence.length() > 0) {

                    ivClearSearch.setVisibility(View.VISIBLE);
                    // Leading and trailing spaces are dropped and case ignored, so " Ring "
                    // becomes "ring" and matches an enquiry named "Gold Ring 2" or an id
                    // containing "ring".
                    String query = charSequence.toString().trim().toLowerCase();
                    isFilteredListShowing = true;
                    filteredList.clear();
                    Log.d("SYOD Enquiry", "Query: " + query);
                    ivClearSearch.setVisibility(View.VISIBLE);
                    filteredList = new ArrayList<>();

                    // match the lowercased query against id or enquiry name
                    for (int x = 0; x < syodList.size(); x++) {
                        if (syodList.get(x).id.toLowerCase().contains(query) || syodList.get(x).enquiry_name.toLowerCase().contains(query)) {
                            filteredList.add(syodList.get(x));
                        }
                    }

                    if (filteredList != null) {

                        // A new adapter is bound per keystroke; a query with no matches shows an
                        // empty list, and llNoData is not changed here.
                        adapter = new SyodEnquiriesAdapter(SubmitYourOwnDesignListing.this, filteredList);
                        recycle.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // Restores the full syodList and hides the clear icon.
                    isFilteredListShowing = false;
                    filteredList.clear();
                    ivClearSearch.setVisibility(View.GONE);
                    adapter = new SyodEnquiriesAdapter(SubmitYourOwnDesignListing.this, syodList);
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
                // Setting empty text fires onTextChanged with length 0, which takes the branch
                // that rebinds the full list.
                etSearch.setText("");
            }
        });
        // recycle is assigned after the watcher is added; the watcher only runs on edits, by which
        // time this line has executed.
        recycle = (RecyclerView) findViewById(R.id.recycle_syod);
        recycle.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SubmitYourOwnDesignListing.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(mLinearLayoutManager);
        net = new NetworkCommunication(SubmitYourOwnDesignListing.this);
        final ConnectionDetector cd = new ConnectionDetector(SubmitYourOwnDesignListing.this);
        cd.isConnectingToInternet();
        // With no connection the alert is shown and no fetch is made; its Close button ends the
        // process.
        if (!cd.isConnectingToInternet()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialog(SubmitYourOwnDesignListing.this, "Internet Connection",
                            "You dont have internet connection", true);
                }
            });
        } else if (SingletonClass.getinstance() != null) {
            // First load uses the last-30-days tab.
            whichTab="0";
            fetchSYODList(SingletonClass.getinstance().userId);
        }

        // Starting state marks btnLast30days as selected with the underline drawable, the other
        // button as plain tab background with white text.
        btnLast30days.setBackground(make_border(tabfg,tabbg));
        btnLast30days.setTextColor(tabfg);
        btnPastEnquiries.setBackgroundColor(tabbg);
        btnPastEnquiries.setTextColor(Color.WHITE);

        btnLast30days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps selection styling to this button, clearing the other button's layered
                // drawable before giving it a flat colour.
                btnLast30days.setBackground(make_border(tabfg,tabbg));
                btnLast30days.setTextColor(tabfg);
                btnPastEnquiries.setBackground(null);
                btnPastEnquiries.setBackgroundColor(tabbg);
                btnPastEnquiries.setTextColor(Color.WHITE);
                whichTab="0";
                fetchSYODList(SingletonClass.getinstance().userId);
            }
        });
        btnPastEnquiries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the other tab button, selecting past enquiries with whichTab "1".
                btnPastEnquiries.setBackground(make_border(tabfg,tabbg));
                btnPastEnquiries.setTextColor(tabfg);
                btnLast30days.setBackground(null);
                btnLast30days.setBackgroundColor(tabbg);
                btnLast30days.setTextColor(Color.WHITE);
                whichTab="1";
                fetchSYODList(SingletonClass.getinstance().userId);
            }
        });

    }

    /**
     * Builds an underline look from two stacked ColorDrawable layers: layer 0 fills the whole area
     * with strokeclr, and layer 1 covers it in slidclr except for a strip at the bottom. The inset
     * is 8 px on large and xlarge screens, 15 px on others, in raw pixels.
     */
    public Drawable make_border(int strokeclr, int slidclr) {
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(strokeclr);
        layers[1] = new ColorDrawable(slidclr);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);


        // bottom inset leaves a stroke line of the first layer visible
        if (((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                || ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            layerDrawable.setLayerInset(1, 0, 0, 0, 8);
        } else {
            layerDrawable.setLayerInset(1, 0, 0, 0, 15);
        }
        return layerDrawable;
    }

    public void fetchSYODList(final String user_id) {

        // Old rows disappear while the new request is in flight; the adapter is notified only if
        // one was bound earlier.
        syodList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // The dialog cannot be cancelled by the user, so both the success and error callbacks
        // dismiss it.
        final ProgressDialog pdg = ShowProgressDialog();

        // Server and Folder come from the NetworkCommunication instance built in onCreate.
        final String url = net.Server + net.Folder + "CustomDesign/list_custom_designs";
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed first so that a parsing failure below still closes the loader.
                    pdg.dismiss();
                    // The body must be a top-level JSON array; any other text throws JSONException
                    // and the no-data panel is shown.
                    JSONArray array = new JSONArray(response);
                    SubmitYourOwnDesignHelper sub;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject responseObj = array.getJSONObject(i);
                        sub = new SubmitYourOwnDesignHelper();
                        // id is required: a missing key throws JSONException, which ends the loop
                        // and goes to the catch block.
                        sub.id = responseObj.getString("id");

                        // Optional keys are copied only when present; absent ones leave the
                        // helper's default value in place.
                        if (responseObj.has("enquiry_name"))
                            sub.enquiry_name = responseObj.getString("enquiry_name");

                        if (responseObj.has("piece"))
                            sub.piece = responseObj.getString("piece");

                        if (responseObj.has("size"))
                            sub.size = responseObj.getString("size");

                        if (responseObj.has("weight"))
                            sub.weight = responseObj.getString("weight");

                        if (responseObj.has("remarks"))
                            sub.remarks = responseObj.getString("remarks");

                        if (responseObj.has("created_stamp"))
                            sub.created_stamp = responseObj.getString("created_stamp");


                        if (responseObj.has("user_id"))
                            sub.user_id = responseObj.getString("user_id");

                        if (responseObj.has("design_no"))
                            sub.design_no = responseObj.getString("design_no");

                        if (responseObj.has("karat"))
                            sub.karat = responseObj.getString("karat");

                        if (responseObj.has("diamond"))
                            sub.diamond = responseObj.getString("diamond");

                        if (responseObj.has("ref_code")) sub.ref_code = responseObj.getString("ref_code");

                        if (responseObj.has("stamp")) sub.stamp = responseObj.getString("stamp");
                        // file_name must be an array of strings, one per image; its absence also
                        // throws and ends parsing.
                        JSONArray fileNames = responseObj.getJSONArray("file_name");
                        sub.images=new ArrayList<>();
                        for (int img=0;img<fileNames.length();img++)
                        {
                            sub.images.add(fileNames.getString(img));
                        }

                        syodList.add(sub);
                    }

                    // The search bar appears only when at least one row was parsed.
                    if (syodList != null && syodList.size() > 0) {
                        llSearch.setVisibility(View.VISIBLE);
                    } else {
                        llSearch.setVisibility(View.GONE);
                    }

                    // Visibility below is decided by array.length(); an empty array hides the list
                    // and shows the no-data panel.
                    adapter = new SyodEnquiriesAdapter(SubmitYourOwnDesignListing.this, syodList);
                    recycle.setAdapter(adapter);
                    if (array.length() == 0) {
                        recycle.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        recycle.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failure stay in syodList, but the list is hidden and
                    // the panel shown.
                    recycle.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error closes the loader and shows the no-data panel.
                pdg.dismiss();
                error.printStackTrace();
                recycle.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("date_tab_index",whichTab);

                try {
                    // If the company code throws UnsupportedEncodingException, the request is
                    // still sent without company_code.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // VRC is used here only to log the requested URL with its parameters.
                VRC vrc = new VRC(url, params);
                Log.d(getClass().getSimpleName(), vrc.getRequestedUrl());
                return params;
            }
        };

        // The queue is created once per activity and reused by every tab switch.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        int loadercolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int hint = dm.heightPixels;
        int width = dm.widthPixels;

        final ProgressDialog pdg = new ProgressDialog(SubmitYourOwnDesignListing.this);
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
     * Builds an alert with a red-tinted warning icon and a single Close button; pressing Close
     * dismisses the dialog and calls System.exit(1), ending the whole process.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable d = context.getResources().getDrawable(
                android.R.drawable.ic_dialog_alert);
        d.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(d);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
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

        // When the singleton or its settings are gone, the user is sent back to SplashActivity
        // instead of staying on this screen.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            // CLEAR_TASK with NEW_TASK removes every activity in the task before SplashActivity
            // starts.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps requests still queued from being dispatched after the activity
        // is gone.
        if (requestQueue != null)
            requestQueue.stop();
    }

}
