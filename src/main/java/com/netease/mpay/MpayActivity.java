/*
 * Hosts one OtherLoginActivity screen, chosen from the intent's "page" extra. It forwards
 * creation, back presses and configuration changes to that screen.
 */
package com.netease.mpay;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.login.activity.OtherLoginActivity;
import com.netease.mpay.outauth.CbgLoginActivity;
import com.netease.mpay.outauth.DoulinkLoginActivity;

/**
 * Hosts the login screen named by the ActivityRegistry.Page in its intent ("page").
 */
public class MpayActivity extends FragmentActivity {
    /**
     * The one screen this activity hosts. onCreate sets it, and the back and configuration
     * handlers rely on that.
     */
    private OtherLoginActivity screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.Page page = (ActivityRegistry.Page) getIntent().getSerializableExtra("page");
        // Only DoulinkLoginActivity selects the Doulink screen. Any other page, including a
        // missing (null) one, falls back to CBG.
        if (page == ActivityRegistry.Page.DoulinkLoginActivity) {
            screen = new DoulinkLoginActivity(this);
        } else {
            screen = new CbgLoginActivity(this);
        }
        // The screen is created after super.onCreate, so the activity is ready for the picker
        // dialog the screen shows.
        screen.onCreate(getIntent());
    }

    @Override
    public void onBackPressed() {
        // true means the screen consumed the back press. The base OtherLoginActivity always
        // returns true after calling onClose.
        if (!screen.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screen.onConfigChanged(newConfig);
    }
}
