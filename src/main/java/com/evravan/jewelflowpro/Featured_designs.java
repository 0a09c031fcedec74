/*
 * Shows the server's featured design sections as a vertical list of horizontal product rows,
 * themed with colors read from SingletonClass. onCreate applies window flags, orientation and
 * theme colors, binds the views, and then calls fetch_featurad_designs. That method POSTs to the
 * Featured endpoint through a Volley queue kept in requestQueue and parses the reply into
 * thmFeaturedProduct, a list of FeaturedProducts that each carry their own Products. setup_view
 * then turns that list into header views and RecyclerViews inside layFeaturelist. A parse error, a
 * network error or an empty list shows the llNoData empty state instead, and onDestroy stops the
 * queue.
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
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.evravan.jewelflowpro.adapter.HotProductAdapter;
import com.evravan.jewelflowpro.helper.EqualSpacingItemDecoration;
import com.evravan.jewelflowpro.helper.FeaturedProducts;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Featured_designs extends AppCompatActivity {
    /**
     * Theme colors built by defineColors from SingletonClass strings; when SingletonClass has no
     * instance they keep Java's default 0, which as an ARGB int is fully transparent.
     */
    private int navigationBg, navigationfg, highlightcolor, bodybg;
    Toolbar toolbar;
    private NetworkCommunication net;
    /**
     * Sections from the latest response, in server order; rebuilt on every response and read by
     * index from setup_view and from the View All click handlers.
     */
    private ArrayList<FeaturedProducts> thmFeaturedProduct = new ArrayList<>();
    private LinearLayout layFeaturelist, llNoData;
    private NestedScrollView scroll_view;
    private ImageView oops_img;
    private RelativeLayout main_continer;
    /**
     * Each row gets its own adapter; this field ends up holding only the adapter of the last
     * section setup_view built.
     */
    private HotProductAdapter hotadapter;
    /**
     * Created on the first fetch and reused by later fetches.
     */
    private RequestQueue requestQueue;

    /**
     * Reads the first three entries of each SingletonClass color array as red, green and blue,
     * trimming each before Integer.parseInt, so a non-numeric entry throws NumberFormatException.
     * Color.rgb gives an opaque color, e.g. {"255", " 0 ", "128"} becomes 0xFFFF0080.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        highlightcolor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));
        bodybg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBodyBgColor()[2].trim()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system block screenshots and screen capture of this window; it is
        // set only when the instance exists and its screenshot value is "not_allowed" in any
        // letter case.
        if (SingletonClass.getinstance() != null) {
            if (SingletonClass.getinstance().screenshot.equalsIgnoreCase("not_allowed")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        setContentView(R.layout.activity_featured_designes);
        // Large and extra-large screens are held in landscape, in either landscape direction; all
        // other sizes are held in portrait.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // When there is no instance the colors stay 0, so the toolbar, status bar and backgrounds
        // below are painted transparent.
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setStatusBarColor and setNavigationBarColor exist only from Lollipop, and they take
        // effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Featured Designs");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        // Handle Tablet
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP paints the arrow's opaque pixels in the foreground color and keeps its shape.
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Supplies the Server and Folder strings used to build the request URL.
        net = new NetworkCommunication(this);
        layFeaturelist = (LinearLayout) findViewById(R.id.layFeaturelist);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        main_continer = (RelativeLayout) findViewById(R.id.main_continer);
        main_continer.setBackgroundColor(bodybg);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        oops_img = (ImageView) findViewById(R.id.oops_img);
        // Called last because its callbacks touch scroll_view, llNoData, oops_img and
        // layFeaturelist, which must be bound first.
        fetch_featurad_designs();

    }

    //Featured designs
    void fetch_featurad_designs() {
        // The three parts are joined with no separator added, so Server and Folder have to carry
        // their own slashes.
        String url = net.Server + net.Folder + "Featured";
        // The dialog is shown before the request is queued. It is dismissed first thing in both
        // the success listener and the error listener.
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                pdg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without featured_list gets the same empty state as a reply with no
                    // sections.
                    if (jsonObject.has("featured_list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("featured_list");
                        // Emptying both the model list and the container keeps a repeated fetch
                        // from stacking duplicate sections.
                        thmFeaturedProduct.clear();
                        layFeaturelist.removeAllViewsInLayout();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject featured = jsonArray.getJSONObject(i);
                            FeaturedProducts mylist = new FeaturedProducts();
                            // getString throws JSONException when a key is missing, so id, name,
                            // align, show_title, image_type, branding_img and position are
                            // required. One missing key sends the whole reply to the catch block
                            // and the empty state.
                            mylist.id = featured.getString("id");
                            mylist.name = featured.getString("name");
                            mylist.align = featured.getString("align");
                            mylist.show_title = featured.getString("show_title");
                            mylist.imageType = featured.getString("image_type");
                            mylist.branding_img = featured.getString("branding_img");
                            mylist.position = featured.getString("position");
                            // These four keys are optional; when one is absent its field keeps
                            // whatever value FeaturedProducts starts with.
                            if (featured.has("show_view_all")) {
                                mylist.show_view_all = featured.getString("show_view_all");
                            }
                            if (featured.has("view_all_based")) {
                                mylist.view_all_based = featured.getString("view_all_based");
                            }
                            if (featured.has("view_all_cat_id")) {
                                mylist.view_all_cat_id = featured.getString("view_all_cat_id");
                            }
                            if (featured.has("product_count")) {
                                mylist.product_count = featured.getString("product_count");
                            }
                            // dataArray is required; each of its elements becomes one Products
                            // entry in this section's productList.
                            JSONArray myarray = featured.getJSONArray("dataArray");
                            mylist.productList = new ArrayList<>();
                            for (int j = 0; j < myarray.length(); j++) {
                                JSONObject dataArray = myarray.getJSONObject(j);
                                Products myMatrix = new Products();
                                // design_inventory picks which id key is read: "inventory_master"
                                // reads inventory_master_id, and any other value reads
                                // design_master_id. Both branches store the type itself.
                                if (dataArray.getString("design_inventory").equals("inventory_master")) {
                                    myMatrix.designType = dataArray.getString("design_inventory");
                                    myMatrix.designMasterId = dataArray.getString("inventory_master_id");
                                } else {
                                    myMatrix.designType = dataArray.getString("design_inventory");
                                    myMatrix.designMasterId = dataArray.getString("design_master_id");
                                }
                                // An empty design_files string is replaced by a fixed non-empty
                                // literal. A missing key throws here rather than yielding null.
                                if (dataArray.getString("design_files") != null && dataArray.getString("design_files").length() > 0) {
                                    myMatrix.design_files = dataArray.getString("design_files");
                                } else {
                                    myMatrix.design_files = "asd";
                                }
                                // label and values are both required arrays, each copied in order
                                // into its own list.
                                JSONArray labelArray = dataArray.getJSONArray("label");
                                myMatrix.labels = new ArrayList<>();
                                for (int k = 0; k < labelArray.length(); k++) {
                                    myMatrix.labels.add(labelArray.getString(k));
                                }
                                JSONArray valueArray = dataArray.getJSONArray("values");
                                myMatrix.values = new ArrayList<>();
                                for (int k = 0; k < valueArray.length(); k++) {
                                    myMatrix.values.add(valueArray.getString(k));
                                }
                                // default_indexes is optional, but once it is present its eight
                                // core keys are required. search_item_code and mfg_code are
                                // optional within it.
                                if (dataArray.has("default_indexes")) {
                                    JSONObject indexes = dataArray.getJSONObject("default_indexes");
                                    myMatrix.indexGrossWt = indexes.getString("gross_wt");
                                    myMatrix.indexNetWt = indexes.getString("net_wt");
                                    myMatrix.indexSize = indexes.getString("size");
                                    myMatrix.indexKarat = indexes.getString("karat");
                                    myMatrix.indexKaratRate = indexes.getString("karat_rate");
                                    myMatrix.indexLabourCharges = indexes.getString("labour_charges");
                                    myMatrix.indexGoldCharges = indexes.getString("karat_cost");
                                    myMatrix.indexTotalCost = indexes.getString("total_cost");
                                    if (indexes.has("search_item_code")) {
                                        myMatrix.indexSearchItemCode = indexes.getString("search_item_code");
                                    }
                                    if (indexes.has("mfg_code")) {
                                        myMatrix.indexMFGCode = indexes.getString("mfg_code");
                                    }
                                }
                                // status_details is read only when its value is a JSON object. Any
                                // other type, such as a string or an array, leaves the status and
                                // its colors unset.
                                if (dataArray.has("status_details") && dataArray.get("status_details") instanceof JSONObject) {
                                    JSONObject status_details = dataArray.getJSONObject("status_details");
                                    if (status_details != null) {
                                        myMatrix.status = status_details.getString("status_name");
                                        myMatrix.background_color = status_details.getString("background_color");
                                        myMatrix.foreground_color = status_details.getString("foreground_color");
                                    }
                                }
                                mylist.productList.add(myMatrix);
                            }
                            thmFeaturedProduct.add(mylist);
                        }


                        // setup_view runs only on this path, when at least one section was parsed.
                        if (thmFeaturedProduct.size() > 0) {
                            scroll_view.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            oops_img.setVisibility(View.GONE);
                            setup_view();
                        } else {
                            scroll_view.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            // llNoData appears either way; the extra image is shown only when
                            // Constants.show_empty_state_image is set.
                            if (Constants.show_empty_state_image) {
                                oops_img.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        scroll_view.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        if (Constants.show_empty_state_image) {
                            oops_img.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scroll_view.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    if (Constants.show_empty_state_image) {
                        oops_img.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures, timeouts and HTTP error replies that Volley reports end here
                // with the same empty state.
                pdg.dismiss();
                scroll_view.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                if (Constants.show_empty_state_image) {
                    oops_img.setVisibility(View.VISIBLE);
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent: the map stays empty, and VRC only turns the URL and map
                // into a string for the debug log.
                Map<String, String> parms = new HashMap<String, String>();
                VRC requestUrl = new VRC(url, parms);
                String logurl = requestUrl.getRequestedUrl();
                Log.d(getClass().getSimpleName() + " featured designs", logurl);
                return parms;
            }

        };
        // Each attempt may wait up to 100000 ms (100 s), with Volley's default retry count and
        // backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One request queue is created per screen and stopped when the screen is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(sr);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen that is destroyed before any fetch created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Sizes the loader to a square one third of the screen width, e.g. 1080 px wide gives a 360 x
     * 360 px window. The default dialog content is replaced by progress_loader on a transparent
     * background.
     */
    private ProgressDialog ShowProgressDialog() {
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
        wind.setContentView(R.layout.progress_loader);
        // Not cancelable, so the back key and outside taps cannot close it; only the request
        // listeners dismiss it.
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Builds one block per section, made of a header, an optional View All button and a horizontal
     * product row. The branding image is sized from the screen's pixel dimensions.
     */
    void setup_view() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        layFeaturelist.setBackgroundColor(bodybg);
        if (thmFeaturedProduct != null && !thmFeaturedProduct.isEmpty()) {
            for (int i = 0; i < thmFeaturedProduct.size(); i++) {
                // Inflating with a null parent means the root layout_ attributes in
                // featrured_header are ignored. The view gets default params when it is added to
                // layFeaturelist.
                View child = getLayoutInflater().inflate(R.layout.featrured_header, null, false);
                child.setBackgroundColor(bodybg);
                TextView tvCatName = (TextView) child.findViewById(R.id.mycat_name);
                LinearLayout lheading = (LinearLayout) child.findViewById(R.id.llheading);
                tvCatName.setText(thmFeaturedProduct.get(i).name.toUpperCase());
                tvCatName.setTextColor(highlightcolor);
                // make_border draws a thin bottom line in the highlight color beneath the section
                // name.
                tvCatName.setBackground(make_border(highlightcolor, bodybg));
                // An align value of "2" centers the heading; any other value aligns it left.
                if (thmFeaturedProduct.get(i).align.equalsIgnoreCase("2")) {
                    lheading.setGravity(Gravity.CENTER);
                } else {
                    lheading.setGravity(Gravity.LEFT);
                }
                // The button and spacer are revealed only when show_view_all equals "yes" in any
                // letter case; otherwise they keep their state from the XML.
                if (thmFeaturedProduct.get(i).show_view_all.equalsIgnoreCase("yes")) {
                    View space = child.findViewById(R.id.space);
                    Button view_all_btn = (Button) child.findViewById(R.id.view_all_btn);
                    space.setVisibility(View.VISIBLE);
                    view_all_btn.setVisibility(View.VISIBLE);
                    view_all_btn.setBackgroundResource(R.drawable.round_button_background);
                    // SRC_IN recolors the rounded background shape in the navigation background
                    // color.
                    view_all_btn.getBackground().setColorFilter(navigationBg, PorterDuff.Mode.SRC_IN);
                    view_all_btn.setTextColor(navigationfg);
                    view_all_btn.setText("View All");
                    // The loop index is copied into a final for the listener. The listener reads
                    // thmFeaturedProduct at click time, so it uses whichever section sits at that
                    // index after any later refresh.
                    final int position = i;
                    view_all_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A view_all_based of "featured" opens ProductViewActivity in
                            // featuredBased mode keyed by featured_id. Any other value opens
                            // filter mode keyed by view_all_cat_id. Both pass the section name,
                            // product_count, image_type, sort "0" and whichMaster.
                            if (thmFeaturedProduct.get(position).view_all_based.equalsIgnoreCase("featured")) {
                                Intent intent = new Intent(Featured_designs.this, ProductViewActivity.class);
                                intent.putExtra("featured_id", thmFeaturedProduct.get(position).id);
                                intent.putExtra("cat_name", thmFeaturedProduct.get(position).name);
                                intent.putExtra("matrix_count", thmFeaturedProduct.get(position).product_count);
                                intent.putExtra("mode", "featuredBased");
                                intent.putExtra("image_type", thmFeaturedProduct.get(position).imageType);
                                intent.putExtra("sort", "0");
                                intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Featured_designs.this, ProductViewActivity.class);
                                intent.putExtra("cat_id", thmFeaturedProduct.get(position).view_all_cat_id);
                                intent.putExtra("cat_name", thmFeaturedProduct.get(position).name);
                                intent.putExtra("matrix_count", thmFeaturedProduct.get(position).product_count);
                                intent.putExtra("mode", "filter");
                                intent.putExtra("image_type", thmFeaturedProduct.get(position).imageType);
                                intent.putExtra("sort", "0");
                                intent.putExtra("which_master", SingletonClass.getinstance().whichMaster);
                                startActivity(intent);
                            }
                        }
                    });
                }
                HorizontalScrollView scrollView = new HorizontalScrollView(this);
                scrollView.setHorizontalScrollBarEnabled(false);
                LinearLayout layout1 = new LinearLayout(this);
                layout1.setOrientation(LinearLayout.HORIZONTAL);
                // Image type "7" puts a branding image in front of the products. On a 1080 x 1920
                // screen it is 1080/2 - 10 = 530 px wide and 960 - 192 = 768 px tall.
                if (thmFeaturedProduct.get(i).imageType.equalsIgnoreCase("7")) {
                    ImageView iv = new ImageView(this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setPadding(0, 10, 0, 10);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(width / 2 - 10, height / 2 - height / 10));
                    // Picasso loads IMG_FEATURED_BRANDING_FOLDER plus branding_img and shows
                    // default_img while loading and on failure.
                    Picasso.with(Featured_designs.this).load(SingletonClass.getinstance().IMG_FEATURED_BRANDING_FOLDER + thmFeaturedProduct.get(i).branding_img).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(iv);
                    layout1.addView(iv);
                }
                // A section with no products adds nothing at all, not even its header.
                if (thmFeaturedProduct.get(i).productList.size() != 0) {
                    RecyclerView rview = new RecyclerView(this);
                    rview.addItemDecoration(new EqualSpacingItemDecoration(8, EqualSpacingItemDecoration.HORIZONTAL));
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rview.setLayoutManager(linearLayoutManager);
                    layFeaturelist.setPadding(3, 3, 3, 3);
                    rview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    rview.setHasFixedSize(true);
                    // Turning off nested scrolling keeps this horizontal row out of the outer
                    // NestedScrollView's nested scrolling.
                    rview.setNestedScrollingEnabled(false);
                    hotadapter = new HotProductAdapter(this, thmFeaturedProduct.get(i).productList, thmFeaturedProduct.get(i).imageType);
                    rview.setAdapter(hotadapter);
                    // The header, with its View All button, is added only when show_title equals
                    // "Yes" in any letter case.
                    if(thmFeaturedProduct.get(i).show_title.equalsIgnoreCase("Yes")){
                        layFeaturelist.addView(child);
                    }
                    // For type "7" the branding image and the row share one HorizontalScrollView,
                    // so they scroll as a single strip. Other types add the row directly.
                    if (thmFeaturedProduct.get(i).imageType.equalsIgnoreCase("7")) {
                        layout1.addView(rview);
                        scrollView.addView(layout1);
                        layFeaturelist.addView(scrollView);
                    } else {
                        layFeaturelist.addView(rview);
                    }

                }

            }
        }
    }
    /**
     * Stacks two color layers. Layer 0 fills the whole area with the stroke color, and layer 1
     * covers it in the background color except for a 1.5 dp bottom inset. This leaves a line only
     * along the bottom edge, e.g. 3 px at density 2.0.
     */
    public Drawable make_border(int stroke_color, int bg_color) {
        Drawable bottomLine;
        Drawable topLine = new ColorDrawable(stroke_color);
        Drawable[] layers = new Drawable[]{topLine, bottomLine = new ColorDrawable(bg_color)};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, getPixelsInDP(1.5f));
        return layerDrawable;
    }

    /**
     * Converts dp to pixels and truncates through the int cast, e.g. 1.5 dp at density 2.625 gives
     * 3.9375, which becomes 3 px.
     */
    private int getPixelsInDP(float num) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num, getResources().getDisplayMetrics());
    }
}
