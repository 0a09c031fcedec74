package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's unread-count callback (the SDK is served by no registry).
 * Receives the number of chat messages the user has not read yet.
 */
public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
