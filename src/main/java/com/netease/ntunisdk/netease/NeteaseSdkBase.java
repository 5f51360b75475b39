/*
 * Base of the netease plug-in that adds setJFSauth. It merges one key at a time into a JSON object
 * that is stored as a string prop.
 */
package com.netease.ntunisdk.netease;

import android.content.Context;

import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the JF sauth values, as one JSON object in the prop JF_SAUTH_JSON.
 */
public abstract class NeteaseSdkBase extends AasSdk {

    public NeteaseSdkBase(Context context) {
        super(context);
    }

    public void setJFSauth(String key, String value, boolean fromLogin) {
        UniSdkUtils.d("UniSDK netease", "setJFSauth " + key + " fromLogin:" + fromLogin);
        try {
            // Reads the stored object, or an empty one, and writes it back whole, so earlier keys
            // survive and a repeated key keeps its last value. fromLogin is only logged.
            JSONObject sauth = new JSONObject(getPropStr("JF_SAUTH_JSON", "{}"));
            sauth.put(key, value);
            setPropStr("JF_SAUTH_JSON", sauth.toString());
        } catch (JSONException e) {
            // A stored value that is not a JSON object ends up here, and the prop is left
            // unchanged.
            UniSdkUtils.e("UniSDK netease", "setJFSauth JSONException:" + e.getMessage());
        }
    }
}
