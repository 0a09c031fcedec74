package com.evravan.jewelflowpro;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

/**
 * Started from SplashActivity. Deletes the Firebase instance id (and with it the push token) on a
 * worker thread, so that a fresh token is issued; MyFirebaseInstanceIdService.onTokenRefresh then
 * passes the new token to Freshchat.
 */
public class DeleteTokenService extends IntentService {

    public static final String TAG = DeleteTokenService.class.getSimpleName();

    public DeleteTokenService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Resets the instance id and revokes all tokens.
            FirebaseInstanceId.getInstance().deleteInstanceId();

            // A new token is generated on this call.
            FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Push token deleted, a new one is requested");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
