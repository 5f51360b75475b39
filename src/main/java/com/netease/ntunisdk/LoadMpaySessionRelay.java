/*
 * Turns the end of a session load into one reply on the caller's JSON object, sent through
 * extendFuncCall whether or not the load succeeded; this relay never calls returnFailure.
 */
package com.netease.ntunisdk;

import com.netease.mpay.callback.MpaySessionCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMpaySessionRelay implements MpaySessionCallback {
    final JSONObject val$obj;
    final SdkNetease sdk;

    public LoadMpaySessionRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    /**
     * respCode is always 0, even on failure. errCode alone says whether the session loaded: 0 on
     * success, 1 with the SDK message otherwise. The numeric error is only logged.
     */
    public void onFinish(boolean success, int error, String msg) {
        UniSdkUtils.d("UniSDK netease", "loadMpaySession onFinish : " + success + ", code = " + error + ", msg = " + msg);
        try {
            // Response fields go in first, so a failed load replies with e.g. respCode 0, respMsg
            // "success", errCode 1 and errMsg set to msg.
            this.val$obj.putOpt("respCode", 0);
            this.val$obj.putOpt("respMsg", "success");
            if(success) {
                this.val$obj.putOpt("errCode", 0);
                this.val$obj.putOpt("errMsg", "success");
            }
            else {
                this.val$obj.putOpt("errCode", 1);
                // putOpt skips a null msg, so a failure with no message carries errCode 1 and no
                // new errMsg; an errMsg already in the object stays.
                this.val$obj.putOpt("errMsg", msg);
            }

            this.sdk.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("loadMpaySession-onFinish JSONException:"), "UniSDK netease");
        }
    }
}
