/*
 * Lets the signed-in user replace their password. The button runs validate on the three fields,
 * and only when that passes does changePassword post the old and new passwords, the user id and
 * the company code to the server. A progress dialog that cannot be cancelled covers the screen
 * until Volley calls back. On an acknowledged reply the new password is written to SingletonClass
 * and to the "jewelflow" preferences before the screen closes, while error replies and network
 * failures only show a toast. Toolbar and button colours come from SingletonClass.
 */
package com.evravan.jewelflowpro;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.net.NetworkCommunication;
import com.evravan.jewelflowpro.payalgold.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Opened from My Account. Checks the old password against the one used at login, then changes it
 * on the server. The new password replaces SingletonClass.userPassword and the saved "pass"
 * preference, which the automatic login at the splash screen sends.
 */
public class ChangePassword extends AppCompatActivity {

    Toolbar toolbar;
    private NetworkCommunication net;
    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private Button btnChangePassword;
    /**
     * Filled by defineColors; they stay 0 when the singleton is null.
     */
    private int navigationBg, navigationfg, buttonPrimary, buttonForePrimary;

    private static final String PREF_NAME = "jewelflow";
    public static final String KEY_PASS = "pass";
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the preference file is readable only by this app.
     */
    int PRIVATE_MODE = 0;
    /**
     * Static, so one queue is built lazily from the application context and serves every instance
     * of this screen for the life of the process. It holds no reference to an activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Each colour is three trimmed strings parsed as red, green and blue; a non-numeric part
     * throws NumberFormatException from onCreate.
     */
    private void defineColors() {
        navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
        navigationfg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchNavForeColor()[2].trim()));
        buttonPrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnPrimaryColor()[2].trim()));
        buttonForePrimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
                Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Large and extra-large screens are held in landscape and all others in portrait, judged
        // from the size bits of screenLayout.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        if (SingletonClass.getinstance() != null) {
            defineColors();
        }

        /* START: TOOLBAR INITIALIZATION */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Status bar colouring needs API 21 and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; older versions
        // keep the system colours.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Change Password");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        backArrow.setColorFilter(navigationfg, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /* FINISH: TOOLBAR INITIALIZATION */

        net = new NetworkCommunication(this);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        btnChangePassword = (Button) findViewById(R.id.btnChangePassword);
        btnChangePassword.setBackgroundColor(buttonPrimary);
        btnChangePassword.setTextColor(buttonForePrimary);
        // Nothing is sent unless validate returns true, so a wrong old password or a mismatched
        // confirmation never reaches the server.
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    changePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString());
                }
            }
        });
    }

    /**
     * The old password must match the login password, and the new one must be longer than five
     * characters (as at login) and repeated in the confirm field.
     */
    private boolean validate() {
        String oldPass = etOldPassword.getText().toString();
        String newPass = etNewPassword.getText().toString();
        String confirmPass = etConfirmPassword.getText().toString();
        // Checks run in order and stop at the first failure, so at most one field shows an error
        // at a time.
        if (oldPass.isEmpty()) {
            etOldPassword.setError("Please enter your old password");
            return false;
        }
        // Compared exactly, case included, with the password kept in the singleton since login;
        // this check makes no server call.
        if (!oldPass.equals(SingletonClass.getinstance().userPassword)) {
            etOldPassword.setError("Old password is incorrect");
            return false;
        }
        // For example, "abc12" (5 characters) fails here, while "abc123" with confirmation
        // "abc124" passes this check and fails the next one.
        if (newPass.length() < 6) {
            etNewPassword.setError("Password must be at least 6 characters");
            return false;
        }
        if (!newPass.equals(confirmPass)) {
            etConfirmPassword.setError("Passwords do not match");
            return false;
        }
        return true;
    }

    /**
     * Posts to Login/change_password. The reply is {"ack":"1","msg":…} on success or {"error":…}.
     */
    public void changePassword(final String oldPass, final String newPass) {
        // The dialog cannot be cancelled, so it stays up until one of the two listeners below
        // dismisses it.
        final ProgressDialog pdg = ShowProgressDialog();
        // The endpoint path is appended to the Server and Folder values of NetworkCommunication.
        final String url = net.Server + net.Folder + "Login/change_password";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdg.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // "ack" must be present and read as the text "1"; any other reply falls to the
                    // branches below.
                    if (json.has("ack") && json.getString("ack").equals("1")) {
                        // Auto-login at the splash reads the saved password, so it must follow.
                        SingletonClass.getinstance().userPassword = newPass;
                        SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, PRIVATE_MODE).edit();
                        editor.putString(KEY_PASS, newPass);
                        // commit writes synchronously, so the new value is stored before finish
                        // closes the screen.
                        editor.commit();
                        // Shows the server's "msg" when present, and a fixed text otherwise.
                        Toast.makeText(ChangePassword.this, json.has("msg") ? json.getString("msg") : "Password changed", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (json.has("error")) {
                        // A reply without an ack of "1" but with "error" shows the server's text
                        // and keeps the screen open for another try.
                        Toast.makeText(ChangePassword.this, json.getString("error"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ChangePassword.this, "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object lands here and gets the generic message.
                    Toast.makeText(ChangePassword.this, "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures, such as a timeout or an error status, end here. The
                // dialog is dismissed first so the user can retry.
                pdg.dismiss();
                error.printStackTrace();
                Toast.makeText(ChangePassword.this, "Network error, Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and sends this map
                // form-encoded.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SingletonClass.getinstance().userId);
                params.put("old_password", oldPass);
                params.put("new_password", newPass);
                try {
                    // If the company code cannot be encoded, the request goes without it.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The parameters hold passwords, so only the endpoint is logged.
                Log.d(getClass().getSimpleName() + " change password", url);
                return params;
            }
        };
        // Created on first use and kept in the static field, so later calls reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        // The loader is a square whose sides are a third of the screen width; a 1080-pixel-wide
        // display gives a 360 by 360 window.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        // The title feature has to be dropped before show(), because that call sets up the window.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        Window wind = pdg.getWindow();
        wind.setLayout(width / 3, width / 3);
        wind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show() so the custom loader layout replaces the content the dialog created
        // when shown; the transparent background leaves only the loader visible.
        wind.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }
}
