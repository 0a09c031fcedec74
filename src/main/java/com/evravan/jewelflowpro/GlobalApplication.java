package com.evravan.jewelflowpro;

import android.app.Application;
import android.content.Intent;

import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.payalgold.Constants;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Application class named in the manifest. It creates SingletonClass before SplashActivity reads
 * it, and starts the push (OneSignal) and chat (Freshchat) SDKs.
 */
public class GlobalApplication extends Application {

    /**
     * SplashActivity waits while this is 0 and sets it to 1 once the "Setting" response is parsed.
     */
    public static int ismasterload = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        SingletonClass.initinstance();

        // OneSignal: a tapped notification opens the catalogue it names (see LoginActivity).
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();

        //Freshchat (hotline) chat
        if (Constants.HOTLINE_ENABLE) {
            FreshchatConfig freshchatConfig = new FreshchatConfig(Constants.HOTLINE_APP_ID, Constants.HOTLINE_APP_KEY);
            Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
        }
    }

    /**
     * Opens LoginActivity (logged out) or ProductViewActivity (logged in) with the extras that
     * LoginActivity reads for a notification: cat_id, cat_name, matrix_count, mode, catalogueId,
     * order_id, image_type, sort and which_master, taken from the notification's additional data.
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            if (data == null) {
                return;
            }
            Intent intent;
            if (SingletonClass.getinstance().loginFlag.equals("0")) {
                intent = new Intent(getApplicationContext(), LoginActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), ProductViewActivity.class);
            }
            intent.putExtra("cat_id", data.optString("cat_id", "0"));
            intent.putExtra("cat_name", data.optString("cat_name", ""));
            intent.putExtra("matrix_count", data.optString("matrix_count", "0"));
            intent.putExtra("mode", data.optString("mode", "my_catalogue"));
            intent.putExtra("catalogueId", data.optString("catalogueId", ""));
            intent.putExtra("order_id", data.optString("order_id", ""));
            intent.putExtra("image_type", data.optString("image_type", "0"));
            intent.putExtra("sort", data.optString("sort", "0"));
            intent.putExtra("which_master", data.optString("which_master", SingletonClass.getinstance().whichMaster));
            intent.putExtra("notification", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
