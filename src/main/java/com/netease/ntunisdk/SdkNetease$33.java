package com.netease.ntunisdk;

import com.netease.mpay.callback.EpayBindCardCallback;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SdkNetease$33 implements EpayBindCardCallback {
    final JSONObject val$obj;
    final SdkNetease this$0;

    public SdkNetease$33(SdkNetease netease, JSONObject obj) {
        this.this$0 = netease;
        this.val$obj = obj;
    }

    /**
     * The reply carries success, errCode and errMsg as given. putOpt skips null, so a null msg
     * leaves errMsg out. On JSONException no reply is sent.
     */
    public void onFinish(boolean success, int error, String msg) {
        UniSdkUtils.d("UniSDK netease", "epayBindCard onFinish : " + success + ", code = " + error + ", msg = " + msg);
        try {
            this.val$obj.put("success", success);
            this.val$obj.putOpt("errCode", error);
            this.val$obj.putOpt("errMsg", msg);
            this.this$0.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            com.netease.ntunisdk.ngplugin.common.b.B(e, new StringBuilder("epayBindCard-onFinish JSONException:"), "UniSDK netease");
        }
    }
}
