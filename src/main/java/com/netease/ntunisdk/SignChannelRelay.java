/*
 * Sends the outcome of a signChannel request back to the game. SdkNetease.extendFunc creates one
 * relay per call, holding the parsed request, and onFinish adds the status to that object and
 * replies through extendFuncCall.
 */
package com.netease.ntunisdk;

import com.netease.mpay.pay.signpay.SignPayChannelCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays signChannel with the same reply shape as getSignStatus: the raw status under "status".
 */
class SignChannelRelay implements SignPayChannelCallback {
    /**
     * The request object doubles as the reply, so methodId and channel are echoed back alongside
     * the status.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public SignChannelRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onFinish(int status) {
        UniSdkUtils.d("UniSDK netease", "signChannel status:" + status);
        try {
            this.val$obj.putOpt("status", status);
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("signChannel JSONException:"), "UniSDK netease");
        }

        // Sent regardless of a put failure, once per onFinish call.
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
