/*
 * Carries the server base URL. It is Serializable so that MpayApi can put it in a screen's intent.
 */
package com.netease.mpay;

import java.io.Serializable;

/**
 * Library settings handed to every screen and task; serverUrl is the account server's base URL.
 */
public class MpayConfig implements Serializable {
    public String serverUrl;

    public MpayConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
