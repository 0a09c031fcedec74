/*
 * Forwards each refreshed Firebase instance-ID token to Freshchat so that Freshchat push
 * notifications can reach this device.
 */
package com.evravan.jewelflowpro;

import android.util.Log;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {


    private static final String TAG = "fcmdemo";
    @Override
    public void onTokenRefresh() {
        //For registration of token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only that a token arrived, not its value.
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * onTokenRefresh calls this with the new token, and the Freshchat instance comes from this
     * service's context.
     */
    public void sendRegistrationToServer(String refreshedToken) {
    //To register token with Freshchat for Freshchat Notification
        Freshchat.getInstance(this).setPushRegistrationToken(refreshedToken);
    }
}
