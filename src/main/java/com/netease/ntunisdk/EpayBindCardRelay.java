/*
 * Reports the end of a card-binding flow by writing the outcome into the caller's JSON object and
 * sending it through extendFuncCall. There is no separate failure path here, so success false
 * still goes out as a normal reply.
 */
package com.netease.ntunisdk;

import com.netease.mpay.callback.EpayBindCardCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

class EpayBindCardRelay implements EpayBindCardCallback {
    final JSONObject val$obj;
    final SdkNetease sdk;

    public EpayBindCardRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    /**
     * The reply carries success, errCode and errMsg as given. putOpt skips null, so a null msg
     * leaves errMsg out. On JSONException no reply is sent.
     */
    public void onFinish(boolean success, int error, String msg) {
        UniSdkUtils.d("UniSDK netease", "epayBindCard onFinish : " + success + ", code = " + error + ", msg = " + msg);
        try {
            this.val$obj.put("success", success);
            // An int is never null, so errCode is always written, even when success is true.
            this.val$obj.putOpt("errCode", error);
            this.val$obj.putOpt("errMsg", msg);
            this.sdk.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("epayBindCard-onFinish JSONException:"), "UniSDK netease");
        }
    }
}
