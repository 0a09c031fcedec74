package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's callback status (the SDK is served by no registry).
 */
public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
