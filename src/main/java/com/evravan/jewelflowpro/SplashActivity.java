/*
 * Splash screen that shows either a bundled raw video or a logo with a spinner, then checks
 * connectivity and starts a chain of server calls. fetchMaster queues fetchSetting, whose success
 * marks the master data loaded and calls setUpLogin, which reaches login directly or after a
 * permission prompt. Each step stores its results in the shared SingletonClass, and login state
 * lives in the "jewelflow" SharedPreferences file. Order matters: login's parameters read the
 * settings fetchSetting loaded, and login needs the loginFlag that setUpLogin reads. Failed master
 * or settings calls show a dialog whose Close exits the process.
 */
package com.evravan.jewelflowpro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.evravan.jewelflowpro.helper.Currency;
import com.evravan.jewelflowpro.helper.LocationHelper;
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

@SuppressLint("NewApi")
public class SplashActivity extends AppCompatActivity {

    /**
     * Preference keys, also used as keys of the user map filled in setUpLogin; login writes back
     * name, pass, otp, the login flag, usertype and userslabid.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_PASS = "pass";
    public static final String KEY_OTP = "otp";
    public static final String KEY_Random = "randomid";
    public static final String KEY_USERTYPE = "usertype";
    public static final String KEY_Session = "session";
    public static final String KEY_SessionName = "sessionname";
    public static final String KEY_KARAT_POSI = "karatpos";
    public static final String KEY_KARAT_NAME = "karatname";
    public static final String KEY_KARAT_DATA = "karatdata";
    public static final String KEY_DEFAULT_KARAT_NAME = "defaultkaratname";
    public static final String KEY_USERSLAB = "userslabid";
    public static boolean activityStarted;
    /**
     * The preference key is the string "0"; the value stored under it is "1" after a successful
     * login and "0" after an error reply, and login only contacts the server when it reads "1".
     */
    public static final String KEY_LOGIN_FLAG = "0";
    // Shared Preferences
    SharedPreferences pref;
    SharedPreferences.Editor editor;                    // Editor for Shared preferences
    public Bundle data;
    public NetworkCommunication net;
    /**
     * Snapshot of the stored session keyed by the KEY_ constants; setUpLogin fills it, using "0"
     * as the default for the login flag and the session.
     */
    public HashMap<String, String> user = new HashMap<String, String>();
    /**
     * 0 equals Context.MODE_PRIVATE, so the preference file is private to the app.
     */
    int PRIVATE_MODE = 0;// Shared pref mode
    private static final String PREF_NAME = "jewelflow";// Sharedpref file name
    ProgressBar progressbar;
    private LinearLayout splashLayout;
    /**
     * Defaults of "" keep the login request parameters non-null when nothing is stored.
     */
    private String mobile = "", otp = "", password = "", randomid = "", sessionFlag = "", usertype = "",
            session_name = "", karat_pos = "", karat_name = "", karat_data = "", default_karat_name = "", user_slab_id = "";
    /**
     * loginFlag starts null and is set only in setUpLogin, so login must not run before
     * setUpLogin. token and registrationid are filled by OneSignal callbacks whenever the ids
     * become available.
     */
    private String userId = "", name = "", loginFlag, model = "", ipaddress = "", strLat = "", strLon = "", token = "", registrationid = "";
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 10;
    private String androidId = "";
    /**
     * Static, so one Volley queue built from the application context serves every request and
     * outlives this activity; getRequestQueue creates it on first use.
     */
    private static RequestQueue requestQueue;

    private LocationManager mLocationManager;
    /**
     * 1 once location permission is known to be granted; the wait threads test it together with
     * GlobalApplication.ismasterload.
     */
    private int is_all_permission_granted = 0;
    private VideoView view;
    private ImageView ivSplashLogo;
    /**
     * All five permissions are requested together, but onRequestPermissionsResult looks only at
     * the first result, fine location.
     */
    private static String[] PERMISSIONS_LOCATION = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Large and extra-large screens are treated as tablets and locked to landscape as the user
        // rotates; anything smaller gets portrait.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // tablet
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        } else {
            // mobile
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // API 21 and later draw the splash under translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        Intent intent = new Intent(this, DeleteTokenService.class);
        startService(intent);


        splashLayout = (LinearLayout) findViewById(R.id.splashlayout);
        splashLayout.setBackgroundColor(Constants.SPLASH_BG);
        progressbar = (ProgressBar) findViewById(R.id.progress);

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // tablet
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);

        } else {
            // mobile
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // Sent as device_id with the login request.
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        // net supplies the Server and Folder parts of every URL built here.
        net = new NetworkCommunication(this);
        ivSplashLogo = (ImageView) findViewById(R.id.ivSplashLogo);
        view = (VideoView) findViewById(R.id.videoView);


        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        SingletonClass.getinstance().ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // The callback can arrive at any time, so token keeps its "" default until OneSignal has a
        // user id; registrationid is only overwritten with a non-null value.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
                if (registrationId != null) {
                    registrationid = registrationId;
                }
            }
        });


        // getIdentifier returns 0 when no raw resource named splash_video is packaged, which picks
        // the logo path below.
        int was = getResources().getIdentifier("splash_video",
                "raw", getPackageName());

        if (was != 0)
        {
            ivSplashLogo.setVisibility(View.GONE);
            // Builds an android.resource URI from the package name and the numeric resource id.
            view.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + was));
            // When the video ends the completion listener runs the connectivity check and
            // fetchMaster; the error listener only shows a toast.
            view.setOnCompletionListener(new VideoCompletionListener(this));
            view.setOnErrorListener(new VideoErrorListener(this));
            view.start();
        } else {
            ivSplashLogo.setVisibility(View.VISIBLE);

            view.setVisibility(View.GONE);

            progressbar.setVisibility(View.VISIBLE);
            // Tints the spinner near-black; SRC_IN keeps the drawable's shape and replaces its
            // colour.
            progressbar.getIndeterminateDrawable().setColorFilter(Color.rgb(13, 13, 13), android.graphics.PorterDuff.Mode.SRC_IN);
            // A worker thread lets the 5000 ms sleep keep the logo up for five seconds without
            // blocking the UI. fetchMaster only queues a Volley request, whose callbacks arrive on
            // the main thread, while the dialog must be posted with runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {


                        Thread.sleep(5000);

                        // get Internet status
                        ConnectionDetector cd = new ConnectionDetector(SplashActivity.this);
                        cd.isConnectingToInternet();
                        if (cd.isConnectingToInternet()) {

                            fetchMaster();
                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    showAlertDialog(SplashActivity.this, "Internet Connection",
                                            "You dont have internet connection",
                                            true);
                                }
                            });
                        }
                    } catch (InterruptedException ex) {
                        // If the sleep is interrupted the connectivity check is skipped, so no
                        // request is made and the splash stays as it is.
                        ex.printStackTrace();
                    }
                }
            });
            thread.start();
        }

    }

    /**
     * Runs on the main thread from fetchSetting's response, after the settings are in the
     * singleton. Copies the stored session into the fields, the user map and the singleton, and
     * rebuilds the karat list. It then either starts login at once when location permission is
     * already granted, or asks for it and leaves onRequestPermissionsResult to continue.
     */
    private void setUpLogin() {
        pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);// Check
        // if
        // the
        // user
        // is
        // logged
        // in
        // or
        // not

        editor = pref.edit();

        user.put(KEY_NAME, pref.getString(KEY_NAME, ""));
        user.put(KEY_Random, pref.getString(KEY_Random, ""));
        user.put(KEY_PASS, pref.getString(KEY_PASS, ""));
        user.put(KEY_OTP, pref.getString(KEY_OTP, ""));
        user.put(KEY_LOGIN_FLAG, pref.getString(KEY_LOGIN_FLAG, "0"));
        user.put(KEY_USERTYPE, pref.getString(KEY_USERTYPE, ""));
        user.put(KEY_USERSLAB, pref.getString(KEY_USERSLAB, ""));
        user.put(KEY_Session, pref.getString(KEY_Session, "0"));
        user.put(KEY_SessionName, pref.getString(KEY_SessionName, ""));
        user.put(KEY_KARAT_POSI, pref.getString(KEY_KARAT_POSI, ""));
        user.put(KEY_KARAT_NAME, pref.getString(KEY_KARAT_NAME, ""));
        user.put(KEY_KARAT_DATA, pref.getString(KEY_KARAT_DATA, ""));
        user.put(KEY_DEFAULT_KARAT_NAME, pref.getString(KEY_DEFAULT_KARAT_NAME, ""));

        mobile = pref.getString(KEY_NAME, "");
        password = pref.getString(KEY_PASS, "");
        randomid = pref.getString(KEY_Random, "");
        otp = pref.getString(KEY_OTP, "");
        // With nothing stored the flag is "0", so login skips the server and opens MainActivity.
        loginFlag = pref.getString(KEY_LOGIN_FLAG, "0");
        // Unlike the map entry above, which defaults to "0", this field defaults to "", and that
        // is what reaches the singleton's session_id.
        sessionFlag = pref.getString(KEY_Session, "");
        usertype = pref.getString(KEY_USERTYPE, "");
        user_slab_id = pref.getString(KEY_USERSLAB, "");
        // Defaults to "0" so Integer.valueOf below gets a number on first run; a stored value that
        // is not an integer would throw NumberFormatException there.
        karat_pos = pref.getString(KEY_KARAT_POSI, "0");
        karat_name = pref.getString(KEY_KARAT_NAME, "");
        karat_data = pref.getString(KEY_KARAT_DATA, "");
        default_karat_name = pref.getString(KEY_DEFAULT_KARAT_NAME, "");

        SingletonClass.getinstance().loginFlag = loginFlag;// Checking
        // login
        // flag
        SingletonClass.getinstance().randomId = randomid;
        SingletonClass.getinstance().session_id = sessionFlag;
        SingletonClass.getinstance().userType = usertype;
        SingletonClass.getinstance().user_slab_id = user_slab_id;
        SingletonClass.getinstance().default_karat_name = default_karat_name;
        session_name = pref.getString(KEY_SessionName, "");
        SingletonClass.getinstance().session_name = session_name;


        model = android.os.Build.MODEL;
        SingletonClass.getinstance().model = model;// android app model

        SingletonClass.getinstance().karatIndexPosition = Integer.valueOf(karat_pos);
        // karat_data is a JSON array of objects with id, metal_karat_name and default_karat; each
        // becomes a map with id renamed to karat_id, e.g.
        // {"id":"3","metal_karat_name":"22K","default_karat":"1"} gives karat_id=3,
        // metal_karat_name=22K, default_karat=1. A parse error leaves the singleton's karatlist as
        // it was.
        if (!karat_data.isEmpty()) {
            try {

                JSONArray karatDataPref = new JSONArray(karat_data);
                List<Map<String, String>> karat_list = new ArrayList<Map<String, String>>();

                for (int i = 0; i < karatDataPref.length(); i++) {
                    Map<String, String> karatmap = new HashMap<>();
                    JSONObject karatobj = karatDataPref.getJSONObject(i);
                    karatmap.put("karat_id", karatobj.getString("id"));
                    karatmap.put("metal_karat_name", karatobj.getString("metal_karat_name"));
                    karatmap.put("default_karat", karatobj.getString("default_karat"));

                    karat_list.add(karatmap);
                }

                SingletonClass.getinstance().karatlist = karat_list;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // karat_name is read from the list at the stored index, which must be below the list size:
        // index 2 in a two-entry list throws IndexOutOfBoundsException.
        if (SingletonClass.getinstance().karatlist != null) {
            if (!SingletonClass.getinstance().karatlist.isEmpty()) {
                SingletonClass.getinstance().karat_name = SingletonClass.getinstance().karatlist.get(SingletonClass.getinstance().karatIndexPosition).get("metal_karat_name");
            }
        }

        // Re-reads the Wi-Fi address so ipaddress, sent with login, reflects the current
        // connection.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        SingletonClass.getinstance().ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        ipaddress = SingletonClass.getinstance().ip;

        // For permission check in App

        if (ActivityCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            is_all_permission_granted = 1;

            // strLat and strLon stay "" when no provider has a fix; otherwise the doubles become
            // strings by concatenation, e.g. 19.076 gives "19.076".
            Location location = getLastKnownLocation();
            if (location != null) {
                strLat = location.getLatitude() + "";
                strLon = location.getLongitude() + "";
            }
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    token = userId;
                }
            });

            // The loop waits, checking once a second, only while permission is not granted and the
            // master data is not loaded. Here the flag was set to 1 just above and ismasterload is
            // already 1 from fetchSetting, so it falls through and login runs straight away on
            // this worker thread.
            Thread waitthread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (is_all_permission_granted != 1 && GlobalApplication.ismasterload <= 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // With loginFlag "1" login only builds and queues a request here; with any
                    // other flag it starts MainActivity from this thread.
                    login(mobile, password, strLat, strLon, token, model, ipaddress);
                }
            });
            waitthread.start();

        } else {
            requestLocationPermission();
        }
    }

    /**
     * Both branches make the same request for all five permissions with REQUEST_LOCATION; the
     * answer comes back in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(SplashActivity.this, PERMISSIONS_LOCATION, REQUEST_LOCATION);

        } else {

            // Permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(SplashActivity.this, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Location location = getLastKnownLocation();

                    if (location != null) {
                        strLat = location.getLatitude() + "";
                        strLon = location.getLongitude() + "";
                    }

                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                        @Override
                        public void idsAvailable(String userId, String registrationId) {
                            token = userId;
                        }
                    });
                    // Set before the thread starts, so its wait loop exits at once and login runs
                    // without delay.
                    is_all_permission_granted = 1;

                    Thread waitthread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (is_all_permission_granted != 1 && GlobalApplication.ismasterload <= 0) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            login(mobile, password, strLat, strLon, token, model, ipaddress);
                        }
                    });
                    waitthread.start();

                } else {
                    // This denial dialog uses the support AlertDialog; unlike showAlertDialog, its
                    // Close continues startup instead of exiting.
                    AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Location Service");

                    // Setting Dialog Message
                    alertDialog.setMessage("Go to application permissions settings to enable Location Service");

                    // Setting Icon to Dialog
                    Drawable drawable = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
                    // Tints the stock alert icon yellow; SRC_ATOP colours only the icon's opaque
                    // pixels.
                    drawable.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
                    alertDialog.setIcon(drawable);

                    // Setting Close Button
                    // Close goes on without a location: the saved login, or the home screen.
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            login(mobile, password, strLat, strLon, token, model, ipaddress);
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();

                }
            }
        }
    }

    /**
     * Asks every enabled provider for its last fix and keeps the one with the smallest accuracy
     * radius, e.g. gps at 20 m beats network at 500 m. Returns null when no provider has a fix, no
     * provider is enabled, or both location permissions are missing.
     */
    private Location getLastKnownLocation() {
        mLocationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        // true limits the list to enabled providers.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // Returns null only when both fine and coarse are denied; either grant is enough to
            // read the last fix.
            if (ActivityCompat.checkSelfPermission(SplashActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                // Keep the most accurate last known location
                bestLocation = l;
            }
        }
        return bestLocation;
    }


    /**
     * With loginFlag "1" the stored credentials are posted to Server+Folder+"Login"; any other
     * value goes straight to MainActivity. Every reply, whether it parses or not, also ends on
     * MainActivity; only a network error leaves the user on the splash with a toast. Requires
     * setUpLogin to have set loginFlag.
     */
    public void login(final String mobile, final String pass, final String lat, final String lon, final String token, final String model, final String ipaddress) {
        if (loginFlag.equals("1")) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, net.Server + net.Folder + "Login",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            // response
                            try {
                                JSONObject json = new JSONObject(Response);

                                // full_name marks success; user_id, mobile_no, email_id,
                                // product_count and default_sort are then required, and a missing
                                // one throws JSONException into the catch below, leaving the
                                // singleton partly updated.
                                if (json.has("full_name")) {
                                    name = json.getString("full_name");
                                    userId = json.getString("user_id");
                                    SplashActivity.this.mobile = json.getString("mobile_no");

                                    // user_type wins over user_role; with neither, usertype keeps
                                    // the value read from preferences.
                                    if (json.has("user_type"))
                                        usertype = json.getString("user_type");
                                    else if (json.has("user_role")) {
                                        usertype = json.getString("user_role");

                                    }
                                    SingletonClass.getinstance().userId = userId;
                                    SingletonClass.getinstance().userEmail = json.getString("email_id");
                                    // Missing country_code and city fall back to "+91" and
                                    // "Mumbai".
                                    SingletonClass.getinstance().userCountryCode = json.has("country_code") ? json.getString("country_code") : "+91";
                                    SingletonClass.getinstance().designsProductCount = json.getString("product_count");
                                    SingletonClass.getinstance().userCity = json.has("city") ? json.getString("city") : "Mumbai";
                                    SingletonClass.getinstance().designsDefaultSort = json.getString("default_sort");
                                    SingletonClass.getinstance().screenshot = json.has("screenshot") ? json.getString("screenshot") : "";
                                    SingletonClass.getinstance().loginFlag = "1";
                                    SingletonClass.getinstance().userMobile = SplashActivity.this.mobile;
                                    SingletonClass.getinstance().userId = userId;
                                    SingletonClass.getinstance().userPassword = pass;
                                    SingletonClass.getinstance().userFullname = name;
                                    SingletonClass.getinstance().userType = usertype;
                                    // A reply with user_role_name must also carry referral_code,
                                    // or getString throws.
                                    if (json.has("user_role_name")) {
                                        SingletonClass.getinstance().userRole = json.getString("user_role_name");
                                        SingletonClass.getinstance().referralCode = json.getString("referral_code");


                                    }
                                    if (json.has("user_slab_id")) {
                                        user_slab_id = json.getString("user_slab_id");
                                        SingletonClass.getinstance().user_slab_id = user_slab_id;
                                    }

                                    SingletonClass.getinstance().createUpdateHotlineUser(getApplicationContext());

                                    // Creting User Session
                                    pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);
                                    editor = pref.edit();
                                    if (editor != null) {
                                        // Here mobile is the method parameter, the number that was
                                        // sent, not the field just set from mobile_no.
                                        editor.putString(KEY_NAME, mobile);

                                        editor.putString(KEY_PASS, pass);
                                        // otp is the field loaded from preferences, written back
                                        // unchanged.
                                        editor.putString(KEY_OTP, otp);
                                        editor.putString(KEY_LOGIN_FLAG, "1");
                                        editor.putString(KEY_USERTYPE, usertype);
                                        editor.putString(KEY_USERSLAB, user_slab_id);

                                        // commit writes synchronously, so the flag is on disk
                                        // before MainActivity starts.
                                        editor.commit();

                                    }


                                    Toast.makeText(getApplicationContext(),
                                            "Welcome " + name, Toast.LENGTH_LONG).show();
                                } else if (json.has("error")) {

                                    Toast.makeText(getApplicationContext(),
                                            json.getString("error"), Toast.LENGTH_LONG).show();
                                    // An error reply clears the flag in memory and on disk, so the
                                    // next launch goes straight to MainActivity without a login
                                    // call.
                                    SingletonClass.getinstance().loginFlag = "0";
                                    getSharedPreferences(PREF_NAME, PRIVATE_MODE).edit().putString(KEY_LOGIN_FLAG, "0").commit();

                                } else

                                {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "Server error, Please try after some time",
                                            Toast.LENGTH_LONG).show();

                                }

                                // Success, error and unrecognised replies all continue to
                                // MainActivity and close the splash.
                                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(i);
                                finish();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(
                                        getApplicationContext(),
                                        "Server error, Please try after some time",
                                        Toast.LENGTH_LONG).show();
                                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only toasts; nothing navigates, so the splash
                            // stays on screen.
                            error.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    "oop! can't load your data, network too slow.", Toast.LENGTH_LONG).show();

                        }
                    }
            )
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile_no", mobile);
                    params.put("login_from", "android_mobile");
                    params.put("lat", lat);
                    params.put("long", lon);
                    params.put("device_token", token);
                    params.put("device_model", model);
                    params.put("device_ip", ipaddress);
                    params.put("device_id", androidId);
                    try {
                        // If getCompanyCode throws UnsupportedEncodingException, company_code is
                        // left out and the request is sent without it.
                        params.put("company_code", Constants.getCompanyCode());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // settings must hold login_based_on or this throws NullPointerException; "otp"
                    // in any letter case sends the stored otp, and any other value sends the
                    // password.
                    if(SingletonClass.getinstance().settings.get("login_based_on").toLowerCase().equals("otp"))
                    {
                        params.put("otp", otp);
                    }
                    else
                    params.put("password", pass);

                    // Log only the endpoint, the params carry credentials
                    Log.d(getClass().getName()+"login_splace", net.Server + net.Folder + "Login");
                    return params;
                }
            };


            // 100000 ms gives each attempt a 100-second timeout, with Volley's default retry count
            // and backoff multiplier.
            postRequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            100000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            getRequestQueue().add(postRequest);
        } else {
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }


    /**
     * Uses the framework AlertDialog with a single Close button that dismisses and then ends the
     * process with System.exit(1). It appears where startup cannot continue: no connection, or a
     * failed master or settings call.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Posts the company code to Setting/master_setting and expects an array of objects with
     * short_code. The codes are stored in order, the first picks whichMaster, two or more turn on
     * the design/inventory drawer, and fetchSetting is queued. For example,
     * [{"short_code":"inventory_master_online"}] gives whichMaster "inventory_master" and no
     * drawer. An empty array queues nothing further and shows no dialog, so the splash stays.
     */
    public void fetchMaster() {
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                net.Server + net.Folder + "Setting/master_setting",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        // response
                        try {
                            JSONArray json = new JSONArray(Response);
                            if (json.length() > 0) {
                                // A fresh list replaces any earlier one.
                                SingletonClass.getinstance().masterTypeArray = new ArrayList<>();

                                for (int i = 0; i < json.length(); i++) {
                                    String temp = json.getJSONObject(i).getString("short_code");
                                    SingletonClass.getinstance().masterTypeArray.add(temp);
                                }

                                // Only the first code decides; an unrecognised one leaves
                                // whichMaster unchanged.
                                if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("design_master_online")) {
                                    SingletonClass.getinstance().whichMaster = "design_master";
                                } else if (SingletonClass.getinstance().masterTypeArray.get(0).equalsIgnoreCase("inventory_master_online")) {
                                    SingletonClass.getinstance().whichMaster = "inventory_master";
                                }
                               // fetchSetting only queues a request, so the drawer flag below is
                               // set before its response arrives.
                               fetchSetting();

                                if (SingletonClass.getinstance().masterTypeArray.size() >= 2) {
                                    //select both design and inventory
                                    SingletonClass.getinstance().show_design_inventory_drawer = true;
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not an array, or an entry without short_code, ends at
                            // the exit dialog.
                            e.printStackTrace();
                            showAlertDialog(SplashActivity.this, "Server Error",
                                    "Server error, Please try after some time", false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showAlertDialog(SplashActivity.this, "Server Error",
                                "Server error, Please try after some time", false);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The VRC object is built only for the log line; the request sends params.
                VRC obj = new VRC(net.Server
                        + net.Folder + "Setting/master_setting", params);
                Log.d(this.getClass().getSimpleName(),
                        obj.getRequestedUrl());
                return params;
            }
        };
        postRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postRequest);
    }


    /**
     * Posts the company code to Setting and copies every top-level field of the first array
     * element into settings as a string. It then builds the image folder URLs from cdn, marks the
     * master data loaded and calls setUpLogin.
     */
    public void fetchSetting() {
        String url = net.Server + net.Folder + "Setting";


        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        // response
                        try {

                            JSONArray jArray = new JSONArray(Response);
                            // An empty array makes getJSONObject(0) throw, which lands on the exit
                            // dialog.
                            JSONObject json = jArray.getJSONObject(0);

                            // json.length() is the key count and names() lists the same keys, so
                            // every field is copied; values become strings by concatenation, e.g.
                            // 5 gives "5", JSON null gives "null" and an array gives its JSON
                            // text.
                            for (int i = 0; i < json.length(); i++) {
                                String key = json.names().getString(i);
                                String value = json.get(json.names().getString(i)) + "";
                                SingletonClass.getinstance().settings.put(key, value);

                            }
                            // The currency and country pickers read these lists.
                            SingletonClass.getinstance().currencies = Currency.fromJson(json.optJSONArray("currencies"));
                            SingletonClass.getinstance().countries = LocationHelper.countriesFromJson(json.optJSONArray("countries"));
                            // settings must contain cdn, or get returns null and trim throws a
                            // NullPointerException that the JSONException catch does not handle.
                            // Each folder is the trimmed cdn plus a fixed path with no slash
                            // added, so cdn must end with "/": cdn "x/" gives
                            // "x/uploads/branding_image/android/".
                            SingletonClass.getinstance().IMG_BRANDING_FOLDER = SingletonClass.getinstance().settings.get("cdn").trim() + "uploads/branding_image/android/";
                            SingletonClass.getinstance().IMG_FEATURED_BRANDING_FOLDER = SingletonClass.getinstance().settings.get("cdn").trim() + "uploads/branding_image/featured/";

                            SingletonClass.getinstance().IMG_SMALL_FOLDER = SingletonClass.getinstance().settings.get("cdn").trim() + "uploads/design_uploads/small_image/";
                            SingletonClass.getinstance().IMG_THUMB_FOLDER = SingletonClass.getinstance().settings.get("cdn").trim() + "uploads/design_uploads/thumb_image/";
                            SingletonClass.getinstance().IMG_LARGE_FOLDER = SingletonClass.getinstance().settings.get("cdn").trim() + "uploads/design_uploads/large_image/";
                            SingletonClass.getinstance().IMG_ZOOM_FOLDER = SingletonClass.getinstance().settings.get("cdn").trim() + "uploads/design_uploads/zoom_image/";
                            // Set before setUpLogin so the wait loops in setUpLogin and
                            // onRequestPermissionsResult see the master data as loaded.
                            GlobalApplication.ismasterload = 1;
                            setUpLogin();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showAlertDialog(SplashActivity.this, "Server Error",
                                    "Server error, Please try after some time", false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showAlertDialog(SplashActivity.this, "Server Error",
                                "Server error, Please try after some time", false);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                VRC obj = new VRC(net.Server
                        + net.Folder + "Setting", params);
                Log.d(this.getClass().getSimpleName(),
                        obj.getRequestedUrl());

                return params;
            }
        };
        postRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postRequest);
    }

    /**
     * The queue is created on first use, which is fetchMaster's call, so login on a worker thread
     * later reuses the same queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


}
