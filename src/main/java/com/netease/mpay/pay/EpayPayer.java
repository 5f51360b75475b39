/*
 * Wraps EpayHelper to run payment, password-free payment, card binding and uePay flows, reducing
 * each outcome to a plain success or failure on the PayCallback given at construction. Every flow
 * except uePay first calls initEpaySdk. That call fixes the screen orientation and loads user
 * credentials, platform signature, session and business params from the EpayParams into
 * EpayHelper's static setup. Flows log start and finish events through MpayManager tagged with
 * biz_type epay, and the payment flows also report start, success or failure to PayTracker. uePay
 * skips initEpaySdk and only locks the orientation.
 */
package com.netease.mpay.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.UserCredentials;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayManager;
import com.netease.mpay.server.response.EpayParams;
import com.netease.mpay.server.response.EpayPayParams;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.UnionPayParams;
import com.netease.mpay.widget.PayTracker;

import java.util.HashMap;
import java.util.Map;

public class EpayPayer {

    /**
     * The callback gets no details. The event's code and description go only to logs and tracking.
     */
    public interface PayCallback {

        void onSuccess();

        void onFailure();
    }

    private Activity activity;
    private PayCallback callback;

    public EpayPayer(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void openPasswdFreePay(EpayParams orderObj) {
        initEpaySdk(orderObj);
        EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
            @Override
            public void result(EpayEvent epayEvent) {
                Logger.debug("EpayCallBack: " + epayEvent.biztype + " " + epayEvent.isSucc + " " + epayEvent.code + " " + epayEvent.desp + " " + epayEvent.obj + " " + epayEvent.bundle);
                logEvent("epay_open_passwd_free_pay_finish", "openPasswdFreePay", buildEventMap(epayEvent));
                // Success needs isSucc together with biztype 1 or 962; any other biztype is a
                // failure even when isSucc is true. For example, biztype 963 with isSucc true
                // calls onFailure here, though passwdFreePay accepts it.
                if ((epayEvent.biztype != 1 && epayEvent.biztype != 962) || !epayEvent.isSucc) {
                    callback.onFailure();
                } else {
                    callback.onSuccess();
                }
            }
        });

        logEvent("epay_open_passwd_free_pay_start", "openPasswdFreePay", null);
        epayHelper.openPasswdFreePay(activity);
    }

    public void passwdFreePay(EpayParams orderObj) {
        initEpaySdk(orderObj);
        EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
            @Override
            public void result(EpayEvent epayEvent) {
                Logger.debug("EpayCallBack: " + epayEvent.biztype + " " + epayEvent.isSucc + " " + epayEvent.code + " " + epayEvent.desp + " " + epayEvent.obj + " " + epayEvent.bundle);
                Map reportData = buildEventMap(epayEvent);
                logEvent("epay_passwd_free_pay_finish", "passwdFreePay", reportData);
                // Accepts biztype 1 or 963. Failures are tracked with the full event map, so the
                // SDK's code and description reach PayTracker.
                if ((epayEvent.biztype != 1 && epayEvent.biztype != 963) || !epayEvent.isSucc) {
                    PayTracker.trackFailure(activity, "epay", "fail", reportData);
                    callback.onFailure();
                } else {
                    PayTracker.trackSuccess(activity, "epay", "success");
                    callback.onSuccess();
                }
            }
        });

        logEvent("epay_passwd_free_pay_start", "passwdFreePay", null);
        PayTracker.trackStart(activity, "epay");
        epayHelper.passwdFreePay(activity, orderObj.orderId);
    }

    public void pay(EpayParams orderObj) {
        initEpaySdk(orderObj);
        EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
            @Override
            public void result(EpayEvent epayEvent) {
                Logger.debug("EpayCallBack: "
                        + epayEvent.biztype + " " + epayEvent.isSucc + " " + epayEvent.code + " " + epayEvent.desp + " "
                        + epayEvent.obj + " " + epayEvent.bundle);
                // Success needs isSucc with biztype 1 or 802. For example, isSucc true with
                // biztype 803 counts as a failure here.
                boolean isSuccess = epayEvent.isSucc && (1 == epayEvent.biztype || 802 == epayEvent.biztype);
                // Only EpayPayParams orders report a finish, matching the start that is reported
                // only for them below. A UnionPayParams order logs neither.
                if (orderObj instanceof EpayPayParams) {
                    reportPayFinish(isSuccess, epayEvent);
                }

                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
        // The order's type picks the SDK entry point. EpayPayParams pays with its payExtra,
        // UnionPayParams goes to fakeUnionPay, and any other type fails at once, after initEpaySdk
        // has already run.
        if (orderObj instanceof EpayPayParams) {
            reportPayStart();
            epayHelper.pay(activity, orderObj.orderId, ((EpayPayParams) orderObj).payExtra);
        } else if (orderObj instanceof UnionPayParams) {
            epayHelper.fakeUnionPay(activity, orderObj.orderId);
        } else {
            callback.onFailure();
        }
    }

    public void uePay(EpayPayParams orderObj) {
        // uePay calls the static EpayHelper.uePay with uePayInfo, so no credentials or session are
        // set here. The outcome depends on isSucc alone, with no biztype check.
        lockOrientation();
        EpayCallBack epayCallBack = new EpayCallBack() {
            @Override
            public void result(EpayEvent epayEvent) {
                Logger.debug("EpayCallBack: "
                        + epayEvent.biztype + " " + epayEvent.isSucc + " " + epayEvent.code + " " + epayEvent.desp + " "
                        + epayEvent.obj + " " + epayEvent.bundle);
                reportUePayFinish(epayEvent.isSucc, epayEvent);
                if (epayEvent.isSucc) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        };
        reportUePayStart();
        EpayHelper.uePay(activity, orderObj.uePayInfo, null, epayCallBack);
    }

    public void addCard(EpayParams orderObj) {
        initEpaySdk(orderObj);
        EpayHelper epayHelper = new EpayHelper(new EpayCallBack() {
            @Override
            public void result(EpayEvent addCardEvent) {
                Logger.debug("EpayCallBack: "
                        + addCardEvent.biztype + " " + addCardEvent.isSucc + " " + addCardEvent.quickPayId
                        + " " + addCardEvent.code + " " + addCardEvent.desp + " " + addCardEvent.obj + " "
                        + addCardEvent.bundle);
                logEvent("epay_add_card_finish", "addCard", buildEventMap(addCardEvent));
                // A card counts as added only for biztype 803 with isSucc and a non-empty
                // quickPayId. An empty id is a failure even when isSucc is true.
                if (addCardEvent.biztype == 803 && addCardEvent.isSucc && !TextUtils.isEmpty(addCardEvent.quickPayId)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });

        logEvent("epay_add_card_start", "addCard", null);
        boolean isForSign = true;
        epayHelper.addCard(activity, isForSign, null);
    }


    /**
     * A null map is replaced by a new one. A caller's map is changed in place by adding biz_type,
     * so the same map later handed to PayTracker carries it too.
     */
    private static void logEvent(String eventId, String tag, Map d) {
        if (d == null) {
            d = new HashMap();
        }
        d.put("biz_type", "epay");
        MpayManager.getInstance().trackEvent(eventId, tag, d);
    }

    private void reportPayStart() {
        logEvent("epay_pay_start", "pay", null);
        PayTracker.trackStart(activity, "epay");
    }

    private void reportPayFinish(boolean isSuccess, EpayEvent epayEvent) {
        Map d = buildEventMap(epayEvent);
        logEvent("epay_pay_finish", "pay", d);
        if (isSuccess) {
            PayTracker.trackSuccess(activity, "epay", "success");
        } else {
            PayTracker.trackFailure(activity, "epay", "fail", d);
        }
    }

    private void reportUePayStart() {
        logEvent("epay_ue_pay_start", "uePay", null);
        PayTracker.trackStart(activity, "epay");
    }

    private void reportUePayFinish(boolean isSuccess, EpayEvent epayEvent) {
        Map d = buildEventMap(epayEvent);
        logEvent("epay_ue_pay_finish", "uePay", d);
        if (isSuccess) {
            PayTracker.trackSuccess(activity, "epay", "success");
        } else {
            PayTracker.trackFailure(activity, "epay", "fail", d);
        }
    }

    /**
     * Every field is stored under a fixed key. String.valueOf turns a null obj or bundle into
     * "null", while code and desp are stored as they are, null included.
     */
    private static Map buildEventMap(EpayEvent epayEvent) {
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("epay_code", epayEvent.code);
        reportMap.put("epay_isSucc", String.valueOf(epayEvent.isSucc));
        reportMap.put("epay_biztype", String.valueOf(epayEvent.biztype));
        reportMap.put("epay_desp", epayEvent.desp);
        reportMap.put("epay_obj", String.valueOf(epayEvent.obj));
        reportMap.put("epay_bundle", String.valueOf(epayEvent.bundle));
        return reportMap;
    }

    private void lockOrientation() {
        // Hands the activity's requested orientation to EpayHelper before any SDK call in the
        // flow.
        EpayHelper.configureScreenOrientation(activity.getRequestedOrientation());
    }

    private void initEpaySdk(EpayParams orderObj) {
        lockOrientation();
        // An "urs" account signs in with login id, token and key. Any other account type, null
        // included, uses only accountId.
        if ("urs".equals(orderObj.accountType)) {
            EpayHelper.initUser(UserCredentials.initWithToken(orderObj.loginId, orderObj.loginToken, orderObj.loginKey));
        } else {
            EpayHelper.initUser(UserCredentials.initWithAccountId(orderObj.accountId));
        }
        // The platform and session times are longs in the params and are sent as decimal strings.
        EpayHelper.initPlatform(orderObj.platformId, Long.toString(orderObj.platformTime), orderObj.platformSign);
        EpayHelper.initSession(orderObj.sessionId, Long.toString(orderObj.sessionTime));

        // Business params default to an empty string, so initBizParamInfo gets a non-null value
        // even when bizParams is null or empty.
        String epayParam = "";
        if (!TextUtils.isEmpty(orderObj.bizParams)) {
            epayParam += orderObj.bizParams;
        }
        EpayHelper.initBizParamInfo(epayParam);
    }

    public static boolean isMockedEpayChannel(OrderInit.PayChannel channel) {
        if (channel instanceof OrderInit.MockedEpayChannel) {
            // A mocked Epay channel counts only when its payMode is not one_step_pay. Every other
            // channel type returns false.
            return !"one_step_pay".equals(((OrderInit.MockedEpayChannel) channel).epayConfig.payMode);
        }
        return false;
    }
}
