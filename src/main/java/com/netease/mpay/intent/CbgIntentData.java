/*
 * Reads the common intent fields for the CBG screen and adds nothing.
 */
package com.netease.mpay.intent;

import android.content.Intent;

public class CbgIntentData extends IntentData {
    public CbgIntentData(Intent intent) {
        super(intent);
    }
}
