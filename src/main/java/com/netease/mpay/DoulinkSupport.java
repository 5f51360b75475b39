/*
 * Tells whether an app is installed by asking the package manager of the context that MpayManager
 * holds. MpayApi must have initialised the manager first.
 */
package com.netease.mpay;

import android.content.pm.PackageManager;

public final class DoulinkSupport {
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    private DoulinkSupport() {
    }

    /** True when the Douyin app is installed. */
    public static boolean isSupported() {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means the app is installed.
            MpayManager.getInstance().getContext().getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
