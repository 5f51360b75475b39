/*
 * Debug logging under the fixed tag "UniSDK netease", joining a prefix and a value into one line.
 */
package com.netease.ntunisdk.ngplugin.common;

import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * Log-line helpers shared by the plug-in and the library.
 */
public final class DebugLog {
    private static final String TAG = "UniSDK netease";

    private DebugLog() {
    }

    public static void log(StringBuilder prefix, String value) {
        // append changes the caller's StringBuilder, so a reused prefix still holds every earlier
        // value.
        UniSdkUtils.d(TAG, prefix.append(value).toString());
    }

    public static void log(String prefix, String value) {
        UniSdkUtils.d(TAG, prefix + value);
    }
}
