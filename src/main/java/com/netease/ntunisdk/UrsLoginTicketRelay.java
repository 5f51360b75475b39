/*
 * Turns a getUrsLoginTicket outcome into a reply. Failures go to SdkNetease.returnFailure. On
 * success the ticket is put under result.ticket in the request object from extendFunc, which is
 * then sent via extendFuncCall.
 */
package com.netease.ntunisdk;

import com.netease.mpay.UserTicketCallback;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.ngplugin.common.ErrorLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays getUrsLoginTicket to the caller through obj.
 */
class UrsLoginTicketRelay implements UserTicketCallback {
    /**
     * The request object, filled in and sent as the reply; both callbacks write to it.
     */
    final JSONObject val$obj;
    final SdkNetease sdk;

    public UrsLoginTicketRelay(SdkNetease sdk, JSONObject obj) {
        this.sdk = sdk;
        this.val$obj = obj;
    }

    public void onFailure(int error, String message) {
        UniSdkUtils.d("UniSDK netease", "getUrsLoginTicket error : code = " + error + ", msg = " + message);
        // The name only labels returnFailure's log lines; the reply carries error as both respCode
        // and errCode.
        this.sdk.returnFailure(this.val$obj, error, message, "getUrsLoginTicket");
    }

    public void onSuccess(String ticket) {
        UniSdkUtils.d("UniSDK netease", "getUrsLoginTicket success : " + ticket);
        try {
            // Wraps the ticket so the reply reads "result":{"ticket":...}.
            JSONObject ursTicketJson = new JSONObject();
            // A null ticket leaves the key out, so the reply would carry "result":{}.
            ursTicketJson.put("ticket", ticket);
            this.val$obj.put("result", ursTicketJson);
        }
        catch(JSONException e) {
            ErrorLog.log(e, new StringBuilder("getUrsLoginTicket-onSuccess JSONException:"), "UniSDK netease");
        }

        // Sent even when building the result failed. Then "result" is absent or keeps whatever obj
        // held before.
        this.sdk.extendFuncCall(this.val$obj.toString());
    }
}
