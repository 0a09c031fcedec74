/*
 * Builds an order confirmation form from field definitions the server returns, posts the entered
 * values, and can follow up with a server-defined feedback dialog. onCreate themes the screen and
 * calls getParams_2, whose response drives createForm; createForm keeps each input view in a map
 * keyed by the field's short code, and the confirm button runs validate and then finalizee, which
 * reads those maps back into POST parameters. Country, state and city spinners cascade through
 * fetchStates and fetchCities, which fill lists on SingletonClass that the spinner listeners index
 * by position, type "0" meaning shipping and "1" billing. Opened with the extra from="orders", the
 * form is filled from the selected order, locked, and its buttons hidden. Every request goes
 * through one static Volley queue.
 */
package com.evravan.jewelflowpro;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.evravan.jewelflowpro.helper.Distributor_healper;
import com.evravan.jewelflowpro.helper.FormFields;
import com.evravan.jewelflowpro.helper.LocationHelper;
import com.evravan.jewelflowpro.helper.Retailer_helper;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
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
 * Built views are held in per-instance maps, while the lists that spinner positions index into
 * (countries, states, cities, retailers, distributors) live on SingletonClass, so a spinner
 * position only means something while its adapter and the matching list come from the same
 * response.
 */
public class FinalizeOrderActivity extends AppCompatActivity {

    /**
     * Public copies of the shipping name, email, mobile number and product info, filled only
     * inside finalizee's getParams when the form has text fields with the short codes
     * shipping_full_name, shipping_email_id, shipping_mobile_no and productinfo; they stay null
     * until a finalize request is built.
     */
    public String name;
    public String email;
    public String phone;
    public String productinfo;
    LinearLayout lay;
    Toolbar toolbar;
    LinearLayout lay2;
    /**
     * Maps a control type plus field index, such as "Textfield3", to the tag of the view built for
     * it; createForm and createFeedbackForm each replace it with a new map, so it describes only
     * the form built last.
     */
    HashMap<String, Object> tags;
    /**
     * Field definitions from Finalize/get_parameters in response order; a field's index here
     * becomes the suffix of its view tag and, in orders mode, the index used to pick its saved
     * value from finalizeDataList.
     */
    private ArrayList<FormFields> formFieldlist = new ArrayList<>();
    private ArrayList<FormFields> feedbackFormlist = new ArrayList<>();
    /**
     * Text inputs keyed by short code. The order and feedback forms both put into this map and the
     * ones below, so a feedback field whose short code matches an order field replaces that entry;
     * a repeated short code within one form likewise leaves only the last view.
     */
    private  HashMap<String, MaterialEditText> textFieldList = new HashMap<>();
    private  HashMap<String, RatingBar> ratingFieldList = new HashMap<>();
    private HashMap<String, Spinner> dropDownList=new HashMap<>();
    private  HashMap<String, MaterialEditText> textAreaList=new HashMap<>();
    private NetworkCommunication net;
    /**
     * List being filled for the field currently parsed in getParams_2; a new list is made per
     * field, so after parsing it refers to the values of the last field in the response.
     */
    private ArrayList<String> controlValue;
    /**
     * Short codes of the form whose confirm button was pressed last, in form order; finalizee and
     * feedback iterate this list to decide which parameters to send.
     */
    private ArrayList<String> keys;
    private ArrayList<String> values;
    private AlertDialog alertDialog1;
    /**
     * Intent extra read in onCreate; the value "orders" in any case switches the screen to
     * read-only display of an existing order.
     */
    private String from = "";
    /**
     * Order id returned by a successful finalize response; feedback sends it, and it stays empty
     * if that response carries no order_id.
     */
    private String order_id = "";
    private AppBarLayout appBarLayout;
    /**
     * ARGB colors built by defineColors from the theme components on SingletonClass; they stay 0,
     * fully transparent, when SingletonClass has no instance at onCreate.
     */
    private int menuBg, menuHeaderColor, menuSeparatorColor, menuTextColor, navigationBg, navigationfg, bottombarbg, bottombarfg, buttonForePrimary, buttonForeSecondary;
    private int[] menuSeparatorColorArr;

    /**
     * Shipping location ids chosen in the spinners; each is sent as the parent id when the next
     * level is fetched, and they remain empty until a selection or the preset country sets them.
     */
    private String selectedCountryId = "";
    private String selectedStateId = "";
    private String selectedCityId = "";

    /**
     * Billing counterparts of the shipping ids above, used with type "1" requests.
     */
    private String selectedBillingCountryId = "";
    private String selectedBillingStateId = "";
    private String selectedBillingCityId = "";

    private SearchableSpinner etShippingCountry,etShippingState,etShippingCity,etBillingCountry,etBillingState,etBillingCity, etRetailer, etDistributor;
    private ArrayList<String> spstateList, spcountryList, spcityList;
    private ArrayList<String> spstateList2, spcountryList2, spcityList2;
    private ArrayAdapter<String> dataAdapter, statedataadapter, citydataadapter, statebillingAdapter, citybillingAdapter, databillingAdapter;
    private ArrayList<String> custom_list;
    ArrayAdapter<String> spinnerArrayAdapter_Retailer, spinnerArrayAdapter_Distributor;
    /**
     * Ids of the chosen retailer and distributor, set from the first entry when a list arrives and
     * afterwards from the spinner selection.
     */
    private String selectedRetailerId = "";
    private String selectedDistributorId = "";

    /**
     * Each theme getter returns components whose first three entries are trimmed and parsed as
     * red, green and blue; for example entries " 255", "128 ", "0" give Color.rgb(255, 128, 0), an
     * opaque orange. A non-numeric entry throws NumberFormatException and fewer than three entries
     * throws ArrayIndexOutOfBoundsException, either of which aborts onCreate.
     */
    private void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        // Keeps the raw separator components as integers as well as the packed color built on the
        // next line.
        menuSeparatorColorArr = new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
    }

    /**
     * Converts density-independent pixels to physical pixels using the screen's density bucket,
     * with 160 dpi as the one-to-one baseline.
     */
    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For 10 dp on a 480 dpi screen the factor is 480 / 160 = 3, giving 30 px; on 240 dpi,
        // 10.5 dp gives 15.75, and the int cast on the next line truncates it to 15.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Locks orientation by screen size, applies theme colors to the bars and toolbar, reads the
     * launch mode, and starts the request for the form definition; the form itself appears only
     * when that response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizeoreder);
        // Masks the screen size bits: large and xlarge screens are held in landscape and every
        // other size in portrait, while the sensor may still flip between the two landscape or the
        // two portrait orientations.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // Colors are parsed only when SingletonClass has an instance; otherwise every color field
        // keeps its default of 0.
        if(SingletonClass.getinstance()!=null) defineColors();

        toolbar = findViewById(R.id.toolbar);

        // Status and navigation bar colors can only be set from Lollipop on, and the bars draw
        // these backgrounds only once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }

        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Confirm Order");
        setSupportActionBar(toolbar);
        appBarLayout = findViewById(R.id.appbar);
        // Collapses the app bar without animation, and the behavior installed below returns false
        // from canDrag, so the user cannot pull the banner area open by dragging it.
        appBarLayout.setExpanded(false,false);
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehaviour);
        }
        ImageView bannerImage = findViewById(R.id.ivBannerImage);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable myIcon = getResources().getDrawable(R.drawable.ic_back);
        // Tints the back arrow with the navigation foreground color; SRC_ATOP keeps the icon's
        // alpha shape and replaces its color.
        myIcon.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(myIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the "orders" value changes anything: it retitles the screen and sets info_mode,
        // which later locks the retailer and distributor spinners; a missing extra leaves from
        // null, and each later check on from tests for null first.
        if(getIntent()!=null){
            from = getIntent().getStringExtra("from");
            if(from!=null && from.equalsIgnoreCase("orders")){
                mTitle.setText("Order Information");
                info_mode=1;
            }
        }

        // net must exist before getParams_2, whose URL is built from net.Server and net.Folder.
        net = new NetworkCommunication(this);
        lay = findViewById(R.id.lay_finalize);
        getParams_2();
    }

    /**
     * Fetches the order form definition and builds it. The POST carries no parameters of its own;
     * the response must be a JSON array of objects with field_name, short_code, required,
     * control_type, validation_options and a control_value array, and a missing key throws
     * JSONException, which leaves formFieldlist partly filled and skips createForm.
     */
    public void getParams_2(){
        ProgressDialog pdg=ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Finalize/get_parameters", new Response.Listener<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    pdg.dismiss();
                    // Array order is kept: it fixes the order in which views are added to the
                    // layout and the index used for tags and saved values.
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject job = jsonArray.getJSONObject(i);

                        FormFields formFields = new FormFields();
                        formFields.fieldName=job.getString("field_name");
                        formFields.shortName=job.getString("short_code");
                        formFields.require=job.getString("required");
                        formFields.contorType=job.getString("control_type");
                        formFields.validationOptions=job.getString("validation_options");

                        // A fresh list per field, so each FormFields keeps its own values instead
                        // of sharing one list that later fields would overwrite.
                        controlValue = new ArrayList<>();
                        JSONArray array=job.getJSONArray("control_value");
                        for(int j=0;j<array.length();j++) {
                            String obj = array.getString(j);
                            controlValue.add(obj);
                        }
                        formFields.controlValue=controlValue;
                        formFieldlist.add(formFields);
                    }
                    createForm();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }

        });

        getRequestQueue().add(stringRequest);
    }
    /**
     * Loads the feedback form for a just-finalized order and opens it in a dialog. The POST sends
     * order_id, user_id and company_code; each response element supplies field_name, short_code,
     * required and control, and createdialog runs only after the whole array has parsed.
     */
    public void getFeedbackParams(final String userId, final String orderid){
        ProgressDialog pdg=ShowProgressDialog();

        // Kept as a final local so the anonymous getParams can log the full request URL.
        final String url=net.Server + net.Folder + "Feedback/get_parameters";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Feedback/get_parameters", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    pdg.dismiss();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject job = jsonArray.getJSONObject(i);

                        FormFields formFields = new FormFields();
                        formFields.fieldName=job.getString("field_name");
                        formFields.shortName=job.getString("short_code");
                        formFields.require=job.getString("required");
                        formFields.contorType=job.getString("control");
                        formFields.validationOptions=job.getString("required");


                        feedbackFormlist.add(formFields);
                    }
                    createdialog(FinalizeOrderActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }

        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id",orderid);
                params.put("user_id",userId);
                try {
                    // Constants.getCompanyCode can throw UnsupportedEncodingException; the request
                    // is then sent without company_code rather than being abandoned.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // VRC combines the URL and the parameter map into one string for the debug log.
                Log.d(getClass().getSimpleName()+"get_parameters : ",new VRC(url,params).getRequestedUrl());
                return params;
            }
        };

        getRequestQueue().add(stringRequest);

    }

    /**
     * Inflates the feedback layout and assigns lay2 before createFeedbackForm, because that method
     * adds its views to lay2, then shows the dialog. Calling it again builds a new lay2 and dialog
     * and replaces alertDialog1.
     */
    public void createdialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.alert_feedback, null);
        lay2 = dialoglayout.findViewById(R.id.lay_feedback);

        builder.setView(dialoglayout);
        final TextView title=dialoglayout.findViewById(R.id.textView6);
        ImageView cancel=dialoglayout.findViewById(R.id.cancel_img);
        title.setText("Feedback");
        title.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        createFeedbackForm();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refers to the field alertDialog1 rather than a local; this works because the
                // field is assigned below before the dialog is shown and can be tapped.
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    /**
     * Turns formFieldlist into views inside lay, in list order, then appends the Confirm Order
     * button. Control types are matched ignoring case; an entry whose type is none of Textfield,
     * Dropdown, TextArea or Label adds no view and enters no map, so finalizee sends nothing for
     * it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createForm(){
        // A new map on each build, so tags from an earlier form do not remain.
        tags=new HashMap<>();
        for(int i=0;i<formFieldlist.size();i++) {
            final FormFields formFields = formFieldlist.get(i);
            if (formFields.contorType.equalsIgnoreCase("Textfield")) {
                final MaterialEditText materialEditText = new MaterialEditText(this);
                materialEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                materialEditText.setHint(formFields.fieldName);
                // The tag is short code plus index, for example short code "pincode" at index 4
                // gives "pincode4", which keeps tags distinct even when two fields share a short
                // code.
                materialEditText.setTag(formFields.shortName+i);
                materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                materialEditText.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
                // A numeric keyboard for the number and mobile_number validation options;
                // TYPE_CLASS_NUMBER on its own accepts digits only, with no sign or decimal point.
                if(formFields.validationOptions!=null && (formFields.validationOptions.equalsIgnoreCase("number") || formFields.validationOptions.equalsIgnoreCase("mobile_number"))){
                    materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    materialEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                materialEditText.setSingleLine();
                materialEditText.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                materialEditText.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                // In orders mode the saved value is taken from finalizeDataList at the same index
                // as this field, so both lists must be in the same order; any failure while
                // reading it, such as a shorter list, shows "-" instead, and the field is then
                // locked.
                if(from!=null && from.equalsIgnoreCase("orders")){
                    try{ materialEditText.setText(SingletonClass.getinstance().selectedOrder.finalizeDataList.get(i).value+"");}catch (Exception e){ e.printStackTrace(); materialEditText.setText("-");}
                    materialEditText.setFocusable(false);
                    materialEditText.setEnabled(false);
                }

                tags.put("Textfield"+i, materialEditText.getTag());
                // Keyed by short code, which is how validate and finalizee find the input again; a
                // later field with the same short code replaces this entry.
                textFieldList.put(formFields.shortName, materialEditText);
                lay.addView(materialEditText);
            } else if(formFields.contorType.equalsIgnoreCase("Dropdown")){

                // Dropdowns are told apart by a substring of the lowercased field name, tested in
                // this order, so "Shipping Country *" lands here, and a name matching no known
                // phrase falls through to a plain Spinner filled from control_value.
                if(formFields.fieldName.toLowerCase().contains("shipping country")){
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    // Country names are copied from SingletonClass.countries in order, so a
                    // spinner position is also the index of that country in the list.
                    etShippingCountry=new SearchableSpinner(this);
                    spcountryList=new ArrayList<>();
                    for (int a=0; a<SingletonClass.getinstance().countries.size(); a++){
                        spcountryList.add(""+SingletonClass.getinstance().countries.get(a).name);
                    }
                    dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,spcountryList);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etShippingCountry.setLayoutParams(layoutParams1);
                    etShippingCountry.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etShippingCountry.setAdapter(dataAdapter);
                    etShippingCountry.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etShippingCountry.getTag());
                    // Preselects position 100 and copies that country's id so the state request
                    // issued when the state field is built has a parent id; countries must hold at
                    // least 101 entries or get(100) throws IndexOutOfBoundsException.
                    etShippingCountry.setSelection(100);
                    selectedCountryId = SingletonClass.getinstance().countries.get(100).id;
                    // Android reports the initial selection once the spinner is laid out, so this
                    // listener also runs for position 100 without user input and fetches states
                    // again; each later choice replaces the shipping state list and its adapter.
                    etShippingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectedCountryId = SingletonClass.getinstance().countries.get(position).id;
                            fetchStates(selectedCountryId,"0");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etShippingCountry);
                    lay.addView(etShippingCountry);

                } else if(formFields.fieldName.toLowerCase().contains("shipping state")){
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    etShippingState=new SearchableSpinner(this);
                    // Starts with the server's control_value entries; fetchStates replaces this
                    // adapter with the fetched state names when its response arrives.
                    ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etShippingState.setLayoutParams(layoutParams1);
                    etShippingState.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etShippingState.setAdapter(adapter);
                    etShippingState.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etShippingState.getTag());
                    // The position indexes SingletonClass.states, which fetchStates fills in
                    // adapter order with the "Select" placeholder at 0, so choosing the
                    // placeholder passes its id "1" to fetchCities.
                    etShippingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectedStateId = SingletonClass.getinstance().states.get(position).id;
                            fetchCities(selectedStateId,"0");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etShippingState);
                    lay.addView(etShippingState);

                    // Fetched with whatever selectedCountryId holds at this point; it is set only
                    // if the shipping country field came earlier in the list, otherwise an empty
                    // id is sent.
                    fetchStates(selectedCountryId,"0");
                } else if(formFields.fieldName.toLowerCase().contains("shipping city")){
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    etShippingCity=new SearchableSpinner(this);
                    ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etShippingCity.setLayoutParams(layoutParams1);
                    etShippingCity.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etShippingCity.setAdapter(adapter);
                    etShippingCity.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etShippingCity.getTag());
                    etShippingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // An empty city list means no city response has filled it yet, so it
                            // fetches again for the current state instead of indexing into
                            // nothing; otherwise the position maps to the city at the same index.
                            if(!SingletonClass.getinstance().cities.isEmpty()){
                                selectedCityId = SingletonClass.getinstance().cities.get(position).id;

                            }else {
                                fetchCities(selectedStateId,"0");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etShippingCity);
                    lay.addView(etShippingCity);

                    // Issued at build time with selectedStateId, which is still empty unless a
                    // state was already chosen; the state listener fetches again once a state is
                    // selected.
                    fetchCities(selectedStateId,"0");
                } else if(formFields.fieldName.toLowerCase().contains("billing country")){
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    // Billing country mirrors the shipping one with spcountryList2 and type "1";
                    // assigning dataAdapter here replaces the field's reference, while the
                    // shipping spinner keeps the adapter it was given.
                    etBillingCountry=new SearchableSpinner(this);
                    spcountryList2=new ArrayList<>();
                    for (int a=0; a<SingletonClass.getinstance().countries.size(); a++){
                        spcountryList2.add(""+SingletonClass.getinstance().countries.get(a).name);
                    }
                    dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,spcountryList2);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etBillingCountry.setLayoutParams(layoutParams1);
                    etBillingCountry.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etBillingCountry.setAdapter(dataAdapter);
                    etBillingCountry.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etBillingCountry.getTag());
                    etBillingCountry.setSelection(100);
                    // Same position-100 preset as shipping, with the same need for at least 101
                    // countries.
                    selectedBillingCountryId = SingletonClass.getinstance().countries.get(100).id;
                    etBillingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectedBillingCountryId = SingletonClass.getinstance().countries.get(position).id;
                            fetchStates(selectedBillingCountryId,"1");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etBillingCountry);
                    lay.addView(etBillingCountry);

                } else if(formFields.fieldName.toLowerCase().contains("billing state")){
                    // fetchStates appends billing states to states2 without creating it, so a
                    // fresh empty list is made here before the fetch below, which also drops
                    // states left from an earlier build.
                    SingletonClass.getinstance().states2=new ArrayList<>();
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    etBillingState=new SearchableSpinner(this);
                    ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etBillingState.setLayoutParams(layoutParams1);
                    etBillingState.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etBillingState.setAdapter(adapter);
                    etBillingState.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etShippingState.getTag());
                    etShippingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(!SingletonClass.getinstance().states2.isEmpty()){
                                selectedBillingStateId = SingletonClass.getinstance().states2.get(position).id;
                                fetchCities(selectedBillingStateId,"1");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etShippingState);
                    lay.addView(etBillingState);

                    fetchStates(selectedBillingCountryId,"1");
                } else if(formFields.fieldName.toLowerCase().contains("billing city")){
                    // Same for cities2: fetchCities adds billing cities to it without creating it.
                    SingletonClass.getinstance().cities2=new ArrayList<>();
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    etBillingCity=new SearchableSpinner(this);
                    ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etBillingCity.setLayoutParams(layoutParams1);
                    etBillingCity.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etBillingCity.setAdapter(adapter);
                    etBillingCity.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etShippingCity.getTag());
                    etBillingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(!SingletonClass.getinstance().cities2.isEmpty()){
                                selectedBillingCityId = SingletonClass.getinstance().cities2.get(position).id;

                            }else {
                                fetchCities(selectedBillingStateId,"1");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etBillingCity);
                    lay.addView(etBillingCity);

                    fetchCities(selectedBillingStateId,"1");

                }else if(formFields.fieldName.toLowerCase().contains("retailer")){
                    // The retailer request is only queued here; Volley delivers the response on
                    // the main thread after createForm returns, so it fills the new list made on
                    // the next line and then replaces the spinner's adapter. Until then the
                    // spinner has no entries.
                    fetch_Retailer_or_distributor("R");
                    SingletonClass.getinstance().Retailer = new ArrayList<>();
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    etRetailer=new SearchableSpinner(this);
                    custom_list=new ArrayList<>();
                    for (int a=0; a<SingletonClass.getinstance().Retailer.size(); a++){
                        custom_list.add(""+SingletonClass.getinstance().Retailer.get(a).getName());
                    }
                    spinnerArrayAdapter_Retailer = new ArrayAdapter(this,android.R.layout.simple_spinner_item,custom_list);
                    spinnerArrayAdapter_Retailer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etRetailer.setLayoutParams(layoutParams1);
                    etRetailer.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etRetailer.setAdapter(spinnerArrayAdapter_Retailer);
                    etRetailer.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etRetailer.getTag());
                    // The empty check covers a selection event arriving before the retailer
                    // response has filled the list.
                    etRetailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(!SingletonClass.getinstance().Retailer.isEmpty()){
                                selectedRetailerId = SingletonClass.getinstance().Retailer.get(position).getId();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etRetailer);
                    lay.addView(etRetailer);
                }else if(formFields.fieldName.toLowerCase().contains("distributor")){
                    // Same deferred pattern for distributors, using the Distributor list and the
                    // get_distributor endpoint.
                    fetch_Retailer_or_distributor("D");
                    SingletonClass.getinstance().Distributor = new ArrayList<>();
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0,20, 0, 0);
                    textView.setText(formFields.fieldName);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                    lay.addView(textView);

                    etDistributor=new SearchableSpinner(this);
                    custom_list=new ArrayList<>();
                    for (int a=0; a<SingletonClass.getinstance().Distributor.size(); a++){
                        custom_list.add(""+SingletonClass.getinstance().Distributor.get(a).getName());
                    }
                    spinnerArrayAdapter_Distributor = new ArrayAdapter(this,android.R.layout.simple_spinner_item,custom_list);
                    spinnerArrayAdapter_Distributor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams1.setMargins(0,10, 0, 0);
                    etDistributor.setLayoutParams(layoutParams1);
                    etDistributor.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                    etDistributor.setAdapter(spinnerArrayAdapter_Distributor);
                    etDistributor.setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, etDistributor.getTag());
                    etDistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(!SingletonClass.getinstance().Distributor.isEmpty()){
                                selectedDistributorId = SingletonClass.getinstance().Distributor.get(position).getId();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    dropDownList.put(formFields.shortName, etDistributor);
                    lay.addView(etDistributor);
                }else{
                    // Any other dropdown is a plain Spinner over control_value; finalizee sends
                    // the selected row's text, not its index.
                    TextView textView=new TextView(this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                    layoutParams.setMargins(0,50, 0, 0);
                    textView.setText(formFields.fieldName);
                    lay.addView(textView);

                    Spinner spinner=new Spinner(this);
                    ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                    spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    spinner.setAdapter(adapter);
                    spinner. setTag(formFields.shortName+i);
                    tags.put("Dropdown"+i, spinner.getTag());
                    dropDownList.put(formFields.shortName, spinner);
                    lay.addView(spinner);
                }

            }else if(formFields.contorType.equalsIgnoreCase("TextArea")){
                // Text areas get a fixed 200 px height, and unlike text fields their input type is
                // left at the library default.
                final MaterialEditText materialEditText = new MaterialEditText(this);
                materialEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                materialEditText.setHint(formFields.fieldName);
                materialEditText.setTag(formFields.shortName+i);
                materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                materialEditText.setSingleLine();
                materialEditText.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                materialEditText.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                tags.put("TextArea"+i, materialEditText.getTag());
                if(from!=null && from.equalsIgnoreCase("orders")){
                    materialEditText.setText(SingletonClass.getinstance().selectedOrder.finalizeDataList.get(0).value+"");
                    materialEditText.setFocusable(false);
                    materialEditText.setEnabled(false);
                }
                textAreaList.put(formFields.shortName, materialEditText);
                lay.addView(materialEditText);
            }else if(formFields.contorType.equalsIgnoreCase("Label")){
                // Labels only display text: they are put in no map, so nothing is submitted for
                // them, and validate sets its flag true for them only when their required value is
                // "0".
                final TextView mTextView = new TextView(this);
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTextView.setText(controlValue.get(0));
                mTextView.setTextSize(14);
                int colorPrimary=ContextCompat.getColor(this, R.color.textColorPrimary);
                mTextView.setTextColor(colorPrimary);
                lay.addView(mTextView);
            }

        }

        // Added after all fields so it sits at the bottom; its background is cast to
        // GradientDrawable to recolor it, so button_background must be a shape drawable or the
        // cast throws ClassCastException.
        Button btn=new Button(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(2,20,2,18);
        btn.setLayoutParams(layoutParams);
        btn.setText("Confirm Order");
        btn.setAllCaps(true);
        btn.setBackgroundResource(R.drawable.button_background);
        ((GradientDrawable)btn.getBackground()).setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        btn.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
        lay.addView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // keys is rebuilt from formFieldlist on every click, replacing any feedback keys
                // from an earlier dialog, and finalizee runs only when validate returns true.
                keys = new ArrayList<>();
                values = new ArrayList<>();
                for (int i=0;i<formFieldlist.size();i++){
                    FormFields formFields=formFieldlist.get(i);
                    keys.add(formFields.shortName);
                }
                boolean allFieldEntered=validate();
                if(allFieldEntered){
                    finalizee();
                }
            }
        });

        // In orders mode the form is display-only, so the submit button is removed from the layout
        // entirely.
        if(from!=null && from.equalsIgnoreCase("orders")) btn.setVisibility(View.GONE);

    }

    /**
     * 1 when the screen shows an existing order; the retailer and distributor responses then
     * select the saved partner and disable their spinners.
     */
    int info_mode=0;
    /**
     * Loads retailers for mode "R" or distributors for "D" and rebinds the matching spinner; any
     * other mode posts to the bare folder URL and its response changes nothing. The response must
     * be an object whose final_result array holds id and name; an empty array leaves the current
     * list and adapter untouched, and a network error only shows a short toast.
     */
    private void fetch_Retailer_or_distributor(final String mode) {
        String url = net.Server + net.Folder;

        if(mode.equalsIgnoreCase("R")){
            url += "Finalize/get_retailer";
            SingletonClass.getinstance().Retailer.clear();
        }else if(mode.equalsIgnoreCase("D")){
            url += "Finalize/get_distributor";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("final_result");
                    if(jsonArray.length()>0){
                        if(mode.equalsIgnoreCase("R")){
                            SingletonClass.getinstance().Retailer.clear();
                            int pos=0;
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject job=jsonArray.getJSONObject(i);

                                Retailer_helper retailer_helper=new Retailer_helper();
                                retailer_helper.setId(job.getString("id"));
                                retailer_helper.setName(job.getString("name"));
                                SingletonClass.getinstance().Retailer.add(retailer_helper);

                                // Matching ignores case: for ids "7", "9", "12" and a saved id
                                // "9", pos becomes 1; a saved id that is absent leaves pos at 0,
                                // and a repeated id keeps the last matching index.
                                if(SingletonClass.getinstance().selected_retailer_id.equalsIgnoreCase(job.getString("id"))){
                                    pos=i;
                                }
                            }

                            // custom_list is a shared field, rebuilt here from the fresh list so
                            // the adapter rows line up one-to-one with SingletonClass.Retailer.
                            custom_list = new ArrayList<>();
                            for(int i=0; i<SingletonClass.getinstance().Retailer.size(); i++){
                                custom_list.add(SingletonClass.getinstance().Retailer.get(i).getName());
                            }
                            spinnerArrayAdapter_Retailer = new ArrayAdapter(FinalizeOrderActivity.this,android.R.layout.simple_spinner_item, custom_list);
                            spinnerArrayAdapter_Retailer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The first retailer's id is the default; the selection listener
                            // overwrites it when Android reports the selected row.
                            selectedRetailerId = SingletonClass.getinstance().Retailer.get(0).getId();
                            etRetailer.setAdapter(spinnerArrayAdapter_Retailer);
                            // Only in info mode is the stored retailer selected and the spinner
                            // locked; otherwise row 0 stays selected.
                            if(info_mode==1) {etRetailer.setEnabled(false); etRetailer.setSelection(pos);}

                        } else if(mode.equalsIgnoreCase("D")){

                            // Distributors follow the same steps, matched against
                            // selected_distributor_id and bound to etDistributor.
                            SingletonClass.getinstance().Distributor.clear();
                            int pos=0;
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject job=jsonArray.getJSONObject(i);

                                Distributor_healper distributor_healper=new Distributor_healper();
                                distributor_healper.setId(job.getString("id"));
                                distributor_healper.setName(job.getString("name"));
                                SingletonClass.getinstance().Distributor.add(distributor_healper);

                                if(SingletonClass.getinstance().selected_distributor_id.equalsIgnoreCase(job.getString("id"))){
                                    pos=i;
                                }

                            }

                            custom_list = new ArrayList<>();
                            for(int i=0; i<SingletonClass.getinstance().Distributor.size(); i++){
                                custom_list.add(SingletonClass.getinstance().Distributor.get(i).getName());
                            }
                            spinnerArrayAdapter_Distributor = new ArrayAdapter(FinalizeOrderActivity.this,android.R.layout.simple_spinner_item, custom_list);
                            spinnerArrayAdapter_Distributor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            selectedDistributorId = SingletonClass.getinstance().Distributor.get(0).getId();
                            etDistributor.setAdapter(spinnerArrayAdapter_Distributor);
                            if(info_mode==1) {etDistributor.setEnabled(false); etDistributor.setSelection(pos);}

                        }

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FinalizeOrderActivity.this,"Sever Problem",Toast.LENGTH_SHORT).show();
            }
        });
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds the feedback form into lay2 from feedbackFormlist and appends a Confirm button.
     * Besides Textfield, Dropdown and Label it handles Rating and Text_Area, spelled with an
     * underscore unlike the order form's TextArea; its views go into the same maps the order form
     * uses.
     */
    private void createFeedbackForm(){
        // Replacing tags here drops the order form's entries.
        tags=new HashMap<>();
        for(int i=0;i<feedbackFormlist.size();i++) {
            final FormFields formFields = feedbackFormlist.get(i);
            if (formFields.contorType.equalsIgnoreCase("Textfield")) {
                final MaterialEditText materialEditText = new MaterialEditText(this);
                materialEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                materialEditText.setHint(formFields.fieldName);
                materialEditText.setTag(formFields.shortName+i);
                materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                materialEditText.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
                if(formFields.validationOptions!=null && (formFields.validationOptions.equalsIgnoreCase("number") || formFields.validationOptions.equalsIgnoreCase("mobile_number"))){
                    materialEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    materialEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                materialEditText.setSingleLine();
                materialEditText.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                materialEditText.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                // In orders mode each feedback text field is filled from finalizeDataList at the
                // field's index in the feedback list.
                if(from!=null && from.equalsIgnoreCase("orders")){
                    materialEditText.setText(SingletonClass.getinstance().selectedOrder.finalizeDataList.get(i).value+"");
                    materialEditText.setFocusable(false);
                    materialEditText.setEnabled(false);
                }

                tags.put("Textfield"+i, materialEditText.getTag());
                textFieldList.put(formFields.shortName, materialEditText);
                lay2.addView(materialEditText);
            }else if(formFields.contorType.equalsIgnoreCase("Rating")){
                TextView textView=new TextView(this);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                layoutParams.setMargins(0,50, 0, 0);
                textView.setText(formFields.fieldName);
                lay2.addView(textView);

                RatingBar rating=new RatingBar(this);
                rating.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rating.setTag(formFields.shortName+i);
                rating.setStepSize(1);
                rating.setNumStars(5);
                rating.setRating(0);
                tags.put("Rating"+i, rating.getTag());
                ratingFieldList.put(formFields.shortName, rating);
                lay2.addView(rating);
            }else if(formFields.contorType.equalsIgnoreCase("Dropdown")){
                TextView textView=new TextView(this);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                layoutParams.setMargins(0,50, 0, 0);
                textView.setText(formFields.fieldName);
                lay2.addView(textView);

                Spinner spinner=new Spinner(this);
                ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                spinner.setAdapter(adapter);
                spinner. setTag(formFields.shortName+i);
                tags.put("Dropdown"+i, spinner.getTag());
                dropDownList.put(formFields.shortName, spinner);
                lay2.addView(spinner);
            }else if(formFields.contorType.equalsIgnoreCase("Text_Area")){
                final MaterialEditText materialEditText = new MaterialEditText(this);
                materialEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                materialEditText.setHint(formFields.fieldName);
                materialEditText.setTag(formFields.shortName+i);
                materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                materialEditText.setSingleLine();
                materialEditText.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                materialEditText.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                tags.put("TextArea"+i, materialEditText.getTag());
                if(from!=null && from.equalsIgnoreCase("orders")){
                    materialEditText.setText(SingletonClass.getinstance().selectedOrder.finalizeDataList.get(i).value+"");
                    materialEditText.setFocusable(false);
                    materialEditText.setEnabled(false);
                }
                textAreaList.put(formFields.shortName, materialEditText);
                lay2.addView(materialEditText);
            }else if(formFields.contorType.equalsIgnoreCase("Label")){
                final TextView mTextView = new TextView(this);
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTextView.setText(controlValue.get(0));
                mTextView.setTextSize(14);
                int colorPrimary=ContextCompat.getColor(this, R.color.textColorPrimary);
                mTextView.setTextColor(colorPrimary);
                lay2.addView(mTextView);
            }

        }

        Button btn=new Button(this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);
        btn.setLayoutParams(layoutParams);
        btn.setText("Confirm");
        btn.setAllCaps(true);
        btn.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
        btn.setBackgroundResource(R.drawable.button_background);
        ((GradientDrawable)btn.getBackground()).setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        // Builds keys from the feedback form before validating, because feedback() sends values
        // for exactly these short codes.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // keys now holds the feedback short codes, replacing the order form's, and
                // feedback() posts only after validate2 passes.
                keys = new ArrayList<>();
                values = new ArrayList<>();
                for (int i=0;i<feedbackFormlist.size();i++){
                    FormFields formFields=feedbackFormlist.get(i);
                    keys.add(formFields.shortName);
                }
                boolean allFieldEntered=validate2();
                if(allFieldEntered){
                    feedback();
                }
            }
        });
        // Hidden in orders mode, so the dialog only displays the saved values.
        if(from!=null && from.equalsIgnoreCase("orders")) btn.setVisibility(View.GONE);
        lay2.addView(btn);
    }

    /**
     * Checks the order form and returns the flag left by the last field examined. Required
     * Textfields are checked by validation option: email_send_mail must be non-empty and match
     * Patterns.EMAIL_ADDRESS, mobile_number must pass isValidTelephoneNumber, anything else must
     * be non-empty. The first failure sets an error on the field, focuses it and stops the loop
     * with false. Fields with required "0" set true, and required fields of other types leave the
     * flag as it was.
     */
    public boolean validate() {
        // Starts false, so an empty field list, or one whose fields all leave the flag alone,
        // returns false and finalizee is not called.
        boolean flag = false;

        for (int i = 0; i < formFieldlist.size(); i++) {
            if(formFieldlist.get(i).contorType.equalsIgnoreCase("Textfield") && formFieldlist.get(i).require.equalsIgnoreCase("1")){
                if(formFieldlist.get(i).validationOptions.equalsIgnoreCase("email_send_mail")){
                    String email =textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                    if(email==null || email.equals("")){
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter "+textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }

                    if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Invalid email address");
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }
                    flag = true;
                }else if(formFieldlist.get(i).validationOptions.equalsIgnoreCase("mobile_number")){
                    String mobile =textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                    if(mobile==null || mobile.equals("")){
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter "+textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }

                    if(!isValidTelephoneNumber(mobile)){
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Invalid mobile number");
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }
                    flag = true;
                } else{
                    if(formFieldlist.get(i).require.equalsIgnoreCase("0")){
                        flag = true;
                    }else {
                        if (!textFieldList.get(formFieldlist.get(i).shortName).getText().toString().isEmpty()) {
                            flag = true;
                        } else {
                            textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter "+textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                            textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                            flag = false;
                            break;
                        }
                    }
                }
            }else if(formFieldlist.get(i).require.equalsIgnoreCase("0")){
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Same walk over feedbackFormlist with two more cases: a required Text_Area must be non-empty,
     * and a required Rating is accepted whatever its value, so a 0-star rating passes.
     */
    public boolean validate2() {
        boolean flag = false;

        for (int i = 0; i < feedbackFormlist.size(); i++) {
            if(feedbackFormlist.get(i).contorType.equalsIgnoreCase("Textfield") && feedbackFormlist.get(i).require.equalsIgnoreCase("1")){
                if(feedbackFormlist.get(i).validationOptions.equalsIgnoreCase("email_send_mail")){
                    String email =textFieldList.get(feedbackFormlist.get(i).shortName).getText().toString();
                    if(email==null || email.equals("")){
                        textFieldList.get(feedbackFormlist.get(i).shortName).setError("Please enter "+textFieldList.get(feedbackFormlist.get(i).shortName).getHint().toString());
                        textFieldList.get(feedbackFormlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }

                    if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                        textFieldList.get(feedbackFormlist.get(i).shortName).setError("Invalid email address");
                        textFieldList.get(feedbackFormlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }
                    flag = true;
                }else if(feedbackFormlist.get(i).validationOptions.equalsIgnoreCase("mobile_number")){
                    String mobile =textFieldList.get(feedbackFormlist.get(i).shortName).getText().toString();
                    if(mobile==null || mobile.equals("")){
                        textFieldList.get(feedbackFormlist.get(i).shortName).setError("Please enter "+textFieldList.get(feedbackFormlist.get(i).shortName).getHint().toString());
                        textFieldList.get(feedbackFormlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }

                    if(!isValidTelephoneNumber(mobile)){
                        textFieldList.get(feedbackFormlist.get(i).shortName).setError("Invalid mobile number");
                        textFieldList.get(feedbackFormlist.get(i).shortName).requestFocus();
                        flag = false;
                        break;
                    }
                    flag = true;
                } else{
                    if(feedbackFormlist.get(i).require.equalsIgnoreCase("0")){
                        flag = true;
                    }else {
                        if (!textFieldList.get(feedbackFormlist.get(i).shortName).getText().toString().isEmpty()) {
                            flag = true;
                        } else {
                            textFieldList.get(feedbackFormlist.get(i).shortName).setError("Please enter "+textFieldList.get(feedbackFormlist.get(i).shortName).getHint().toString());
                            textFieldList.get(feedbackFormlist.get(i).shortName).requestFocus();
                            flag = false;
                            break;
                        }
                    }
                }
            }else if(feedbackFormlist.get(i).contorType.equalsIgnoreCase("Text_Area") && feedbackFormlist.get(i).require.equalsIgnoreCase("1")){
                if (!textAreaList.get(feedbackFormlist.get(i).shortName).getText().toString().isEmpty()) {
                    flag = true;
                } else {
                    textAreaList.get(feedbackFormlist.get(i).shortName).setError("Please enter "+textAreaList.get(feedbackFormlist.get(i).shortName).getHint().toString());
                    textAreaList.get(feedbackFormlist.get(i).shortName).requestFocus();
                    flag = false;
                    break;
                }
            }else if(feedbackFormlist.get(i).contorType.equalsIgnoreCase("Rating") && feedbackFormlist.get(i).require.equalsIgnoreCase("1")){

                flag = true;
            }else if(feedbackFormlist.get(i).require.equalsIgnoreCase("0")){
                flag = true;
            }
        }
        return flag;
    }
    /**
     * True only for exactly ten ASCII digits: "0123456789" passes, "+919876543210" fails for its
     * plus sign and length, and an empty string fails the [0-9]+ match.
     */
    private boolean isValidTelephoneNumber(String phno)
    {
        if(phno.matches("[0-9]+") && phno.length()==10)
            return true;
        else
            return false;
    }

    /**
     * Posts the order. On ack "1" it shows msg, keeps order_id, marks SingletonClass.isfinalize
     * and then opens the feedback dialog or returns to MainActivity; an ack of any other value
     * shows nothing; an error key is shown as a toast; anything else gets a generic server
     * message. Invalid JSON or a network failure closes the progress dialog, the latter with a
     * toast.
     */
    public void finalizee(){
        ProgressDialog pdg=ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Finalize", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    pdg.dismiss();
                    String response_msg;
                    if(jsonObject.has("ack")){
                        if(jsonObject.getString("ack").equals("1")){
                            response_msg = jsonObject.getString("msg");

                            Toast.makeText(getApplicationContext(), response_msg, Toast.LENGTH_LONG).show();
                            // order_id keeps its previous value when the response omits it, which
                            // is the empty string on a first order.
                            if(jsonObject.has("order_id")) order_id = jsonObject.getString("order_id");
                            SingletonClass.getinstance().isfinalize = true;

                            // The setting is compared lowercased, so "Yes" or "YES" also opens the
                            // feedback form; any other value sends the user to MainActivity.
                            if(SingletonClass.getinstance().settings.get("show_feedback_form").toLowerCase().equals("yes")){
                                getFeedbackParams(SingletonClass.getinstance().userId, order_id);
                            } else{
                                Intent intent = new Intent(FinalizeOrderActivity.this, MainActivity.class);
                                startActivity(intent);
                            }

                        }
                    }else if(jsonObject.has("error")){
                        response_msg = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), response_msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(FinalizeOrderActivity.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
                pdg.dismiss();
            }

        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SingletonClass.getinstance().userId);
                // Only a salesperson user, compared lowercased, sends the stored session id; every
                // other user sends an empty session_id.
                if(SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) params.put("session_id", SingletonClass.getinstance().session_id);
                else params.put("session_id", "");
                params.put("device", "android_mobile");

                // Each short code is looked up in the text, dropdown and text area maps in that
                // order and sent from the first map that has it, so a key present in both
                // textFieldList and dropDownList is sent as typed text. Dropdowns send the
                // selected row's display text, such as a state name, not an id, and codes found in
                // no map are not sent.
                for (int a=0;a<keys.size();a++)
                {
                    if(textFieldList.containsKey(keys.get(a)))
                    {
                        // Copies four specific values into the public fields as a side effect of
                        // building the parameters.
                        if(keys.get(a).equals("shipping_full_name")) name = textFieldList.get(keys.get(a)).getText().toString();
                        else if(keys.get(a).equals("shipping_email_id")) email = textFieldList.get(keys.get(a)).getText().toString();
                        else if(keys.get(a).equals("shipping_mobile_no")) phone = textFieldList.get(keys.get(a)).getText().toString();
                        else if(keys.get(a).equals("productinfo")) productinfo = textFieldList.get(keys.get(a)).getText().toString();
                        params.put(keys.get(a),textFieldList.get(keys.get(a)).getText().toString());
                    }else if (dropDownList.containsKey(keys.get(a)))
                    {  params.put(keys.get(a),dropDownList.get(keys.get(a)).getSelectedItem().toString());
                    }else if (textAreaList.containsKey(keys.get(a)))
                    {  params.put(keys.get(a),textAreaList.get(keys.get(a)).getText().toString());
                    }
                }
                // Only the endpoint is logged; the parameters carry the session id.
                Log.d(getClass().getName()+"finalized", net.Server + net.Folder + "Finalize");
                return params;
            }
        };
        // Timeout 90000 ms with one retry and backoff 1.0: after a timeout Volley adds timeout
        // times multiplier, so the retry waits 180000 ms and a stalled request can take about 270
        // s before the error listener runs, all behind the non-cancelable progress dialog.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        getRequestQueue().add(stringRequest);
    }
    /**
     * Posts the feedback form with user_id, session_id and order_id plus each feedback short code,
     * looked up in the text, dropdown, text area and rating maps in that order. On ack "1" it
     * toasts msg and opens MainActivity; the other response cases mirror finalizee, but a network
     * failure is only printed.
     */
    public void feedback(){
        ProgressDialog pdg=ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Feedback", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    pdg.dismiss();
                    String response_msg;
                    if(jsonObject.has("ack")){
                        if(jsonObject.getString("ack").equals("1")){
                            response_msg = jsonObject.getString("msg");

                            Toast.makeText(getApplicationContext(), response_msg, Toast.LENGTH_LONG).show();

                            Intent intent=new Intent(FinalizeOrderActivity.this, MainActivity.class);
                            startActivity(intent);

                        }
                    }else if(jsonObject.has("error")){
                        response_msg = jsonObject.getString("error");
                        Toast.makeText(getApplicationContext(), response_msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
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

        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SingletonClass.getinstance().userId);
                if(SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) params.put("session_id", SingletonClass.getinstance().session_id);
                else params.put("session_id", "");
                params.put("order_id", order_id);
                // Ratings are sent as float text, so three stars becomes "3.0".
                for (int a=0;a<keys.size();a++)
                {
                    if(textFieldList.containsKey(keys.get(a)))
                    {
                        params.put(keys.get(a),textFieldList.get(keys.get(a)).getText().toString());
                    }else if (dropDownList.containsKey(keys.get(a)))
                    {  params.put(keys.get(a),dropDownList.get(keys.get(a)).getSelectedItem().toString());
                    }else if (textAreaList.containsKey(keys.get(a)))
                    {  params.put(keys.get(a),textAreaList.get(keys.get(a)).getText().toString());
                    }else if (ratingFieldList.containsKey(keys.get(a)))
                    {  params.put(keys.get(a),String.valueOf(ratingFieldList.get(keys.get(a)).getRating()));
                    }
                }
                // Only the endpoint is logged; the parameters carry the session id.
                Log.d(FinalizeOrderActivity.class.getSimpleName(), net.Server + net.Folder + "Feedback");
                return params;
            }
        };

        // With a 10000 ms timeout, one retry and backoff 1.0 the retry waits 20000 ms, about 30 s
        // in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Requests the states under a parent id and rebinds the shipping state spinner when type
     * contains "0", the billing one otherwise. The POST sends table=states, company_code and id;
     * an empty array or invalid JSON leaves lists and spinners unchanged, and a network error
     * shows a short toast.
     */
    public void fetchStates(final String id, final String type){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "UserRegistration/get_loc_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(response);
                    if(jsonArray.length() > 0){
                        SingletonClass.getinstance().states = new ArrayList<LocationHelper.State>();
                        for(int i=0; i<jsonArray.length(); i++){
                            LocationHelper.State new_city = new LocationHelper.State();
                            // The server's first element is read as an object but replaced by a
                            // "Select" row with id "1"; for three objects the list becomes Select,
                            // then elements 1 and 2 with their own id and name.
                            if(i == 0){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                new_city.id = "1";
                                new_city.name = "Select";
                                // Billing rows are appended to states2, which must already exist;
                                // createForm creates it when it builds the billing state field.
                                if(type.contains("0")) SingletonClass.getinstance().states.add(new_city);
                                else SingletonClass.getinstance().states2.add(new_city);
                            } else{
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                new_city.id = jsonObject.getString("id");
                                new_city.name = jsonObject.getString("name");
                                if(type.contains("0")) SingletonClass.getinstance().states.add(new_city);
                                else SingletonClass.getinstance().states2.add(new_city);
                            }
                        }
                        if(type.contains("0")){
                            spstateList=new ArrayList<>();
                            for (int a=0; a<SingletonClass.getinstance().states.size(); a++){
                                spstateList.add(""+SingletonClass.getinstance().states.get(a).name);
                            }
                            statedataadapter = new ArrayAdapter<>(FinalizeOrderActivity.this,android.R.layout.simple_spinner_item,spstateList);
                            statedataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Rows of the new adapter follow the same index order as
                            // SingletonClass.states, which is what the state listener relies on
                            // when it maps a position to an id.
                            etShippingState.setAdapter(statedataadapter);
                        }else {
                            spstateList2=new ArrayList<>();
                            for (int a=0; a<SingletonClass.getinstance().states2.size(); a++){
                                spstateList2.add(""+SingletonClass.getinstance().states2.get(a).name);
                            }
                            statebillingAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this,android.R.layout.simple_spinner_item,spstateList2);
                            statebillingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            etBillingState.setAdapter(statebillingAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FinalizeOrderActivity.this,"Sever Problem",Toast.LENGTH_SHORT).show();
            }
        }){
            // id may be empty when no parent has been chosen, and company_code is left out if
            // getCompanyCode throws.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("table", "states");
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("id", id);
                Log.d(FinalizeOrderActivity.class.getSimpleName(),"fetch states : "+new VRC(net.Server + net.Folder + "UserRegistration/get_loc_data",params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Requests the cities under a state id with table=cities and rebinds a city spinner; the
     * placeholder here has id "0". A shipping response [A, B, C] becomes Select, B, C, the first
     * element being replaced, while a one-element response [A] becomes Select, A so the only city
     * is kept. Billing rows go to cities2, which createForm creates.
     */
    public void fetchCities(final String id, final String type){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "UserRegistration/get_loc_data", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(response);
                    // An empty array changes nothing, so the previous city list and adapter stay
                    // in place.
                    if(jsonArray.length() > 0){
                        SingletonClass.getinstance().cities = new ArrayList<LocationHelper.City>();
                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if(jsonArray.length() == 1){
                                LocationHelper.City new_city = new LocationHelper.City();
                                new_city.id = "0";
                                new_city.name = "Select";
                                SingletonClass.getinstance().cities.add(new_city);
                                new_city = new LocationHelper.City();
                                new_city.id = jsonObject.getString("id");
                                new_city.name = jsonObject.getString("name");
                                if(type.equals("0")) SingletonClass.getinstance().cities.add(new_city);
                                else SingletonClass.getinstance().cities2.add(new_city);
                            } else if(i == 0){
                                LocationHelper.City new_city = new LocationHelper.City();
                                new_city.id = "0";
                                new_city.name = "Select";
                                if(type.equals("0")) SingletonClass.getinstance().cities.add(new_city);
                                else SingletonClass.getinstance().cities2.add(new_city);
                            } else{
                                LocationHelper.City new_city = new LocationHelper.City();
                                new_city.id = jsonObject.getString("id");
                                new_city.name = jsonObject.getString("name");
                                if(type.equals("0")) SingletonClass.getinstance().cities.add(new_city);
                                else SingletonClass.getinstance().cities2.add(new_city);
                            }
                        }
                        // Rows of the rebuilt adapter follow the same index order as the city
                        // list, which the city listeners use to map a position to an id.
                        if(type.contains("0")){
                            spcityList=new ArrayList<>();
                            for (int a=0; a<SingletonClass.getinstance().cities.size(); a++){
                                spcityList.add(""+SingletonClass.getinstance().cities.get(a).name);
                            }
                            citydataadapter = new ArrayAdapter<>(FinalizeOrderActivity.this,android.R.layout.simple_spinner_item,spcityList);
                            citydataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            etShippingCity.setAdapter(citydataadapter);
                        }else {
                            spcityList2=new ArrayList<>();
                            for (int a=0; a<SingletonClass.getinstance().cities2.size(); a++){
                                spcityList2.add(""+SingletonClass.getinstance().cities2.get(a).name);
                            }
                            citybillingAdapter = new ArrayAdapter<>(FinalizeOrderActivity.this,android.R.layout.simple_spinner_item,spcityList2);
                            citybillingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            etBillingCity.setAdapter(citybillingAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(FinalizeOrderActivity.this,"Sever Problem",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("table", "cities");
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("id", id);
                Log.d(FinalizeOrderActivity.class.getSimpleName(),"fetch cities : "+new VRC(net.Server + net.Folder + "UserRegistration/get_loc_data",params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows a non-cancelable loader at once and returns it; each caller dismisses it from its own
     * response handling. The window is resized to a square one third of the screen width, for
     * example 360 × 360 px on a 1080 px wide screen, with a transparent background behind the
     * progress_loader layout.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        int dialog_bg=Color.rgb((Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim())), (Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim())), (Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim())));

        int heightPixels,widthPixels;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        heightPixels = displaymetrics.heightPixels;
        widthPixels = displaymetrics.widthPixels;

        ProgressDialog pdg =new ProgressDialog(FinalizeOrderActivity.this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is adjusted only after show(), once the dialog has installed its own content,
        // so the progress_loader layout set below replaces that content.
        pdg.show();
        Window dialog=pdg.getWindow();
        dialog.setLayout(widthPixels/3,widthPixels/3);
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);

        return  pdg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restart from the splash screen when the app state is missing
        if(SingletonClass.getinstance()==null || SingletonClass.getinstance().settings==null || SingletonClass.getinstance().settings.size()==0){
            Intent intent=new Intent(getApplicationContext(),SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }

        // While SingletonClass.retailer_added is set, every resume requests the retailer list
        // again and rebuilds the retailer spinner from the response.
        if(SingletonClass.getinstance().retailer_added){
            fetch_Retailer_or_distributor("R");
        }
    }

    /**
     * Adds one always-visible "ADD" item whose action view is a custom text view; taps are handled
     * by that view's own click listener, which opens AddClient.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        TextView tvToolbarAdd = new TextView(this);
        tvToolbarAdd.setText("ADD ");
        tvToolbarAdd.setTextColor(navigationfg);
        tvToolbarAdd.setPadding(10,0,10,0);
        tvToolbarAdd.setTypeface(null, Typeface.BOLD);
        tvToolbarAdd.setTextSize(17);
        tvToolbarAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FinalizeOrderActivity.this, AddClient.class);
                startActivity(intent);
            }
        });
        menu.add(0, 1, 1, "ADD").setActionView(tvToolbarAdd).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Static, so one queue serves every instance of this activity for the life of the process; it
     * is built from the application context so it holds no reference to an activity.
     */
    private static RequestQueue requestQueue;

    /** One queue on the application context serves every request of this screen. */
    private RequestQueue getRequestQueue() {
        // Created on first use; later calls and later instances of this activity get the same
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
