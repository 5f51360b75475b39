/*
 * Turns an auth-info callback into a reply on the caller's JSON object: success adds the result
 * and sends it through extendFuncCall, and failure hands the object to returnFailure under that
 * method's name.
 */
package com.netease.ntunisdk;

import com.netease.mpay.AuthInfoCallback;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getDouYinAuthInfoByCode without logging. Failure passes the SDK code and message to returnFailure.
 */
class DouYinAuthInfoRelay implements AuthInfoCallback {
    /**
     * Changed in place, so a "result" key already present is overwritten on success.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public DouYinAuthInfoRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onFailure(int error, String message) {
        this.sdk.returnFailure(this.val$obj, error, message, "getDouYinAuthInfoByCode");
    }

    public void onSuccess(String authInfo) {
        try {
            // The auth info string is sent unparsed under "result". No reply is sent if the put
            // fails.
            this.val$obj.put("result", authInfo);
            this.sdk.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("getDouYinAuthInfoByCode-onSuccess JSONException:"), "UniSDK netease");
        }
    }
}
