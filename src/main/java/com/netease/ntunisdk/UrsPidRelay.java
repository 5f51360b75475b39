/*
 * Sends the result of getUrsPid back through the plug-in. Success adds the pid to the request
 * object built in SdkNetease.extendFunc and calls extendFuncCall. Failure goes through
 * returnFailure, which sends the same object with error fields.
 */
package com.netease.ntunisdk;

import com.netease.mpay.UrsPidCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getUrsPid. Failures pass the SDK code and message to returnFailure.
 */
class UrsPidRelay implements UrsPidCallback {
    /**
     * Belongs to this one request; the callbacks change it in place before it is serialized.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public UrsPidRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onFailure(int error, String message) {
        UniSdkUtils.d("UniSDK netease", "getUrsPid error : code = " + error + ", msg = " + message);
        this.sdk.returnFailure(this.val$obj, error, message, "getUrsPid");
    }

    public void onSuccess(String pid) {
        UniSdkUtils.d("UniSDK netease", "getUrsPid success : " + pid);
        try {
            // pid goes under "ursPid", not "result", so callers read a different key than for the
            // ticket calls.
            this.val$obj.put("ursPid", pid);
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("getUrsPid-onSuccess JSONException:"), "UniSDK netease");
        }

        // Runs even when the put failed, so the reply may lack "ursPid".
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
