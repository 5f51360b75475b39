/*
 * Writes an exception's message as an error log line under a tag the caller chooses.
 */
package com.netease.ntunisdk.ngplugin.common;

import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * Logs an exception after the given prefix.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(Exception e, StringBuilder prefix, String tag) {
        // The prefix builder is appended to in place, not copied.
        UniSdkUtils.e(tag, prefix.append(e.getMessage()).toString());
    }
}
