package com.netease.ntunisdk.ngplugin.common;

import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * Log-line helpers shared by the plug-in and the library.
 */
public final class J {
    private static final String TAG = "UniSDK netease";

    private J() {
    }

    public static void g(StringBuilder prefix, String value) {
        UniSdkUtils.d(TAG, prefix.append(value).toString());
    }

    public static void f(String prefix, String value) {
        UniSdkUtils.d(TAG, prefix + value);
    }
}
