/*
 * Copies one server JSON answer into public fields carrying login, platform signature, session,
 * business and order values for a payment flow. Every string field is null when its key is absent
 * and the two time fields are 0, so callers must check for null rather than for empty text.
 * Subclasses call this constructor first and then read their own extra keys from the same JSON.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

/**
 * What the Epay SDK needs for one flow, from the server's /epay/params.
 */
public class EpayParams {
    public String accountType;
    public String loginId;
    public String loginToken;
    public String loginKey;
    public String accountId;
    public String platformId;
    public long platformTime;
    public String platformSign;
    public String sessionId;
    public long sessionTime;
    public String bizParams;
    public String orderId;

    public EpayParams(JSONObject json) {
        accountType = json.optString("account_type", null);
        loginId = json.optString("login_id", null);
        loginToken = json.optString("login_token", null);
        loginKey = json.optString("login_key", null);
        accountId = json.optString("account_id", null);
        platformId = json.optString("platform_id", null);
        // optLong also accepts numeric strings; anything it cannot convert becomes 0.
        platformTime = json.optLong("platform_time");
        platformSign = json.optString("platform_sign", null);
        sessionId = json.optString("session_id", null);
        sessionTime = json.optLong("session_time");
        bizParams = json.optString("biz_params", null);
        orderId = json.optString("order_id", null);
    }
}
