/*
 * Builds a client-entry form at runtime and posts it to the server. The country, state and city
 * pickers cascade: each is filled from a server endpoint. onCreate themes the toolbar from RGB
 * values held in SingletonClass, then createForm adds every field to view_holder in display order.
 * Choosing a country calls fetchStates, whose response rebuilds the state spinner; choosing a
 * state calls fetchCities, which rebuilds the city spinner. The chosen ids are kept in fields that
 * add_client reads when the button is pressed. All three request kinds go through one lazily
 * created Volley queue, which onDestroy stops.
 */
package com.evravan.jewelflowpro;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.hbb20.CountryCodePicker;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.evravan.jewelflowpro.helper.LocationHelper;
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

public class AddClient extends AppCompatActivity {

    Toolbar toolbar;
    private AppBarLayout appBarLayout;
    MaterialEditText company_name, contact_person, mobile_no, email, pincode;
    private CountryCodePicker ccp;
    /**
     * Dialing code digits without a leading plus. It is set from the picker's default in
     * createForm and again on every country change, and is sent as mobile_country_code.
     */
    private String countryCode;
    /**
     * Packed ARGB colors filled by defineColors; they stay at 0 when init_toolbar skips
     * defineColors.
     */
    private int buttonForePrimary, navigationfg, buttonForeSecondary, menuBg, menuHeaderColor, menuSeparatorColor, navigationBg, menuTextColor, bottombarbg, bottombarfg;
    /**
     * The same separator color kept as its three raw components, red, green and blue, before
     * packing.
     */
    private int[] menuSeparatorColorArr;
    private LinearLayout view_holder;
    private NetworkCommunication net;
    /**
     * Label and underline color for most text fields; defineColors sets it to dark gray rather
     * than reading it from the theme.
     */
    private int field_title;
    SearchableSpinner etShippingCountry, etShippingState, etShippingCity;
    /**
     * Reused label list: it holds country names first, then is replaced by state names and later
     * by city names. Each ArrayAdapter keeps the list it was built with, so reassigning this field
     * does not change an adapter already set on a spinner.
     */
    ArrayList<String> spList;
    /**
     * Parallel to the state spinner's entries. Index 0 is a "Select" placeholder with id "0",
     * followed by the server's states in response order.
     */
    ArrayList<LocationHelper.State> states = new ArrayList<>();
    /**
     * The adapter most recently built by fetchStates or fetchCities; it is overwritten by
     * whichever response arrives last.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Chosen location ids, sent as country, state and city. They stay empty until chosen and
     * become "0" when a "Select" placeholder is picked.
     */
    private String selectedCountryId = "";
    private String selectedStateId = "";
    private String selectedCityId = "";
    private RequestQueue requestQueue;
    /**
     * Two-letter country name code from the picker. It starts as "IN" and changes on every country
     * selection.
     */
    String localeCountry;

    /**
     * Each fetch call returns a string array whose first three entries are trimmed, parsed and
     * passed to Color.rgb as red, green and blue. For example, {" 255", "0 ", "128"} becomes
     * 0xFFFF0080. An entry that is not a number throws NumberFormatException from parseInt.
     */
    private void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        // The separator values are parsed twice: once kept as the raw array and once packed into
        // menuSeparatorColor.
        menuSeparatorColorArr = new int[]{Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
        field_title = Color.DKGRAY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first so the findViewById calls here and in init_toolbar can
        // find the toolbar and view_holder. net is created before createForm because createForm
        // may call fetchStates, which reads net.Server and net.Folder.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        net = new NetworkCommunication(AddClient.this);
        view_holder = (LinearLayout) findViewById(R.id.view_holder);
        // Must run before createForm: defineColors, reached from here, sets field_title, which
        // createForm applies to the labels and fields.
        init_toolbar();

        createForm();

    }

    /**
     * Locks orientation by screen size, loads theme colors, then styles the toolbar and the system
     * bars and wires the back icon.
     */
    void init_toolbar() {
        // The size bits are masked out of screenLayout and compared with the large and xlarge
        // constants. Tablets get landscape and all other screens portrait; the USER_ variants
        // still let the sensor flip within that orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        // When no singleton instance exists, defineColors is skipped and every color field keeps
        // its default of 0.
        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // setStatusBarColor and setNavigationBarColor exist from API 21. The
        // system-bar-backgrounds flag is needed for the status bar color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }

        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("ADD CLIENT");
        // Registers the toolbar as the action bar only after its title view has been found and
        // set.
        setSupportActionBar(toolbar);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Collapses the app bar at once, with no animation.
        appBarLayout.setExpanded(false, false);

        // Replaces the app bar's behavior with one whose drag callback always refuses. Touches on
        // the bar then cannot drag it open again. The cast assumes the app bar sits directly in a
        // CoordinatorLayout.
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

        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);

        // The back icon is tinted with the same navigation foreground components as navigationfg.
        // SRC_ATOP keeps the icon's shape and replaces its color.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        drawable.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        // The toolbar's back icon routes to onBackPressed, so it behaves exactly like the system
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds every form view in code and appends it to view_holder. The order of the addView calls
     * is the order on screen: company, contact, mobile row, email, the three location pickers with
     * labels, pincode, then the button.
     */
    private void createForm() {
        company_name = new MaterialEditText(AddClient.this);
        company_name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        company_name.setHint("Company Name");
        company_name.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        company_name.setInputType(InputType.TYPE_CLASS_TEXT);
        company_name.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
        company_name.setSingleLine();
        company_name.setFloatingLabelTextColor(field_title);
        company_name.setPrimaryColor(field_title);
        view_holder.addView(company_name);

        contact_person = new MaterialEditText(AddClient.this);
        contact_person.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contact_person.setHint("Contact Person");
        contact_person.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        contact_person.setInputType(InputType.TYPE_CLASS_TEXT);
        contact_person.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
        contact_person.setSingleLine();
        contact_person.setFloatingLabelTextColor(field_title);
        contact_person.setPrimaryColor(field_title);
        view_holder.addView(contact_person);

        // Horizontal row holding the country picker, a "+code" label and the number field. Each
        // has zero width and a weight, so the weights share out the row's width.
        LinearLayout mobile_container = new LinearLayout(AddClient.this);
        mobile_container.setWeightSum(10f);
        mobile_container.setGravity(Gravity.CENTER_VERTICAL);
        mobile_container.setOrientation(LinearLayout.HORIZONTAL);

        final TextView code = new TextView(AddClient.this);
        code.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.2f));
        code.setTextColor(Color.BLACK);
        code.setPadding(0, 6, 0, 0);
        code.setTextSize(14);

        // The picker is taken from an inflated layout with no parent, resized by weight and then
        // placed into the mobile row.
        View ccp_container = getLayoutInflater().inflate(R.layout.country_code_layout, null, false);
        ccp = (CountryCodePicker) ccp_container.findViewById(R.id.ccp);
        ccp.setPadding(0, 6, 0, 0);
        ccp.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
        localeCountry = "IN";
        RegistrationActivity.enableDisableView(ccp, true);
        // Keeps countryCode, localeCountry and the "+code" label in step with the picker whenever
        // the user changes country.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = ccp.getSelectedCountryCode();
                localeCountry = ccp.getSelectedCountryNameCode();
                code.setText("+" + countryCode);
            }
        });
        ccp.setFlagSize(100);
        ccp.setDefaultCountryUsingNameCode("IN");

        // Label and countryCode are set straight from the picker's default. They therefore hold
        // India's code even if the user never opens the picker.
        code.setText("+" + ccp.getDefaultCountryCode());
        countryCode = ccp.getDefaultCountryCode();
        mobile_no = new MaterialEditText(AddClient.this);
        LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8f);
        container_params.setMargins(10, 0, 0, 0);
        mobile_no.setLayoutParams(container_params);
        mobile_no.setHint("Mobile Number");
        mobile_no.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        mobile_no.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile_no.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
        mobile_no.setSingleLine();
        // Unlike the other fields, the mobile number's label and underline use the button primary
        // color parsed from the singleton.
        mobile_no.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        mobile_no.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        mobile_container.addView(ccp);
        mobile_container.addView(code);
        mobile_container.addView(mobile_no);

        view_holder.addView(mobile_container);

        email = new MaterialEditText(AddClient.this);
        email.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        email.setHint("Email");
        email.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        email.setInputType(InputType.TYPE_CLASS_TEXT);
        email.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
        email.setSingleLine();
        email.setFloatingLabelTextColor(field_title);
        email.setPrimaryColor(field_title);
        view_holder.addView(email);

        //country
        TextView txtCountry = new TextView(AddClient.this);
        LinearLayout.LayoutParams paramsCountry = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCountry.setMargins(0, 20, 0, 0);
        txtCountry.setText("Country");
        txtCountry.setLayoutParams(paramsCountry);
        txtCountry.setTextColor(field_title);
        view_holder.addView(txtCountry);

        etShippingCountry = new SearchableSpinner(this);
        spList = new ArrayList<String>();
        // Country names are copied in the singleton's order with no placeholder. A spinner
        // position is therefore also an index into countries.
        for (int i = 0; i < SingletonClass.getinstance().countries.size(); i++) {
            spList.add("" + SingletonClass.getinstance().countries.get(i).name);
        }

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item,
                spList);

        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        LinearLayout.LayoutParams paramsCountryDD = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCountryDD.setMargins(0, 10, 0, 0);
        etShippingCountry.setLayoutParams(paramsCountryDD);
        etShippingCountry.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
        etShippingCountry.setAdapter(countryAdapter);
        // Preselects the first country whose name is "india", ignoring case. If none matches, the
        // index stays -1: no selection is made, no states are fetched, and selectedCountryId stays
        // empty.
        int selectedIndexCountry = -1;
        for (int i = 0; i < SingletonClass.getinstance().countries.size(); i++) {
            if (SingletonClass.getinstance().countries.get(i).name.equalsIgnoreCase("india")) {
                selectedIndexCountry = i;
                break;
            }
        }
        if (selectedIndexCountry >= 0) {
            etShippingCountry.setSelection(selectedIndexCountry);
            // The id is stored before fetchStates is called. The response check inside fetchStates
            // compares against this field, so the order matters.
            selectedCountryId = SingletonClass.getinstance().countries.get(selectedIndexCountry).id;
            fetchStates(selectedCountryId);
        }
        etShippingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each user pick stores the country id and reloads states. Cities already shown
                // are not cleared here.
                selectedCountryId = SingletonClass.getinstance().countries.get(position).id;
                fetchStates(selectedCountryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        view_holder.addView(etShippingCountry);

        TextView txtState = new TextView(AddClient.this);
        LinearLayout.LayoutParams paramsState = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsState.setMargins(0, 20, 0, 0);
        txtState.setText("State");
        // The state and city labels reuse paramsCountry and so get its top margin of 20.
        // paramsState, first given 20, is reset to a top margin of 10 before the state spinner
        // uses it.
        txtState.setLayoutParams(paramsCountry);
        txtState.setTextColor(field_title);
        view_holder.addView(txtState);

        // The state spinner has no adapter until a fetchStates response arrives.
        etShippingState = new SearchableSpinner(this);
        paramsState.setMargins(0, 10, 0, 0);
        etShippingState.setLayoutParams(paramsState);
        etShippingState.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
        etShippingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes states directly. This holds only because
                // fetchStates fills states and the adapter together from the same list,
                // placeholder included.
                selectedStateId = states.get(position).id;
                // Any pick, including the "Select" placeholder whose id is "0", requests the
                // cities for that id.
                fetchCities(selectedStateId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        view_holder.addView(etShippingState);


        TextView txtCity = new TextView(AddClient.this);
        LinearLayout.LayoutParams paramsCity = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsCity.setMargins(0, 20, 0, 0);
        txtCity.setText("City");

        txtCity.setLayoutParams(paramsCountry);
        txtCity.setTextColor(field_title);
        view_holder.addView(txtCity);

        etShippingCity = new SearchableSpinner(this);
        paramsCity.setMargins(0, 10, 0, 0);
        etShippingCity.setLayoutParams(paramsCity);
        etShippingCity.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
        etShippingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes SingletonClass cities directly. fetchCities fills that list and
                // the adapter in the same order, so position 0 is the "Select" entry with id "0".
                selectedCityId = SingletonClass.getinstance().cities.get(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        view_holder.addView(etShippingCity);

        pincode = new MaterialEditText(AddClient.this);
        pincode.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        pincode.setHint("Pincode");
        pincode.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        pincode.setInputType(InputType.TYPE_CLASS_NUMBER);
        pincode.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
        pincode.setSingleLine();
        pincode.setFloatingLabelTextColor(field_title);
        pincode.setPrimaryColor(field_title);
        view_holder.addView(pincode);

        Button fun_btn = new Button(AddClient.this);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.setMargins(0, 50, 0, 50);
        // The button takes paramsCountryDD: full width with a top margin of 10, the same params
        // object the country spinner uses.
        fun_btn.setLayoutParams(paramsCountryDD);
        fun_btn.setText("Add client");
        fun_btn.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
        // button_background must inflate to a GradientDrawable for the cast on the next line to
        // succeed. Its fill is then set to the button primary color.
        fun_btn.setBackgroundResource(R.drawable.button_background);
        ((GradientDrawable) fun_btn.getBackground()).setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        view_holder.addView(fun_btn);
        fun_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the company name is checked; every other field may be sent empty. The regex
                // requires at least one letter, digit or underscore. So "   " or "--" shows the
                // toast, while "A1" goes on to add_client.
                if (!company_name.getText().toString().equalsIgnoreCase("") && company_name.getText().toString().matches(".*\\w.*")) {
                    add_client();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter Company Name.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Loads the states of country id into states and rebinds etShippingState. The
     * response must be a JSON array of objects, each with "id" and "name".
     */
    public void fetchStates(final String id) {
        // Posts table=states, company_code and the country id to the location endpoint. Volley
        // delivers the response listener on the main thread, so it can change the spinner
        // directly.
        StringRequest request = new StringRequest(Request.Method.POST, (net.Server + net.Folder + "UserRegistration/get_loc_data"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Parsing runs first, then any response for a country other than the one now
                    // selected is dropped. A string that is not a JSON array reaches the catch
                    // before this check.
                    if (!id.equals(selectedCountryId)) {
                        return;
                    }
                    if (jsonArray.length() > 0) {
                        // The states list is replaced before parsing. A JSONException
                        // partway through leaves it partly filled while etShippingState keeps its
                        // old adapter, so positions can stop matching. An empty array empties
                        // both.
                        states = new ArrayList<>();
                        for (int iterator = 0; iterator < jsonArray.length(); iterator++) {
                            // The placeholder goes in once, before the first real state. For
                            // example, [{"id":"5","name":"A"},{"id":"9","name":"B"}] becomes
                            // Select/0, A/5, B/9. Spinner position 2 then gives id "9".
                            if (iterator == 0) {
                                JSONObject obj = jsonArray.getJSONObject(iterator);
                                LocationHelper.State stateNone = new LocationHelper.State();
                                stateNone.id = "0";
                                stateNone.name = "Select";
                                states.add(stateNone);
                            }
                            JSONObject obj = jsonArray.getJSONObject(iterator);
                            LocationHelper.State state = new LocationHelper.State();
                            state.id = obj.getString("id");
                            state.name = obj.getString("name");
                            states.add(state);
                        }

                        // Names are copied in states order, so adapter positions and states
                        // indexes stay aligned.
                        spList = new ArrayList<String>();
                        for (int i = 0; i < states.size(); i++) {
                            spList.add("" + states.get(i).name);
                        }

                        dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_spinner_item,
                                spList);

                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // selectedStateId is not reset here. It changes only when the state
                        // spinner reports a selection.
                        etShippingState.setAdapter(dataAdapter);
                    } else {
                        states = new ArrayList<>();
                        // An empty array means the country has no states. State is then sent as an
                        // empty string unless a later pick sets it.
                        selectedStateId = "";
                        etShippingState.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_spinner_item, new ArrayList<String>()));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, only a short toast is shown; the states and the
                // spinner are left as they were.
                Toast.makeText(getApplicationContext(), "Sever Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form-encoded body. The VRC object
                // serves only to log a URL; the returned map is what is actually sent.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("table", "states");
                try {
                    // If getCompanyCode throws, company_code is left out and the request is still
                    // sent.
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MyData.put("id", id);

                VRC vrc = new VRC((net.Server + net.Folder + "UserRegistration/get_loc_data"), MyData);
                Log.d(AddClient.class.getSimpleName(), "fetch states : " + vrc.getRequestedUrl());
                return MyData;
            }
        };
        // One queue is shared by the screen. Overlapping requests are not cancelled; a response
        // for a country that is no longer selected is ignored.
        getRequestQueue().add(request);

    }

    /**
     * Mirror of fetchStates for cities of a state id, with table=cities. It has no check against
     * the current selection, so when requests overlap, whichever response arrives last fills the
     * city spinner. Results go into SingletonClass cities rather than a field of this screen.
     */
    public void fetchCities(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, (net.Server + net.Folder + "UserRegistration/get_loc_data"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array clears the cities and the adapter.
                    if (jsonArray.length() > 0) {
                        SingletonClass.getinstance().cities = new ArrayList<>();
                        for (int iterator = 0; iterator < jsonArray.length(); iterator++) {
                            JSONObject obj = jsonArray.getJSONObject(iterator);
                            // Both branches build the same list: a "Select" entry with id "0",
                            // then every city in response order. For example,
                            // [{"id":"3","name":"X"}] becomes Select/0, X/3.
                            if (jsonArray.length() == 1) {
                                LocationHelper.City cityNone = new LocationHelper.City();
                                cityNone.id = "0";
                                cityNone.name = "Select";
                                SingletonClass.getinstance().cities.add(cityNone);

                                LocationHelper.City city = new LocationHelper.City();
                                city.id = obj.getString("id");
                                city.name = obj.getString("name");
                                SingletonClass.getinstance().cities.add(city);
                            } else {
                                if (iterator == 0) {
                                    LocationHelper.City cityNone = new LocationHelper.City();
                                    cityNone.id = "0";
                                    cityNone.name = "Select";
                                    SingletonClass.getinstance().cities.add(cityNone);
                                }

                                LocationHelper.City city = new LocationHelper.City();
                                city.id = obj.getString("id");
                                city.name = obj.getString("name");
                                SingletonClass.getinstance().cities.add(city);
                            }
                        }
                        // City names are copied in list order, so positions match SingletonClass
                        // cities indexes read by the city listener.
                        spList = new ArrayList<String>();
                        for (int i = 0; i < SingletonClass.getinstance().cities.size(); i++) {
                            spList.add("" + SingletonClass.getinstance().cities.get(i).name);
                        }

                        dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_spinner_item,
                                spList);

                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        etShippingCity.setAdapter(dataAdapter);
                    } else {
                        // An empty array clears the shared city list and the chosen city id, and
                        // gives the spinner an empty adapter.
                        SingletonClass.getinstance().cities = new ArrayList<>();
                        selectedCityId = "";
                        etShippingCity.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                                android.R.layout.simple_spinner_item, new ArrayList<String>()));
                    }
                } catch (JSONException e) {
                    // A non-array response is printed only; the city list and spinner keep their
                    // earlier contents.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Sever Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("table", "cities");
                try {
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MyData.put("id", id);

                VRC vrc = new VRC((net.Server + net.Folder + "UserRegistration/get_loc_data"), MyData);
                Log.d(AddClient.class.getSimpleName(), "fetch cities : " + vrc.getRequestedUrl());

                return MyData;
            }
        };
        getRequestQueue().add(request);

    }


    /**
     * Posts the whole form to the client endpoint. The reply must be a JSON object with "ack" and
     * "msg". On ack "1" it sets retailer_added on the singleton. Either way it shows msg and
     * closes the screen.
     */
    private void add_client() {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, (net.Server + net.Folder + "Finalize/add_client_master_retailer"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject response = new JSONObject(s);
                    // getString also turns a numeric 1 into "1", so a number or a string both
                    // count as success.
                    if (response.getString("ack").equals("1")) {
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        SingletonClass.getinstance().retailer_added = true;
                    } else {
                        String msg = response.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                    // finish runs for both ack outcomes, so a refusal from the server also closes
                    // the form after its message.
                    AddClient.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not confirm the client was added. Please check and try again.", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is logged and shown, and the form stays open with its input for
                // another try.
                volleyError.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could not add client. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Values are read when Volley builds the body, not when the button is pressed. An
                // id never chosen is sent as an empty string, and a placeholder pick as "0".
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("company_name", company_name.getText().toString());
                MyData.put("person_name", contact_person.getText().toString());
                MyData.put("mobile_country_code", countryCode);
                MyData.put("mobile_no", mobile_no.getText().toString());
                MyData.put("email_id", email.getText().toString());
                MyData.put("country", selectedCountryId);
                MyData.put("state", selectedStateId);
                MyData.put("city", selectedCityId);
                MyData.put("pincode", pincode.getText().toString());
                try {
                    // If getCompanyCode throws, the client is posted without company_code.
                    MyData.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                VRC vrc = new VRC((net.Server + net.Folder + "Finalize/add_client_master_retailer"), MyData);
                Log.d(getClass().getSimpleName(), vrc.getRequestedUrl());

                return MyData;
            }
        };
        getRequestQueue().add(MyStringRequest);

    }

    /**
     * Creates the queue on the first request and reuses it for every later one from this activity
     * instance. It is built from the application context rather than the activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made. Stopping it halts its dispatchers, so
        // requests still queued are not run after the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
