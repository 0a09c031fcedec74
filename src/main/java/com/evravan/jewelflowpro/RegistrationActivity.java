/*
 * Builds a registration form at runtime from a field list the server returns, checks what the user
 * typed, verifies the mobile number and/or email with server-issued codes, and then posts the new
 * account. onCreate themes the window and calls getRegisterParams. Its response fills
 * formFieldlist and triggers createForm, which creates one view per field and registers it in maps
 * keyed by short code. The Create Account tap builds keys from the field list and needs location
 * permission. validate() then fills values in the same order, and generateVerificationCode fetches
 * codes that showVerifyMobile and showVerifyEmail check before registration() sends keys and
 * values as POST parameters. The country, state and city pickers chain through fetchStates and
 * fetchCities, which refill lists in SingletonClass that the spinner listeners read by position.
 */
package com.evravan.jewelflowpro;

import android.Manifest;
import android.app.Activity;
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
import android.provider.Settings;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a new account. Its state lives in instance fields shared by the callbacks:
 * the parsed field list, the per-type view maps, the selected location and currency ids, the
 * values read during validation and the last location fix. Volley delivers responses on the main
 * thread, so the callbacks touch views and these fields directly.
 */
public class RegistrationActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * keys holds the short codes of every non-Label field, and values holds the entries validate
     * appends. registration pairs them by index, so both must follow formFieldlist order.
     * controlValue is a scratch list rebuilt for each parsed field.
     */
    private ArrayList<String> keys, controlValue, values;
    private LinearLayout llRegister;

    private AppBarLayout appBarLayout;
    private int menuBg;

    /**
     * Supplies the Server and Folder prefixes that are joined with each endpoint path to build
     * request URLs.
     */
    private NetworkCommunication net;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue volleyQueue;

    private int navigationBg;
    private int navigationfg;
    /**
     * Backing list of the adapter built most recently. fetchStates, fetchCities and the Country
     * and Currency branches each replace it rather than clear it, so an adapter built earlier
     * keeps its own list.
     */
    private ArrayList<String> spList;

    private ArrayAdapter<String> dataAdapter;
    private SearchableSpinner etShippingCountry, etShippingState, etShippingCity, etCurrency;
    /**
     * Ids of the current selections, read by validate. Each stays empty until its spinner
     * listener, or the Country preselection, sets it, and an empty id is sent as is.
     */
    private String selectedCountryId = "", selectedStateId = "", selectedCityId = "", selectedCurrencyId = "";


    private LocationManager mLocationManager;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * value works as long as both sides agree.
     */
    private static final int REQUEST_LOCATION = 10;
    /**
     * Fine location is listed first, so grantResults[0] in onRequestPermissionsResult refers to
     * it.
     */
    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private int bottombarbg;
    private int bottombarfg;
    private int buttonForePrimary;
    private int buttonForeSecondary;
    /**
     * Separator color kept as raw red, green and blue components alongside the packed
     * menuSeparatorColor.
     */
    private int[] menuSeparatorColorArr;

    /**
     * Field definitions in server order. getRegisterParams fills this list, and createForm, the
     * Create Account click and validate all read it in that same order.
     */
    private ArrayList<FormFields> formFieldlist = new ArrayList<>();
    /**
     * Input views keyed by field short code, so validate can find the view for each field; a
     * repeated short code keeps only the last view. Telephone and Textfield inputs share this map.
     */
    private HashMap<String, MaterialEditText> textFieldList = new HashMap<>();
    private HashMap<String, MaterialEditText> passwordFieldList = new HashMap<>();
    private HashMap<String, Spinner> dropDownList = new HashMap<>();

    private HashMap<String, MaterialEditText> textAreaList = new HashMap<>();
    /**
     * Maps a type-and-index key to the view's tag, which is the short code followed by the same
     * index. For example, short code email at index 3 gives key Textfield3 and tag email3. The map
     * is rebuilt on each createForm call.
     */
    private HashMap<String, Object> tags;
    private int menuTextColor, menuHeaderColor, menuSeparatorColor;

    /**
     * mobileVal, passVal, emailVal and nameVal are captured by validate, and strLat and strLon by
     * location lookups. cmpnyVal, model and ipaddress are never assigned in this class, so they
     * reach registration as empty strings.
     */
    String strId, strPass, mobileVal = "", passVal = "", emailVal = "", nameVal = "", cmpnyVal = "", pincode = "", strLat = "", strLon = "", model = "", ipaddress = "", message;
    private CountryCodePicker ccp;
    /**
     * Dialing code of the picker's country with a leading plus, for example +44. The plus is
     * stripped with substring(1) before generateVerificationCode, while registration sends it as
     * is.
     */
    private String countryCode;
    /**
     * OneSignal user id, written by the idsAvailable callbacks in the verify dialogs.
     */
    private String token = "";
    /**
     * ISO region code, IN by default once a Telephone field is built. isValidTelephoneNumber uses
     * it to parse numbers typed without an international prefix.
     */
    private String localeCountry = "";
    /**
     * Read in onCreate and sent as device_id.
     */
    private String androidId = "";

    /**
     * Converts each theme color, held in SingletonClass as an array of at least three numeric
     * strings, into a packed opaque ARGB int. For example, ["255", " 128", "0 "] trims to 255, 128
     * and 0, and Color.rgb(255, 128, 0) gives 0xFFFF8000. A non-numeric entry throws
     * NumberFormatException, so the singleton must already hold its settings.
     */
    private void defineColors() {
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        // The separator color is read twice: once into the component array and once into the
        // packed int.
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
     * Sets orientation, theme colors and toolbar, then starts the form request. The form views are
     * added later, when getRegisterParams gets its response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Masks out the screen size bits: large and extra-large screens get landscape and all
        // others portrait. The USER variants still let the device turn to the reverse of the
        // chosen orientation.
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        // Without the singleton, defineColors is skipped and every color field stays 0, which is
        // fully transparent black.
        if (SingletonClass.getinstance() != null)
            defineColors();

        toolbar = findViewById(R.id.toolbar);
        // Status and navigation bar colors need API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
        // be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }


        final TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText("Register");
        setSupportActionBar(toolbar);


        appBarLayout = findViewById(R.id.appbar);

        // Collapses the app bar without animation and gives it the collapsed height.
        // getLayoutParams returns the live params object, so the height change applies without
        // reassigning it.
        appBarLayout.setExpanded(false, false);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.nav_header_height_collapse);

        // Installs a Behavior whose drag callback returns false, so touching the collapsed app bar
        // cannot drag it open.
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams1.setBehavior(appBarLayoutBehaviour);
        }


        toolbar.setBackgroundColor(navigationBg);

        tv.setTextColor(navigationfg);


        // SRC_ATOP paints navigationfg only where the icon has pixels. The arrow keeps its shape
        // but takes the toolbar's foreground color.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        getResources().getColor(R.color.textColorPrimary);
        drawable.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        // The toolbar's back arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // net must exist before any request is built, since every URL starts with its Server and
        // Folder values.
        net = new NetworkCommunication(this);
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        // Per-device identifier from Settings.Secure, sent later as device_id in the registration
        // request.
        androidId  = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // llRegister must be found before the form request is queued, because createForm adds
        // every generated view to it.
        llRegister = findViewById(R.id.llRegister);
        getRegisterParams();
    }

    /**
     * Asks for fine and coarse location together. Both branches make the same request, and the
     * answer arrives in onRequestPermissionsResult with REQUEST_LOCATION.
     */
    private void requestLocationPermission() {
        Log.i("Fragment 1", "Location permission has NOT been granted. Requesting permission.");

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("Fragment 1",
                    "Displaying Location permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);

        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * Shows a dialog whose OK button opens the system location source settings from the given
     * activity and whose Cancel button just closes it. It does not check whether location is
     * already on.
     */
    public void displayPromptForEnablingGPS(
            final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Allow your application to use Location Service." + "\n\nclick OK to proceed";


        builder.setTitle("Enable Location or GPS")
                .setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface d,
                                    int id) {
                                // The settings screen is started from the passed activity, and the
                                // dialog is then closed.
                                activity.startActivity(new Intent(action));
                                d.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface d,
                                    int id) {
                                d.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * Handles the location request made from the Create Account click. When the first result, fine
     * location, is granted, it stores the best last-known fix in strLat and strLon. The form is
     * not submitted here, so the user taps Create Account again. Otherwise it shows a dialog that
     * points to the app's permission settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                Log.d("in frag 1", "On permission results");
                // An empty grantResults, which the platform returns when the request is
                // interrupted, is treated like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Location location = getLastKnownLocation();
                    // A null fix leaves the earlier coordinates in place; they start as empty
                    // strings.
                    if (location != null) {
                        strLat = "" + location.getLatitude();
                        strLon = "" + location.getLongitude();
                    }
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle("Location Service");
                    alertDialog.setMessage("Go to application permissions settings to enable Location Service");
                    Drawable d = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                    d.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    alertDialog.setIcon(d);
                    // The Close button only dismisses the dialog; enabling the permission is left
                    // to the user in app settings.
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();

                }
            default:
                return;
        }
    }

    /**
     * Queries every enabled provider and keeps the fix with the smallest accuracy radius; for
     * example, gps at 12 m beats network at 40 m. Providers with no cached fix are skipped. The
     * result is null when none has a fix or when neither location permission is held. It reads
     * cached fixes only and never waits for a new one.
     */
    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // Checked inside the loop because getLastKnownLocation throws SecurityException
            // without a location permission.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Loads the states of the country with the given id into SingletonClass.states and the state
     * spinner. The first element of the server's JSON array is replaced by a Select entry with id
     * 1, and the rest become LocationHelper.State objects in order. For example, [s0, s1, s2]
     * gives Select, s1.name, s2.name. An empty array leaves both the list and the spinner
     * unchanged, and a parse failure is only logged.
     */
    public void fetchStates(final String id) {

        StringRequest sr = new StringRequest(Request.Method.POST, net.Server + net.Folder + "UserRegistration/get_loc_data", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray object = new JSONArray(response);
                    if (object.length() > 0) {
                        // The list is replaced before the adapter is set, because the state
                        // listener maps a spinner position straight to an index in this list.
                        SingletonClass.getinstance().states = new ArrayList<>();
                        for (int i = 0; i < object.length(); i++) {
                            if (i == 0) {
                                // Element 0 is only fetched, not read; if it is not a JSON object,
                                // this throws JSONException and stops the update.
                                object.getJSONObject(i);
                                LocationHelper.State state = new LocationHelper.State();
                                state.id = "1";
                                state.name = "Select";
                                SingletonClass.getinstance().states.add(state);
                            } else {
                                JSONObject jsonObject = object.getJSONObject(i);
                                LocationHelper.State state = new LocationHelper.State();

                                state.id = jsonObject.getString("id");
                                state.name = jsonObject.getString("name");

                                SingletonClass.getinstance().states.add(state);
                            }
                        }
                        spList = new ArrayList<String>();
                        for (int i = 0; i < SingletonClass.getinstance().states.size(); i++) {
                            spList.add("" + SingletonClass.getinstance().states.get(i).name);
                        }
                        // A fresh adapter puts the spinner back at position 0, the Select entry.
                        dataAdapter = new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_item, spList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Requires a State field in the form. The response arrives later on the
                        // main thread, so createForm has finished and etShippingState exists
                        // whatever order the fields have.
                        etShippingState.setAdapter(dataAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, timeouts included, only shows a toast, and the spinner keeps
                // its previous entries.
                Toast.makeText(RegistrationActivity.this, "Sever Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("table", "states");
                try {
                    data.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                data.put("id", id);
                Log.d(getClass().getSimpleName(), " fetch states " + net.Server + net.Folder + "UserRegistration/get_loc_data" + data);

                return data;
            }
        };
        getRequestQueue().add(sr);
    }

    /**
     * Loads the cities of the state with the given id into SingletonClass.cities and the city
     * spinner. In every non-empty response a Select entry with id 0 comes first. A single city is
     * kept after it, giving Select, c0. With more elements, element 0 is replaced by Select, so
     * [c0, c1, c2] gives Select, c1, c2. An empty array changes nothing.
     */
    public void fetchCities(final String id) {

        StringRequest sr = new StringRequest(Request.Method.POST, net.Server + net.Folder + "UserRegistration/get_loc_data", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray object = new JSONArray(response);
                    if (object.length() > 0) {
                        SingletonClass.getinstance().cities = new ArrayList<>();
                        for (int i = 0; i < object.length(); i++) {
                            // Each element is read as an object before the branch, so a malformed
                            // element 0 throws even though its fields are skipped.
                            JSONObject jsonObject = object.getJSONObject(i);
                            if (object.length() == 1) {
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
                                } else {
                                    LocationHelper.City city = new LocationHelper.City();
                                    city.id = jsonObject.getString("id");
                                    city.name = jsonObject.getString("name");
                                    SingletonClass.getinstance().cities.add(city);
                                }
                            }
                        }
                        spList = new ArrayList<String>();
                        for (int i = 0; i < SingletonClass.getinstance().cities.size(); i++) {
                            spList.add("" + SingletonClass.getinstance().cities.get(i).name);
                        }
                        dataAdapter = new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_spinner_item, spList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // Requires a City field in the form; the new adapter also resets the city
                        // spinner to Select.
                        etShippingCity.setAdapter(dataAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegistrationActivity.this, "Sever Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Same request shape as fetchStates, but with table set to cities and id holding
                // the state id.
                Map<String, String> data = new HashMap<>();
                data.put("table", "cities");
                try {
                    data.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                data.put("id", id);
                Log.d(getClass().getSimpleName(), " fetch cities " + net.Server + net.Folder + "UserRegistration/get_loc_data" + data);

                return data;
            }
        };
        getRequestQueue().add(sr);
    }

    /**
     * Shows a loader that the user cannot cancel and returns it, so the caller can dismiss it from
     * its response and error callbacks. The window is a square one third of the screen width wide;
     * for example, a 1080 px width gives 360 x 360, with a transparent background and the
     * progress_loader layout.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        // The title feature must be requested before the dialog first shows, because showing it
        // installs its content.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        Window windo = pdg.getWindow();
        // Layout, background and content are changed after show, so they replace what the dialog
        // set up while being created.
        windo.setLayout(screenWidth / 3, screenWidth / 3);
        windo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        windo.setContentView(R.layout.progress_loader);
        // Back presses cannot close the dialog, so each request path must dismiss it.
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Fetches the form definition, turns each JSON object into a FormFields entry appended to
     * formFieldlist, then calls createForm. Every object needs field_name, short_code, required,
     * control_type, control_value as an array, and validation_options. A missing key throws
     * JSONException, which dismisses the loader and skips createForm. A network error only
     * dismisses the loader, so the screen shows no form.
     */
    public void getRegisterParams() {
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest formRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Register/get_parameters", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray object = new JSONArray(response);

                    // The loader is dismissed as soon as the array parses, before the fields are
                    // read.
                    pdg.dismiss();
                    for (int i = 0; i < object.length(); i++) {
                        JSONObject jsonObject = object.getJSONObject(i);
                        FormFields field = new FormFields();

                        field.fieldName = jsonObject.getString("field_name");
                        field.shortName = jsonObject.getString("short_code");
                        field.require = jsonObject.getString("required");
                        field.contorType = jsonObject.getString("control_type");
                        JSONArray arry = jsonObject.getJSONArray("control_value");
                        // A new list per field, so each field keeps its own control values even
                        // though the controlValue field is reused.
                        controlValue = new ArrayList<>();
                        for (int j = 0; j < arry.length(); j++) {
                            String control = arry.getString(j);
                            controlValue.add(control);
                        }
                        field.controlValue = controlValue;
                        field.validationOptions = jsonObject.getString("validation_options");


                        // Entries are appended, not replaced, so a second call would add every
                        // field again.
                        formFieldlist.add(field);
                    }
                    // createForm runs only after every element has parsed.
                    createForm();
                } catch (JSONException e) {
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only company_code is sent to this endpoint.
                Map<String, String> data = new HashMap<>();
                try {
                    data.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName(), " get_parameters : " + new VRC(net.Server + net.Folder + "UserRegistration/generate_verification_keys", data).getRequestedUrl());

                return data;
            }
        };
        getRequestQueue().add(formRequest);
    }


    /**
     * Sets the enabled state of the view and then, depth first, of every descendant, so a
     * composite widget such as the country picker switches as a whole.
     */
    public static void enableDisableView(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Adds views to llRegister for each field in formFieldlist order, choosing the widget by
     * control type compared case-insensitively; a type that matches no branch gets no view. Input
     * views are registered in the per-type maps by short code, and their tags in tags. The Create
     * Account button is added last. validate reads the views built here, so a new control type
     * needs a branch both here and in validate.
     */
    private void createForm() {
        tags = new HashMap<>();
        for (int i = 0; i < formFieldlist.size(); i++) {
            final FormFields field = formFieldlist.get(i);
            // Telephone: a horizontal row holds the country picker, a label showing the dialing
            // code, and a numeric input.
            if (field.contorType.equalsIgnoreCase("Telephone")) {
                LinearLayout li = new LinearLayout(this);
                li.setWeightSum(10);
                li.setGravity(Gravity.CENTER_VERTICAL);
                li.setOrientation(LinearLayout.HORIZONTAL);
                final TextView country = new TextView(this);
                country.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
                country.setTextColor(Color.BLACK);
                country.setPadding(0, 6, 0, 0);
                country.setTextSize(18f);

                View viewss = getLayoutInflater().inflate(R.layout.country_code_layout, null, false);
                ccp = viewss.findViewById(R.id.ccp);
                ccp.setPadding(0, 6, 0, 0);
                ccp.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f));
                localeCountry = "IN";
                enableDisableView(ccp, true);
                // Choosing a country updates countryCode, the shown code and localeCountry, so
                // later number checks parse against the new region.
                ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                    @Override
                    public void onCountrySelected() {
                        countryCode = "+" + ccp.getSelectedCountryCode();
                        localeCountry = ccp.getSelectedCountryNameCode();
                        for (int i = 0; i < formFieldlist.size(); i++) {
                            country.setText(countryCode);
                        }
                    }
                });

                ccp.setFlagSize(100);
                // The default country is set before its code is read, so the label and countryCode
                // start from that country.
                ccp.setDefaultCountryUsingNameCode("IN");
                country.setText("+" + ccp.getDefaultCountryCode());
                countryCode = "+" + ccp.getDefaultCountryCode();

                final MaterialEditText et = new MaterialEditText(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8.0f);
                layoutParams.setMargins(10, 0, 0, 0);
                et.setLayoutParams(layoutParams);
                et.setHint(field.fieldName);
                // The tag is the short code plus the field index; for example, short code mobile
                // at index 2 gives mobile2.
                et.setTag(field.shortName + i);
                et.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
                et.setSingleLine();
                et.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                et.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                tags.put("Textfield" + i, et.getTag());
                // Stored under its short code, which is how validate finds the Telephone input.
                textFieldList.put(field.shortName, et);
                li.addView(ccp);
                li.addView(country);
                li.addView(et);
                llRegister.addView(li);

            } else if (field.contorType.equalsIgnoreCase("Password")) {
                // Password: an input and a show/hide label share a row. The label switches the
                // input type between masked text and plain text, which reveals or hides the
                // characters.
                LinearLayout lin = new LinearLayout(this);
                lin.setWeightSum(10);
                lin.setGravity(Gravity.CENTER_VERTICAL);
                lin.setOrientation(LinearLayout.HORIZONTAL);
                final MaterialEditText editText = new MaterialEditText(this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8.5f));
                editText.setHint(field.fieldName);
                editText.setTag(field.shortName + i);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
                editText.setSingleLine();
                editText.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                editText.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                tags.put("Textfield" + i, editText.getTag());
                // validate looks these up by short code; only the short codes password and
                // confirm_password get length and match checks.
                passwordFieldList.put(field.shortName, editText);
                final TextView show = new TextView(this);
                show.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f));
                show.setText("show");
                show.setGravity(Gravity.CENTER);
                show.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label's own text records whether the password is shown, so no
                        // separate flag is kept.
                        if (show.getText().toString().equalsIgnoreCase("show")) {
                            show.setText("hide");
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        } else {
                            show.setText("show");
                            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        }
                    }
                });

                lin.addView(editText);
                lin.addView(show);
                llRegister.addView(lin);
            } else if (field.contorType.equalsIgnoreCase("Textfield")) {
                final MaterialEditText textfield = new MaterialEditText(this);
                textfield.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textfield.setHint(field.fieldName);
                textfield.setTag(field.shortName + i);
                textfield.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);

                // A validation_options value of number gives a numeric keyboard; any other value,
                // email included, gives plain text.
                if (field.validationOptions.equalsIgnoreCase("number"))
                    textfield.setInputType(InputType.TYPE_CLASS_NUMBER);
                else
                    textfield.setInputType(InputType.TYPE_CLASS_TEXT);

                textfield.setMetHintTextColor(getResources().getColor(R.color.textColorPrimary));
                textfield.setSingleLine();
                textfield.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                textfield.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                tags.put("Textfield" + i, textfield.getTag());
                textFieldList.put(field.shortName, textfield);
                llRegister.addView(textfield);

            } else if (field.contorType.equalsIgnoreCase("Country")) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp_tv.setMargins(0, 20, 0, 0);
                tv.setText(field.fieldName);
                tv.setLayoutParams(lp_tv);
                tv.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                llRegister.addView(tv);
                etShippingCountry = new SearchableSpinner(this);
                spList = new ArrayList<String>();
                for (int j = 0; j < SingletonClass.getinstance().countries.size(); j++) {
                    spList.add("" + SingletonClass.getinstance().countries.get(j).name);
                }
                dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spList);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins(0, 10, 0, 0);
                etShippingCountry.setLayoutParams(lp);
                etShippingCountry.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                etShippingCountry.setAdapter(dataAdapter);
                etShippingCountry.setTag(field.shortName + i);
                tags.put("Dropdown" + i, etShippingCountry.getTag());
                // Preselects a fixed position and loads that country's states at once, so the
                // state spinner fills without user action. This needs at least 101 entries in the
                // countries list.
                etShippingCountry.setSelection(100);
                selectedCountryId = SingletonClass.getinstance().countries.get(100).id;
                fetchStates(selectedCountryId);
                // Each selection stores the country id and reloads the states, which resets the
                // state spinner to Select.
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

            } else if (field.contorType.equalsIgnoreCase("State")) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp_tv.setMargins(0, 20, 0, 0);
                tv.setText(field.fieldName);
                tv.setLayoutParams(lp_tv);
                tv.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                llRegister.addView(tv);
                etShippingState = new SearchableSpinner(this);
                ArrayAdapter<String> states = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValue);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp1.setMargins(0, 10, 0, 0);
                etShippingState.setLayoutParams(lp1);
                etShippingState.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));

                etShippingState.setAdapter(states);
                etShippingState.setTag(field.shortName + i);
                tags.put("Dropdown" + i, etShippingState.getTag());
                etShippingState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads SingletonClass.states at the chosen position, so that list must
                        // match the entries currently shown, then loads the cities for that state.
                        selectedStateId = SingletonClass.getinstance().states.get(position).id;
                        fetchCities(selectedStateId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                llRegister.addView(etShippingState);
            } else if (field.contorType.equalsIgnoreCase("City")) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp_tv.setMargins(0, 20, 0, 0);
                tv.setText(field.fieldName);
                tv.setLayoutParams(lp_tv);
                tv.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                llRegister.addView(tv);
                etShippingCity = new SearchableSpinner(this);
                ArrayAdapter<String> city = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValue);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp1.setMargins(0, 10, 0, 0);
                etShippingCity.setLayoutParams(lp1);
                etShippingCity.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));

                etShippingCity.setAdapter(city);
                etShippingCity.setTag(field.shortName + i);
                tags.put("Dropdown" + i, etShippingCity.getTag());
                etShippingCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only stores the id; choosing a city sends no further request.
                        selectedCityId = SingletonClass.getinstance().cities.get(position).id;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                llRegister.addView(etShippingCity);
            } else if (field.contorType.equalsIgnoreCase("Dropdown")) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp_tv.setMargins(0, 20, 0, 0);
                tv.setText(field.fieldName);
                tv.setLayoutParams(lp_tv);
                tv.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                llRegister.addView(tv);
                Spinner dropdwn = new Spinner(this);
                ArrayAdapter<String> dropDownField = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, field.controlValue);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp1.setMargins(0, 10, 0, 0);
                dropdwn.setLayoutParams(lp1);
                dropdwn.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                dropdwn.setAdapter(dropDownField);
                dropdwn.setTag(field.shortName + i);
                tags.put("Dropdown" + i, dropdwn.getTag());
                dropDownList.put(field.shortName, dropdwn);
                llRegister.addView(dropdwn);

            } else if (field.contorType.equalsIgnoreCase("Currency")) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp_tv.setMargins(0, 20, 0, 0);
                tv.setText(field.fieldName);
                tv.setLayoutParams(lp_tv);
                tv.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                llRegister.addView(tv);

                etCurrency = new SearchableSpinner(this);
                spList = new ArrayList<String>();
                for (int j = 0; j < SingletonClass.getinstance().currencies.size(); j++) {
                    spList.add("" + SingletonClass.getinstance().currencies.get(j).currency);
                }
                ArrayAdapter<String> currentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spList);

                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp1.setMargins(0, 10, 0, 0);
                etCurrency.setLayoutParams(lp1);
                etCurrency.setBackground(ContextCompat.getDrawable(this, R.drawable.seach_spinner_bg));
                etCurrency.setAdapter(currentAdapter);
                etCurrency.setTag(field.shortName + i);
                tags.put("Dropdown" + i, etCurrency.getTag());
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

            } else if (field.contorType.equalsIgnoreCase("TextArea")) {
                final MaterialEditText editText = new MaterialEditText(this);
                editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                editText.setHint(field.fieldName);
                editText.setTag(field.shortName + i);
                editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
                editText.setSingleLine();
                editText.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                editText.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
                tags.put("TextArea" + i, editText.getTag());
                textAreaList.put(field.shortName, editText);
                llRegister.addView(editText);

            } else if (field.contorType.equalsIgnoreCase("Label")) {
                TextView tv = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(0, 10, 0, 0);
                tv.setLayoutParams(layoutParams);
                tv.setText(field.fieldName + ": " + field.controlValue.get(0));

                tv.setTextSize(14);
                tv.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

                llRegister.addView(tv);

            }
        }

        // The Create Account button is added below all field views.
        Button done = new Button(this);
        LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp_tv.setMargins(0, 50, 0, 50);
        done.setLayoutParams(lp_tv);
        done.setText("Create Account");
        done.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim())));
        // The background resource must be a shape drawable, because the next statement casts it to
        // GradientDrawable to apply the primary button color.
        done.setBackgroundResource(R.drawable.button_background);
        ((GradientDrawable) done.getBackground()).setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        llRegister.addView(done);
        // Each tap rebuilds keys from every non-Label field in form order and starts values empty.
        // Both location permissions are needed before anything is validated; without them, only
        // the permission request is made. With them, the cached location is read, validate fills
        // values, and on success verification codes are requested.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keys = new ArrayList<>();
                values = new ArrayList<>();
                for (int i = 0; i < formFieldlist.size(); i++) {

                    FormFields field = formFieldlist.get(i);
                    if (!field.contorType.equalsIgnoreCase("Label")) {
                        keys.add(field.shortName);
                    }
                }

                if (ActivityCompat.checkSelfPermission(RegistrationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(RegistrationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Log.i("Fragment 1", "Location permission has already been granted. Fetching Location.");
                    Location location = getLastKnownLocation();
                    if (location != null) {
                        strLat = "" + location.getLatitude();
                        strLon = "" + location.getLongitude();
                    }

                    boolean validate = validate();

                    if (validate) {
                        // substring(1) drops the leading plus, so +44 is sent as 44.
                        generateVerificationCode(mobileVal, emailVal, nameVal, countryCode.substring(1));
                    }
                } else {
                    requestLocationPermission();
                }
            }
        });

    }

    /**
     * Checks fields in formFieldlist order and appends one entry to values for each field it
     * handles, so values lines up with keys. At the first failing field it sets an error on that
     * input, focuses it and returns false, leaving values partly filled; the next tap rebuilds
     * both lists. It also updates mobileVal, passVal, emailVal and nameVal for the code and
     * registration requests.
     */
    public boolean validate() {
        boolean bool = true;
        String strVal = "";
        for (int i = 0; i < formFieldlist.size(); i++) {
            if (formFieldlist.get(i).contorType.equalsIgnoreCase("Telephone")) {
                strVal = textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                if (strVal == null || strVal.equals("")) {
                    textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                    textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                    bool = false;
                    return bool;
                } else {
                    // The number must be one libphonenumber accepts as valid for the picker's
                    // region.
                    boolean valid = isValidTelephoneNumber(strVal);
                    if (!valid) {
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter valid number");
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        bool = false;
                        return bool;
                    } else {
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        try {
                            Phonenumber.PhoneNumber indianNumberProto = null;
                            // mobileVal keeps the digits as typed; the dialing code travels
                            // separately as country_code.
                            mobileVal= strVal;
                            indianNumberProto = phoneUtil.parse(strVal, Locale.getDefault().getCountry());
                            phoneUtil.format(indianNumberProto, PhoneNumberUtil.PhoneNumberFormat.E164);
                        } catch (NumberParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                values.add(mobileVal);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Password") && formFieldlist.get(i).shortName.equalsIgnoreCase("password")) {
                strVal = passwordFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                if (strVal == null || strVal.equals("")) {
                    passwordFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + passwordFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                    passwordFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                    bool = false;
                    return bool;
                } else {
                    // isValidPassword sets its own error message, so only focus is set here.
                    if (!isValidPassword(strVal, passwordFieldList.get(formFieldlist.get(i).shortName))) {
                        passwordFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        bool = false;
                        return bool;
                    } else {
                        passVal = strVal;
                    }
                }
                values.add(passVal);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Password") && formFieldlist.get(i).shortName.equalsIgnoreCase("confirm_password")) {
                strVal = passwordFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                if (strVal == null || strVal.equals("")) {
                    passwordFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + passwordFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                    passwordFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                    bool = false;
                    return bool;
                } else {
                    // The confirmation is compared against passVal, which was set from the
                    // password field earlier in this pass; passVal is then overwritten with the
                    // same text.
                    if (!isValidConfPassword(strVal, passwordFieldList.get(formFieldlist.get(i).shortName))) {
                        passwordFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        bool = false;
                        return bool;
                    } else {
                        passVal = strVal;
                    }
                }
                values.add(passVal);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Textfield") && formFieldlist.get(i).require.equalsIgnoreCase("1")) {
                if (formFieldlist.get(i).validationOptions.equalsIgnoreCase("email")) {
                    strVal = textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                    if (strVal == null || strVal.equals("")) {
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        bool = false;
                        return bool;
                    } else {
                        if (!Patterns.EMAIL_ADDRESS.matcher(strVal).matches()) {
                            textFieldList.get(formFieldlist.get(i).shortName).setError("Invalid email address");
                            textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                            bool = false;
                            return bool;
                        } else {
                            emailVal = strVal;
                        }
                    }
                    values.add(emailVal);
                } else {
                    if (textFieldList.get(formFieldlist.get(i).shortName).getText().toString() == null || textFieldList.get(formFieldlist.get(i).shortName).getText().toString().isEmpty()) {
                        textFieldList.get(formFieldlist.get(i).shortName).setError("Please enter " + textFieldList.get(formFieldlist.get(i).shortName).getHint().toString());
                        textFieldList.get(formFieldlist.get(i).shortName).requestFocus();
                        bool = false;
                        return bool;
                    } else {
                        if (formFieldlist.get(i).shortName.equalsIgnoreCase("full_name")) {
                            nameVal = textFieldList.get(formFieldlist.get(i).shortName).getText().toString();
                        }
                        bool = true;
                    }
                    values.add(textFieldList.get(formFieldlist.get(i).shortName).getText().toString());
                }
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Textfield") && formFieldlist.get(i).require.equalsIgnoreCase("0")) {
                if (textFieldList.get(formFieldlist.get(i).shortName).getText().toString() == null || textFieldList.get(formFieldlist.get(i).shortName).getText().toString().isEmpty()) {
                    values.add("");
                } else {
                    values.add(textFieldList.get(formFieldlist.get(i).shortName).getText().toString());
                }
                bool = true;
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Country")) {
                values.add(selectedCountryId);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("State")) {
                values.add(selectedStateId);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("City")) {
                values.add(selectedCityId);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Currency")) {
                values.add(selectedCurrencyId);
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Dropdown")) {
                // getSelectedItem needs at least one control value in the dropdown.
                values.add(dropDownList.get(formFieldlist.get(i).shortName).getSelectedItem().toString());
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("TextArea")) {
                values.add(textAreaList.get(formFieldlist.get(i).shortName).getText().toString());
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Password")) {
                values.add(passwordFieldList.get(formFieldlist.get(i).shortName).getText().toString());
            } else if (formFieldlist.get(i).contorType.equalsIgnoreCase("Textfield")) {
                values.add(textFieldList.get(formFieldlist.get(i).shortName).getText().toString());
            }
        }
        // true means every checked field passed; fields without checks never change it.
        return bool;
    }

    /**
     * Accepts 6 to 20 characters inclusive: 5 characters fail the first test and 21 fail the
     * second. On failure it sets the error on et and focuses it.
     */
    private boolean isValidPassword(String value, EditText et) {
        if (value.length() <= 5 || value.length() > 20) {
            et.setError("Minimum 6 or maximum 20 characters required");
            et.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Passes only on an exact, case-sensitive match with passVal. It sets the error on failure but
     * leaves focus to the caller.
     */
    private boolean isValidConfPassword(String value, EditText et) {
        if (value.equals(passVal)) {
            return true;
        }
        et.setError("Password not match");
        return false;

    }

    /**
     * True when the name is one or more ASCII letters or spaces, so ab cd passes while ab-cd,
     * accented letters and an empty string fail.
     */
    private boolean isValidFullName(String name) {
        if (name.matches("[a-zA-Z ]+")) {
            return true;
        }
        return false;
    }

    /**
     * Parses the number for the region in localeCountry and asks libphonenumber whether it is
     * valid there; a number starting with + is read with its own country code instead. A parse
     * failure, such as text with no digits, gives false.
     */
    private boolean isValidTelephoneNumber(String foneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Log.d("Locale", "Locale : " + localeCountry);
            Phonenumber.PhoneNumber phone = phoneUtil.parse(foneNumber, localeCountry);
            return phoneUtil.isValidNumber(phone);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    /**
     * Posts the account to UserRegistration. Of the arguments, only lat, lon and token reach the
     * request: the form data comes from the keys and values lists, and the device model and ip
     * come from SingletonClass. On ack 1 it shows msg, opens LoginActivity and finishes. A
     * response with error shows that text, and anything else shows a generic server error.
     */
    public void registration(final String number, final String password, final String email, final String fullname, final String company, final String lat, final String lon, final String model, final String ipaddress, final String token) {
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, net.Server + net.Folder + "UserRegistration", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String ack;
                    // A response without ack counts as failure rather than throwing.
                    if (object.has("ack"))
                        ack = object.getString("ack");
                    else
                        ack = "0";
                    pdg.dismiss();
                    if (ack.equals("1")) {
                        // msg must be present when ack is 1; otherwise the JSONException path
                        // shows the generic error.
                        message = object.getString("msg");
                        Log.d("!!!!", message);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (object.has("error")) {
                        String error_msg = object.getString("error");
                        Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    pdg.dismiss();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(RegistrationActivity.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Pairs keys and values by index, so values must have at least as many entries as
                // keys. The fixed parameters are put afterwards and overwrite any form field with
                // the same short code, such as one named lat.
                Map<String, String> params = new HashMap<>();
                Log.wtf("Keys = ", "" + keys);
                for (int k = 0; k < keys.size(); k++) {
                    params.put(keys.get(k), values.get(k));
                }
                params.put("device_model", SingletonClass.getinstance().model);
                params.put("device_ip", SingletonClass.getinstance().ip);
                params.put("login_from", "android_mobile");
                params.put("country_code", countryCode);
                params.put("one-signal-user-id",token);
                params.put("lat", lat);
                params.put("long", lon);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("device_id", androidId);
                return params;
            }
        };
        // Allows 25 seconds per attempt, with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(sr);

    }

    /**
     * Asks the server to issue codes for the mobile number and email, stores the returned
     * mobile_key and email_key in SingletonClass, and opens the matching dialog. mobile_key opens
     * the mobile dialog first, and the email dialog follows if an email key was issued; email_key
     * alone opens the email dialog. An error field is shown as a toast and opens no dialog.
     */
    public void generateVerificationCode(final String number, final String email, final String name, final String countrycode) {
        // Both keys are cleared first, so a code from an earlier request cannot match if the new
        // response leaves one out.
        SingletonClass.getinstance().mobile_key = SingletonClass.getinstance().email_key = "";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, net.Server + net.Folder + "UserRegistration/generate_verification_keys", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);


                    pdg.dismiss();

                    if (object.has("mobile_key")) {
                        SingletonClass.getinstance().mobile_key = object.getString("mobile_key");
                    }
                    if (object.has("email_key")) {
                        SingletonClass.getinstance().email_key = object.getString("email_key");
                    }
                    // error is checked after the keys are stored, so keys that arrive with an
                    // error stay in the singleton, but no dialog opens.
                    if (object.has("error")) {
                        String error_msg = object.getString("error");
                        Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_LONG).show();
                    } else {
                        // When both keys arrive, the mobile dialog opens first and passes on to
                        // the email dialog itself.
                        if (object.has("mobile_key") && object.has("email_key"))
                            showVerifyMobile();
                        else if (object.has("mobile_key")) {
                            showVerifyMobile();
                        } else if (object.has("email_key")) {
                            showVerifyEmail();
                        } else {
                            Toast.makeText(RegistrationActivity.this, "Some Problem Occurred", Toast.LENGTH_LONG).show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Some error occurred, Please try after some time", Toast.LENGTH_LONG).show();

                    pdg.dismiss();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(RegistrationActivity.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
                pdg.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile_no", number);
                params.put("email_id", email);
                params.put("full_name", name);
                params.put("country_code", countrycode);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName(), "generate_verification_keys : " + new VRC(net.Server + net.Folder + "UserRegistration/generate_verification_keys", params).getRequestedUrl());

                return params;
            }
        };
        // Allows 90 seconds per attempt for code generation.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(sr);

    }

    /**
     * Shows a dialog the user cannot cancel, in which the user types the mobile code. A match
     * against mobile_key closes it. It then registers directly when no email key was issued, or
     * moves on to the email dialog. A wrong or empty code sets an error and keeps the dialog open.
     */
    public void showVerifyMobile() {

        View view = LayoutInflater.from(this).inflate(R.layout.alert_verify_mobile_email, null);
        final EditText etCode = view.findViewById(R.id.et_code);

        TextView tvResend = view.findViewById(R.id.tvResend);
        tvResend.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Verify Mobile Number");
        builder.setView(view);
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend requests new codes with the values captured by the last validate; a
                // successful response opens a new dialog.
                generateVerificationCode(mobileVal, emailVal, nameVal, countryCode.substring(1));
            }
        });

        final DialogInterface.OnClickListener doneListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String stCode = etCode.getText().toString();
                if (!stCode.isEmpty()) {
                    if (stCode.equals(SingletonClass.getinstance().mobile_key)) {
                        dialog.dismiss();
                        if (SingletonClass.getinstance().email_key == null || SingletonClass.getinstance().email_key.isEmpty()) {
                            // The callback stores the OneSignal user id in token.
                            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                                @Override
                                public void idsAvailable(String userId, String registrationId) {
                                    Log.d("debug", "User:" + userId);
                                    token = userId;
                                    if (registrationId != null)
                                        Log.d("debug", "registrationId:" + registrationId);

                                }
                            });
                            // Sends the values captured by validate, the stored location fix and
                            // the current token.
                            registration(mobileVal, passVal, emailVal, nameVal, cmpnyVal, strLat, strLon, model, ipaddress, token);
                        } else
                            showVerifyEmail();
                    } else {
                        etCode.setError("Code is invalid");
                    }
                } else {
                    etCode.setError("Please Enter Code");

                }
            }
        };
        // A null listener still creates the button; the real handler is attached after show, so a
        // tap does not close the dialog automatically.
        builder.setPositiveButton("DONE", null);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        final AlertDialog shownDialog = builder.show();
        // getButton returns the button only after the dialog has been shown, so this must follow
        // show().
        shownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneListener.onClick(shownDialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Same flow as showVerifyMobile, but checked against email_key; a match closes the dialog and
     * registers.
     */
    public void showVerifyEmail() {
        View view = LayoutInflater.from(this).inflate(R.layout.alert_verify_mobile_email, null);
        final EditText etCode = view.findViewById(R.id.et_code);

        TextView tvResend = view.findViewById(R.id.tvResend);
        tvResend.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()), Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Verify Email Address");
        builder.setCancelable(false);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend issues both codes again; the response's keys decide which dialog opens
                // next.
                generateVerificationCode(mobileVal, emailVal, nameVal, countryCode.substring(1));
            }
        });

        final DialogInterface.OnClickListener doneListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String stCode = etCode.getText().toString();
                if (!stCode.isEmpty()) {
                    if (stCode.equals(SingletonClass.getinstance().email_key)) {
                        dialog.dismiss();
                        if (SingletonClass.getinstance().email_key != null) {
                            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                                @Override
                                public void idsAvailable(String userId, String registrationId) {
                                    Log.d("debug", "User:" + userId);
                                    token = userId;
                                    if (registrationId != null)
                                        Log.d("debug", "registrationId:" + registrationId);

                                }
                            });
                            registration(mobileVal, passVal, emailVal, nameVal, cmpnyVal, strLat, strLon, model, ipaddress, token);
                        }
                    } else {
                        etCode.setError("Code is invalid");
                    }
                } else {
                    etCode.setError("Please Enter Code");

                }
            }
        };
        builder.setPositiveButton("DONE", null);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        final AlertDialog shownDialog = builder.show();
        shownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneListener.onClick(shownDialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * If SingletonClass or its settings are missing or empty, restarts at SplashActivity in a
     * fresh task and closes this screen, since colors and form building read that shared data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates the queue on first use, so every request of this activity shares one queue that
     * onDestroy can stop.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null)
            volleyQueue = Volley.newRequestQueue(RegistrationActivity.this);
        return volleyQueue;
    }

    /**
     * Stops the queue's dispatchers, so requests still queued are not processed once the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volleyQueue != null)
            volleyQueue.stop();
    }
}
