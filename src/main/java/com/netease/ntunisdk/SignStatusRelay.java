/*
 * Returns the result of getSignStatus to the game. It writes the status into the request object
 * created in SdkNetease.extendFunc and passes that object to extendFuncCall.
 */
package com.netease.ntunisdk;

import com.netease.mpay.pay.signpay.SignPayChannelCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getSignStatus and passes the SDK status through unchanged under "status".
 */
class SignStatusRelay implements SignPayChannelCallback {
    /**
     * Shared with the reply, so whatever keys the request held, such as methodId and channel, are
     * sent back with the status.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public SignStatusRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onFinish(int status) {
        UniSdkUtils.d("UniSDK netease", "getSignStatus status:" + status);
        try {
            this.val$obj.putOpt("status", status);
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("getSignStatus JSONException:"), "UniSDK netease");
        }

        // Sent even if adding the status failed, so each onFinish call gives one reply.
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
