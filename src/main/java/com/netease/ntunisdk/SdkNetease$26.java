package com.netease.ntunisdk;

import com.netease.mpay.UrsPidCallback;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getUrsPid. Failures pass the SDK code and message to S.
 */
class SdkNetease$26 implements UrsPidCallback {
    final JSONObject val$obj;
    final SdkNetease this$0;

    public SdkNetease$26(SdkNetease netease, JSONObject obj) {
        this.this$0 = netease;
        this.val$obj = obj;
    }

    public void onFailure(int error, String message) {
        UniSdkUtils.d("UniSDK netease", "getUrsPid error : code = " + error + ", msg = " + message);
        this.this$0.S(this.val$obj, error, message, "getUrsPid");
    }

    public void onSuccess(String pid) {
        UniSdkUtils.d("UniSDK netease", "getUrsPid success : " + pid);
        try {
            // pid goes under "ursPid", not "result", so callers read a different key than for the
            // ticket calls.
            this.val$obj.put("ursPid", pid);
        }
        catch(JSONException e) {
            com.netease.ntunisdk.ngplugin.common.b.B(e, new StringBuilder("getUrsPid-onSuccess JSONException:"), "UniSDK netease");
        }

        // Runs even when the put failed, so the reply may lack "ursPid".
        this.this$0.extendFuncCall(this.val$obj.toString());
    }
}
