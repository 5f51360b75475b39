package com.netease.ntunisdk;

import com.netease.mpay.RealnameDetectAgeCallback;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class SdkNetease$25 implements RealnameDetectAgeCallback {
    final JSONObject val$obj;
    final SdkNetease this$0;

    public SdkNetease$25(SdkNetease netease, JSONObject obj) {
        this.this$0 = netease;
        this.val$obj = obj;
    }

    public void onError(int code, String message) {
        UniSdkUtils.d("UniSDK netease", "realnameAgeDetect error : code = " + code + ", msg = " + message);
        this.this$0.S(this.val$obj, code, message, "realnameAgeDetect");
    }

    /**
     * Merges every top-level key of the result JSON into obj and overwrites keys already there, so
     * {"a":1} adds "a":1.
     */
    public void onResult(String result) {
        UniSdkUtils.d("UniSDK netease", "realnameAgeDetect onResult : " + result);
        try {
            JSONObject res = new JSONObject(result);
            Iterator<String> it = res.keys();
            while(it.hasNext()) {
                String key = it.next();
                this.val$obj.putOpt(key, res.opt(key));
            }
        }
        catch(JSONException e) {
            // If result is not valid JSON, parsing fails before any key is copied, and obj goes
            // out unchanged.
            com.netease.ntunisdk.ngplugin.common.b.B(e, new StringBuilder("realnameAgeDetect onResult JSONException:"), "UniSDK netease");
        }

        this.this$0.extendFuncCall(this.val$obj.toString());
    }
}
