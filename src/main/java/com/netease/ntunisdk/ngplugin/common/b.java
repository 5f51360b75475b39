package com.netease.ntunisdk.ngplugin.common;

import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * Logs an exception after the given prefix.
 */
public final class b {
    private b() {
    }

    public static void B(Exception e, StringBuilder prefix, String tag) {
        UniSdkUtils.e(tag, prefix.append(e.getMessage()).toString());
    }
}
