/*
 * Reads a string resource by id from the given context.
 */
package com.netease.mpay;

import android.content.Context;

public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
