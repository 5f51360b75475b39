/*
 * Names the screens a caller can ask for. MpayActivity builds the Doulink screen for
 * DoulinkLoginActivity and the CBG screen for any other page.
 */
package com.netease.mpay;

public final class ActivityRegistry {
    private ActivityRegistry() {
    }

    public enum Page {
        PayResultActivity, PayResult2Activity, SelectPayChannelActivity, SelectPayChannel2Activity,
        SelectPayChannel3Activity, CbgLoginActivity, DoulinkLoginActivity
    }
}
