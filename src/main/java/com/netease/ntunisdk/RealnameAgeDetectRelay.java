/*
 * Relays an age-detection result to the SDK by merging the result JSON's fields into the caller's
 * object and always sending that object through extendFuncCall; errors go to returnFailure with
 * the SDK's own code instead.
 */
package com.netease.ntunisdk;

import com.netease.mpay.RealnameDetectAgeCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class RealnameAgeDetectRelay implements RealnameDetectAgeCallback {
    final JSONObject val$obj;
    final SdkNetease sdk;

    public RealnameAgeDetectRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onError(int code, String message) {
        UniSdkUtils.d("UniSDK netease", "realnameAgeDetect error : code = " + code + ", msg = " + message);
        this.sdk.returnFailure(this.val$obj, code, message, "realnameAgeDetect");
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
                // A nested object or array is copied as the parsed value, not as text, so
                // {"b":{"c":2}} adds b as an object.
                this.val$obj.putOpt(key, res.opt(key));
            }
        }
        catch(JSONException e) {
            // If result is not valid JSON, parsing fails before any key is copied, and obj goes
            // out unchanged.
            ErrorLog.log(e, new StringBuilder("realnameAgeDetect onResult JSONException:"), "UniSDK netease");
        }

        // This sits outside the try, so a reply is sent even when parsing failed, unlike the other
        // relays, which send nothing after a JSONException.
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
