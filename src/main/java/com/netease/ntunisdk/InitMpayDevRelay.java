/*
 * Relays the result of a device-id request to the SDK: success writes the device id and zero codes
 * into the caller's JSON object and sends it through extendFuncCall, while failure goes to
 * returnFailure. The reply object is the caller's own, so its earlier keys travel with it.
 */
package com.netease.ntunisdk;

import com.netease.mpay.callback.MpayDevIdCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

class InitMpayDevRelay implements MpayDevIdCallback {
    final JSONObject val$obj;
    final SdkNetease sdk;

    public InitMpayDevRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    /**
     * Failure reaches returnFailure with fixed code 1. The SDK error code is only logged.
     */
    public void onFailure(int error, String message) {
        UniSdkUtils.d("UniSDK netease", "initMpayDev onFailure : " + error + ", msg = " + message);
        // The message is passed on as given, so a null message reaches returnFailure as null.
        this.sdk.returnFailure(this.val$obj, 1, message, "initMpayDev");
    }

    public void onSuccess(String deviceId) {
        UniSdkUtils.d("UniSDK netease", "initMpayDev onSuccess : " + deviceId);
        try {
            // Success sets both the err and resp pairs to 0 and "success". putOpt leaves out a
            // null deviceId.
            this.val$obj.putOpt("deviceId", deviceId);
            this.val$obj.putOpt("errCode", 0);
            this.val$obj.putOpt("errMsg", "success");
            this.val$obj.putOpt("respCode", 0);
            this.val$obj.putOpt("respMsg", "success");
            // The reply is sent only after all five puts succeed.
            this.sdk.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("initMpayDev-onSuccess JSONException:"), "UniSDK netease");
        }
    }
}
