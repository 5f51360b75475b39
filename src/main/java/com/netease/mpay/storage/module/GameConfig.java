/*
 * Copies server config JSON into fields: the two strings are null and the two flags false when
 * their keys are absent.
 */
package com.netease.mpay.storage.module;

import org.json.JSONObject;

/**
 * The game's settings from the server's /config.
 */
public class GameConfig {
    public String appKey;
    public String payStyle;
    public boolean useNewPayUi;
    public boolean aasRollback;

    public GameConfig(JSONObject json) {
        appKey = json.optString("app_key", null);
        payStyle = json.optString("pay_style", null);
        useNewPayUi = json.optBoolean("new_pay_ui");
        aasRollback = json.optBoolean("aas_rollback");
    }
}
