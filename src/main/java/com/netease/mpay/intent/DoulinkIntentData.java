/*
 * Reads the Doulink screen's intent and takes its callback out of MpayManager at once.
 */
package com.netease.mpay.intent;

import android.content.Intent;

import com.netease.mpay.MpayManager;
import com.netease.mpay.callback.AuthCallback;

/**
 * Also carries the caller's AuthCallback, taken from the registry, and the auth result that a
 * success hands back.
 */
public class DoulinkIntentData extends IntentData {
    public final AuthCallback callback;
    public final String authResult;

    public DoulinkIntentData(Intent intent) {
        super(intent);
        // takeCaller removes the entry. finishWith, which takes by the same key, then finds
        // nothing to report to.
        callback = (AuthCallback) MpayManager.getInstance().takeCaller(getCaller());
        authResult = intent.getStringExtra("authResult");
    }
}
