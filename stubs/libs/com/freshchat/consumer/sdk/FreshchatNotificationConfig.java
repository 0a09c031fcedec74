package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's notification settings (the SDK is served by no registry).
 * Holds the values the app sets; Freshchat keeps the last one given to setNotificationConfig.
 */
public class FreshchatNotificationConfig {
    boolean soundEnabled;
    int smallIcon;
    int largeIcon;
    String activityOnFinish;
    int priority;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        this.activityOnFinish = activityClassName;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
