/*
 * Reads the same fields as the base payment parameters and adds none of its own.
 */
package com.netease.mpay.server.response;

import org.json.JSONObject;

public class UnionPayParams extends EpayParams {
    public UnionPayParams(JSONObject json) {
        super(json);
    }
}
