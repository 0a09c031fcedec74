package com.evravan.jewelflowpro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;
import com.onesignal.OneSignal;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.helper.VRC;
import com.evravan.jewelflowpro.net.ConnectionDetector;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements the permission callback interface so the answer to requestLocationPermission()
 * arrives in onRequestPermissionsResult(), which then repeats the login-button flow.
 */
public class LoginActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    Toolbar toolbar;
    TextView show;
    TextView hide;
    TextView signup;
    TextView forgot;
    Button login;
    Button btn_signup;
    /**
     * Phone number input, checked by isValidTelephoneNumber() against the region in localeCountry.
     */
    MaterialEditText mobile;
    /**
     * Password input. It is hidden in OTP mode, and its text only reaches the server after
     * validationNew() has accepted it.
     */
    MaterialEditText password;
    private LocationManager mLocationManager;
    /**
     * Filled only by validationNew() or validationNew2(). getOTP(), the resend link and login()
     * all read this field, so a validator must succeed first.
     */
    String strMobile;
    /**
     * Stays "" in OTP mode because validationNew2() never sets it. login() then sends the OTP
     * instead of a password.
     */
    String strPass = "";
    /**
     * Latitude and longitude as text, or "" when no provider has a last known fix. They are posted
     * as "lat" and "long".
     */
    String strLat = "";
    String strLon = "";
    /**
     * Push id delivered by the OneSignal handler and posted as device_token.
     */
    String token = "";
    String name = "";
    String model = "";
    String ipaddress = "";
    String androidId = "";
    String catId = "";
    String otp = "";
    String mode = "";
    String orderId = "";
    String sortPosition = "";
    String catName = "";
    String matrix_count = "";
    /**
     * Region code used to parse numbers without a leading "+". It starts as "IN" to match the
     * picker's default and follows the country picker.
     */
    String localeCountry = "";
    /**
     * Reassigned from getSharedPreferences() before each write, so no earlier value is carried
     * between writes.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preferences file is readable only by this
     * app.
     */
    int PRIVATE_MODE = 0;
    private NetworkCommunication net;
    /**
     * Name of the preferences file that login(), fetchKaratList(), setKaratList() and ListDialog
     * all write to.
     */
    private static final String PREF_NAME = "jewelflow";
    public static final String KEY_NAME = "name";
    public static final String KEY_PASS = "pass";
    public static final String KEY_OTP = "otp";
    public static final String KEY_Session = "session";
    public static final String KEY_SessionName = "sessionname";
    /**
     * The preference key is the text "0" itself. login() writes "1" under it.
     */
    public static final String KEY_FLAG = "0";
    public static final String KEY_KARAT_NAME = "karatname";
    public static final String KEY_DEFAULT_KARAT_NAME = "defaultkaratname";
    /**
     * Chosen karat row index, stored as text and read back with Integer.parseInt() in
     * setKaratList().
     */
    public static final String KEY_KARAT_POSI = "karatpos";
    /**
     * Raw JSON array text returned by User_Default, kept in full.
     */
    public static final String KEY_KARAT_DATA = "karatdata";
    public static final String KEY_USERTYPE = "usertype";
    public static final String KEY_USERSLAB = "userslabid";
    /**
     * One slot shared by ListDialog and CreateClientDialog. Each constructor stores its own
     * AlertDialog here, and each click handler cancels whatever the slot holds when the click
     * happens.
     */
    private AlertDialog alertDialog1;
    private CountryCodePicker ccp;
    private String countryCode;
    private String usertype = "";
    private String user_slab_id = "";
    private String emailId = "";
    private String mobileNo = "";
    private String catalogueid = "";
    private String image_type = "";
    private String userId;
    private String userPassword;
    /**
     * Row of the default karat. Set from the server default or the saved choice, then from the
     * user's click.
     */
    private int indexPosition;
    /**
     * Copied from the "notification" extra. login() reads that extra from the intent again instead
     * of this field.
     */
    private boolean isnotification;
    private String whichMaster = "";
    // Define Colors
    private int menuBg;
    private int menuSeparatorColor;
    private int menuHeaderColor;
    private int menuTextColor;
    /**
     * The separator color kept as raw {r, g, b} ints next to the packed menuSeparatorColor.
     */
    private int[] menuSeparatorColorArr;

    private int buttonForePrimary;
    private int buttonForeSecondary;
    private int navigationfg;
    private int navigationBg;
    private int bottombarbg;
    private int bottombarfg;
    private AppBarLayout appBarLayout;
    /**
     * Created on first use by getRequestQueue() and stopped in onDestroy().
     */
    private RequestQueue requestQueue;

    /**
     * Creates the queue lazily with the application context, so the queue does not hold a
     * reference to this activity. Every request in the file goes through here.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Turns each SingletonClass color, an array whose first three strings are red, green and blue,
     * into a packed color int. For example {" 12", "34 ", "200"} is trimmed and parsed to
     * Color.rgb(12, 34, 200). A part that isn't an integer throws NumberFormatException out of
     * onCreate().
     */
    private void defineColors() {
        // Menu Colors
        // Menu Bg
        menuBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuBgColor()[2].trim()));
        // Header Color
        menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));
        // Separator Color
        menuSeparatorColorArr = new int[]{
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim())};
        // Built from the same three components as menuSeparatorColorArr, so the array and the int
        // always describe one color.
        menuSeparatorColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuSepratorColor()[2].trim()));
        // Menu Text Color
        menuTextColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
        // Navigation Bar Bg
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        // Navigation Bar Text
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        // Tab Bar Bg
        bottombarbg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabBgColor()[2].trim()));
        // Tap Bar Text
        bottombarfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchTabForeColor()[2].trim()));
        // Button Fore Primary
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
        // Button Fore Secondary
        buttonForeSecondary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForeSecondryColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Large and extra-large screens are held in landscape and all other sizes in portrait. The
        // USER_ variants still let the sensor flip between the two sides of that orientation.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // defineColors() has to run before the toolbar and status bar code below, which reads
        // navigationBg and navigationfg. If it is skipped those fields stay 0, which is
        // transparent.
        if (SingletonClass.getinstance() != null) {
            // Define Colors
            defineColors();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Status and navigation bar colors can only be set from Lollipop on, and only with the
        // system-bar-background flag added first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Login");
        setSupportActionBar(toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Collapses the app bar with no animation. The fixed collapsed height below keeps it that
        // size.
        appBarLayout.setExpanded(false, false);
        // Set View to Collapse
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // Edits the existing layout params object in place, so the new height applies when the bar
        // is next laid out.
        params.height = (int) getResources().getDimension(R.dimen.nav_header_height_collapse);

        // A behavior whose drag callback always returns false stops the user from dragging the
        // collapsed bar open.
        if (appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
            layoutParams.setBehavior(behavior);
        }
        toolbar.setBackgroundColor(navigationBg);
        toolbarTitle.setTextColor(navigationfg);
        // Clears MainActivity's static refresh flag each time this screen is created.
        MainActivity.isrefresh = false;

        Drawable backIcon = getResources().getDrawable(R.drawable.ic_back);
        backIcon.setColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        // setColorFilter() replaces any earlier filter, so the icon ends up tinted with
        // navigationfg.
        backIcon.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.isrefresh = false;
                onBackPressed();
            }
        });
        mobile = (MaterialEditText) findViewById(R.id.et_mobile);
        password = (MaterialEditText) findViewById(R.id.et_password);
        // Gives the password field the same typeface as the mobile field, so both inputs render in
        // one font.
        password.setTypeface(mobile.getTypeface());
        // Primary Color BindModel
        mobile.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        mobile.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        password.setFloatingLabelTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        password.setPrimaryColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        show = (TextView) findViewById(R.id.tv_show);
        hide = (TextView) findViewById(R.id.tv_hide);

        // Comparing with the literal first makes a missing login_based_on setting count as
        // password mode instead of throwing.
        if ("otp".equalsIgnoreCase(SingletonClass.getinstance().settings.get("login_based_on"))) {
            password.setVisibility(View.GONE);
            show.setVisibility(View.GONE);
        }
        forgot = (TextView) findViewById(R.id.tv_forgot);
        login = (Button) findViewById(R.id.btn_login);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        // Setting Background FOR Color
        login.setBackgroundResource(R.drawable.button_background);
        login.setTextColor(buttonForePrimary);
        btn_signup.setBackgroundResource(R.drawable.button_background);
        // setBackgroundColor() swaps the shape drawable set just above for a plain color, so
        // btn_signup ends up flat while login keeps the shape and has its fill recolored below.
        btn_signup.setBackgroundColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        btn_signup.setTextColor(buttonForePrimary);
        // Set Button Shape Color
        GradientDrawable drawables = (GradientDrawable) login.getBackground();
        drawables.setColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        ccp = (CountryCodePicker) findViewById(R.id.ccp);

        localeCountry = "IN";
        // Keeps the dial prefix and the parsing region in step with the country the user picks,
        // for example "+44" and "GB".
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = "+" + ccp.getSelectedCountryCode();
                localeCountry = ccp.getSelectedCountryNameCode();
            }
        });
        ccp.setFlagSize(40);
        ccp.setDefaultCountryUsingNameCode("IN");
        // Dial prefix of the default country, read after the default has been set to "IN".
        countryCode = "+" + ccp.getDefaultCountryCode();
        model = Build.MODEL;
        SingletonClass.getinstance().model = model;
        // Sent with login as device_id.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        SingletonClass.getinstance().ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        ipaddress = SingletonClass.getinstance().ip;
        // Extras are copied only when the launch comes from a notification. Otherwise the fields
        // keep their "" defaults.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("notification", false)) {
                catId = getIntent().getStringExtra("cat_id");
                catName = getIntent().getStringExtra("cat_name");
                matrix_count = getIntent().getStringExtra("matrix_count");
                mode = getIntent().getStringExtra("mode");
                catalogueid = getIntent().getStringExtra("catalogueId");
                orderId = getIntent().getStringExtra("order_id");
                image_type = getIntent().getStringExtra("image_type");
                sortPosition = getIntent().getStringExtra("sort");
                isnotification = getIntent().getBooleanExtra("notification", false);
                whichMaster = getIntent().getStringExtra("which_master");
            }
        }
        net = new NetworkCommunication(this);
        // Login needs both location permissions. When either one is missing, the request is made
        // and onRequestPermissionsResult() runs the same steps once the user answers.
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.isrefresh = false;
                // Location permissions are required before logging in
                if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // Show Location
                    Location getLastKnownLocation = getLastKnownLocation();
                    // With no fix, strLat and strLon keep their previous values, which are "" on
                    // the first attempt.
                    if (getLastKnownLocation != null) {
                        strLat = "" + getLastKnownLocation.getLatitude();
                        strLon = "" + getLastKnownLocation.getLongitude();
                    }
                    // The handler stores the OneSignal user id in token. login() receives whatever
                    // value token holds when it is called.
                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                        @Override
                        public void idsAvailable(String userId, String registrationId) {
                            Log.d("debug", "User:" + userId);
                            token = userId;
                            if (registrationId != null)
                                Log.d("debug", "registrationId:" + registrationId);
                        }
                    });
                    // Unlike the check in onCreate(), this needs login_based_on to be present,
                    // because toLowerCase() runs on the stored value.
                    if (SingletonClass.getinstance().settings.get("login_based_on").toLowerCase().equals("otp")) {
                        if (validationNew2(mobile)) {
                            ConnectionDetector cd = new ConnectionDetector(LoginActivity.this);
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(LoginActivity.this, "Internet Connection", "You dont have internet connection", true);
                                    }
                                });
                            } else {
                                // OTP mode: ask the server for a code first. login() runs only
                                // after showVerifyMobile() accepts the code.
                                getOTP(strMobile);
                            }
                        }
                    } else {
                        if (validationNew(mobile, password)) {
                            ConnectionDetector cd = new ConnectionDetector(LoginActivity.this);
                            cd.isConnectingToInternet();
                            if (!cd.isConnectingToInternet()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialog(LoginActivity.this, "Internet Connection", "You dont have internet connection", true);
                                    }
                                });
                            } else {
                                // Password mode: strMobile and strPass were just set by
                                // validationNew().
                                login(strMobile, strPass, strLat, strLon, token, model, ipaddress);
                            }
                        }
                    }
                } else {
                    // Nothing is sent now. The flow picks up again in
                    // onRequestPermissionsResult().
                    requestLocationPermission();
                }
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain text class shows the characters. show and hide swap visibility so only the
                // matching toggle is offered.
                password.setInputType(InputType.TYPE_CLASS_TEXT);
                show.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);

            }
        });
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password variation masks the characters again.
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                hide.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Parses with libphonenumber using localeCountry as the default region. "9876543210" is read
     * as a national number of that region, while a number starting with "+" brings its own country
     * code. Text that can't be parsed returns false instead of throwing.
     */
    private boolean isValidTelephoneNumber(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Log.d("Locale", "Locale : " + localeCountry);
            Phonenumber.PhoneNumber phoneNumberProto = phoneUtil.parse(number, localeCountry);
            return phoneUtil.isValidNumber(phoneNumberProto);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            return false;
        }
    }

    /**
     * Fine comes before coarse, and onRequestPermissionsResult() only checks the first result, the
     * fine permission.
     */
    private static String[] PERMISSIONS_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Request code that ties the permission answer back to the switch in
     * onRequestPermissionsResult().
     */
    private static final int REQUEST_LOCATION = 10;

    /**
     * Both branches request the same two permissions with REQUEST_LOCATION. They differ only in
     * what gets logged.
     */
    private void requestLocationPermission() {
        Log.i("Fragment 1", "Location permission has NOT been granted. Requesting permission.");
        if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The permission was denied before; only logged, then requested again
            Log.i("Fragment 1", "Displaying Location permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        } else {
            // Location permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * Opens a dialog whose OK button sends the given activity to the system location source
     * settings. Cancel just closes the dialog.
     */
    public void displayPromptForEnablingGPS(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = "Allow your application to use Location Service.\n\nclick OK to proceed";
        builder.setTitle("Enable Location or GPS")
                .setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                activity.startActivity(new Intent(action));
                                d.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                            }
                        });
        builder.create().show();
    }

    /**
     * Codes other than REQUEST_LOCATION are ignored. A grant repeats the login-button flow
     * (location, token, validation for the current mode, connectivity check, then getOTP() or
     * login()), and a denial points the user to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our location permission request
        switch (requestCode) {
            case REQUEST_LOCATION: {
                Log.d("in frag 1", "On permission results");
                // An empty results array, which the system uses when the request was interrupted,
                // falls through to the denial dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Location getLastKnownLocation = getLastKnownLocation();
                    if (getLastKnownLocation != null) {
                        strLat = "" + getLastKnownLocation.getLatitude();
                        strLon = "" + getLastKnownLocation.getLongitude();
                    }
                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                        @Override
                        public void idsAvailable(String userId, String registrationId) {
                            token = userId;
                        }
                    });

                    // Chooses the validator by mode: mobile only for OTP, mobile and password
                    // otherwise. Either one fills strMobile before the request goes out.
                    if (SingletonClass.getinstance().settings.get("login_based_on").toLowerCase().equals("otp") ? validationNew2(mobile) : validationNew(mobile, password)) {
                        ConnectionDetector cd = new ConnectionDetector(LoginActivity.this);
                        cd.isConnectingToInternet();
                        if (!cd.isConnectingToInternet()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialog(LoginActivity.this, "Internet Connection", "You dont have internet connection", true);
                                }
                            });
                        } else if (SingletonClass.getinstance().settings.get("login_based_on").toLowerCase().equals("otp")) {
                            getOTP(strMobile);
                        } else {
                            login(strMobile, strPass, strLat, strLon, token, model, ipaddress);
                        }
                    }
                } else {
                    // Tinted yellow, unlike the red connectivity alert, and its Close button only
                    // dismisses, without ending the app.
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                    alertDialog.setTitle("Location Service");
                    alertDialog.setMessage("Go to application permissions settings to enable Location Service");
                    Drawable alert = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                    alert.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    alertDialog.setIcon(alert);
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.dismiss();
                                }
                            });
                    alertDialog.show();
                }
                break;
            }
        }
    }

    /**
     * Asks every enabled provider for its last cached fix and returns the one with the smallest
     * accuracy radius. No live location is requested. It returns null when there are no providers,
     * when every provider returns null, or when neither permission is granted.
     */
    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // The check sits inside the loop so getLastKnownLocation() is only reached while at
            // least one location permission is held.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Keep the most accurate location
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Checks in this order: mobile empty, mobile invalid, password empty, password too short. Only
     * the first failure is shown, with focus moved to that field. On success it stores the texts
     * in strMobile and strPass as a side effect and returns true.
     */
    public boolean validationNew(final MaterialEditText m1, final MaterialEditText m2) {
        String mobileText = m1.getText().toString();
        String passText = m2.getText().toString();
        if (mobileText != null && !mobileText.equals("")) {
            if (!isValidTelephoneNumber(mobileText)) {
                m1.setError("Please enter valid number");
                m1.requestFocus();
                return false;
            }
            strMobile = mobileText;
            // Example: "abc12" has 5 characters and is rejected. "abc123" has 6 and is accepted.
            if (passText != null && !passText.equals("")) {
                // Password must be longer than 5 characters
                if (!isValidPassword(passText)) {
                    m2.setError("Please enter valid password");
                    m2.requestFocus();
                    return false;
                }
                strPass = passText;
                return true;
            }
            m2.setError("Enter password");
            m2.requestFocus();
            return false;
        }
        m1.setError("Enter Mobile no.");
        m1.requestFocus();
        return false;
    }

    /**
     * OTP-mode counterpart of validationNew(). It checks only the mobile field and sets only
     * strMobile.
     */
    public boolean validationNew2(final MaterialEditText m1) {
        String mobileText = m1.getText().toString();
        if (mobileText != null && !mobileText.equals("")) {
            if (!isValidTelephoneNumber(mobileText)) {
                m1.setError("Please enter valid number");
                m1.requestFocus();
                return false;
            }
            strMobile = mobileText;
            return true;
        }
        m1.setError("Enter Mobile no.");
        m1.requestFocus();
        return false;
    }

    /**
     * Accepts 6 or more characters, with no check on which characters they are.
     */
    private boolean isValidPassword(String pass) {
        if (pass.length() > 5) {
            return true;
        }
        return false;
    }

    /**
     * Posts mobile_no and company_code to the OTP endpoint. A reply with an "error" key is shown
     * as a toast. Otherwise login_otp is stored in SingletonClass and the code entry dialog opens.
     * The resend link calls this again and overwrites login_otp, so only the newest code matches.
     */
    public void getOTP(final String mobile) {
        String url = net.Server + net.Folder + "Login/genetare_login_otp";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    pdg.dismiss();
                    // Dismissing inside the try only runs once parsing has succeeded. The catch
                    // dismisses for replies that aren't JSON.
                    if (json.has("error")) {
                        Toast.makeText(LoginActivity.this, json.getString("error"), Toast.LENGTH_LONG).show();
                    } else {
                        // getString() throws when login_otp is missing. The catch then dismisses
                        // the spinner and no dialog opens.
                        SingletonClass.getinstance().login_otp = json.getString("login_otp");
                        showVerifyMobile();
                    }
                } catch (JSONException ex) {
                    pdg.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdg.dismiss();
                error.printStackTrace();
            }
        }) {
            // Volley calls this when the request body is built. If the company code can't be
            // encoded, the request goes out without it.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_no", mobile);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(this.getClass().getSimpleName() + "genetare_login_otp : ", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(strReq);
    }

    /**
     * Shows a dialog that can't be cancelled and compares the typed code exactly with
     * SingletonClass.login_otp. A match closes it and calls login(), which posts that OTP.
     */
    public void showVerifyMobile() {
        View v = LayoutInflater.from(this).inflate(R.layout.alert_verify_mobile_email, null);
        final EditText subEditText = (EditText) v.findViewById(R.id.et_code);
        final TextView resend = (TextView) v.findViewById(R.id.tvResend);
        TextView messageLabel = (TextView) v.findViewById(R.id.message);
        resend.setTextColor(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim())));
        AlertDialog.Builder alertBox1 = new AlertDialog.Builder(this);
        alertBox1.setTitle("Enter OTP");
        alertBox1.setView(v);
        alertBox1.setCancelable(false);
        // This first dialog is built before the buttons are added and is never shown. The Cancel
        // handler dismisses it, while the shown dialog closes through its own button.
        final AlertDialog alertDialog = alertBox1.create();
        messageLabel.setText("Enter Otp Received on your mobile");
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a new code for the same strMobile. The dialog stays open and a fresh
                // one opens from getOTP().
                getOTP(strMobile);
            }
        });
        // A null listener here, then a View listener on the shown button, keeps the dialog open
        // when the code is wrong. The dialog's own click handling would close it after any click.
        alertBox1.setPositiveButton("DONE", null);
        alertBox1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.dismiss();
            }
        });
        // Builder.show() creates a second dialog that includes the buttons. Its positive button
        // only exists after show(), so the listener is attached afterwards.
        final AlertDialog shownDialog = alertBox1.show();
        shownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = subEditText.getText().toString();
                if (!code.isEmpty()) {
                    // Exact, case-sensitive string match. For example "1234" matches only "1234",
                    // not " 1234".
                    if (code.equals(SingletonClass.getinstance().login_otp)) {
                        shownDialog.dismiss();
                        login(strMobile, strPass, strLat, strLon, token, model, ipaddress);
                    } else {
                        subEditText.setError("Code is invalid");
                    }
                } else {
                    subEditText.setError("Please Enter Code");
                }
            }
        });
    }

    /**
     * Posts the login form to the "Login" endpoint. A reply holding full_name counts as success.
     * The listener fills SingletonClass and preferences, then routes the user: salesperson,
     * notification launch, karat choice, or straight to MainActivity. A reply with "error" shows
     * that message, and anything else shows a generic server error.
     */
    public void login(final String mobile, final String pass, final String lat, final String lon, final String token, final String model, final String ipaddress) {
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "Login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    pdg.dismiss();
                    // getString() throws for a missing user_id, email_id, mobile_no, product_count
                    // or default_sort. The catch then shows the generic server error and nothing
                    // is saved.
                    if (json.has("full_name")) {
                        name = json.getString("full_name");
                        userId = json.getString("user_id");
                        emailId = json.getString("email_id");
                        mobileNo = json.getString("mobile_no");
                        name = json.getString("full_name");
                        userId = json.getString("user_id");
                        // user_type wins over user_role. If both are missing, usertype keeps its
                        // previous value, "" on first use.
                        if (json.has("user_type")) {
                            usertype = json.getString("user_type");
                        } else if (json.has("user_role")) {
                            usertype = json.getString("user_role");
                        }
                        if (json.has("user_slab_id")) {
                            user_slab_id = json.getString("user_slab_id");
                            SingletonClass.getinstance().user_slab_id = user_slab_id;
                        }
                        // Optional fields get fallbacks: screenshot becomes "", country code "+91"
                        // and city "Mumbai".
                        SingletonClass.getinstance().screenshot = json.has("screenshot") ? json.getString("screenshot") : "";
                        SingletonClass.getinstance().userId = userId;
                        SingletonClass.getinstance().userEmail = json.getString("email_id");
                        SingletonClass.getinstance().userCountryCode = json.has("country_code") ? json.getString("country_code") : "+91";
                        SingletonClass.getinstance().designsProductCount = json.getString("product_count");
                        SingletonClass.getinstance().userCity = json.has("city") ? json.getString("city") : "Mumbai";
                        SingletonClass.getinstance().designsDefaultSort = json.getString("default_sort");
                        // Login state kept in memory for the rest of the app. The same values are
                        // saved to preferences just below.
                        SingletonClass.getinstance().loginFlag = "1";
                        SingletonClass.getinstance().userMobile = mobileNo;
                        SingletonClass.getinstance().userId = userId;
                        SingletonClass.getinstance().userPassword = pass;
                        SingletonClass.getinstance().userFullname = name;
                        SingletonClass.getinstance().userType = usertype;
                        if (json.has("user_role_name")) {
                            SingletonClass.getinstance().userRole = json.getString("user_role_name");
                            SingletonClass.getinstance().referralCode = json.getString("referral_code");
                        }
                        // Called once the user fields above are set, so it sees the values from
                        // this response.
                        SingletonClass.getinstance().createUpdateHotlineUser(getApplicationContext());
                        // Saves the mobile, password, OTP, flag, user type and slab id in the
                        // "jewelflow" file. commit() writes synchronously on this thread.
                        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();
                        if (editor != null) {
                            editor.putString(KEY_NAME, mobile);
                            editor.putString(KEY_PASS, pass);
                            editor.putString(KEY_OTP, SingletonClass.getinstance().login_otp);
                            editor.putString(KEY_FLAG, "1");
                            editor.putString(KEY_USERTYPE, usertype);
                            editor.putString(KEY_USERSLAB, user_slab_id);
                            editor.commit();
                        }
                        Toast.makeText(getApplicationContext(), "Welcome " + name, Toast.LENGTH_LONG).show();
                        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();
                        if (editor != null) {
                            editor.putString(KEY_NAME, mobile);
                            editor.putString(KEY_PASS, pass);
                            editor.putString(KEY_OTP, SingletonClass.getinstance().login_otp);
                            editor.putString(KEY_FLAG, "1");
                            editor.putString(KEY_USERTYPE, usertype);
                            editor.putString(KEY_USERSLAB, user_slab_id);
                            editor.commit();
                        }
                        // Case-insensitive: "SalesPerson" also takes this branch. Session
                        // selection in ListDialog finishes this activity later.
                        if (usertype.toLowerCase().equals("salesperson")) {
                            fetchSessionMaster(userId);
                            Toast.makeText(getApplicationContext(), "Welcome " + name, Toast.LENGTH_LONG).show();
                        } else if (getIntent() != null && getIntent().getBooleanExtra("notification", false)) {
                            Intent intentAction = new Intent(LoginActivity.this, ProductViewActivity.class);
                            intentAction.putExtra("cat_id", "0");
                            intentAction.putExtra("cat_name", catName);
                            intentAction.putExtra("matrix_count", matrix_count);
                            intentAction.putExtra("mode", "my_catalogue");
                            intentAction.putExtra("catalogueId", catalogueid);
                            intentAction.putExtra("sort", sortPosition);
                            intentAction.putExtra("image_type", "0");
                            intentAction.putExtra("notification", true);
                            intentAction.putExtra("which_master", whichMaster);
                            intentAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentAction);
                        } else if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                            fetchKaratList();
                            Toast.makeText(getApplicationContext(), "Welcome " + name, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Welcome " + name, Toast.LENGTH_LONG).show();
                            // Emptying the shared category list makes MainActivity rebuild it for
                            // the user who just logged in.
                            if (MainActivity.catMainList != null) {
                                MainActivity.catMainList.clear();
                            }
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else if (json.has("error")) {
                        String errorMsg = json.getString("error");
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    pdg.dismiss();
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdg.dismiss();
                error.printStackTrace();
                Toast.makeText(LoginActivity.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            // Sends the OTP in OTP mode and the password otherwise, never both. lat and long may
            // be "" when no location was found.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_no", mobile);
                params.put("login_from", "android_mobile");
                params.put("lat", lat);
                params.put("long", lon);
                params.put("device_token", token);
                params.put("device_model", model);
                params.put("device_ip", ipaddress);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("device_id", androidId);
                if (SingletonClass.getinstance().settings.get("login_based_on").toLowerCase().equals("otp")) {
                    params.put("otp", SingletonClass.getinstance().login_otp);
                } else {
                    params.put("password", pass);
                }
                // Credentials are left out of the logged request
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("password");
                logParams.remove("otp");
                Log.d(LoginActivity.class.getSimpleName(), new VRC(net.Server + net.Folder + "Login", logParams).getRequestedUrl());
                return params;
            }
        };
        // 50000 ms socket timeout with Volley's default retry count and backoff multiplier, so a
        // slow login waits far longer than the other requests here, which use the default policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(strReq);
    }

    /**
     * Loads this user's sessions. A JSON object reply is treated as an error and opens ListDialog
     * empty, with only the create option. A JSON array reply becomes a list of maps with
     * session_id, time_stamp and session_name.
     */
    public void fetchSessionMaster(final String userId) {
        final String url = net.Server + net.Folder + "Session_Master";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // nextValue() tells an object reply from an array reply without trying to
                    // parse both. An object without "error" shows nothing.
                    Object json = new JSONTokener(response).nextValue();
                    pdg.dismiss();
                    if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("error")) {
                            Toast.makeText(LoginActivity.this, obj.getString("error"), Toast.LENGTH_LONG).show();
                            new ListDialog(LoginActivity.this, null);
                        }
                    } else if (json instanceof JSONArray) {
                        // Each entry must have id, time_stamp and session_name. One missing key
                        // throws, and then no dialog opens at all.
                        JSONArray array = new JSONArray(response);
                        List<Map<String, String>> listForSorting = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject obj = array.getJSONObject(i);
                            map.put("session_id", obj.getString("id"));
                            map.put("time_stamp", obj.getString("time_stamp"));
                            map.put("session_name", obj.getString("session_name"));
                            listForSorting.add(map);
                        }
                        // Opening a new ListDialog is all that's needed: the constructor builds
                        // and shows its own AlertDialog.
                        new ListDialog(LoginActivity.this, listForSorting);
                    }
                } catch (JSONException ex) {
                    pdg.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdg.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to session master url
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                Log.d(getClass().getName() + "session master", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(strReq);
    }

    /**
     * Creates a session named session_name for the user. When ack is "1" it shows a toast and
     * calls fetchSessionMaster(), so a new list including the new session appears. Any other ack
     * shows nothing.
     */
    public void fetchCreateMaster(final String userId, final String session_name) {
        String url = net.Server + net.Folder + "Session_Master/addToSession";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    pdg.dismiss();
                    // getString() throws when there is no ack key, and the catch only dismisses
                    // the spinner.
                    if (obj.getString("ack").equals("1")) {
                        Toast.makeText(LoginActivity.this, "New session added successfully.", Toast.LENGTH_LONG).show();
                        fetchSessionMaster(userId);
                    }
                } catch (JSONException ex) {
                    pdg.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdg.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to session url
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("session_name", session_name);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getName() + "session master", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(strReq);
    }

    /**
     * Shows a spinner dialog at once and returns it. Every caller must dismiss it on each listener
     * path, because it can't be cancelled by the user.
     */
    @NonNull
    private ProgressDialog ShowProgressDialog() {
        int progressColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window exists only after show(), so sizing, the transparent background and the
        // custom layout come after it.
        pdg.show();
        Window window = pdg.getWindow();
        // Square of one third of the screen width. For example a 1080 px wide screen gives a 360 x
        // 360 px spinner window.
        window.setLayout(width / 3, width / 3);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }

    /**
     * Red-tinted alert used for the no-connection case. Its Close button dismisses the dialog and
     * then calls System.exit(1), which ends the whole process.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        Drawable alert = context.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
        alert.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        alertDialog.setIcon(alert);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);
            }
        });
        alertDialog.show();
    }

    /**
     * Fetches the karat choices for the company. On an array reply it saves the raw array under
     * KEY_KARAT_DATA, builds maps with karat_id, metal_karat_name and default_karat into
     * SingletonClass.karatlist, then opens the chooser. An object reply only shows its "error"
     * text.
     */
    public void fetchKaratList() {
        String url = net.Server + net.Folder + "User_Default";
        final ProgressDialog pdg = ShowProgressDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Object json = new JSONTokener(response).nextValue();
                    pdg.dismiss();
                    if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("error")) {
                            Toast.makeText(LoginActivity.this, obj.getString("error"), Toast.LENGTH_LONG).show();
                        }
                    } else if (json instanceof JSONArray) {
                        JSONArray array = new JSONArray(response);
                        // The raw array is committed before parsing, so it is saved even when a
                        // later entry is missing a key and parsing throws.
                        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();
                        if (editor != null) {
                            editor.putString(KEY_KARAT_DATA, array.toString());
                            editor.commit();
                        }
                        List<Map<String, String>> listForSorting = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject obj = array.getJSONObject(i);
                            map.put("karat_id", obj.getString("id"));
                            map.put("metal_karat_name", obj.getString("metal_karat_name"));
                            map.put("default_karat", obj.getString("default_karat"));
                            listForSorting.add(map);
                        }
                        // setKaratList() reads this list, so it must be set first.
                        SingletonClass.getinstance().karatlist = listForSorting;
                        setKaratList();
                    }
                } catch (JSONException ex) {
                    pdg.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdg.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to user default url
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName() + "user default", new VRC(url, params).getRequestedUrl());
                return params;
            }
        };
        getRequestQueue().add(strReq);
    }

    /**
     * Picks the row to highlight, then shows a chooser that can't be closed by touching outside
     * it. Each part of the default is applied only when SingletonClass.currencies is non-null, and
     * any index used must lie inside karatlist.
     */
    public void setKaratList() {
        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        if (SingletonClass.getinstance().currencies != null) {
            // The loop does not stop at the first match, so the last row with default_karat "1"
            // wins. For defaults at rows 1 and 3, indexPosition becomes 3. With none, it keeps its
            // earlier value, 0 at first.
            for (int i = 0; i < SingletonClass.getinstance().karatlist.size(); i++) {
                if (SingletonClass.getinstance().karatlist.get(i).get("default_karat").equalsIgnoreCase("1")) {
                    indexPosition = i;
                }
            }
            // A saved choice overrides the server default. For example a stored "2" gives row 2
            // whatever default_karat says.
            indexPosition = Integer.parseInt(pref.getString(KEY_KARAT_POSI, "" + indexPosition));
            SingletonClass.getinstance().karatIndexPosition = indexPosition;
            // Both the current and the default karat name start as the name of the chosen row.
            SingletonClass.getinstance().karat_name = SingletonClass.getinstance().karatlist.get(indexPosition).get("metal_karat_name");
            SingletonClass.getinstance().default_karat_name = SingletonClass.getinstance().karatlist.get(indexPosition).get("metal_karat_name");
        }
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_currency);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.alertTitle);
        title.setText("Select Default Karat");
        title.setBackgroundColor(navigationBg);
        title.setTextColor(navigationfg);
        RecyclerView recyclerViewCurrency = (RecyclerView) dialog.findViewById(R.id.alertRecyclerView);
        recyclerViewCurrency.setHasFixedSize(true);
        LinearLayoutManager layoutManagerCatList = new LinearLayoutManager(this);
        recyclerViewCurrency.setLayoutManager(layoutManagerCatList);
        // The adapter gets the row to highlight once. Later clicks go through the listener and
        // close the dialog instead of moving the highlight.
        final KaratAdapter karatAdapter = new KaratAdapter(this, SingletonClass.getinstance().karatlist, indexPosition,
                new KaratAdapter.ItemListener() {
                    @Override
                    public void onItemClick(Map<String, String> item, int position, String metal_karat_name, String karat_id) {
                        // Saves the clicked row and its name to SingletonClass and preferences.
                        // KEY_DEFAULT_KARAT_NAME gets the default name set before the click, not
                        // the clicked name.
                        indexPosition = position;
                        SingletonClass.getinstance().karatIndexPosition = indexPosition;
                        SingletonClass.getinstance().karat_name = metal_karat_name;
                        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();
                        if (editor != null) {
                            editor.putString(KEY_KARAT_POSI, "" + indexPosition);
                            editor.putString(KEY_KARAT_NAME, metal_karat_name);
                            editor.putString(KEY_DEFAULT_KARAT_NAME, SingletonClass.getinstance().default_karat_name);
                            editor.commit();
                        }
                        if (MainActivity.catMainList != null) {
                            MainActivity.catMainList.clear();
                        }
                        // The dialog is dismissed before finish() so its window is gone before the
                        // activity goes away.
                        dialog.dismiss();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        recyclerViewCurrency.setAdapter(karatAdapter);
        dialog.show();
    }

    /**
     * If the settings needed by the whole screen are missing, the app restarts from SplashActivity
     * in a new task and this activity finishes.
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
     * Stops the queue's dispatchers only if getRequestQueue() ever created one.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * RecyclerView adapter for the karat chooser. It shows each map's metal_karat_name in upper
     * case, marks one row with a tinted check icon, and passes clicks to an ItemListener.
     */
    public static class KaratAdapter extends RecyclerView.Adapter<KaratAdapter.ViewHolder> {

        private List<Map<String, String>> mItems;
        private ItemListener mListener;
        private Activity mContext;
        private View itemView;
        /**
         * Row that gets the check mark. It is fixed when the adapter is built.
         */
        private int selectedPosition;

        public KaratAdapter(Activity context, List<Map<String, String>> items, int pos, ItemListener listener) {
            mContext = context;
            mItems = items;
            mListener = listener;
            selectedPosition = pos;
        }

        public void setListener(ItemListener ln) {
            mListener = ln;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // itemView keeps only the view inflated most recently.
            itemView = inflater.inflate(R.layout.adapter, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        /**
         * Hides the check icon but still sets its tinted drawable. A recycled view must reset
         * this, or it would keep the mark from an earlier row.
         */
        public void unhighlightCurrentRow(View view) {
            Drawable bg = mContext.getResources().getDrawable(R.drawable.ic_checked);
            bg.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivCheck);
            imageView.setImageDrawable(bg);
            imageView.setVisibility(View.GONE);
        }

        public void highlightCurrentRow(View view) {
            Drawable bg = mContext.getResources().getDrawable(R.drawable.ic_checked);
            bg.setColorFilter(Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[0].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[1].trim()),
                    Integer.parseInt(SingletonClass.getinstance().fetchHighlightColor()[2].trim())), PorterDuff.Mode.SRC_ATOP);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivCheck);
            imageView.setImageDrawable(bg);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Runs on every bind, so recycled holders always match selectedPosition.
            if (position == selectedPosition) {
                highlightCurrentRow(holder.itemView);
            } else {
                unhighlightCurrentRow(holder.itemView);
            }
            holder.setData(mItems.get(position));
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Called with the row's map, its adapter position, its karat name and its karat_id.
         */
        public interface ItemListener {
            void onItemClick(Map<String, String> item, int position, String metal_karat_name, String karat_id);
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView textView;
            public Map<String, String> item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            /**
             * Expects every item to have metal_karat_name. A null name throws NullPointerException
             * from toUpperCase().
             */
            public void setData(Map<String, String> item) {
                this.item = item;
                textView.setText(item.get("metal_karat_name").toUpperCase());
            }

            /**
             * Clicks do nothing without a listener. Rows with an empty name are only logged.
             */
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (item.get("metal_karat_name") != null && !item.get("metal_karat_name").isEmpty()) {
                        String metal_karat_name = item.get("metal_karat_name");
                        String karat_id = item.get("karat_id");
                        // Position is read at click time, so it reflects where the row sits now.
                        int position = getAdapterPosition();
                        mListener.onItemClick(item, position, metal_karat_name, karat_id);
                    } else {
                        Log.e("ERROR", "Sort Position is Empty");
                    }
                }
            }
        }
    }

    /**
     * The Dialog superclass only supplies the layout inflater and a title. The window the user
     * sees is an AlertDialog built in the constructor and kept in alertDialog1. Submitting a
     * non-empty name calls fetchCreateMaster() for SingletonClass.userId and closes that dialog.
     */
    public class CreateClientDialog extends Dialog implements View.OnClickListener {
        private static final String TAG = "CityList";
        private EditText filterText = null;
        SimpleAdapter adapter = null;
        TextView title;
        TextView createnew;

        public CreateClientDialog(final Context context) {
            super(context);
            AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.createmasterlayout, null);

            alertdialog1.setView(view);

            setTitle("Create Client");

            filterText = (EditText) view.findViewById(R.id.editBox);
            title = (TextView) view.findViewById(R.id.listtitle);
            createnew = (TextView) view.findViewById(R.id.submitclient);
            title.setTextColor(navigationfg);
            createnew.setTextColor(navigationBg);
            title.setBackgroundColor(navigationBg);
            title.setText("Create Client");
            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty name shows a toast and keeps the dialog open.
                    if (filterText.getText().toString().isEmpty()) {
                        Toast.makeText(context, "Please Enter Client Name", Toast.LENGTH_SHORT).show();
                    } else {
                        fetchCreateMaster(SingletonClass.getinstance().userId, filterText.getText().toString());
                        // alertDialog1 still holds this dialog, because it is assigned below and
                        // nothing reassigns it before the click.
                        alertDialog1.cancel();
                    }
                }
            });

            // The click listener above reads alertDialog1 when the click happens, so assigning it
            // after the listener is set still closes this dialog.
            alertDialog1 = alertdialog1.create();
            alertDialog1.setCanceledOnTouchOutside(false);
            alertDialog1.show();
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Session chooser built on an AlertDialog kept in alertDialog1, like CreateClientDialog. With
     * a null list it shows the empty-state text. Otherwise it lists session_name over time_stamp,
     * filters as the user types, and on selection saves the session and continues to the karat
     * chooser or MainActivity.
     */
    public class ListDialog extends Dialog implements View.OnClickListener {
        private static final String TAG = "CityList";
        private EditText filterText = null;
        private TextView notext;
        SimpleAdapter adapter = null;
        TextView title;
        TextView createnew;
        private ListView list;

        public ListDialog(final Context context, final List<Map<String, String>> listForSorting) {
            super(context);
            AlertDialog.Builder alertdialog1 = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.clientlistlayout, null);

            alertdialog1.setView(view);

            setTitle("Select Client");

            filterText = (EditText) view.findViewById(R.id.editBox);
            title = (TextView) view.findViewById(R.id.listtitle);
            createnew = (TextView) view.findViewById(R.id.createnew);
            notext = (TextView) view.findViewById(R.id.notext);
            title.setTextColor(navigationfg);
            createnew.setTextColor(navigationBg);
            title.setBackgroundColor(navigationBg);
            title.setText("Select Client");

            // filterTextWatcher is a field initializer, so it has already run once super(context)
            // returned and is non-null here.
            filterText.addTextChangedListener(filterTextWatcher);

            this.list = (ListView) view.findViewById(R.id.List);
            // Null means the server answered with an error object, so only the empty-state text
            // and the create option are shown.
            if (listForSorting == null) {
                list.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);
            } else {
                list.setVisibility(View.VISIBLE);
                notext.setVisibility(View.GONE);
                String[] from = new String[]{"session_name",
                        "time_stamp"};
                int[] to = new int[]{android.R.id.text1,
                        android.R.id.text2};

                // prepare the list of all records
                List<Map<String, String>> fillMaps = listForSorting;
                // simple_list_item_2 has text1 and text2, filled from session_name and time_stamp
                // by position in from and to.
                adapter = new SimpleAdapter(context, fillMaps, android.R.layout.simple_list_item_2, from, to);
                this.list.setAdapter(adapter);
                this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String sessionId;
                        String sessionName;
                        // SimpleAdapter returns the same map that was passed in, so the keys set
                        // in fetchSessionMaster() are available.
                        Map<String, String> session = (Map<String, String>) list.getItemAtPosition(position);
                        sessionId = session.get("session_id").toString();
                        sessionName = session.get("session_name").toString();
                        if (MainActivity.catMainList != null) {
                            MainActivity.catMainList.clear();
                        }
                        SingletonClass.getinstance().session_id = sessionId;
                        SingletonClass.getinstance().session_name = sessionName;
                        // The chosen session is saved both in SingletonClass and in preferences,
                        // under KEY_Session and KEY_SessionName.
                        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                        editor = pref.edit();
                        if (editor != null) {
                            editor.putString(KEY_Session, "" + sessionId);
                            editor.putString(KEY_SessionName, sessionName);
                            editor.commit();
                        }
                        // Closes the list before the next step opens a karat dialog or
                        // MainActivity.
                        alertDialog1.cancel();
                        // Same routing as the end of a successful login for users who aren't
                        // salespersons.
                        if (SingletonClass.getinstance().settings.get("show_user_default").toLowerCase().equals("yes")) {
                            fetchKaratList();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }

            // Cancels the list and opens the create form. A successful create reloads a new list
            // through fetchSessionMaster().
            createnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog1.cancel();
                    new CreateClientDialog(LoginActivity.this);
                }
            });

            // The click handlers above read alertDialog1 when a click happens, so this list dialog
            // is what they close.
            alertDialog1 = alertdialog1.create();
            alertDialog1.setCanceledOnTouchOutside(false);
            alertDialog1.show();
        }

        /**
         * Filters the list with SimpleAdapter's built-in filter as the user types in the search
         * box.
         */
        private TextWatcher filterTextWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The list is shown only when an adapter exists, so checking it avoids filtering a
                // null adapter in the empty-state case.
                if (notext.getVisibility() == View.GONE) {
                    adapter.getFilter().filter(s);
                }
            }

        };

        /**
         * Removes the watcher so the search box stops calling the filter once the dialog stops.
         */
        @Override
        public void onStop() {
            filterText.removeTextChangedListener(filterTextWatcher);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
