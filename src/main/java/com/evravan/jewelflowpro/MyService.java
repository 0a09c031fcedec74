package com.evravan.jewelflowpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Runs while MainActivity ("Homescreen"), FullScreenActivity or ProductCartActivity ("Cart") is in
 * front: each starts it in onResume with the extras ScreenName, ProductId and Model, and stops it
 * in onPause/onDestroy. It keeps which screen and product are showing. isSend is a flag that
 * MainActivity resets on create; no endpoint that this service would report to is in this source.
 */
public class MyService extends Service {

    public static boolean isSend = false;

    public String screenName = "";
    public String productId = "";
    public String model = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            screenName = intent.getStringExtra("ScreenName");
            productId = intent.getStringExtra("ProductId");
            model = intent.getStringExtra("Model");
        }
        Log.d("MyService", "Screen : " + screenName + " Product : " + productId + " Model : " + model);
        // Not restarted by the system: the screens start it again on resume.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
