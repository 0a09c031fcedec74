/*
 * Receives Firebase Cloud Messaging messages and passes the ones Freshchat recognises to the
 * Freshchat SDK. It then sets how Freshchat shows its notifications: sound on, launcher icons,
 * high priority, and opening MainActivity when finished.
 */
package com.evravan.jewelflowpro;

import android.support.v4.app.NotificationCompat;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        /**
         * Hands Freshchat notifications received through FCM to the Freshchat SDK.
         */
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.getInstance(this).handleFcmMessage(remoteMessage);

            //Notification Configuration for Freshchat Notifications
            FreshchatNotificationConfig freshchatnotificationConfig = new FreshchatNotificationConfig()
                                            .setNotificationSoundEnabled(true)
                                            .setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(R.mipmap.ic_launcher)
                                            .launchActivityOnFinish(MainActivity.class.getName())
                                            .setPriority(NotificationCompat.PRIORITY_HIGH);
            // Messages Freshchat does not recognise are ignored. For each one it does recognise,
            // this config is applied after the message has been handed over, so it governs later
            // notifications.
            Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatnotificationConfig);


        }
    }


}
