package com.freshchat.consumer.sdk;

/**
 * Stand-in for the Freshchat SDK's configuration (no registry serves the SDK): the app id and key
 * the app starts the chat with.
 */
public class FreshchatConfig {
    private final String appId;
    private final String appKey;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

}
