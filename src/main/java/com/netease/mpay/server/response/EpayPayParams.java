/*
 * Extends the base payment parameters with two more optional strings read from the same JSON, each
 * null when its key is absent.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

public class EpayPayParams extends EpayParams {
    public String payExtra;
    public String uePayInfo;

    public EpayPayParams(JSONObject json) {
        super(json);
        payExtra = json.optString("pay_extra", null);
        uePayInfo = json.optString("ue_pay_info", null);
    }
}
