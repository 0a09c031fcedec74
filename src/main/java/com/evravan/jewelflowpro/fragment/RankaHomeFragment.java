/*
 * Builds a catalogue home screen from three POST requests that share one Volley queue. The
 * Homescreen call yields featured product rows and rotating banner images. The SortParams call
 * fills a shared sort-settings list, and the Custom_Home call fills up to four image tiles that
 * open a product view. onCreateView reads colours and banner timing from SingletonClass, sizes the
 * banner and, when a connection is present, starts all three requests; each response parses JSON
 * into fields and then builds views from them. A banner Timer and a handler-driven ticker for the
 * horizontal stock strip run alongside: the ticker restarts in onResume and stops in onPause, and
 * the timer is replaced on each banner response and cancelled in onDestroyView.
 */
package com.evravan.jewelflowpro.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.HotProductAdapter2;
import com.evravan.jewelflowpro.adapter.ViewPagerAdapter;
import com.evravan.jewelflowpro.autoscroll.ScrollCustomAdapter;
import com.evravan.jewelflowpro.autoscroll.StockListModel;
import com.evravan.jewelflowpro.helper.Branding;
import com.evravan.jewelflowpro.helper.CustomeHome;
import com.evravan.jewelflowpro.helper.FeaturedProducts;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.SortSettings;
import com.evravan.jewelflowpro.helper.SquareImageView;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is filled in by network callbacks, so each view-building step needs its source
 * field first: setCustomHome needs customeHomelist, setFeatures reads thmFeaturedProduct, and the
 * banner pager reads brandingList. All callbacks run on the main thread, which lets them touch
 * views directly once isAdded confirms the fragment is still attached.
 */
public class RankaHomeFragment extends Fragment {

    public String Server = "http://shop.example/";
    public String Folder = "webservices/";
    private NetworkCommunication net;
    private ViewPager viewPager;
    private InkPageIndicator indicator;
    private CardView banner;
    private ViewPagerAdapter adapter;
    /**
     * Delay and period, in milliseconds, of the banner auto-advance timer, rounded from
     * transit_sec in onCreateView.
     */
    Integer transition_seconds;
    float transit_sec;
    /**
     * Banner images keyed by their index in the branding array as a string, "0", "1" and so on, so
     * pager order follows response order. Because the field is static it outlives any single
     * fragment, and a response whose style skips branding parsing leaves the earlier map in place.
     */
    public static HashMap<String,Branding> brandingList;
    /**
     * Rebuilt from featured_list on each homescreen response whose style allows features;
     * setFeatures turns each entry into an optional title plus a horizontal product row.
     */
    private ArrayList<FeaturedProducts> thmFeaturedProduct;
    /**
     * The colour fields below are opaque ARGB ints set by defineColors on every onCreateView, from
     * RGB string triples held by SingletonClass.
     */
    private int homestyle3;
    private int bodybg;
    private int menuBg;
    private int navigationBg;
    private int menuHeaderColor;
    private int menuSeparatorColor;
    private int menuSelectionColor;
    private int navigationfg;
    private int badgebgColor;
    private int menuTextColor;
    private int highlightColor;
    /**
     * Horizontal strip whose position is advanced every 1200 ms by autoScrollAnother and whose
     * adapter is rebuilt by setRecycleview on each resume.
     */
    RecyclerView rec_scroll_stock;
    private ScrollCustomAdapter scrollStockAdapter;
    private HotProductAdapter2 hotadapter;
    LinearLayout layFeaturelist;
    /**
     * Opened only in checkRandomKey, after the server accepts a session id.
     */
    SharedPreferences pref;
    // 0 - for private mode
    int PRIVATE_MODE = 0;
    // Shared pref file name
    private static final String PREF_NAME = "jewelflow";
    /**
     * Preference key under which an accepted session id is written to the "jewelflow" preferences
     * file.
     */
    public static final String KEY_Random = "randomid";
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    /**
     * Root of the inflated layout; every findViewById in onCreateView looks up through it.
     */
    View view;
    /**
     * Fires banner ticks on its own background thread; it is replaced on each banner response and
     * cancelled in onDestroyView.
     */
    private Timer timer;
    /**
     * Bound to the main looper because it is created inside a Volley response callback, so
     * runnable can move the ViewPager, which the Timer thread itself must not touch.
     */
    private Handler handler;
    private Runnable runnable;

    /**
     * Each colour comes from a three-element string array of red, green and blue; every component
     * is trimmed and parsed as an int before Color.rgb packs it with full alpha. For example {"
     * 255", "0 ", "128"} gives 0xFFFF0080. A non-numeric component throws NumberFormatException,
     * which nothing here catches, so onCreateView would stop before any request is sent.
     */
    private void defineColors() {
        homestyle3 = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchHome_3_BgColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchHome_3_BgColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[2]
                        .trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchBodyBgColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2]
                        .trim()));
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchMenuBgColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2]
                        .trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchNavBgColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchNavBgColor()[2]
                        .trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass
                .getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance()
                        .fetchMenuHeaderColor()[1].trim()), Integer
                        .parseInt(SingletonClass.getinstance()
                                .fetchMenuHeaderColor()[2].trim()));
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass
                .getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance()
                        .fetchMenuSepratorColor()[1].trim()), Integer
                        .parseInt(SingletonClass.getinstance()
                                .fetchMenuSepratorColor()[2].trim()));
        menuSelectionColor = Color.rgb(Integer.parseInt(SingletonClass
                .getinstance().fetchMenuSelectionColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance()
                        .fetchMenuSelectionColor()[1].trim()), Integer
                        .parseInt(SingletonClass.getinstance()
                                .fetchMenuSelectionColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchNavForeColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchNavForeColor()[2]
                        .trim()));
        badgebgColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchBadgeBGColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchBadgeBGColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2]
                        .trim()));
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchMenuTextColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2]
                        .trim()));
        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance()
                .fetchHighlightColor()[0].trim()), Integer.parseInt(SingletonClass
                .getinstance().fetchHighlightColor()[1].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchHighlightColor()[2]
                        .trim()));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranka_home, container, false);
        // The fetch methods build their URLs from this object's Server and Folder, so it must
        // exist before any of them run.
        net = new NetworkCommunication(getActivity());
        // Colours must be ready before any response arrives, because the homescreen callback
        // paints the banner with bodybg and setFeatures colours titles with highlightColor.
        defineColors();
        banner = (CardView) view.findViewById(R.id.banner_imagesview);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (InkPageIndicator) view.findViewById(R.id.indicator);
        rec_scroll_stock = (RecyclerView) view.findViewById(R.id.rec_scroll_stock);
        layFeaturelist = (LinearLayout) view.findViewById(R.id.lay_hotproduct);
        card1 = (CardView) view.findViewById(R.id.cart1);
        card2 = (CardView) view.findViewById(R.id.cart2);
        card3 = (CardView) view.findViewById(R.id.cart3);
        card4 = (CardView) view.findViewById(R.id.cart4);
        image1 = (SquareImageView) view.findViewById(R.id.image1);
        image2 = (SquareImageView) view.findViewById(R.id.image2);
        image3 = (SquareImageView) view.findViewById(R.id.image3);
        image4 = (SquareImageView) view.findViewById(R.id.image4);


        // The banner height depends on screen class, and the orientation is locked to match. Large
        // and xlarge screens are treated as tablets and held in landscape; the rest are held in
        // portrait.
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        LinearLayout.LayoutParams params;
        // The size bits are isolated with SCREENLAYOUT_SIZE_MASK before comparison, because
        // screenLayout also packs other flags into the same int.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // Tablet
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            // A width-to-height ratio of 2.8, so a 1280 px wide display gives a 1280 x 457 banner
            // after truncation to int.
            params = new LinearLayout.LayoutParams(width, (int) ((width) / 2.8));
        } else {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            // Integer division of each part. A 1920 px tall display gives 960 - 384 = 576 px,
            // which is three tenths of the height.
            params = new LinearLayout.LayoutParams(width, (height / 2) - (height / 5));

        }
        banner.setLayoutParams(params);
        // transit_secs is a number of seconds as text, for example "2.5", which becomes 2500f here
        // and 2500 ms after rounding. The setting must be present and parse as a float, otherwise
        // Float.valueOf throws.
        transit_sec = Float.valueOf(SingletonClass.getinstance().settings.get("transit_secs")) * 1000;
        transition_seconds = Math.round(transit_sec);


        ConnectionDetector cn = new ConnectionDetector(getActivity());
        cn.isConnectingToInternet();
        // With no connection none of the three requests is sent, so the banner stays hidden and no
        // tiles or rows are built. The alert's Close button then leaves the app, while the stock
        // ticker still starts from onResume.
        if (!cn.isConnectingToInternet()) {
            // Internet Connection is not present
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showAlertDialog(getActivity(), "Internet Connection",
                            "You dont have internet connection", true);
                }
            });
        } else {
            // The three requests run concurrently and their responses can arrive in any order. Two
            // of them each show their own non-cancelable progress dialog, which only that
            // request's response or error closes.
            fetchHomescreen(
                    SingletonClass.getinstance().userId, "Android");
            fetchSortParams();
            fetchCustomeFeature();
        }
        return view;
    }

    /**
     * Posts user_id, company_code and device to the Homescreen endpoint and returns at once. The
     * returned list is therefore the field as it stood before this request; parsing happens later
     * in onResponse, which also builds the feature rows, may start the session check and starts
     * the banner pager.
     */
    public ArrayList<FeaturedProducts> fetchHomescreen(final String user_id,
                                                       final String device) {
        // URL to fetch parameters
        String url = net.Server + net.Folder + "Homescreen";
        // Shown before the request is queued and not cancelable by the user, so it closes only
        // when one of the two callbacks below dismisses it.
        final ProgressDialog ringProgressDialog = ShowProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
                    @Override
                    // The response is returned here from server
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON. A fragment that has left its activity draws nothing.
                        ringProgressDialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        try {

                            // A JSONException anywhere below abandons the rest of the parsing.
                            // Whatever was built before the failure is kept, and setFeatures and
                            // the banner setup after the catch still run on it.
                            JSONObject jObj = new JSONObject(response);

                            // homescreen_style decides what is parsed: "1" parses branding only,
                            // "2" parses features only, and any other value parses both sections.
                            if (!SingletonClass.getinstance().settings
                                    .get("homescreen_style").equals("1")) {
                                // Without featured_list the field keeps its previous value, which
                                // is null on the first response, and setFeatures then adds
                                // nothing.
                                if (jObj.has("featured_list")) {
                                    JSONArray thmFeatureArray = jObj
                                            .getJSONArray("featured_list");
                                    // A fresh list replaces the old one, so rows from an earlier
                                    // response are not carried into this one's field.
                                    thmFeaturedProduct = new ArrayList<FeaturedProducts>();
                                    for (int j = 0; j < thmFeatureArray.length(); j++) {
                                        JSONObject featuredjObj = thmFeatureArray
                                                .getJSONObject(j);
                                        FeaturedProducts thmfeatured = new FeaturedProducts();
                                        thmfeatured.id = featuredjObj
                                                .getString("id");
                                        thmfeatured.name = featuredjObj
                                                .getString("name");
                                        thmfeatured.align = featuredjObj
                                                .getString("align");
                                        thmfeatured.show_title = featuredjObj
                                                .getString("show_title");
                                        thmfeatured.imageType = featuredjObj
                                                .getString("image_type");
                                        thmfeatured.branding_img = featuredjObj.getString("branding_img");
                                        thmfeatured.position = featuredjObj.getString("position");

                                        // dataArray is required on every feature; each of its
                                        // entries becomes one Products entry in that feature's
                                        // row.
                                        JSONArray jArr = featuredjObj.getJSONArray("dataArray");
                                        thmfeatured.productList = new ArrayList<Products>();
                                        for (int k = 0; k < jArr.length(); k++) {
                                            JSONObject jinObj = jArr.getJSONObject(k);
                                            Products prod = new Products();


                                            // design_inventory picks which id field is read.
                                            // "inventory_master" reads inventory_master_id, and
                                            // any other value reads design_master_id; designType
                                            // keeps the raw value in both cases.
                                            if (jinObj.getString("design_inventory").equals("inventory_master")) {
                                                prod.designType = jinObj.getString("design_inventory");
                                                prod.designMasterId = jinObj.getString("inventory_master_id");
                                            } else {
                                                prod.designType = jinObj.getString("design_inventory");
                                                prod.designMasterId = jinObj.getString("design_master_id");
                                            }

                                            // A non-empty design_files value is kept as given, and
                                            // an empty one is replaced by a fixed placeholder
                                            // string. A missing key throws JSONException instead.
                                            if (jinObj.getString("design_files") != null && jinObj.getString("design_files").length() > 0) {
                                                prod.design_files = jinObj.getString("design_files");
                                            } else {
                                                prod.design_files = "asd";
                                            }

                                            // Labels and values are copied element by element as
                                            // strings, in response order, into two separate lists.
                                            JSONArray jLabel = jinObj.getJSONArray("label");
                                            prod.labels = new ArrayList<String>();
                                            for (int m = 0; m < jLabel.length(); m++) {
                                                prod.labels.add(jLabel.getString(m));
                                            }

                                            JSONArray jValues = jinObj.getJSONArray("values");
                                            prod.values = new ArrayList<String>();
                                            for (int m = 0; m < jValues.length(); m++) {
                                                prod.values.add(jValues.getString(m));
                                            }

                                            // default_indexes is optional. When it is present, its
                                            // eight pricing and weight keys are all required,
                                            // while search_item_code and mfg_code may each be
                                            // absent.
                                            if (jinObj.has("default_indexes")) {
                                                JSONObject jDefaultIndexes = jinObj.getJSONObject("default_indexes");
                                                prod.indexGrossWt = jDefaultIndexes.getString("gross_wt");
                                                prod.indexNetWt = jDefaultIndexes.getString("net_wt");
                                                prod.indexSize = jDefaultIndexes.getString("size");
                                                prod.indexKarat = jDefaultIndexes.getString("karat");
                                                prod.indexKaratRate = jDefaultIndexes.getString("karat_rate");
                                                prod.indexLabourCharges = jDefaultIndexes.getString("labour_charges");
                                                prod.indexGoldCharges = jDefaultIndexes.getString("karat_cost");
                                                prod.indexTotalCost = jDefaultIndexes.getString("total_cost");
                                                if (jDefaultIndexes.has("search_item_code")) {
                                                    prod.indexSearchItemCode = jDefaultIndexes.getString("search_item_code");
                                                }
                                                if (jDefaultIndexes.has("mfg_code")) {
                                                    prod.indexMFGCode = jDefaultIndexes.getString("mfg_code");
                                                }
                                            }


                                            // Status fields are filled only when status_details is
                                            // a JSON object; absence or any other JSON type leaves
                                            // them unset.
                                            if (jinObj.has("status_details") && jinObj.get("status_details") instanceof JSONObject) {
                                                JSONObject jStatus = jinObj.getJSONObject("status_details");
                                                if (jStatus != null) {
                                                    prod.status = jStatus.getString("status_name");
                                                    prod.background_color = jStatus.getString("background_color");
                                                    prod.foreground_color = jStatus.getString("foreground_color");
                                                }
                                            }


                                            thmfeatured.productList.add(prod);

                                        }


                                        thmFeaturedProduct.add(thmfeatured);
                                    }
                                }


                            }
                            // When the style is not "2", a missing branding array throws here and
                            // skips the map rebuild, leaving brandingList as it was.
                            if (!SingletonClass.getinstance().settings
                                    .get("homescreen_style").equals("2")) {
                                JSONArray jArrBrending = jObj.getJSONArray("branding");
                                // Keys are the loop index as a string, so the first banner is "0",
                                // the second "1", and the pager adapter sees them in response
                                // order.
                                brandingList = new HashMap<String, Branding>();
                                for (int i = 0; i < jArrBrending.length(); i++) {
                                    JSONObject brandingObj = jArrBrending.getJSONObject(i);

                                    Branding branding = new Branding();
                                    branding.img = brandingObj.getString("branding_img");
                                    Integer.parseInt(brandingObj.getString("position"));
                                    branding.position = brandingObj.getString("position");
                                    brandingList.put("" + i, branding);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs even after a parse failure and appends rows to layFeaturelist,
                        // building from whatever thmFeaturedProduct now holds.
                        setFeatures();

                        // The session check starts only when no id is held yet. checkRandomKey
                        // keeps retrying with new ids until the server accepts one, and then sets
                        // randomId so later responses skip this step.
                        if (SingletonClass.getinstance().randomId.isEmpty()  ) {
                            checkRandomKey(getRandom());
                        }


                        // The banner becomes visible with the body colour even when no branding
                        // was parsed; in that case it shows only its background.
                        banner.setBackgroundColor(bodybg);
                        banner.setVisibility(View.VISIBLE);


                        // The pager, indicator and timer are set up only when at least one banner
                        // exists. Otherwise no timer is started and the previous one, if any,
                        // keeps running.
                        if (brandingList != null && !brandingList.isEmpty()) {
                            adapter = new ViewPagerAdapter(getActivity(), brandingList);
                            viewPager.setAdapter(adapter);
                            indicator.setViewPager(viewPager);

                            // No indicator for a single banner
                            if (brandingList.size() == 1) {
                                indicator.setVisibility(View.GONE);
                            }

                            // Auto start of viewpager
                            handler = new Handler();
                            // position starts at 0 and, while below the banner count, becomes the
                            // current page plus one. With three banners the ticks ask for pages 1,
                            // 2 and 3; ViewPager clamps 3 to the last page, 2. The next tick sees
                            // position 3, at or above the count, and returns to page 0.
                            runnable = new Runnable() {
                                private int position = 0;

                                @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
                                public void run() {
                                    if (position >= brandingList.size()) {
                                        position = 0;
                                    } else {
                                        position = viewPager.getCurrentItem() + 1;
                                    }
                                    viewPager.setCurrentItem(position, true);
                                }
                            };

                            // Cancels the timer from an earlier response, so two timers never
                            // advance the same pager at once.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            // The TimerTask only posts to the handler, so the page change itself
                            // runs on the main thread. The first tick comes after one full period,
                            // for example 2500 ms after the banners appear.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(runnable);
                                }
                            }, transition_seconds, transition_seconds);

                        }
                    }
                }, new Response.ErrorListener() {

            // A network failure only closes the dialog. The banner, feature rows and session check
            // are all skipped because they run only on success.
            @Override
            // Response with error is handled here
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                ringProgressDialog.dismiss();
            }
        }) {
            // If Constants.getCompanyCode throws, the company_code key is simply left out and the
            // request is still sent with the other parameters.
            @Override
            protected Map<String, String> getParams() {

                // Parameters to be sent to server
                Map<String, String> params = new java.util.HashMap<String, String>();

                params.put("user_id", user_id);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("device", device);

                return params;
            }
        };
        // Each attempt may wait up to 100000 ms, 100 seconds, with Volley's default retry count
        // and backoff multiplier.
        int socketTimeout = 100000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // The request goes onto the static shared queue, so it can outlive this fragment; the
        // isAdded check in the response guards against that case.
        getRequestQueue().add(strReq);

        // Returns the field as it stands now, before this request's response, which is null on the
        // first call.
        return thmFeaturedProduct;
    }

    /**
     * Four fixed tiles that setCustomHome fills from the first four custom-home entries, in list
     * order.
     */
    SquareImageView image1, image2, image3, image4;
    CardView card1, card2, card3, card4;


    /**
     * Replaced on each Custom_Home response. Click listeners index into this field when clicked,
     * not when bound, so a later response changes what an already-bound tile opens.
     */
    List<CustomeHome> customeHomelist;


    /**
     * Next strip position to scroll to; it is also compared with the adapter's item count to
     * decide when the list must grow.
     */
    int scrollCount = 0;

    /**
     * Slot n takes entry n, for n from 0 to 3, and is hidden when the list is shorter; entries
     * beyond the fourth are ignored. With two entries, images 1 and 2 load and images 3 and 4
     * become GONE. A hidden slot is never made visible again by a later call on the same view.
     */
    public void setCustomHome() {
        if (customeHomelist.size() >= 1) {
            // The image URL is feature_path followed by the entry's branding_android value.
            String Imagepath = feature_path + customeHomelist.get(0).getBrandingAndroid();

            // Glide shows default_img while loading and keeps it if the load fails, so the tile is
            // never blank.
            Glide.with(getActivity())
                    .load(Imagepath)
                    .apply(new RequestOptions().placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .into(image1);

            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // image_link_to "1" opens ProductViewActivity in "simple" mode for the entry's
                    // category. Any other value opens "my_catalogue" mode with cat_id "0" and the
                    // entry's catalogue id.
                    if (customeHomelist.get(0).getImageLinkTo().equals("1")) {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", customeHomelist.get(0).getCatId());
                        i.putExtra("cat_name", customeHomelist.get(0)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(0).getProduct_count());
                        i.putExtra("mode", "simple");
                        i.putExtra("image_type", "0");
                        i.putExtra("sort", "0");
                        i.putExtra("which_master",customeHomelist.get(0).getWhich_master());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", "0");
                        i.putExtra("cat_name", customeHomelist.get(0)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(0).getProduct_count());
                        i.putExtra("mode", "my_catalogue");
                        i.putExtra("catalogueId",
                                customeHomelist.get(0).getMyCatalogueId());
                        i.putExtra("sort", "0");
                        i.putExtra("image_type", "0");
                        i.putExtra("which_master",customeHomelist.get(0).getWhich_master());
                        getActivity().startActivity(i);
                    }
                }
            });
        } else {
            image1.setVisibility(View.GONE);
        }
        // Slots two to four repeat the first slot's loading and click wiring, using entries 1, 2
        // and 3.
        if (customeHomelist.size() >= 2) {
            Glide.with(getActivity())
                    .load(feature_path + customeHomelist.get(1).getBrandingAndroid())
                    .apply(new RequestOptions().placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .into(image2);

            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customeHomelist.get(1).getImageLinkTo().equals("1")) {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", customeHomelist.get(1).getCatId());
                        i.putExtra("cat_name", customeHomelist.get(1)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(1).getProduct_count());
                        i.putExtra("mode", "simple");
                        i.putExtra("image_type", "0");
                        i.putExtra("sort", "0");
                        i.putExtra("which_master",customeHomelist.get(1).getWhich_master());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", "0");
                        i.putExtra("cat_name", customeHomelist.get(1)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(1).getProduct_count());
                        i.putExtra("mode", "my_catalogue");
                        i.putExtra("catalogueId",
                                customeHomelist.get(1).getMyCatalogueId());
                        i.putExtra("sort", "0");
                        i.putExtra("image_type", "0");
                        i.putExtra("which_master",customeHomelist.get(1).getWhich_master());
                        getActivity().startActivity(i);
                    }
                }
            });

        } else {
            image2.setVisibility(View.GONE);
        }
        if (customeHomelist.size() >= 3) {
            Glide.with(getActivity())
                    .load(feature_path + customeHomelist.get(2).getBrandingAndroid())
                    .apply(new RequestOptions().placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .into(image3);

            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customeHomelist.get(2).getImageLinkTo().equals("1")) {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", customeHomelist.get(2).getCatId());
                        i.putExtra("cat_name", customeHomelist.get(2)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(2).getProduct_count());
                        i.putExtra("mode", "simple");
                        i.putExtra("image_type", "0");
                        i.putExtra("sort", "0");
                        i.putExtra("which_master",customeHomelist.get(2).getWhich_master());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", "0");
                        i.putExtra("cat_name", customeHomelist.get(2)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(2).getProduct_count());
                        i.putExtra("mode", "my_catalogue");
                        i.putExtra("catalogueId",
                                customeHomelist.get(2).getMyCatalogueId());
                        i.putExtra("sort", "0");
                        i.putExtra("image_type", "0");
                        i.putExtra("which_master",customeHomelist.get(2).getWhich_master());
                        getActivity().startActivity(i);
                    }
                }
            });
        } else {
            image3.setVisibility(View.GONE);
        }
        if (customeHomelist.size() >= 4) {
            Glide.with(getActivity())
                    .load(feature_path + customeHomelist.get(3).getBrandingAndroid())
                    .apply(new RequestOptions().placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .into(image4);

            image4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customeHomelist.get(3).getImageLinkTo().equals("1")) {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", customeHomelist.get(3).getCatId());
                        i.putExtra("cat_name", customeHomelist.get(3)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(3).getProduct_count());
                        i.putExtra("mode", "simple");
                        i.putExtra("image_type", "0");
                        i.putExtra("sort", "0");
                        i.putExtra("which_master",customeHomelist.get(3).getWhich_master());
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(),
                                ProductViewActivity.class);
                        i.putExtra("cat_id", "0");
                        i.putExtra("cat_name", customeHomelist.get(3)
                                .getBlockName());
                        i.putExtra("matrix_count", customeHomelist.get(3).getProduct_count());
                        i.putExtra("mode", "my_catalogue");
                        i.putExtra("catalogueId",
                                customeHomelist.get(3).getMyCatalogueId());
                        i.putExtra("sort", "0");
                        i.putExtra("image_type", "0");
                        i.putExtra("which_master",customeHomelist.get(3).getWhich_master());
                        getActivity().startActivity(i);
                    }
                }
            });
        } else {
            image4.setVisibility(View.GONE);
        }
    }

    /**
     * Every 1200 ms the ticker smooth-scrolls the strip one item further and reschedules itself.
     * Its handler is stored in scrollHandler so that onPause can remove the pending post; with
     * that post gone the chain stops until the next onResume. scrollCount restarts at 0 on every
     * call.
     */
    public void autoScrollAnother() {
        scrollCount = 0;
        final int speedScroll = 1200;
        final Handler handler = new Handler();
        scrollHandler = handler;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // When every item has been scrolled to, load doubles the list first, so the strip
                // never runs out. With three seeded items the ticks scroll to 0, 1 and 2; at 3 the
                // list grows to 6, then at 6 it grows to 12, and so on.
                if (scrollCount == scrollStockAdapter.getItemCount()) {
                    scrollStockAdapter.load();
                    scrollStockAdapter.notifyDataSetChanged();

                }
                // Scrolls to the current count and then increments it, so the next tick targets
                // the following item.
                rec_scroll_stock.smoothScrollToPosition(scrollCount++);
                // Re-posting from inside run keeps the chain going; only
                // removeCallbacksAndMessages on this handler ends it.
                handler.postDelayed(this, speedScroll);

            }
        };
        handler.postDelayed(runnable, speedScroll);
    }


    /**
     * Rebuilds the strip adapter and starts a fresh ticker from position 0 each time the screen
     * returns, pairing with onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRecycleview();
    }

    /** The ticker stops while the screen is away; onResume starts a new one. */
    @Override
    public void onPause() {
        super.onPause();
        // scrollHandler is set by setRecycleview, which onResume always runs before any onPause.
        scrollHandler.removeCallbacksAndMessages(null);
    }

    private Handler scrollHandler;

    /**
     * Survives across resumes as a field: it is seeded once while empty, then doubled by each
     * load, and never trimmed.
     */
    List<StockListModel> stockListModels = new ArrayList<>();
    List<StockListModel> stockListModels2 = new ArrayList<>();

    /**
     * A single shared instance, so all three seed entries, and every copy made by load, refer to
     * the same object.
     */
    StockListModel model = new StockListModel();


    /**
     * Seeds three entries when the list is empty, then creates an adapter whose load doubles the
     * list. A layout manager with slowed smooth scrolls is attached and the ticker is started. The
     * ticker's first tick runs 1200 ms later, by which time the adapter and layout manager set
     * below are attached.
     */
    public void setRecycleview() {
        if (stockListModels.isEmpty()) {
            //add data for loop scroll
            model.setShareQuantity(R.drawable.product);
            stockListModels.add(model);
            stockListModels.add(model);
            stockListModels.add(model);
        }
        scrollStockAdapter = new ScrollCustomAdapter(getActivity(), stockListModels, 0) {
            @Override
            public void load() {
                // Copying into a separate list first means the append adds exactly the current
                // contents once, so 3 items become 6, then 12.
                List<StockListModel> shareStockList = new ArrayList<>();
                shareStockList.addAll(stockListModels);
                stockListModels.addAll(shareStockList);
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

                // calculateSpeedPerPixel returns milliseconds per pixel. 2000 divided by a density
                // of 480 dpi is about 4.17 ms per pixel, so a 300 px move takes about 1250 ms,
                // close to the 1200 ms tick interval.
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 2000f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);

            }
        };
        // Started before the layout manager and adapter are set below, which works because the
        // first tick is delayed by 1200 ms.
        autoScrollAnother();

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_scroll_stock.setLayoutManager(linearLayoutManager);
        rec_scroll_stock.setHasFixedSize(true);
        rec_scroll_stock.setItemViewCacheSize(10);

        rec_scroll_stock.setDrawingCacheEnabled(true);
        rec_scroll_stock.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        rec_scroll_stock.setAdapter(scrollStockAdapter);

    }

    /**
     * SecureRandom.nextInt(Integer.MAX_VALUE) yields a value from 0 to 2147483646 inclusive,
     * returned as plain decimal text without padding. A draw of 42 gives "42", so ids vary from
     * one to ten digits.
     */
    public static String getRandom() {


        SecureRandom rand = new SecureRandom();
        int randomNum = rand.nextInt(Integer.MAX_VALUE);
        String randomId = String.valueOf(randomNum);


        return randomId;
    }


    /**
     * Each featured entry with at least one product adds, in order, an optional title and a
     * horizontal product row to layFeaturelist. Rows are only appended, so calling this again on
     * the same view adds duplicate rows. Sizes come from the display in pixels.
     */
    public void setFeatures() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        if (thmFeaturedProduct != null && !thmFeaturedProduct.isEmpty()) {
            // Iterating to included all the homescreen features
            for (int i = 0; i < thmFeaturedProduct.size(); i++) {

                // Text view containing the feature name
                TextView text = new TextView(getActivity());
                // Text size 17 is in scaled pixels, and the margins below are raw pixels.
                text.setTextSize(17);
                // Defining parameters for text view
                LayoutParams params = new LayoutParams(
                        new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));
                params.setMargins(10, 15, 10, 15);
                text.setLayoutParams(params);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                // align "2" centres the title, ignoring case; any other value keeps the default
                // gravity.
                if (thmFeaturedProduct.get(i).align
                        .equalsIgnoreCase("2")) {
                    text.setGravity(Gravity.CENTER);
                }

                text.setTextColor(highlightColor);
                // The title text is the feature name in upper case.
                text.setText(""
                        + thmFeaturedProduct.get(i).name.toUpperCase());

                HorizontalScrollView scroll_view = new HorizontalScrollView(getActivity());
                scroll_view.setHorizontalScrollBarEnabled(false);
                // Horizontal row inside the scroll view
                LinearLayout lay = new LinearLayout(getActivity());
                lay.setOrientation(LinearLayout.HORIZONTAL);

                //Banner 2 layout view
                if (thmFeaturedProduct.get(i).imageType.equalsIgnoreCase("7")) {
                    // image_type "7" puts the feature's branding image first in a horizontal row,
                    // with the products after it in the same row.
                    ImageView imagesThemeBanner2 = new ImageView(getActivity());
                    imagesThemeBanner2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imagesThemeBanner2.setPadding(0, 10, 0, 10);
                    // Half the screen width minus 10, by 4/10 of the height after integer
                    // division. A 1080 x 1920 display gives 530 x 768 px.
                    LayoutParams mParam = new LayoutParams(width / 2 - 10, height / 2 - height / 10);
                    imagesThemeBanner2.setLayoutParams(mParam);
                    // The path is the singleton's featured-branding folder followed by
                    // branding_img; Picasso shows default_img while loading and when the load
                    // fails.
                    String imagePath2 = SingletonClass.getinstance().IMG_FEATURED_BRANDING_FOLDER + thmFeaturedProduct.get(i).branding_img;
                    Picasso.with(getActivity()).load(imagePath2).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(imagesThemeBanner2);
                    lay.addView(imagesThemeBanner2);
                }


                // A feature with no products adds nothing at all, not even its title or branding
                // image.
                if (thmFeaturedProduct.get(i).productList.size() != 0) {
                    // Recycler view to contain products in that feature
                    RecyclerView rec_hotproductlist = new RecyclerView(
                            getActivity());
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
                            getActivity());
                    mLinearLayoutManager
                            .setOrientation(LinearLayoutManager.HORIZONTAL);
                    rec_hotproductlist.setLayoutManager(mLinearLayoutManager);
                    layFeaturelist.setPadding(3, 3, 3, 3);
                    rec_hotproductlist.setLayoutParams(new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    rec_hotproductlist.setHasFixedSize(true);
                    rec_hotproductlist.setNestedScrollingEnabled(false);
                    // Each row gets its own adapter with that feature's image type. The field
                    // keeps only the last row's adapter.
                    hotadapter = new HotProductAdapter2(getActivity(),
                            thmFeaturedProduct.get(i).productList, thmFeaturedProduct.get(i).imageType);
                    rec_hotproductlist.setAdapter(hotadapter);

                    // Adding features to linearlayout
                    if (thmFeaturedProduct.get(i).show_title
                            .equalsIgnoreCase("Yes")) {
                        layFeaturelist.addView(text);
                    }
                    // For type "7" the image and the product list sit together in a
                    // HorizontalScrollView, so they scroll as one row.
                    if (thmFeaturedProduct.get(i).imageType.equalsIgnoreCase("7")) {
                        lay.addView(rec_hotproductlist);
                        scroll_view.addView(lay);
                        layFeaturelist.addView(scroll_view);
                    } else {
                        layFeaturelist.addView(rec_hotproductlist);
                    }
                }
            }
        }
    }

    /**
     * Base folder for custom-home tile images; setCustomHome appends each entry's branding_android
     * to it.
     */
    String feature_path = "http://cdn.example/uploads/branding_image/featured/";

    /**
     * Posts company_code to SortParams and replaces the singleton's sortSettingList with the
     * parsed entries. It shows no dialog and skips the isAdded check because it writes only to the
     * singleton and touches no views. The returned value is the featured-products field, unrelated
     * to this request.
     */
    public ArrayList<FeaturedProducts> fetchSortParams() {
        // URL to fetch parameters
        String url = net.Server + net.Folder + "SortParams";
        Log.wtf("Link", net.Server + net.Folder + "SortParams");
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    // The response is returned here from server
                    public void onResponse(String response) {

                        try {
                            // The response must be a JSON array whose entries each carry sort,
                            // short_code, label, type and value.
                            JSONArray jArr = new JSONArray(response);
                            // The list is replaced before parsing, so a failure partway leaves
                            // only the entries read so far, and an unparseable body leaves it
                            // empty.
                            SingletonClass.getinstance().sortSettingList = new ArrayList<SortSettings>();
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jsonObj = jArr.getJSONObject(i);
                                SortSettings sortObj = new SortSettings();

                                sortObj.sort = jsonObj.getString("sort");
                                sortObj.short_code = jsonObj.getString("short_code");
                                sortObj.label = jsonObj.getString("label");
                                sortObj.type = jsonObj.getString("type");
                                sortObj.value = jsonObj.getString("value");
                                SingletonClass.getinstance().sortSettingList.add(sortObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            // Response with error is handled here
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new java.util.HashMap<String, String>();
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        getRequestQueue().add(strReq);

        return thmFeaturedProduct;
    }


    /**
     * Posts user_id and company_code to Custom_Home, parses a JSON array of tile entries into
     * customeHomelist, and then fills the four tiles. Like the other fetch methods, it returns the
     * featured-products field as it stands now.
     */
    public ArrayList<FeaturedProducts> fetchCustomeFeature() {
        // URL to fetch parameters
        String url = net.Server + net.Folder + "Custom_Home";
        final ProgressDialog ringProgressDialog = ShowProgressDialog();
        Log.wtf("Link", net.Server + net.Folder + "Custom_Home");
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    // The response is returned here from server
                    public void onResponse(String response) {

                        try {
                            // Dismissed first, inside the try, so the dialog closes even when the
                            // body is not valid JSON.
                            ringProgressDialog.dismiss();
                            if (!isAdded()) {
                                return;
                            }
                            // The list is replaced before parsing. If parsing fails, setCustomHome
                            // is skipped, so the tiles keep their layout state while click
                            // listeners from an earlier fill read the new, partial list.
                            customeHomelist = new ArrayList<CustomeHome>();
                            JSONArray jArr = new JSONArray(response);
                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jsonObj = jArr.getJSONObject(i);
                                CustomeHome catlist = new CustomeHome();

                                catlist.setBlockName(jsonObj.getString("block_name"));
                                catlist.setId(jsonObj.getString("id"));
                                catlist.setBrandingImg(jsonObj.getString("branding_img"));
                                catlist.setBrandingAndroid(jsonObj.getString("branding_android"));
                                catlist.setCatId(jsonObj.getString("cat_id"));
                                catlist.setMyCatalogueId(jsonObj.getString("my_catalogue_id"));
                                catlist.setImageLinkTo(jsonObj.getString("image_link_to"));
                                catlist.setProduct_count(jsonObj.getString("product_count"));
                                catlist.setWhich_master(jsonObj.getString("which_master"));

                                customeHomelist.add(catlist);
                            }
                            // Runs only after every entry parsed; a single missing key in any
                            // entry skips the tile fill entirely.
                            setCustomHome();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            // Response with error is handled here
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                ringProgressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new java.util.HashMap<String, String>();
                // The user id is read from the singleton when Volley builds the body, not when
                // this method is called.
                params.put("user_id", SingletonClass.getinstance().userId);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        getRequestQueue().add(strReq);

        return thmFeaturedProduct;
    }



    //--------------checkRandomKey     ------------------------------------------

    public void checkRandomKey(final String randomkey) {

        // URL to fetch parameters
        String url = net.Server + net.Folder + "Check_Session";
        Log.wtf("Link", net.Server + net.Folder + "Custom_Home");
        // Sends the candidate id as random_user_id to Check_Session. An ack of "1" accepts it; any
        // other ack retries with a new id, with no limit on attempts. A network error or malformed
        // body ends the chain with nothing stored, and the next homescreen response will try again
        // because randomId is still empty.
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    // The response is returned here from server
                    public void onResponse(String response) {

                        if (!isAdded()) {
                            return;
                        }
                        try {

                            // The body must be a JSON object with an ack field; otherwise
                            // JSONException ends the chain.
                            JSONObject jObj = new JSONObject(response);
                            String ack = jObj.getString("ack");
                            if(ack.equals("1")){
                                // The accepted id goes to the singleton first, then to preferences
                                // under randomid. commit writes synchronously, on the main thread
                                // here.
                                SingletonClass.getinstance().randomId = randomkey;
                                pref = getActivity().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                                editor = pref.edit();
                                if (editor != null) {
                                    editor.putString(KEY_Random, randomkey);
                                    editor.commit();
                                }

                            }else{
                                // Each retry is a new request with a freshly drawn id, so the same
                                // rejected id is not resent.
                                checkRandomKey(getRandom());
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            // Response with error is handled here
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new java.util.HashMap<String, String>();
                // Only the candidate id is posted; no company code or user id goes with it.
                params.put("random_user_id",randomkey);

                return params;
            }
        };

        getRequestQueue().add(strReq);


    }

    //--------------ShowProgressDialog---------------------
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        // Shows and returns a non-cancelable dialog drawn as a square one third of the screen
        // width, with a transparent background and progress_loader as its content. A 1080 px wide
        // screen gives 360 x 360 px. The caller owns it and must dismiss it on every outcome.
        int loadbgcolor = Color.rgb(Integer.parseInt(SingletonClass
                .getinstance().fetchNavBgColor()[0].trim()), Integer
                .parseInt(SingletonClass.getinstance().fetchNavBgColor()[1]
                        .trim()), Integer.parseInt(SingletonClass.getinstance()
                .fetchNavBgColor()[2].trim()));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        final ProgressDialog ringProgressDialog = new ProgressDialog(
                getActivity());
        ringProgressDialog
                .setMessage("please wait...");
        // Window features must be requested before the dialog's content is added, which show
        // triggers, so this call has to come first.
        ringProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ringProgressDialog.show();
        // The window's size, background and content are replaced after show, overriding the
        // default ProgressDialog layout.
        Window window = ringProgressDialog.getWindow();
        window.setLayout(width / 3, width / 3);
        window.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        // Not cancelable, so the back key cannot close it; only an explicit dismiss does.
        ringProgressDialog.setCancelable(false);
        return ringProgressDialog;
    }

    //App connection alert
    public void showAlertDialog(final Context context, final String title, final String message, final Boolean status) {
        // Builds an alert with a red-tinted warning icon and a single Close button that sends the
        // task to the back and finishes the hosting activity.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        // Set dialog message
        alertDialog.setMessage(message);
        Drawable alertIcon = context.getResources().getDrawable(
                android.R.drawable.ic_dialog_alert);
        // SRC_ATOP paints red only where the icon has pixels, so the shape keeps its outline while
        // taking the new colour.
        alertIcon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);


        // Setting alert dialog icon
        alertDialog.setIcon(alertIcon);


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Moving the task back before finishing hides the app at once, rather than showing
                // any screen beneath this one.
                getActivity().moveTaskToBack(true);
                getActivity().finish();

            }
        });
        alertDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer pages this view's pager, so it ends with the view.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Static, so every instance of this fragment reuses the same queue, and requests queued by one
     * instance may finish after it is gone.
     */
    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        // Created lazily on the first request; the fragment must be attached then, because
        // getActivity supplies the application context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }
}
