/*
 * Relays a login-by-sdk-uid result back to the SDK: failure goes to returnFailure, and success
 * adds zero error fields to the caller's JSON object and sends it through extendFuncCall. Both
 * paths log through UniSdkUtils first.
 */
package com.netease.ntunisdk;

import androidx.annotation.NonNull;

import com.netease.mpay.User;
import com.netease.mpay.callback.LoginBySdkUidCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

class LoginBySdkUidRelay implements LoginBySdkUidCallback {
    final JSONObject val$obj;
    final SdkNetease sdk;

    /**
     * The obj passed here is the same object later sent back, so its request keys remain in the
     * reply.
     */
    public LoginBySdkUidRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    /**
     * Failure reaches returnFailure with fixed code 1 under the name "loginByUid". errorCode is only logged.
     */
    public void onFail(int errorCode, @NonNull String errorMsg) {
        UniSdkUtils.d("UniSDK netease", "loginBySdkUid fail: " + errorCode + ", " + errorMsg);
        this.sdk.returnFailure(this.val$obj, 1, errorMsg, "loginByUid");
    }

    /**
     * The User object is not read. The reply only reports errCode 0 and errMsg "success", and
     * nothing is sent if a put fails.
     */
    public void onSuccess(@NonNull User result) {
        UniSdkUtils.d("UniSDK netease", "loginBySdkUid success");
        try {
            // Any errCode or errMsg already in obj is overwritten.
            this.val$obj.putOpt("errCode", 0);
            this.val$obj.putOpt("errMsg", "success");
            this.sdk.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("loginBySdkUid-onSuccess JSONException:"), "UniSDK netease");
        }
    }
}
