/*
 * Turns the status from a real-name verification into a reply on the request object and sends it
 * back through the plug-in's extendFuncCall. SdkNetease.extendFunc builds one relay per
 * realnameVerify call and gives it the parsed request. onFinish updates the prop
 * REAL_NAME_VERIFIED and the mapped result before it replies.
 */
package com.netease.ntunisdk;

import com.netease.mpay.SetRealnameCallback;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

class RealnameVerifyRelay implements SetRealnameCallback {
    /**
     * The parsed request from extendFunc. The reply is this same object with fields added, so its
     * methodId and any other request keys go back with it.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public RealnameVerifyRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    /**
     * Status 1 sets REAL_NAME_VERIFIED to 0 and replies result 0. Status 0 or 2 sets it to 2 and
     * replies result 3. Any other status changes neither.
     */
    public void onFinish(int status) {
        UniSdkUtils.d("UniSDK netease", "realnameVerify status:" + status);
        try {
            if(1 == status) {
                SdkMgr.getInst().setPropInt("REAL_NAME_VERIFIED", 0);
                this.val$obj.put("result", 0);
            }
            else if(status == 0 || 2 == status) {
                SdkMgr.getInst().setPropInt("REAL_NAME_VERIFIED", 2);
                this.val$obj.put("result", 3);
            }

            // The raw status is always added, so callers can tell unmapped values apart.
            this.val$obj.putOpt("status", status);
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("realnameVerify JSONException:"), "UniSDK netease");
        }

        // Sent even if a put above failed.
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
