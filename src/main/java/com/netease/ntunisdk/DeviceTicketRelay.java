/*
 * Adapts a device-ticket callback to the SDK's reply path: the caller's JSON object is kept, and
 * on completion it is either extended with the result and sent through extendFuncCall or handed to
 * returnFailure. Each callback invocation sends at most one reply.
 */
package com.netease.ntunisdk;

import com.netease.mpay.DeviceTicketCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getDeviceTicket to the caller, reusing obj as the reply.
 */
class DeviceTicketRelay implements DeviceTicketCallback {
    /**
     * The request object is changed in place, so the reply also carries the request's original
     * keys.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public DeviceTicketRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onFailure(int code, String message) {
        UniSdkUtils.d("UniSDK netease", "getDeviceTicket onFailure code:" + code + ",msg:" + message);
        // Failure reaches returnFailure with the SDK's own code and message.
        this.sdk.returnFailure(this.val$obj, code, message, "getDeviceTicket");
    }

    public void onSuccess(String extraInfo) {
        try {
            UniSdkUtils.d("UniSDK netease", "getDeviceTicket onSuccess:" + extraInfo);
            // The ticket string is sent as-is under "result". If the put fails, no reply is sent.
            this.val$obj.put("result", extraInfo);
            this.sdk.extendFuncCall(this.val$obj.toString());
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("getDeviceTicket-onSuccess JSONException:"), "UniSDK netease");
        }
    }
}
