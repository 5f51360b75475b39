/*
 * Sends payment start, success and failure events, each with the pay type and a data map, to the
 * shared MpayManager instance.
 */
package com.netease.mpay.widget;

import android.app.Activity;

import com.netease.mpay.MpayManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks a payment's start and end through MpayManager.
 */
public final class PayTracker {
    private PayTracker() {
    }

    public static void trackStart(Activity activity, String payType) {
        MpayManager.getInstance().trackEvent("pay_start", payType, new HashMap());
    }

    public static void trackSuccess(Activity activity, String payType, String msg) {
        Map data = new HashMap();
        data.put("msg", msg);
        MpayManager.getInstance().trackEvent("pay_success", payType, data);
    }

    public static void trackFailure(Activity activity, String payType, String msg, Map data) {
        // The caller's map is copied so it is left unchanged, and any "msg" it holds is replaced
        // by the msg argument.
        Map copy = new HashMap(data);
        copy.put("msg", msg);
        MpayManager.getInstance().trackEvent("pay_failure", payType, copy);
    }
}
