/*
 * Stand-in for the Epay payment SDK (a billing service, not rebuilt here). Every flow answers
 * once, on the main looper, with its own biztype. It answers unpaid unless a test's own call has
 * switched it to paid with setPaid; then a flow succeeds only when a user, platform and session
 * were initialised (uePay: when its pay info is not empty).
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.EpayEvent;

import java.util.UUID;

public class EpayHelper {
    private static boolean paid;
    private static UserCredentials user;
    private static String platformId;
    private static String sessionId;

    private final EpayCallBack callBack;

    public EpayHelper(EpayCallBack callBack) {
        this.callBack = callBack;
    }

    /** Only for tests: switches the stand-in between unpaid (the default) and paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The stand-in shows no screen, so the orientation is not used. */
    public static void configureScreenOrientation(int requestedOrientation) {
    }

    public static void initUser(UserCredentials credentials) {
        user = credentials;
    }

    public static void initPlatform(String id, String time, String sign) {
        platformId = TextUtils.isEmpty(sign) ? null : id;
    }

    public static void initSession(String id, String time) {
        sessionId = id;
    }

    /** Business params only travel with a real payment; the stand-in needs none. */
    public static void initBizParamInfo(String params) {
    }

    public static void uePay(Activity activity, String payInfo, String extra, EpayCallBack callBack) {
        answer(callBack, 802, paid && !TextUtils.isEmpty(payInfo), null);
    }

    public void openPasswdFreePay(Activity activity) {
        answer(callBack, 962, ready(), null);
    }

    public void passwdFreePay(Activity activity, String orderId) {
        answer(callBack, 963, ready() && !TextUtils.isEmpty(orderId), null);
    }

    public void pay(Activity activity, String orderId, String payExtra) {
        answer(callBack, 802, ready() && !TextUtils.isEmpty(orderId), null);
    }

    public void fakeUnionPay(Activity activity, String orderId) {
        answer(callBack, 802, ready() && !TextUtils.isEmpty(orderId), null);
    }

    public void addCard(Activity activity, boolean isForSign, String cardType) {
        boolean ok = ready();
        answer(callBack, 803, ok, ok ? UUID.randomUUID().toString() : null);
    }

    private static boolean ready() {
        return paid && user != null && user.id != null && platformId != null && !TextUtils.isEmpty(sessionId);
    }

    private static void answer(final EpayCallBack callBack, int biztype, boolean ok, String quickPayId) {
        final EpayEvent event = new EpayEvent(biztype, ok, ok ? "000000" : "FD0001", ok ? "success" : "not paid");
        event.quickPayId = quickPayId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.result(event);
            }
        });
    }
}
