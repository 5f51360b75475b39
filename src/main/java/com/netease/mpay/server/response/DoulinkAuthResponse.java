/*
 * Reads the authorized flag from a server JSON answer; a missing value gives false.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

public class DoulinkAuthResponse {
    public final boolean authorized;

    public DoulinkAuthResponse(JSONObject json) {
        authorized = json.optBoolean("authorized");
    }
}
