/*
 * Lets a user ask the server to reset a forgotten password by mobile number. onCreate colours the
 * screen from the colour strings held in SingletonClass, sets up the back arrow and rejects a
 * blank field before calling forgotPassword. forgotPassword shows a blocking progress dialog and
 * posts a Volley request on a queue that the activity creates on first use and stops in onDestroy.
 * It turns the JSON reply into a toast and closes the screen only when the server acknowledges.
 */
package com.evravan.jewelflowpro;

import android.app.ProgressDialog;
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
 * Opened from the login screen's "forgot" link. The user enters the registered mobile number and
 * the server resets the password and sends it to the user.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    Toolbar toolbar;
    private NetworkCommunication net;
    private EditText etMobile;
    private Button btnSubmit;
    private RequestQueue requestQueue;
    /**
     * Packed colours built by defineColors; they stay 0, a fully transparent colour, when the
     * singleton is missing and defineColors is skipped.
     */
    private int navigationBg, navigationfg, buttonPrimary, buttonForePrimary;

    /**
     * Each fetch method must return at least three strings, read as red, green and blue. trim
     * allows spaces around the numbers, so {"255"," 128","0"} gives Color.rgb(255, 128, 0); a
     * non-numeric entry throws NumberFormatException and stops onCreate.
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
        setContentView(R.layout.activity_forgot_password);

        // Masks out the size bits: large and xlarge screens are held in landscape and all others
        // in portrait, and the USER_ variants let the sensor flip each by 180 degrees.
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
        // setStatusBarColor exists only from Lollipop and takes effect only once the window draws
        // the system bar backgrounds, hence the flag first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(navigationBg);
            window.setNavigationBarColor(Color.BLACK);
        }
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Forgot Password");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(navigationBg);
        mTitle.setTextColor(navigationfg);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP keeps the arrow's shape but paints it in the foreground colour, so it stays
        // readable on the toolbar background.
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
        etMobile = (EditText) findViewById(R.id.etForgotMobile);
        btnSubmit = (Button) findViewById(R.id.btnForgotSubmit);
        btnSubmit.setBackgroundColor(buttonPrimary);
        btnSubmit.setTextColor(buttonForePrimary);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank input is rejected here; the format of the number is left to the
                // server.
                String mobile = etMobile.getText().toString().trim();
                if (mobile.isEmpty()) {
                    etMobile.setError("Please enter your mobile number");
                } else {
                    forgotPassword(mobile);
                }
            }
        });
    }

    /**
     * Posts the mobile number to Login/forgot_password. The reply is {"ack":"1","msg":…} on
     * success (the screen closes) or {"error":…}.
     */
    public void forgotPassword(final String mobile) {
        // Shown before the request is queued and not cancellable, so only the success or error
        // listener below closes it.
        final ProgressDialog pdg = ShowProgressDialog();
        final String url = net.Server + net.Folder + "Login/forgot_password";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdg.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // msg is checked first, so a reply carrying both msg and error shows msg. The
                    // screen closes only when ack is the string "1"; a msg with any other ack
                    // leaves the user on the form to try again.
                    if (json.has("msg")) {
                        Toast.makeText(ForgotPasswordActivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                        if (json.has("ack") && json.getString("ack").equals("1")) {
                            finish();
                        }
                    } else if (json.has("error")) {
                        Toast.makeText(ForgotPasswordActivity.this, json.getString("error"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON lands here and gets the same generic toast as a
                    // reply without msg or error.
                    e.printStackTrace();
                    Toast.makeText(ForgotPasswordActivity.this, "Server error, Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses arrive here; the dialog must be
                // dismissed on this path too or the screen stays blocked.
                pdg.dismiss();
                error.printStackTrace();
                Toast.makeText(ForgotPasswordActivity.this, "Unable to connect, Please try after some time", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls getParams when it builds the form-encoded POST body, so the values are
            // read at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_no", mobile);
                try {
                    // If getCompanyCode throws, the request is still sent, only without
                    // company_code.
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.d(getClass().getSimpleName() + " forgot password", url);
                return params;
            }
        };
        // Created on the first submit and reused for later ones, so repeated taps share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers; nulling it makes a later forgotPassword build a
        // new queue instead of adding to a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @NonNull
    private ProgressDialog ShowProgressDialog() {
        // The dialog is sized from the display width: on a 1080-pixel-wide screen its window
        // becomes 360 by 360 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        final ProgressDialog pdg = new ProgressDialog(this);
        pdg.setMessage("please wait...");
        // Window features must be requested before the dialog is shown and its content is set.
        pdg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pdg.show();
        Window wind = pdg.getWindow();
        wind.setLayout(width / 3, width / 3);
        wind.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show so the progress_loader layout, on the transparent background, takes the
        // place of the dialog's default content.
        wind.setContentView(R.layout.progress_loader);
        pdg.setCancelable(false);
        return pdg;
    }
}
