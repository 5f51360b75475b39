/*
 * Provides one shared, stateless instance whose isHandling answers false on every call.
 */
package com.netease.mpay.deeplink;

/**
 * This program handles no deep link, so none is ever being handled.
 */
public final class DeepLinkManager {
    private static final DeepLinkManager INSTANCE = new DeepLinkManager();

    public static DeepLinkManager getInstance() {
        return INSTANCE;
    }

    public boolean isHandling() {
        return false;
    }
}
