/*
 * Stand-in for the host game's hook manager: starts the activity it is given.
 */
package com.netease.ntunisdk.modules.personalinfolist;

import android.app.Application;
import android.content.Intent;

public final class HookManager {
    private HookManager() {
    }

    public static void startActivity(Application application, Intent intent) {
        application.startActivity(intent);
    }
}
