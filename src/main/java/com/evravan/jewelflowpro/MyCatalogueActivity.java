/*
 * Shows the signed-in user's catalogues in a vertical list fetched from the server, themed with
 * colours held by SingletonClass. onCreate applies the screenshot policy, orientation, colours, a
 * fixed collapsed app bar and the toolbar, then either warns about a missing connection or starts
 * fetchMyCatalogueList. The request runs on a Volley queue created on first use and stopped in
 * onDestroy. Its callbacks fill catalogueList and switch between the list and the no-data panel.
 * onResume sends the user back to SplashActivity when the shared settings are gone.
 */
package com.evravan.jewelflowpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.adapter.MyCatalogueAdapter;
import com.evravan.jewelflowpro.helper.DrawerItem;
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
 * The list data lives in catalogueList and is filled only by the network callbacks, never directly
 * by onCreate.
 */
public class MyCatalogueActivity extends AppCompatActivity {

    RecyclerView recycle;
    /**
     * Shared with the adapter; each successful response appends to it without clearing, so a
     * second fetch would add the same catalogues again.
     */
    ArrayList<DrawerItem> catalogueList = new ArrayList<>();
    private NetworkCommunication net;
    MyCatalogueAdapter adapter;
    Toolbar toolbar;
    private int bottombarbg, bottombarfg;
    private int menuBg;
    private int menuTextColor;
    private int menuHeaderColor;
    private int navigationBg;
    private int navigationfg;
    private int menuSeparatorColor;
    private LinearLayout llNoData;
    private AppBarLayout appBarLayout;
    /**
     * Created by fetchMyCatalogueList on first use and reused for later requests; it stays null
     * until the first fetch.
     */
    private RequestQueue queue;
    ImageView oops_img;

    /**
     * Converts each stored colour, an array of three decimal strings for red, green and blue, into
     * a packed colour int. For example {" 33", "150 ", "243"} is trimmed and parsed to
     * Color.rgb(33, 150, 243). A non-numeric entry or a short array throws here, and onCreate only
     * runs this when SingletonClass has an instance.
     */
    private void defineColors() {

        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings when the shared
        // screenshot setting is "not_allowed", compared without regard to case. It is set before
        // setContentView, so it covers the first frame.
        if(SingletonClass.getinstance()!=null&&SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_my_catalogue);

        // Large and extra-large screens are held in landscape and all others in portrait, while
        // the user-sensor variants still allow flipping within that orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                ||(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        oops_img = (ImageView)findViewById(R.id.oops_img);
        if(Constants.show_empty_state_image){
            oops_img.setVisibility(View.VISIBLE);         }
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Setting the status bar colour needs API 21 and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // flag. navigationBg stays 0, which is transparent, when defineColors did not run.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // If the label lookup gives null, or SingletonClass is null, the exception is caught and
        // the default title is used, the same as for an empty label.
        try {
            if(!SingletonClass.getinstance().settings.get("my_catalogue_label").isEmpty()){
                toolbar_title.setText(SingletonClass.getinstance().settings.get("my_catalogue_label"));
            }
            else{ toolbar_title.setText("My Catalogue");}
        } catch (Exception e) {
            toolbar_title.setText("My Catalogue");
        }



        //-------------------------- collapsing the toolbar and disabling its drag
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // The bar is collapsed without animation and its height is pinned to the collapsed
        // dimension, so it acts as a plain fixed toolbar.
        appBarLayout.setExpanded(false, false);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.nav_header_height_collapse);

        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParamss = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            // Returning false stops the user from dragging the app bar open; the behaviour only
            // takes effect once it is set on the CoordinatorLayout params.
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParamss.setBehavior(appBarLayoutBehaviour);
        }
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        toolbar_title.setTextColor(navigationfg);

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                ||(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        //--- setting icon
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        getResources().getColor(R.color.textColorPrimary);
        // SRC_ATOP tints only the icon's opaque pixels, so the back arrow takes the toolbar
        // foreground colour and keeps its shape.
        upArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recycle = (RecyclerView) findViewById(R.id.recycle_catalogue);
        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip a layout pass of its parent.
        recycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(layoutManager);

        net = new NetworkCommunication(this);

        ConnectionDetector cd = new ConnectionDetector(this);
        boolean isInternetPresent = cd.isConnectingToInternet();


        // With no connection, only the dialog is shown and no request is made. With a connection,
        // the fetch also needs SingletonClass for the user id.
        if (!cd.isConnectingToInternet()) {

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stuff that updates the UI

                    showAlertDialog(MyCatalogueActivity.this, "Internet Connection",
                            "You dont have internet connection", true);

                }
            });

        } else if (SingletonClass.getinstance() != null) {
            fetchMyCatalogueList(SingletonClass.getinstance().userId);
        }
    }

    /**
     * Posts user_id and company_code to the MyCatalogue endpoint and returns catalogueList at
     * once. The request is asynchronous, so the returned list is filled only later, on the main
     * thread, when onResponse runs.
     */
    public ArrayList<DrawerItem> fetchMyCatalogueList(final String id) {

        final String url = net.Server + net.Folder + "MyCatalogue";
        StringRequest requestt = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The body must be a JSON array of objects with id, catalogue_name and
                    // product_count, and which_master is optional. A response of "[]" reaches the
                    // empty check below, and any parse failure or missing required key goes to the
                    // catch.
                    JSONArray jArr = new JSONArray(response);
                    for (int i = 0; i < jArr.length(); i++) {
                        recycle.setVisibility(View.VISIBLE);
                        JSONObject obj = jArr.getJSONObject(i);
                        DrawerItem item = new DrawerItem();
                        item.catId = obj.getString("id");

                        item.catName = obj.getString("catalogue_name");
                        item.catCount = obj.getString("product_count");
                        if (obj.has("which_master")) {
                            item.whichMaster = obj.getString("which_master");
                        }


                        catalogueList.add(item);
                        // The adapter is rebuilt and attached after each added item, so after the
                        // loop the list shows every parsed catalogue.
                        adapter = new MyCatalogueAdapter(MyCatalogueActivity.this, catalogueList);
                        recycle.setAdapter(adapter);
                    }
                    // An empty array hides the list and shows the no-data panel; when there are
                    // items, the loop has already made the list visible.
                    if (jArr.length() == 0) {
                        recycle.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException ex) {
                    // Items parsed before the failure stay in catalogueList, but the list is
                    // hidden and the no-data panel is shown instead.
                    recycle.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    ex.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are logged, and the no-data panel is shown.
                error.printStackTrace();
                // Shows the no-data panel only when nothing has been loaded, so an error after an
                // earlier success leaves the existing list on screen.
                if (catalogueList.isEmpty()) {
                    recycle.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", id);
                // If the company code cannot be encoded, the exception is logged and the request
                // goes out without company_code.
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // VRC only builds the full request URL for the debug log; the returned map is what
                // Volley sends as form parameters.
                VRC vrc = new VRC(url, params);
                Log.d(getClass().getSimpleName() + " MyCatalogue : ", vrc.getRequestedUrl());
                return params;
            }
        };
        // One queue is reused across fetches in this activity, and onDestroy stops it.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(requestt);
        return catalogueList;
    }

    /**
     * Builds an alert with a red-tinted warning icon and a single Close button.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        Drawable drawable = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        int filterColor = Color.RED;
        drawable.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(drawable);

        // Setting Close Button
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Closing the dialog ends the whole process with exit status 1, not just this
                // activity.
                System.exit(1);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When SingletonClass or its settings are missing or empty, the app restarts at
        // SplashActivity in a new task that clears this and any other activities, and this one
        // finishes.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || (SingletonClass.getinstance().settings.size())==(0)) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so queued requests are not processed
        // after the activity is gone.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }


}
