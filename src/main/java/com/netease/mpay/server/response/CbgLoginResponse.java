/*
 * Reads the ticket field from a server JSON answer; a missing ticket becomes an empty string.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

public class CbgLoginResponse {
    public final String ticket;

    public CbgLoginResponse(JSONObject json) {
        ticket = json.optString("ticket");
    }
}
