/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.netease.mpay;

import android.util.Log;

public final class Logger {
    private static final String TAG = "mpay";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
