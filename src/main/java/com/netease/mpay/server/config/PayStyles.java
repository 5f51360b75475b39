/*
 * Static checks that compare a pay style string with two exact, case-sensitive values, so null
 * always yields false.
 */
package com.netease.mpay.server.config;

public final class PayStyles {
    private PayStyles() {
    }

    public static boolean isV3(String payStyle) {
        return "v3".equals(payStyle);
    }

    public static boolean isV3Lite(String payStyle) {
        return "v3_lite".equals(payStyle);
    }
}
