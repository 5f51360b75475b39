/*
 * Reports how a showUCDynamicEntry screen ended. All three callbacks funnel into returnOpenResult,
 * which puts a code object under result in the request object and sends it with extendFuncCall.
 * Closing the screen or a real-name status gives 0, and a failure gives the library's error code.
 */
package com.netease.ntunisdk;

import androidx.annotation.Nullable;

import com.netease.mpay.UCEntryCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards the outcome of showUCDynamicEntry to extendFuncCall. Each callback sends one reply,
 * built on the caller's obj.
 */
class UCDynamicEntryRelay implements UCEntryCallback {
    /**
     * If more than one callback fires, the same object is reused, so a later reply overwrites the
     * earlier result.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public UCDynamicEntryRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    /**
     * Closing the entry counts as success, code 0.
     */
    public void onClose() {
        UniSdkUtils.d("UniSDK netease", "showUCDynamicEntry: onClose");
        this.returnOpenResult(this.val$obj, 0);
    }

    public void onFailure(int error) {
        UniSdkUtils.d("UniSDK netease", "showUCDynamicEntry: onFailure code = " + error);
        // The library's error code is passed on unchanged as result.code, so -2 gives {"code":-2}.
        this.returnOpenResult(this.val$obj, error);
    }

    /**
     * The realname and status values are only logged. The reply carries code 0 either way.
     */
    public void onRealnameStatus(@Nullable Boolean realname, @Nullable Integer status) {
        UniSdkUtils.d("UniSDK netease", "showUCDynamicEntry: onRealnameStatus " + realname + ", " + status);
        this.returnOpenResult(this.val$obj, 0);
    }

    /**
     * Replaces any "result" in obj with {"code": code}, so code 5 gives "result":{"code":5}. On
     * JSONException nothing is sent.
     */
    public void returnOpenResult(JSONObject obj, int code) {
        // The log line comes before anything is built, so the code is logged even when no reply
        // can be sent.
        try {
            UniSdkUtils.d("UniSDK netease", "showUCDynamicEntry-returnOpenResult:" + code);
            // A one-entry HashMap is wrapped in a JSONObject to form {"code": code}.
            HashMap<String, Integer> map = new HashMap<>();
            map.put("code", code);
            obj.put("result", new JSONObject(map));
            this.sdk.extendFuncCall(obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("showUCDynamicEntry-returnOpenResult JSONException:"), "UniSDK netease");
        }
    }
}
