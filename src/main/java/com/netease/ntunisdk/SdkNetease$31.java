package com.netease.ntunisdk;

import com.netease.mpay.pay.signpay.SignPayChannelCallback;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays signChannel with the same reply shape as getSignStatus: the raw status under "status".
 */
class SdkNetease$31 implements SignPayChannelCallback {
    final JSONObject val$obj;
    final SdkNetease this$0;

    public SdkNetease$31(SdkNetease netease, JSONObject obj) {
        this.this$0 = netease;
        this.val$obj = obj;
    }

    public void onFinish(int status) {
        UniSdkUtils.d("UniSDK netease", "signChannel status:" + status);
        try {
            this.val$obj.putOpt("status", status);
        }
        catch(JSONException e) {
            com.netease.ntunisdk.ngplugin.common.b.B(e, new StringBuilder("signChannel JSONException:"), "UniSDK netease");
        }

        // Sent regardless of a put failure, once per onFinish call.
        this.this$0.extendFuncCall(this.val$obj.toString());
    }
}
