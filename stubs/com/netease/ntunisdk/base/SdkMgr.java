/*
 * Stand-in for the host game's SDK manager: hands out the plug-in made last.
 */
package com.netease.ntunisdk.base;

public final class SdkMgr {
    static SdkBase inst;

    private SdkMgr() {
    }

    public static SdkBase getInst() {
        return inst;
    }

    public static String getBaseVersion() {
        return inst.getPropStr("BASE_VERSION");
    }
}
