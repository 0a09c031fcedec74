/*
 * Loads the signed-in user's profile as a list of fields described by the server, builds a
 * matching form at run time, and posts the edited values back. onCreate themes the toolbar from
 * colours held in SingletonClass and then calls getRegisterParams, which fills formFieldlist and
 * the saved country, state, city and currency ids before calling createForm to add views to
 * llRegister. The country and state spinners chain fetchStates and fetchCities, which refill the
 * next spinner and the matching lists in SingletonClass. The Update Profile button collects the
 * field keys and reads the location when permission is held. It then runs validate to fill values
 * in the same order, and upload_data sends the keys and values as POST parameters.
 */
package com.evravan.jewelflowpro;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import com.evravan.jewelflowpro.helper.FormFields;
import com.evravan.jewelflowpro.helper.LocationHelper;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the generated form's views, the current selections and the parallel key/value lists in
 * instance fields, so validate and upload_data can read them after createForm has run from the
 * profile response.
 */
public class Editprofile extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 10;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private LinearLayout llRegister;
    /**
     * Packed ARGB ints filled by defineColors from the singleton's RGB strings; navigationBg also
     * colours the status bar.
     */
    public int navigationBg;
    public int navigationfg;
    public int highlightColor;
    public int buttonSecondary;
    public int buttonForeSecondary;
    /**
     * Dark grey used for section labels and for the floating label and underline colour of
     * generated inputs.
     */
    public int field_title;
    private int[] menuSeparatorColorArr;

    /**
     * Filled by validate from the email field and the full_name field when those pass their
     * checks.
     */
    String emailVal = "";
    String nameVal = "";
    private LocationManager mLocationManager;
    /**
     * Latitude and longitude as decimal strings from the best cached fix; they stay empty when no
     * provider has a fix or permission is missing.
     */
    String strLat = "";
    String strLon = "";
    String model = "";
    String ipaddress = "";

    /**
     * Each is created by createForm only when the field list contains the matching control type;
     * fetchStates and fetchCities later swap the adapters of the state and city spinners.
     */
    private SearchableSpinner etShippingCountry;
    private SearchableSpinner etShippingState;
    private SearchableSpinner etShippingCity;
    private SearchableSpinner etCurrency;

    /**
     * Ids that validate submits for the location and currency fields; they start from the saved
     * profile when a stored name matches and then follow the user's spinner choices.
     */
    private String selectedCountryId = "";
    private String selectedStateId = "";
    private String selectedCityId = "";
    private String selectedCurrencyId = "";

    /**
     * Scratch adapter and label list reused by several spinner builders and both fetch callbacks;
     * each spinner keeps the adapter it was given, so replacing these fields does not change
     * spinners already filled.
     */
    private ArrayAdapter<String> dataAdapter;
    private ArrayList<String> spList;
    /**
     * One entry per server field, in server order; that order drives both the form layout and the
     * order of keys and values sent on update.
     */
    private ArrayList<FormFields> formFieldlist = new ArrayList<>();
    /**
     * Input views keyed by the field's short code so validate can read each one back; a repeated
     * short code keeps only the last view.
     */
    private HashMap<String, MaterialEditText> textFieldList = new HashMap<>();
    private HashMap<String, TextView> textviewList = new HashMap<>();
    private HashMap<String, MaterialEditText> passwordFieldList = new HashMap<>();
    private HashMap<String, Spinner> dropDownList = new HashMap<>();
    private HashMap<String, MaterialEditText> textAreaList = new HashMap<>();
    /**
     * Parallel lists rebuilt on each button press: keys gets the short code of every non-Label
     * field and values the matching input, so entry i of one must belong to entry i of the other.
     */
    private ArrayList<String> keys;
    private ArrayList<String> values;

    /**
     * Saved location and currency from the profile response: ids come from the country_id,
     * state_id, city_id and currency_id keys, and names from that same entry's value.
     */
    String user_countryid = "";
    String user_stateid = "";
    String user_cityid = "";
    String user_currencyid = "";
    String user_country = "";
    String user_state = "";
    String user_city = "";
    private ArrayList<String> controlValue;

    /**
     * Maps a control kind plus field index to the view's tag, which is the short code plus that
     * index.
     */
    private HashMap<String, Object> tags;

    /**
     * Supplies the Server and Folder strings that every endpoint URL in this screen is built from.
     */
    NetworkCommunication net;

    private RequestQueue requestQueue;

    /**
     * Both location permissions are requested together, and the update button needs both granted
     * before it validates.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Each fetch call must return at least three strings holding red, green and blue; each part is
     * trimmed and parsed, so " 34" becomes 34 before Color.rgb packs the three into one opaque
     * int, and a non-numeric part throws NumberFormatException.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));

        highlightColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim()));

        buttonSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnSecondryColor()[2].trim()));
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));

        // The only colour here not taken from the singleton.
        field_title = Color.DKGRAY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);

        // The screen size bits select the orientation: large and extra-large screens use the
        // user-rotatable landscape mode, and every other size uses the portrait one.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // Everything below reads colours and data from the singleton, so without it the method
        // stops before any view is wired or request is sent.
        if (SingletonClass.getinstance() != null) {
            defineColors();

        } else {
            // onResume sends the user back to SplashActivity.
            return;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Status bar colouring needs API 21, so older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }

        final TextView textViewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textViewTitle.setText("Edit Profile");
        setSupportActionBar(toolbar);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Collapsed without animation so the screen opens with the compact header.
        appBarLayout.setExpanded(false, false);
        //setting height to Appbar
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
        // Fixes the bar at the collapsed header height regardless of its content.
        params.height = (int) getResources().getDimension(R.dimen.nav_header_height_collapse);

        // Replaces the bar's behaviour with one whose drag callback refuses every drag, so the
        // user cannot pull the collapsed bar open by scrolling on it.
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

        // Same colour as navigationBg, parsed again from the singleton.
        toolbar.setBackgroundColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim())));
        textViewTitle.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())));

        // The back arrow is tinted with the navigation foreground colour so it matches the title
        // text.
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);

        // Routes the toolbar arrow to the normal back handling, which closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must exist before getRegisterParams, because every request URL reads net.Server and
        // net.Folder.
        net = new NetworkCommunication(this);

        llRegister = findViewById(R.id.llRegister);
        // Starts the profile fetch; the form is built only when its response arrives, so
        // llRegister stays empty until then.
        getRegisterParams();


    }

    /**
     * Both branches ask for fine and coarse location with REQUEST_LOCATION, and the answer comes
     * back through onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION,REQUEST_LOCATION);
        } else {
            // Location permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION,REQUEST_LOCATION);
        }
    }

    /**
     * On grant it records the best cached position but does not resume the update; nothing is
     * validated or sent until the button is pressed again. Only the first result, which is fine
     * location, is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_LOCATION: {
                Log.d("in frag 1", "On permission results");
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // A null fix leaves strLat and strLon unchanged.
                    Location location = getLastKnownLocation();
                    if (location != null) {
                        strLat = "" + location.getLatitude();
                        strLon = "" + location.getLongitude();

                    }
                } else {
                    // Refusal only explains how to enable the permission; the dialog offers a
                    // Close button and no other action.
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Location Service");
                    alertDialog.setMessage("Go to application permissions settings to enable Location Service");
                    Drawable icon = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                    icon.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    alertDialog.setIcon(icon);
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Asks every enabled provider for its cached fix and keeps the one with the smallest accuracy
     * radius, so fixes of 30 m and 12 m give the 12 m one. Returns null when no provider is
     * enabled, none has a cached fix, or neither location permission is held.
     */
    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // Holding either permission is enough to continue; without both the method gives up at
            // once and reports no location.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            // Providers with no cached fix are skipped rather than ending the search.
            if (l == null) {
                continue;
            }
            // keep the most accurate location among the providers
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Posts table=states, the company code and a country id to get_loc_data and expects a JSON
     * array of objects with id and name. A non-empty answer replaces the singleton's states with a
     * leading Select entry (id "0") followed by the server rows, so spinner position p maps to
     * states.get(p). An empty array leaves the old list and adapter in place, and a body that is
     * not such an array is only logged.
     */
    public void fetchStates(String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "UserRegistration/get_loc_data",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                SingletonClass.getinstance().states = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The Select entry is added only on the first pass, so three
                                    // server rows give four entries: Select, then rows 0 to 2.
                                    if (i == 0) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        LocationHelper.State state = new LocationHelper.State();
                                        state.id = "0";
                                        state.name = "Select";
                                        SingletonClass.getinstance().states.add(state);
                                    }

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    LocationHelper.State state = new LocationHelper.State();
                                    state.id = jsonObject.getString("id");
                                    state.name = jsonObject.getString("name");
                                    SingletonClass.getinstance().states.add(state);
                                }
                                // Labels are built from the new list so adapter positions match
                                // states indexes one to one.
                                spList = new ArrayList<>();
                                for (int i = 0; i < SingletonClass.getinstance().states.size(); i++) {
                                    spList.add("" + SingletonClass.getinstance().states.get(i).name);
                                }

                                dataAdapter = new ArrayAdapter<>(Editprofile.this,
                                        android.R.layout.simple_spinner_item, spList);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // A new adapter resets the spinner's selection, so the saved state
                                // is looked up again just below.
                                etShippingState.setAdapter(dataAdapter);

                                // Matches the saved state name ignoring case; the first match wins
                                // and -1 means no match.
                                int index = -1;
                                if (user_state != null && !user_state.equalsIgnoreCase("")) {
                                    for (int i = 0; i < SingletonClass.getinstance().states.size(); i++) {
                                        if (SingletonClass.getinstance().states.get(i).name.equalsIgnoreCase(user_state)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                // On a match both the spinner and the id to submit take the saved
                                // state; changing the selection lets the state listener load that
                                // state's cities.
                                if (index >= 0) {
                                    etShippingState.setSelection(index);
                                    selectedStateId = user_stateid;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Toast.makeText(Editprofile.this, "Sever Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Volley calls this when it builds the request body; the VRC object only feeds the
            // debug log line with the requested URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("table", "states");
                // If the company code cannot be encoded, the exception is logged and the request
                // goes out without company_code.
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The country id passed to fetchStates is captured by this anonymous request and
                // sent as id.
                params.put("id", id);
                VRC j = new VRC(net.Server + net.Folder + "UserRegistration/get_loc_data", params);
                Log.d("EditProfile ", "Fetch states : " + j.getRequestedUrl());
                return params;
            }
        };
        // Queued on the shared lazily created queue, so the response arrives later on the main
        // thread.
        getRequestQueue().add(stringRequest);
    }

    /**
     * Same request as fetchStates with table=cities and a state id. A non-empty answer replaces
     * the singleton's cities with a Select entry (id "0") followed by the server rows, then
     * rebuilds the city spinner and restores the saved city by name.
     */
    public void fetchCities(String statetId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "UserRegistration/get_loc_data",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                SingletonClass.getinstance().cities = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Both branches build the same shape: one row gives Select
                                    // then that row, and three rows give Select then rows 0 to 2.
                                    if (jsonArray.length() == 1) {
                                        LocationHelper.City city = new LocationHelper.City();
                                        city.id = "0";
                                        city.name = "Select";
                                        SingletonClass.getinstance().cities.add(city);
                                        LocationHelper.City city1 = new LocationHelper.City();
                                        city1.id = jsonObject.getString("id");
                                        city1.name = jsonObject.getString("name");
                                        SingletonClass.getinstance().cities.add(city1);
                                    } else {
                                        if (i == 0) {
                                            LocationHelper.City city = new LocationHelper.City();
                                            city.id = "0";
                                            city.name = "Select";
                                            SingletonClass.getinstance().cities.add(city);
                                        }

                                        LocationHelper.City city = new LocationHelper.City();
                                        city.id = jsonObject.getString("id");
                                        city.name = jsonObject.getString("name");
                                        SingletonClass.getinstance().cities.add(city);
                                    }
                                }
                                // Labels follow the cities list so spinner positions match cities
                                // indexes.
                                spList = new ArrayList<>();
                                for (int i = 0; i < SingletonClass.getinstance().cities.size(); i++) {
                                    spList.add("" + SingletonClass.getinstance().cities.get(i).name);
                                }

                                dataAdapter = new ArrayAdapter<>(Editprofile.this,
                                        android.R.layout.simple_spinner_item, spList);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                etShippingCity.setAdapter(dataAdapter);

                                // Matches the saved city name ignoring case; unlike the state
                                // match, a hit here starts no further request.
                                int index = -1;
                                if (user_city != null && !user_city.equalsIgnoreCase("")) {
                                    for (int i = 0; i < SingletonClass.getinstance().cities.size(); i++) {
                                        if (SingletonClass.getinstance().cities.get(i).name.equalsIgnoreCase(user_city)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                                // Restores both the visible choice and the id that validate will
                                // submit.
                                if (index >= 0) {
                                    etShippingCity.setSelection(index);
                                    selectedCityId = user_cityid;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Toast.makeText(Editprofile.this, "Sever Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Sends table=cities with the chosen state id; the Select entry's id "0" is sent as is
            // when that entry is picked.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("table", "cities");
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("id", statetId);
                VRC j = new VRC(net.Server + net.Folder + "UserRegistration/get_loc_data", params);
                Log.d("EditProfile ", " fetch cities : " + j.getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows a non-cancelable loader one third of the screen width on each side, 360 px on a 1080
     * px wide screen, and returns it already showing, so every caller must dismiss it on each
     * outcome.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        int bg_color = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        int wd = width / 3;
        ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Size, transparent background and the custom loader layout are applied after show and
        // replace the default progress content.
        pdg.show();
        Window window = pdg.getWindow();
        window.setLayout(wd, wd);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        pdg.getWindow().setContentView(R.layout.progress_loader);
        // Back presses cannot dismiss the loader, so only the request callbacks close it.
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Posts user_id to edit_profile and expects a JSON array of field objects with field_name,
     * short_code, required, control_type, a control_value string array, validation_options and
     * value. Each object becomes a FormFields appended to formFieldlist. A missing key throws
     * JSONException, which stops parsing, skips createForm and shows an error toast; fields parsed
     * before it stay in the list.
     */
    public void getRegisterParams() {
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "Register/edit_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Dismissed only after the body parses as an array; a body that is not
                            // an array goes to the catch block, which dismisses the loader there.
                            pdg.dismiss();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                FormFields fields = new FormFields();
                                fields.fieldName = jsonObject.getString("field_name");
                                fields.shortName = jsonObject.getString("short_code");
                                fields.require = jsonObject.getString("required");
                                fields.contorType = jsonObject.getString("control_type");
                                JSONArray jsonArray1 = jsonObject.getJSONArray("control_value");

                                // A fresh list for each field, so every FormFields keeps its own
                                // control values.
                                controlValue = new ArrayList<String>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    String obj = jsonArray1.getString(j);
                                    controlValue.add(obj);
                                }
                                fields.controlValue = controlValue;

                                fields.validationOptions = jsonObject.getString("validation_options");
                                fields.value = jsonObject.getString("value");

                                // Tested in this order, so an entry with more than one id key only
                                // fills the first; the currency entry stores its id but not its
                                // name.
                                if (jsonObject.has("country_id")) {
                                    user_countryid = jsonObject.getString("country_id");
                                    user_country = jsonObject.getString("value");
                                } else if (jsonObject.has("state_id")) {
                                    user_stateid = jsonObject.getString("state_id");
                                    user_state = jsonObject.getString("value");
                                } else if (jsonObject.has("city_id")) {
                                    user_cityid = jsonObject.getString("city_id");
                                    user_city = jsonObject.getString("value");
                                } else if (jsonObject.has("currency_id")) {
                                    user_currencyid = jsonObject.getString("currency_id");
                                }

                                // The server order is kept, and createForm and validate both rely
                                // on it.
                                formFieldlist.add(fields);

                            }
                            // Runs once after every field is parsed, so the saved ids are set
                            // before any spinner looks them up.
                            createForm();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdg.dismiss();
                            Toast.makeText(Editprofile.this, "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        error.printStackTrace();
                        pdg.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the singleton, which onCreate has already checked is
                // present.
                params.put("user_id", SingletonClass.getinstance().userId);
                VRC vrc = new VRC(net.Server + net.Folder + "Register/edit_profile", params);
                Log.d("editprofile", vrc.getRequestedUrl());
                return params;
            }
        };

        getRequestQueue().add(stringRequest);

    }


    /**
     * Walks formFieldlist in order and adds views to llRegister by control_type, matched ignoring
     * case. Text fields, location and currency spinners, plain dropdowns, text areas, read-only
     * labels and date pickers each get their own view; any other type adds nothing. Finishes with
     * the Update Profile button, whose click collects the keys, checks location permission,
     * validates and uploads.
     */
    private void createForm() {
        tags = new HashMap<>();
        for (int i = 0; i < formFieldlist.size(); i++) {
            FormFields formFields = formFieldlist.get(i);
            if (formFields.contorType.equalsIgnoreCase("Textfield")) {
                MaterialEditText editText = new MaterialEditText(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(params);
                editText.setHint(formFields.fieldName);
                editText.setText(formFields.value);
                // The tag is the short code plus the field index, so an email field at index 3 is
                // tagged email3.
                editText.setTag(formFields.shortName + i);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                // Only the validation option number switches to a numeric keyboard; everything
                // else, email included, uses plain text input.
                if (formFields.validationOptions.equalsIgnoreCase("number"))
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
                editText.setSingleLine();
                editText.setFloatingLabelTextColor(field_title);
                editText.setPrimaryColor(field_title);


                // Recorded under the kind plus the index, so entries for different fields never
                // collide.
                tags.put("Textfield" + i, editText.getTag());

                // Registered by short code so validate can read the current text back.
                textFieldList.put(formFields.shortName, editText);


                llRegister.addView(editText);
            } else if (formFields.contorType.equalsIgnoreCase("Country")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 20, 0, 0);
                textView.setText(formFields.fieldName);
                textView.setLayoutParams(params3);
                textView.setTextColor(field_title);
                llRegister.addView(textView);


                // Filled from the singleton's country list without a Select entry, so position p
                // maps straight to countries.get(p).
                etShippingCountry = new SearchableSpinner(this);
                spList = new ArrayList<>();
                for (int j = 0; j < SingletonClass.getinstance().countries.size(); j++) {
                    spList.add("" + SingletonClass.getinstance().countries.get(j).name);
                }

                dataAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, spList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                etShippingCountry.setLayoutParams(params1);
                etShippingCountry.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                etShippingCountry.setAdapter(dataAdapter);
                etShippingCountry.setTag(formFields.shortName + i);

                tags.put("Dropdown" + i, etShippingCountry.getTag());

                // Select country default
                int index = -1;
                // Looks for a country whose name equals the saved value, ignoring case; index
                // stays -1 when none matches.
                if (formFields.value != null || formFields.value != "") {
                    for (int j = 0; j < SingletonClass.getinstance().countries.size(); j++) {
                        if (SingletonClass.getinstance().countries.get(j).name.equalsIgnoreCase(formFields.value)) {
                            index = j;
                            break;
                        }
                    }
                }
                // A match selects that country, takes the saved country id and requests its
                // states, so the state spinner is refilled with that country's list.
                if (index >= 0) {
                    etShippingCountry.setSelection(index);
                    selectedCountryId = user_countryid;
                    fetchStates(selectedCountryId);

                }

                // Each reported selection stores that country's id and reloads the states, so the
                // state list follows the country.
                etShippingCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedCountryId = SingletonClass.getinstance().countries.get(position).id;
                        fetchStates(selectedCountryId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {


                    }
                });
                llRegister.addView(etShippingCountry);


            } else if (formFields.contorType.equalsIgnoreCase("State")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 20, 0, 0);
                textView.setText(formFields.fieldName);
                textView.setLayoutParams(params3);
                textView.setTextColor(field_title);
                llRegister.addView(textView);


                // Starts with the server's control values until fetchStates installs its own list;
                // the listener reads states.get(position), which lines up with the adapter only
                // after that swap.
                etShippingState = new SearchableSpinner(this);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                etShippingState.setLayoutParams(params1);
                etShippingState.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                etShippingState.setAdapter(dataAdapter);
                etShippingState.setTag(formFields.shortName + i);
                tags.put("Dropdown" + i, etShippingState.getTag());

                // Picking Select stores id "0"; any pick also requests that state's cities.
                etShippingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedStateId = SingletonClass.getinstance().states.get(position).id;
                        fetchCities(selectedStateId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                llRegister.addView(etShippingState);
            } else if (formFields.contorType.equalsIgnoreCase("City")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 20, 0, 0);
                textView.setText(formFields.fieldName);
                textView.setLayoutParams(params3);
                textView.setTextColor(field_title);
                llRegister.addView(textView);


                // Like the state spinner, it shows the server's control values until fetchCities
                // replaces the adapter with the cities list.
                etShippingCity = new SearchableSpinner(this);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                etShippingCity.setLayoutParams(params1);
                etShippingCity.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                etShippingCity.setAdapter(dataAdapter);
                etShippingCity.setTag(formFields.shortName + i);
                tags.put("Dropdown" + i, etShippingCity.getTag());
                etShippingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only records the id; validate rejects "0", the Select entry, when the
                        // city is required.
                        selectedCityId = SingletonClass.getinstance().cities.get(position).id;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                llRegister.addView(etShippingCity);
            } else if (formFields.contorType.equalsIgnoreCase("Dropdown")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 20, 0, 0);
                textView.setText(formFields.fieldName);
                textView.setLayoutParams(params3);
                textView.setTextColor(field_title);
                llRegister.addView(textView);


                // A plain spinner over the server's control values; validate sends the selected
                // label text itself, not an id.
                Spinner spinner = new Spinner(this);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, formFields.controlValue);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                spinner.setLayoutParams(params1);
                spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                spinner.setAdapter(dataAdapter);
                spinner.setTag(formFields.shortName + i);
                tags.put("Dropdown" + i, spinner.getTag());
                // validate needs this entry, and the list needs at least one control value so that
                // a selected item exists.
                dropDownList.put(formFields.shortName, spinner);
                llRegister.addView(spinner);
            } else if (formFields.contorType.equalsIgnoreCase("Currency")) {
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 20, 0, 0);
                textView.setText(formFields.fieldName);
                textView.setLayoutParams(params3);
                textView.setTextColor(field_title);
                llRegister.addView(textView);


                // Filled from the singleton's currency list without a Select entry, so position p
                // maps to currencies.get(p).
                etCurrency = new SearchableSpinner(this);
                spList = new ArrayList<>();
                for (int j = 0; j < SingletonClass.getinstance().currencies.size(); j++) {
                    spList.add("" + SingletonClass.getinstance().currencies.get(j).currency);
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, spList);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                etCurrency.setLayoutParams(params1);
                etCurrency.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                etCurrency.setAdapter(dataAdapter);
                etCurrency.setTag(formFields.shortName + i);
                tags.put("Dropdown" + i, etCurrency.getTag());

                // Select currency default
                int index = -1;
                // Matches the saved value against currency names ignoring case; index stays -1
                // when none matches.
                if (formFields.value != null || formFields.value != "") {
                    for (int j = 0; j < SingletonClass.getinstance().currencies.size(); j++) {
                        if (SingletonClass.getinstance().currencies.get(j).currency.equalsIgnoreCase(formFields.value)) {
                            index = j;
                            break;
                        }
                    }
                }
                // Restores the selection and the id to submit; the id stays "" when the stored
                // value matches no currency name.
                if (index >= 0) {
                    etCurrency.setSelection(index);
                    selectedCurrencyId = SingletonClass.getinstance().currencies.get(index).id;
                }

                // Each selection replaces the id that validate sends for the currency field.
                etCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedCurrencyId = SingletonClass.getinstance().currencies.get(position).id;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                llRegister.addView(etCurrency);
            } else if (formFields.contorType.equalsIgnoreCase("TextArea")) {
                // A fixed 200 px tall box; unlike the text field, the saved value is not filled
                // in, so the area starts empty.
                MaterialEditText editText = new MaterialEditText(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
                editText.setLayoutParams(params);
                editText.setHint(formFields.fieldName);
                editText.setTag(formFields.shortName + i);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                editText.setSingleLine();
                editText.setFloatingLabelTextColor(field_title);
                editText.setPrimaryColor(field_title);


                tags.put("TextArea" + i, editText.getTag());

                // validate reads this entry's text without any required check.
                textAreaList.put(formFields.shortName, editText);

                llRegister.addView(editText);
            } else if (formFields.contorType.equalsIgnoreCase("Label")) {
                // Read-only: shows the field name and its first control value, so the field needs
                // at least one control value, and it adds no key to the update.
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                textView.setLayoutParams(params1);
                textView.setText(formFields.fieldName + ": " + formFields.controlValue.get(0));
                textView.setTextSize(14);
                textView.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

                llRegister.addView(textView);

            } else if (formFields.contorType.equalsIgnoreCase("Datepicker")) {

                // The date is shown in a clickable TextView, and validate reads its text back.
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(0, 20, 0, 0);
                textView.setText(formFields.fieldName);
                textView.setLayoutParams(params3);
                textView.setTextColor(field_title);
                llRegister.addView(textView);


                TextView myTextView = new TextView(this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 10, 0, 0);
                myTextView.setLayoutParams(params1);
                // "0000-00-00" stands for no stored date, so the text falls back to a "Select ..."
                // placeholder in the hint colour; validate treats any text containing "select" as
                // no date.
                if (!formFields.value.equalsIgnoreCase("0000-00-00")) {
                    myTextView.setText(formFields.value);
                    myTextView.setTextColor(Editprofile.this.getResources().getColor(R.color.black));
                } else {
                    myTextView.setText("Select " + formFields.fieldName);
                    myTextView.setTextColor(Editprofile.this.getResources().getColor(R.color.textColorPrimary));

                }
                myTextView.setTextSize(16);
                myTextView.setTag(formFields.shortName + i);
                myTextView.setSingleLine();
                myTextView.setBackgroundResource(R.drawable.quantbutton_background);
                myTextView.setPadding(25, 35, 10, 35);

                tags.put("Textfield" + i, myTextView.getTag());

                myTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's month is zero-based, so index 2 becomes 3; month
                                // and day are not zero-padded.
                                myTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                myTextView.setTextColor(Editprofile.this.getResources().getColor(R.color.black));
                            }
                        };
                        // The dialog opens on today's date rather than the date already shown.
                        Calendar now = Calendar.getInstance();
                        int mYear = now.get(Calendar.YEAR); // current year
                        int mMonth = now.get(Calendar.MONTH); // current month
                        int mDay = now.get(Calendar.DAY_OF_MONTH); // current day


                        new DatePickerDialog(Editprofile.this, date, mYear, mMonth, mDay).show();

                    }

                });

                // Registered by short code for validate.
                textviewList.put(formFields.shortName, myTextView);


                llRegister.addView(myTextView);


            }

        }

        // Added after every field view, so it always sits at the bottom of the form.
        Button btnHome = new Button(this);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 50, 0, 50);
        btnHome.setLayoutParams(params2);
        btnHome.setText("Update Profile");
        btnHome.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
        // The cast requires button_background to inflate as a GradientDrawable, or this line
        // throws ClassCastException.
        btnHome.setBackgroundResource(R.drawable.button_background);
        ((GradientDrawable) btnHome.getBackground()).setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        llRegister.addView(btnHome);


        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are replaced on each press, so a press after a failed check starts
                // clean.
                keys = new ArrayList<>();
                values = new ArrayList<>();


                for (int i = 0; i < formFieldlist.size(); i++) {
                    FormFields formFields = formFieldlist.get(i);
                    // Labels carry no value, and validate adds nothing for them, which keeps keys
                    // and values aligned.
                    if (!formFields.contorType.equalsIgnoreCase("Label")) {
                        keys.add(formFields.shortName);
                    }
                }
                // Both permissions must be granted to continue; otherwise the press only triggers
                // the permission request, and nothing is validated or sent.
                if (ActivityCompat.checkSelfPermission(Editprofile.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(Editprofile.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Log.i("Fragment 1", "Location permission has already been granted. Fetching Location.");
                    Location location = getLastKnownLocation();
                    if (location != null) {
                        strLat = "" + location.getLatitude();
                        strLon = "" + location.getLongitude();
                    }
                    // The location fix is read first, and upload_data runs only when validate
                    // returns true.
                    boolean b = validate();
                    if (b)
                        upload_data();
                } else {
                    requestLocationPermission();
                }


            }
        });
    }

    /**
     * Walks formFieldlist in the same order as the key loop and appends one value per field,
     * returning false at the first failure after showing an error or toast. Required text fields
     * must be non-empty and an email must match the platform pattern. A required country needs a
     * non-empty id, while a required state or city also rejects "0". Returns true only if nothing
     * failed and at least one text field other than a required email was reached.
     */
    public boolean validate() {
        boolean b = false;

        for (int i = 0; i < formFieldlist.size(); i++) {
            if (formFieldlist.get(i).contorType.equalsIgnoreCase("Textfield") && formFieldlist.get(i).require.equalsIgnoreCase("1")) {
                // A required email field is checked first for content and then for format.
                if (formFieldlist.get(i).validationOptions.equalsIgnoreCase("email")) {
                    String email = textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                    if (email != null && !email.equals("")) {
                        // The whole string must match the email pattern, not just a part of it.
                        if (email.matches(Patterns.EMAIL_ADDRESS.pattern())) {
                            emailVal = email;
                            values.add(emailVal);
                        } else {
                            textFieldList.get(formFieldlist.get(i).shortName).setError("Invalid email address");
                            textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                            return false;
                        }
                    } else {
                        // The error text reuses the hint, which createForm set to the field name.
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        return false;
                    }

                } else if (textFieldList.get(formFieldlist.get(i).shortName).getText().toString() == null || textFieldList.get(formFieldlist.get(i).shortName).getText().toString().isEmpty()) {
                    textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                    textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                    return false;
                } else {
                    // full_name is kept in nameVal as well as being added to values.
                    if (formFieldlist.get(i).shortName.equalsIgnoreCase("full_name")) {
                        nameVal = textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                    }
                    values.add(textFieldList.get(formFieldlist.get(i).shortName).getText().toString());
                    b = true;
                }

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Textfield") && formFieldlist.get(i).require.equalsIgnoreCase("0")) {
                if (textFieldList.get(formFieldlist.get(i).shortName).getText().toString() == null || textFieldList.get(formFieldlist.get(i).shortName).getText().toString().isEmpty()) {
                    values.add("");
                    b = true;

                } else {
                    values.add(textFieldList.get(formFieldlist.get(i).shortName).getText().toString());
                    b = true;
                }

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Country")) {
                // Country has no Select entry, so only an empty id counts as missing.
                if (formFieldlist.get(i).require.equalsIgnoreCase("1")) {
                    if (selectedCountryId == null || selectedCountryId.isEmpty()) {
                        Toast.makeText(this, "Please select country", Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        values.add(selectedCountryId);
                    }

                } else {
                    values.add(selectedCountryId);
                }

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("State")) {
                if (formFieldlist.get(i).require.equalsIgnoreCase("1")) {

                    if (selectedStateId == null || selectedStateId.isEmpty() || selectedStateId.equalsIgnoreCase("0")) {
                        Toast.makeText(this, "Please select state", Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        values.add(selectedStateId);
                    }

                } else {
                    values.add(selectedStateId);
                }

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("City")) {
                if (formFieldlist.get(i).require.equalsIgnoreCase("1")) {
                    if (selectedCityId == null || selectedCityId.isEmpty() || selectedCityId.equalsIgnoreCase("0")) {
                        Toast.makeText(this, "Please select city", Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        values.add(selectedCityId);
                    }

                } else {
                    values.add(selectedCityId);
                }
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Currency")) {
                // Sent without a required check; the id is empty when no saved currency matched
                // and none was picked.
                values.add(selectedCurrencyId);

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Dropdown")) {
                // Sends the selected label text; the spinner needs at least one control value to
                // have a selected item.
                values.add(dropDownList.get(formFieldlist.get(i).shortName).getSelectedItem().toString());

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("TextArea")) {
                // Text areas are sent as typed, with no required check.
                values.add(textAreaList.get(formFieldlist.get(i).shortName).getText().toString());

            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Datepicker")) {
                if (formFieldlist.get(i).require.equalsIgnoreCase("1")) {

                    // A blank text or any text containing "select", ignoring case, counts as no
                    // date chosen.
                    if (textviewList.get(formFieldlist.get(i).shortName).getText().toString().equalsIgnoreCase("") || textviewList.get(formFieldlist.get(i).shortName).getText().toString().toLowerCase().contains("select")) {
                        Toast.makeText(this, "Please select your " + formFieldlist.get(i).fieldName, Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        values.add(textviewList.get(formFieldlist.get(i).shortName).getText().toString());
                    }

                } else {
                    // Optional dates with no choice send an empty string, which keeps the slot
                    // aligned with its key.
                    if (textviewList.get(formFieldlist.get(i).shortName).getText().toString().equalsIgnoreCase("") || textviewList.get(formFieldlist.get(i).shortName).getText().toString().toLowerCase().contains("select")) {
                        values.add("");
                    } else {
                        values.add(textviewList.get(formFieldlist.get(i).shortName).getText().toString());
                    }

                }
            }

        }
        // Stays false when no text field reached a branch that sets it, even if every other check
        // passed.
        return b;
    }

    /**
     * Server message from the last successful update, shown in a toast.
     */
    String message;

    /**
     * Posts every key with its value, plus company_code and user_id, to update_profile. Success is
     * ack equal to "1": the server's msg is shown and the activity finishes. Otherwise the error
     * text or a generic message is shown and the form stays open for another try.
     */
    public void upload_data() {
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "UserRegistration/update_profile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing ack counts as failure.
                            String ack = "0";

                            if (!jsonObject.has("ack")) {
                                ack = "0";
                            } else {

                                ack = jsonObject.getString("ack");
                            }
                            //ack=1 success
                            pdg.dismiss();
                            if (ack.equals("1")) {
                                // A success without msg throws JSONException, which the catch
                                // block turns into a generic error toast.
                                message = jsonObject.getString("msg");

                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                finish();
                            } else if (jsonObject.has("error")) {
                                String err = jsonObject.getString("error");
                                Toast.makeText(getApplicationContext(), err, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            pdg.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        error.printStackTrace();
                        // Network errors close the loader and show a message.
                        pdg.dismiss();
                        Toast.makeText(Editprofile.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Pairs keys[i] with values[i]; values must hold at least as many entries as keys,
                // or get throws IndexOutOfBoundsException. A repeated short code keeps the last
                // value.
                for (int i = 0; i < keys.size(); i++) {
                    params.put(keys.get(i), values.get(i));
                }
                try {
                    // Written after the form pairs, so this and user_id override any field that
                    // uses the same short code.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("user_id", SingletonClass.getinstance().userId);
                VRC v = new VRC(net.Server + net.Folder + "UserRegistration/update_profile", params);
                Log.wtf("Network_link", v.getRequestedUrl());
                return params;
            }
        };

        // Allows 25 seconds per attempt, longer than Volley's default timeout, with the default
        // retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(stringRequest);


    }

    /**
     * Runs after onCreate even when onCreate returned early. When the singleton, its settings or
     * their entries are missing, it restarts at SplashActivity and closes this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null
                || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // Clearing the task and starting a new one means back cannot return to this screen or
            // older ones.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Created on first use and shared by every request in this screen, so onDestroy can stop them
     * all together.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Null when no request was ever queued; stopping the queue's dispatchers ends the
        // processing of queued requests once the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
