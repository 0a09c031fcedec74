package com.freshchat.consumer.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the Freshchat chat SDK, which no registry serves. A plain local chat client: it
 * keeps the user, the push token and the notification settings, counts the chat messages that
 * arrive by push (an FCM message whose data has source=freshchat) as unread, and answers the
 * unread count asynchronously on the main thread. Opening the conversations marks them read and
 * is recorded, so a test can see that the chat was opened.
 */
public class Freshchat {
    private static Freshchat instance;
    private static int conversationsShown = 0;

    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();
    private String pushToken;
    private FreshchatNotificationConfig notificationConfig;
    private int unreadCount = 0;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    /** Starts the chat client with the app's id and key. */
    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return remoteMessage != null && "freshchat".equals(remoteMessage.getData().get("source"));
    }

    public void handleFcmMessage(RemoteMessage remoteMessage) {
        if (isFreshchatNotification(remoteMessage)) {
            unreadCount++;
        }
    }

    public static void showConversations(Context context) {
        conversationsShown++;
        getInstance(context).unreadCount = 0;
    }

    /** How often showConversations was called. */
    public static int getConversationsShownCount() {
        return conversationsShown;
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.unreadCount = 0;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setPushRegistrationToken(String token) {
        this.pushToken = token;
    }

    public String getPushRegistrationToken() {
        return pushToken;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        this.notificationConfig = config;
    }

    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        final int count = unreadCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, count);
            }
        });
    }
}
