/*
 * Builds a shop home screen. On view creation it sizes a banner card and a backing layer from the
 * display and fixes the orientation by screen size. When the connection detector reports a
 * network, it posts two form requests through a shared Volley queue. The Homescreen response
 * becomes featured sections and a branding map: setFeatures draws the sections as titled product
 * grids, and the map drives a banner pager that a timer advances. The SortParams response fills
 * the singleton's sort settings list. Colours, styles and timing are read from the singleton, so
 * its colour arrays and the "transit_secs" and "homescreen_style" settings must be filled before
 * this view is created.
 */
package com.evravan.jewelflowpro.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.pixelcan.inkpageindicator.InkPageIndicator;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.adapter.HotProductAdapter;
import com.evravan.jewelflowpro.adapter.ViewPagerAdapter;
import com.evravan.jewelflowpro.autoscroll.ScrollCustomAdapter;
import com.evravan.jewelflowpro.autoscroll.StockListModel;
import com.evravan.jewelflowpro.helper.Branding;
import com.evravan.jewelflowpro.helper.CustomeHome;
import com.evravan.jewelflowpro.helper.FeaturedProducts;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.SortSettings;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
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
 * A simple {@link Fragment} subclass.
 */
public class ChandiBhaiHomeFragment extends Fragment {

    /**
     * Static, so every instance shares it and it outlives a single view. Each Homescreen response
     * whose style is not "2" replaces it, keyed by array index as a string ("0", "1", ...). Under
     * style "2" a map left by an earlier response stays and still feeds the banner pager.
     */
    public static HashMap<String, Branding> brandingList;
    LinearLayout backlayer;
    private CardView banner;
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private InkPageIndicator indicator;
    /**
     * Rebuilt only by a Homescreen response whose style is not "1". It stays null until then, and
     * setFeatures draws nothing while it is null or empty.
     */
    private ArrayList<FeaturedProducts> thmFeaturedProduct;
    List<CustomeHome> customeHomelist;
    LinearLayout layFeaturelist;
    View view;
    private NetworkCommunication net;
    public String Server = "http://shop.example/";
    public String Folder = "webservices/";
    private HotProductAdapter hotadapter;
    /**
     * Banner interval in milliseconds: the "transit_secs" setting times 1000, so "2.5" gives
     * 2500.0. transition_seconds holds the rounded int that the Timer takes.
     */
    float transit_sec;
    private int menuSelectionColor;
    private int menuSeparatorColor;
    private int menuHeaderColor;
    private int bodybg;
    private int homestyle3;
    private int menuBg;
    private int navigationBg;
    private int navigationfg;
    private int badgebgColor;
    private int highlightColor;
    private int menuTextColor;
    /**
     * Created on the main thread inside the response callback; the timer thread posts runnable to
     * it so the pager only moves on the main thread.
     */
    private Handler handler;
    private Timer timer;
    private Runnable runnable;
    Integer transition_seconds;
    int scrollCount = 0;
    RecyclerView rec_scroll_stock;
    private ScrollCustomAdapter scrollStockAdapter;
    List<StockListModel> stockListModels = new ArrayList<>();
    List<StockListModel> stockListModels2 = new ArrayList<>();
    StockListModel model = new StockListModel();


    /**
     * Turns each singleton colour, a string array whose first three entries are red, green and
     * blue, into a packed colour int, with each entry trimmed so " 12" parses as 12. For example
     * {"255"," 0","0 "} gives opaque red. A non-numeric entry throws NumberFormatException, and
     * fewer than three entries throw ArrayIndexOutOfBoundsException; either one escapes into
     * onCreateView.
     */
    private void defineColors() {
        homestyle3 = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHome_3_BgColor()[2].trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuSelectionColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSelectionColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        badgebgColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBadgeBGColor()[2].trim()));
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
    }

    public ChandiBhaiHomeFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_chandi_home, container, false);
        net = new NetworkCommunication(getActivity());
        // Must run before any response arrives, because the Homescreen callback paints the banner
        // with bodybg.
        defineColors();
        banner = (CardView) view.findViewById(R.id.banner_images);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (InkPageIndicator) view.findViewById(R.id.indicator);
        rec_scroll_stock = (RecyclerView) view.findViewById(R.id.rec_scroll_stock);
        layFeaturelist = (LinearLayout) view.findViewById(R.id.lay_hotproduct);
        backlayer = (LinearLayout) view.findViewById(R.id.backlayer);
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // Large and xlarge screens are held in landscape with a wide, short banner of width / 2.8;
        // a 1280-pixel width gives 457. All other screens are held in portrait with a banner of
        // height/2 - height/5 in integer division; a 1920-pixel height gives 960 - 384 = 576.
        if (((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) || ((getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / 2.8));
            banner.setLayoutParams(params);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height / 2 - (height / 5));
            banner.setLayoutParams(params);
        }
        // The backing layer is nearly square, width by width - 35 pixels; a 1080-pixel width gives
        // 1080 by 1045.
        LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(width, width - 35);
        backlayer.setLayoutParams(paramss);
        // A missing "transit_secs" key makes Float.valueOf throw NullPointerException. A value of
        // "0" parses here, but Timer.schedule later throws IllegalArgumentException for a period
        // that is not positive.
        transit_sec = Float.valueOf(SingletonClass.getinstance().settings.get("transit_secs")) * 1000;
        transition_seconds = Math.round(transit_sec);
        ConnectionDetector detector = new ConnectionDetector(getActivity());
        detector.isConnectingToInternet();
        // Without a connection neither request is sent, so the banner and feature list stay as
        // inflated. The dialog's only button closes the activity.
        if (detector.isConnectingToInternet() == false) {
            //Internet Connection is not present
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showAlertDialog(getActivity(), "Internet Connection",
                            "You dont have internet connection", true);
                }
            });
        } else {
            // The two requests are independent, and their responses may arrive in either order.
            fetchHomescreen(SingletonClass.getinstance().userId, "Android");
            fetchSortParams();

        }
        return view;
    }

    /*
  * Fetch Homescreen Resources
  * */

    public ArrayList<FeaturedProducts> fetchHomescreen(final String userId, final String device) {
        // Both the host and the folder come from the NetworkCommunication instance; only the
        // endpoint name is fixed here.
        String getURL = net.Server + net.Folder + "Homescreen";
        // Shown before the request is queued and not cancellable, so only the success or the error
        // listener closes it.
        final ProgressDialog progressDialog = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getURL, new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON. A fragment that has left its activity draws nothing.
                progressDialog.dismiss();
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray;
                    // homescreen_style picks what is parsed: featured sections unless it is "1",
                    // branding unless it is "2", and both for any other value. A missing key gives
                    // NullPointerException, which the JSONException catch below does not handle.
                    if (!SingletonClass.getinstance().settings.get("homescreen_style").equals("1")) {
                        // featured_list is optional. The branding array further down is required;
                        // if it is absent, getJSONArray throws and control jumps to the catch,
                        // keeping the sections already parsed.
                        if (jsonObject.has("featured_list")) {
                            jsonArray = jsonObject.getJSONArray("featured_list");
                            JSONObject jsonObject1;
                            // Rebuilt on each response. A JSONException partway through leaves a
                            // partly filled list, and setFeatures still draws it because it runs
                            // after the catch.
                            thmFeaturedProduct = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject1 = jsonArray.getJSONObject(i);
                                FeaturedProducts featured = new FeaturedProducts();
                                featured.id = jsonObject1.getString("id");
                                featured.name = jsonObject1.getString("name");
                                featured.align = jsonObject1.getString("align");
                                featured.show_title = jsonObject1.getString("show_title");
                                featured.imageType = jsonObject1.getString("image_type");
                                featured.branding_img = jsonObject1.getString("branding_img");
                                featured.position = jsonObject1.getString("position");
                                JSONArray dataArray = jsonObject1.getJSONArray("dataArray");
                                JSONObject obj;
                                featured.productList = new ArrayList<>();
                                for (int j = 0; j < dataArray.length(); j++) {
                                    obj = dataArray.getJSONObject(j);
                                    Products pp = new Products();
                                    // designType always takes the design_inventory string. The id
                                    // comes from inventory_master_id when that string is
                                    // "inventory_master", and from design_master_id otherwise.
                                    if (obj.getString("design_inventory").equals("inventory_master")) {
                                        pp.designType = obj.getString("design_inventory");
                                        pp.designMasterId = obj.getString("inventory_master_id");
                                    } else {
                                        pp.designType = obj.getString("design_inventory");
                                        pp.designMasterId = obj.getString("design_master_id");
                                    }
                                    // getString throws for a missing key rather than returning
                                    // null, so this check only replaces an empty value, with a
                                    // fixed non-empty placeholder.
                                    if (obj.getString("design_files") != null && obj.getString("design_files").length() > 0) {
                                        pp.design_files = obj.getString("design_files");
                                    } else {
                                        pp.design_files = "asd";
                                    }

                                    // labels and values are copied in order as two parallel string
                                    // lists; nothing checks that their lengths match.
                                    JSONArray labelArray = obj.getJSONArray("label");
                                    pp.labels = new ArrayList<>();
                                    for (int k = 0; k < labelArray.length(); k++) {
                                        pp.labels.add(labelArray.getString(k));
                                    }
                                    JSONArray valuesArray = obj.getJSONArray("values");
                                    pp.values = new ArrayList<>();
                                    for (int k = 0; k < valuesArray.length(); k++) {
                                        pp.values.add(valuesArray.getString(k));
                                    }
                                    // default_indexes is optional. When it is present, all eight
                                    // keys below must exist; only search_item_code and mfg_code
                                    // may be left out.
                                    if (obj.has("default_indexes")) {
                                        JSONObject defaultIndexes = obj.getJSONObject("default_indexes");
                                        pp.indexGrossWt = defaultIndexes.getString("gross_wt");
                                        pp.indexNetWt = defaultIndexes.getString("net_wt");
                                        pp.indexSize = defaultIndexes.getString("size");
                                        pp.indexKarat = defaultIndexes.getString("karat");
                                        pp.indexKaratRate = defaultIndexes.getString("karat_rate");
                                        pp.indexLabourCharges = defaultIndexes.getString("labour_charges");
                                        pp.indexGoldCharges = defaultIndexes.getString("karat_cost");
                                        pp.indexTotalCost = defaultIndexes.getString("total_cost");

                                        if (defaultIndexes.has("search_item_code")) {
                                            pp.indexSearchItemCode = defaultIndexes.getString("search_item_code");
                                        }

                                        if (defaultIndexes.has("mfg_code")) {
                                            pp.indexMFGCode = defaultIndexes.getString("mfg_code");
                                        }
                                    }
                                    // Status fields are filled only when status_details is a JSON
                                    // object. An array, string or null there leaves pp.status and
                                    // both colours unset.
                                    if (obj.has("status_details")) {
                                        if (obj.get("status_details") instanceof JSONObject) {
                                            JSONObject statusDetail = obj.getJSONObject("status_details");
                                            if (statusDetail != null) {
                                                pp.status = statusDetail.getString("status_name");
                                                pp.background_color = statusDetail.getString("background_color");
                                                pp.foreground_color = statusDetail.getString("foreground_color");
                                            }
                                        }
                                    }
                                    featured.productList.add(pp);
                                }
                                thmFeaturedProduct.add(featured);
                            }
                        }
                    }
                    if (!SingletonClass.getinstance().settings.get("homescreen_style").equals("2")) {
                        // Required for every style except "2"; a missing "branding" throws
                        // JSONException and ends the parse.
                        JSONArray jray = jsonObject.getJSONArray("branding");
                        brandingList = new HashMap<String, Branding>();
                        JSONObject jobj;
                        Branding branding;
                        for (int i = 0; i < jray.length(); i++) {
                            jobj = jray.getJSONObject(i);
                            branding = new Branding();
                            branding.img = jobj.getString("branding_img");
                            // A non-numeric position throws NumberFormatException, which escapes
                            // the JSONException catch; the parsed number is not stored.
                            int pos = Integer.parseInt(jobj.getString("position"));
                            branding.position = jobj.getString("position");
                            // Keys follow array order, not position: three entries give "0", "1"
                            // and "2", whatever their positions say.
                            brandingList.put("" + i, branding);
                        }
                    }
                } catch (JSONException e) {
                    // Only logged; drawing below continues with whatever was parsed before the
                    // failure.
                    e.printStackTrace();
                }
                // Appends views to layFeaturelist without clearing it, so a second response in the
                // same view adds its sections after the first.
                setFeatures();
                banner.setBackgroundColor(bodybg);
                banner.setVisibility(View.VISIBLE);
                // The pager and timer start only when branding entries exist; otherwise the banner
                // shows an empty card in the body colour.
                if (brandingList != null && !brandingList.isEmpty()) {
                    adapter = new ViewPagerAdapter(getActivity(), brandingList);
                    viewPager.setAdapter(adapter);
                    indicator.setViewPager(viewPager);
                    // Auto start of viewpager
                    handler = new Handler();
                    // position follows the pager's current item, so a manual swipe changes where
                    // the next step starts. Once it reaches the branding count, the next tick
                    // resets it to 0. With three entries starting on page 0, the requested pages
                    // are 1, 2, 3 and then 0.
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

                    // Cancels a timer left by an earlier response so that two timers never page
                    // the same pager.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // The task runs on the Timer's own thread and only posts to the handler. The
                    // first tick comes after one interval and then one every interval, for example
                    // every 2500 ms.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(runnable);
                        }
                    }, transition_seconds, transition_seconds);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and nothing is drawn; the banner keeps its
                // laid-out size but stays as inflated.
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }) {
            // Sent as form fields. If getCompanyCode throws UnsupportedEncodingException,
            // company_code is left out and the request still goes with user_id and device.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("device", device);
                return params;
            }
        };

        // Allows 100000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(stringRequest);
        // Returns the field as it is when the request is queued: null on a first call, or the list
        // from an earlier response. The new sections reach the screen only through the callback.
        return thmFeaturedProduct;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * For each section with at least one product, it adds an optional title and then a two-column
     * vertical grid. For image type "7", the grid sits after a branding image inside a horizontal
     * scroll row. A section with no products adds nothing, and the image built for it is dropped.
     * setElevation needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setFeatures() {
        DisplayMetrics dis = getResources().getDisplayMetrics();
        int height = dis.heightPixels;
        int width = dis.widthPixels;
        if (thmFeaturedProduct != null && !thmFeaturedProduct.isEmpty()) {
            for (int m = 0; m < thmFeaturedProduct.size(); m++) {
                TextView textView = new TextView(getActivity());
                textView.setTextSize(17f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.
                                LayoutParams.WRAP_CONTENT));
                // Margins are raw pixels, not dp, so their visual size varies with screen density.
                params.setMargins(60, 15, 60, 0);
                textView.setLayoutParams(params);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setElevation(10f);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundColor(getResources().getColor(R.color.chandi));
                textView.setText("" + thmFeaturedProduct.get(m).name.toUpperCase());
                HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
                scrollView.setHorizontalScrollBarEnabled(false);
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (thmFeaturedProduct.get(m).imageType.equalsIgnoreCase("7")) {
                    ImageView cat_img = new ImageView(getActivity());
                    cat_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cat_img.setPadding(0, 10, 0, 10);
                    // Half the width by four tenths of the height; on a 1080 by 1920 display that
                    // is 530 by 768 pixels.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width / 2 - 10, height / 2 - height / 10);
                    cat_img.setLayoutParams(params1);
                    Picasso.with(getActivity()).load(SingletonClass.getinstance().IMG_FEATURED_BRANDING_FOLDER + thmFeaturedProduct.get(m).branding_img)
                            .error(R.drawable.default_img).placeholder(R.drawable.default_img).into(cat_img);
                    linearLayout.addView(cat_img);
                }
                if (thmFeaturedProduct.get(m).productList.size() != 0) {
                    RecyclerView recyclerView = new RecyclerView(getActivity());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    layFeaturelist.setPadding(3, 0, 3, 3);
                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    recyclerView.setHasFixedSize(true);
                    // Lets a scrolling parent handle gestures so the grid does not scroll within
                    // itself.
                    recyclerView.setNestedScrollingEnabled(false);
                    // Replaced for each section, so the field keeps only the last section's
                    // adapter.
                    hotadapter = new HotProductAdapter(getActivity(), thmFeaturedProduct.get(m).productList, thmFeaturedProduct.get(m).imageType);
                    recyclerView.setAdapter(hotadapter);
                    // The title is added only for "Yes", in any case, and always before its
                    // section's content.
                    if (thmFeaturedProduct.get(m).show_title.equalsIgnoreCase("Yes")) {
                        layFeaturelist.addView(textView);
                    }
                    if (thmFeaturedProduct.get(m).imageType.equalsIgnoreCase("7")) {
                        linearLayout.addView(recyclerView);
                        scrollView.addView(linearLayout);
                        layFeaturelist.addView(scrollView);
                    } else {
                        layFeaturelist.addView(recyclerView);
                    }
                }
            }
        }
    }


    /**
     * Expects a top-level JSON array. The singleton list is replaced before the loop, so a parse
     * failure leaves it empty or partly filled, while a network error leaves the previous list.
     * The return value is thmFeaturedProduct as it stands, not the sort settings.
     */
    public ArrayList<FeaturedProducts> fetchSortParams() {
        String getURL = net.Server + net.Folder + "SortParams";
        Log.wtf("Link", net.Server + net.Folder + "SortParams");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jray = new JSONArray(response);
                    JSONObject jobj;
                    SortSettings sortSettings;
                    SingletonClass.getinstance().sortSettingList = new ArrayList<>();
                    for (int i = 0; i < jray.length(); i++) {
                        jobj = jray.getJSONObject(i);
                        sortSettings = new SortSettings();
                        sortSettings.sort = jobj.getString("sort");
                        sortSettings.short_code = jobj.getString("short_code");
                        sortSettings.label = jobj.getString("label");
                        sortSettings.type = jobj.getString("type");
                        sortSettings.value = jobj.getString("value");
                        SingletonClass.getinstance().sortSettingList.add(sortSettings);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            // Only the company code is sent; if it cannot be built, the request goes with no
            // fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
        return thmFeaturedProduct;
    }

    /**
     * Shows a square, non-cancellable loader a third of the screen width on each side; a
     * 1080-pixel width gives 360 by 360. requestWindowFeature comes before show because window
     * features must be requested before content is set. The window is resized and given the custom
     * layout only after show.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        // Reads metrics through the window manager's default display rather than the resources
        // used elsewhere in this class.
        DisplayMetrics dis = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dis);
        int height = dis.heightPixels;
        int width = dis.widthPixels;
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("please wait...");
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.show();
        final Window window = loading.getWindow();
        window.setLayout(width / 3, width / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        loading.setCancelable(false);
        return loading;
    }

    /**
     * Shows a dialog with a red-tinted alert icon and one Close button. Close dismisses it, moves
     * the task to the back and finishes the hosting activity, so the fragment must still be
     * attached when it is pressed.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Resources res = context.getResources();
        Drawable alertIcon = res.getDrawable(android.R.drawable.ic_dialog_alert);
        alertIcon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(alertIcon);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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
     * Static, so later instances reuse the queue built by the first one.
     */
    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        // Created lazily from the application context rather than the activity. The first call
        // needs an attached fragment, because getActivity is dereferenced.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }
}
