/*
 * Carries a getUrsAuthInfo result back to the game. On failure it hands the code and message to
 * SdkNetease.returnFailure. On success it nests the token, device id and key under result in the
 * request object and sends that object through extendFuncCall. One relay serves one request.
 */
package com.netease.ntunisdk;

import com.netease.mpay.UrsDeviceIdCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getUrsAuthInfo. ursToken is captured when the request is made and echoed back with the
 * device id and key.
 */
class UrsAuthInfoRelay implements UrsDeviceIdCallback {
    /**
     * Taken from the request's ursToken key in SdkNetease.extendFunc; an absent key arrives as
     * optString's default.
     */
    final String val$ursToken;
    final JSONObject val$obj;
    final SdkNetease sdk;

    public UrsAuthInfoRelay(SdkNetease sdk, String ursToken, JSONObject obj) {
        this.sdk = sdk;
        this.val$ursToken = ursToken;
        this.val$obj = obj;
    }

    public void onFailure(int error, String message) {
        UniSdkUtils.d("UniSDK netease", "getUrsAuthInfo error : code = " + error + ", msg = " + message);
        // returnFailure logs again under the given name and writes respCode/respMsg and
        // errCode/errMsg, so a failure is logged twice.
        this.sdk.returnFailure(this.val$obj, error, message, "getUrsAuthInfo");
    }

    /**
     * The reply has "result":{"ursToken","ursDeviceId","ursDeviceKey"}. JSONObject.put drops a key
     * whose value is null, so a null deviceId or deviceKey is left out.
     */
    public void onSuccess(String deviceId, String deviceKey) {
        UniSdkUtils.d("UniSDK netease", "getUrsAuthInfo success : " + deviceId + " " + deviceKey);
        try {
            JSONObject ursAuthInfoJson = new JSONObject();
            ursAuthInfoJson.put("ursToken", this.val$ursToken);
            ursAuthInfoJson.put("ursDeviceId", deviceId);
            ursAuthInfoJson.put("ursDeviceKey", deviceKey);
            // Attached only after all three puts succeed, so if one of them throws, result keeps
            // its earlier value or stays absent.
            this.val$obj.put("result", ursAuthInfoJson);
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("getUrsAuthInfo-onSuccess JSONException:"), "UniSDK netease");
        }

        // Sent even when building the result failed.
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
