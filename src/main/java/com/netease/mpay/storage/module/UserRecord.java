/*
 * Converts a stored account between JSON and public fields, using the keys uid, sdk_uid, username,
 * token and login_type on both sides, so a record written by toJson reads back with the same
 * values.
 */
package com.netease.mpay.storage.module;

import org.json.JSONObject;

/**
 * A stored account: the server's uid, the game's sdk uid, the name, the session token (null once
 * the server refused it) and the login type.
 */
public class UserRecord {
    public String uid;
    public String sdkUid;
    public String username;
    public String token;
    public String loginType;

    public UserRecord(JSONObject json) {
        uid = json.optString("uid", null);
        sdkUid = json.optString("sdk_uid", null);
        username = json.optString("username", null);
        token = json.optString("token", null);
        loginType = json.optString("login_type", null);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out and
            // read back as null.
            json.put("uid", uid).put("sdk_uid", sdkUid).put("username", username).put("token", token).put("login_type", loginType);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
