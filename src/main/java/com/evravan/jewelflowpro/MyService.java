/*
 * Reports screen views to the server without being bound. Each start copies the extras into the
 * instance fields, and sendScreen posts them along with the user id, a session id chosen by user
 * type and the company code from the singleton. The request queue and the isSend flag are static,
 * so they outlive each stop and start of the service within the process. A reply whose ack is not
 * "1" launches ServiceAlert carrying the server's error, ack and status texts.
 */
package com.evravan.jewelflowpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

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
 * Runs while MainActivity ("Homescreen"), FullScreenActivity or ProductCartActivity ("Cart") is in
 * front: each starts it in onResume with the extras ScreenName, ProductId and Model, and stops it
 * in onPause/onDestroy. Each start reports the screen to User_Tracking; a refusal (ack not "1")
 * opens ServiceAlert once, until MainActivity resets isSend on create.
 */
public class MyService extends Service {

    /**
     * Set on the first refusal; nothing in this class clears it, and while it is true further
     * refusals are ignored.
     */
    public static boolean isSend = false;

    /**
     * Built once with the application context, so it is not tied to the service instance that
     * created it.
     */
    private static RequestQueue requestQueue;

    /**
     * Shared between onStartCommand and the getParams callback; each becomes null when its extra
     * is missing from the start intent.
     */
    public String screenName = "";
    public String productId = "";
    public String model = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the fields keep the values of the previous start.
        if (intent != null) {
            screenName = intent.getStringExtra("ScreenName");
            productId = intent.getStringExtra("ProductId");
            model = intent.getStringExtra("Model");
        }
        Log.d("MyService", "Screen : " + screenName + " Product : " + productId + " Model : " + model);
        sendScreen();
        // Not restarted by the system: the screens start it again on resume.
        return START_NOT_STICKY;
    }

    public void sendScreen() {
        NetworkCommunication net = new NetworkCommunication(this);
        final String url = net.Server + net.Folder + "User_Tracking";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // ack must be present or getString throws and the reply is dropped in
                            // the catch; error and status are read the same way before the alert
                            // starts.
                            if (!jsonObject.getString("ack").equals("1") && !isSend) {
                                isSend = true;
                                Intent intent = new Intent(MyService.this, ServiceAlert.class);
                                // A service context has no task of its own, so the activity needs
                                // a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("error", jsonObject.getString("error"));
                                intent.putExtra("ack", jsonObject.getString("ack"));
                                intent.putExtra("status", jsonObject.getString("status"));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            // Read when Volley sends the request, so the fields hold the screen of the latest
            // start.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SingletonClass.getinstance().userId);
                params.put("screen_name", screenName);
                params.put("product_id", productId);
                params.put("model", model);
                try {
                    params.put("company_code", Constants.getCompanyCode());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // userType is lowered before comparing, so any casing of salesperson sends the
                // stored session id; every other user sends an empty one.
                if (SingletonClass.getinstance().userType.toLowerCase().equals("salesperson")) {
                    params.put("session_id", SingletonClass.getinstance().session_id);
                } else {
                    params.put("session_id", "");
                }
                Log.d("MyService ", "User_Tracking : " + url);
                return params;
            }
        };
        // Created on the first report and reused by every later one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
