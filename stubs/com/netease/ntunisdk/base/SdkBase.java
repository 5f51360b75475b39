/*
 * Stand-in for the host game's UniSDK base class. The real one belongs to the game-side host
 * program and is not rebuilt here: this keeps the props, features, plug-in map and the
 * extendFunc plumbing that the channel plug-in calls, nothing more.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class SdkBase {
    /** One props map for the whole host, shared by all plug-ins. */
    private static final Map<String, String> props = new HashMap<>();

    public final Context myCtx;
    public Map<String, SdkBase> sdkInstMap = new HashMap<>();
    private final Set<String> features = new HashSet<>();
    private OnExtendFuncListener extendFuncListener;

    public SdkBase(Context context) {
        myCtx = context;
        SdkMgr.inst = this;
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public String getPropStr(String key, String def) {
        String value = props.get(key);
        return value == null ? def : value;
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public int getPropInt(String key, int def) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public void setFeature(String name, boolean on) {
        if (on) {
            features.add(name);
        } else {
            features.remove(name);
        }
    }

    public boolean hasFeature(String name) {
        return features.contains(name);
    }

    public String getPlatform() {
        return getPropStr("PLATFORM");
    }

    public String getAppChannel() {
        return getPropStr("APP_CHANNEL");
    }

    public String getPayChannelByPid(String pid) {
        return getPropStr("PAY_CHANNEL_" + pid);
    }

    public abstract void login();

    public abstract void logout();

    public abstract void init(OnFinishInitListener listener);

    public abstract void checkOrder(OrderInfo orderInfo);

    public abstract void openManager();

    public abstract void upLoadUserInfo();

    public abstract String getChannel();

    public abstract String getLoginUid();

    public abstract String getLoginSession();

    public void extendFunc(String json) {
    }

    public void gameLoginSuccess() {
    }

    public void setExtendFuncListener(OnExtendFuncListener listener) {
        extendFuncListener = listener;
    }

    /** Hands a reply to the game. */
    public void extendFuncCall(String json) {
        if (extendFuncListener != null) {
            extendFuncListener.onExtendFuncCall(json);
        }
    }

    public void ntExtendFunc(String json) {
        extendFunc(json);
        for (SdkBase sdk : sdkInstMap.values()) {
            sdk.extendFunc(json);
        }
    }

    public void ntGameLoginSuccess() {
        gameLoginSuccess();
        for (SdkBase sdk : sdkInstMap.values()) {
            sdk.gameLoginSuccess();
        }
    }
}
