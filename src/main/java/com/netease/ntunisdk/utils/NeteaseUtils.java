/*
 * Static helpers for the SDK: request signing, login-channel checks, app relaunch, class-presence
 * probes, turning an argument array into a map, clearing error props, and MD5 hex digests. Signing
 * uses the secure-header API when the base version or a feature flag allows it, and otherwise
 * falls back to an HMAC-SHA256 X-Client-Sign header. Most helpers read state from the SdkMgr
 * singleton (channel, props, features), so they need it set up before they are called.
 */
package com.netease.ntunisdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.ApiRequestUtil;
import com.netease.ntunisdk.base.utils.Crypto;
import com.netease.ntunisdk.base.utils.HTTPQueue;
import com.netease.ntunisdk.modules.personalinfolist.HookManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class NeteaseUtils {

    /**
     * Signs the queued request in place by writing into headerMap. Method and URL come from the
     * item, and paramStr is the body already serialized. When the newer scheme applies, it
     * delegates and returns at once, so X-Client-Sign is never added as well.
     */
    public static void addJFGasSign(HTTPQueue.QueueItem item, String paramStr, Map<String, String> headerMap, String key) {
        String path = item.url;
        String method = item.method;
        if (isSupportXGasNonceSign()) {
            // 支持的版本统一使用这个方法
            ApiRequestUtil.addSecureHeader(headerMap, key, method, path, paramStr, true);
            return;
        }
        // Fallback: builds the sign source from method, path and params, then stores the
        // HMAC-SHA256 of it under the given key as X-Client-Sign.
        String signSrc = Crypto.getSignSrc(method, path, paramStr);
        String sign = Crypto.hmacSHA256Signature(key, signSrc);
        headerMap.put("X-Client-Sign", sign);
    }

    @NonNull
    public static String emptyIfNull(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NonNull
    public static String getTopLevelDomain(@NonNull String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * 是否是 1.8.5 版本或者支持请求签名特性的版本
     */
    public static boolean isSupportXGasNonceSign() {
        // The version match is exact, ignoring only case. Any other base version depends entirely
        // on the feature flag.
        return "1.8.5".equalsIgnoreCase(SdkMgr.getBaseVersion())
                || SdkMgr.getInst().hasFeature("FEATURE_HAS_INTERFACE_PROTECTION");
    }

    /**
     * A null or empty channel counts as not third-party, and so do "netease" and
     * "external_netease". Every other non-empty value is third-party, so isNeteaseChannel is true
     * for an empty channel.
     */
    public static boolean is3rdLoginChannel(@Nullable String channel) {
        return !TextUtils.isEmpty(channel) && !"netease".equals(channel) && !"external_netease".equals(channel);
    }

    public static boolean is3rdLoginChannel() {
        return is3rdLoginChannel(SdkMgr.getInst().getChannel());
    }

    public static boolean isNeteaseChannel() {
        return !is3rdLoginChannel();
    }

    public static void printCurrentLoginDoneInfo() {
        String channel = SdkMgr.getInst().getChannel();
        String payChannel = SdkMgr.getInst().getPayChannelByPid("1");
        String appChannel = SdkMgr.getInst().getAppChannel();
        String platform = SdkMgr.getInst().getPlatform();
        String sourceAppChannel = SdkMgr.getInst().getPropStr("PRI_SAC");
        String sourcePlatform = SdkMgr.getInst().getPropStr("PRI_SP");
        String info = "CHECK_LOGIN_DONE_INFO login_channel=" + channel +
                ", pay_channel=" + payChannel +
                ", app_channel=" + appChannel +
                ", platform=" + platform +
                ", source_app_channel=" + sourceAppChannel +
                ", source_platform=" + sourcePlatform;
        UniSdkUtils.d("UniSDK netease", info);
    }

    /**
     * Relaunches through the package's launch intent. The flags clear the existing task, so the
     * new start becomes a fresh root. Without pIsKillProcess, the current process keeps running
     * after the start.
     */
    public static void relaunchApp(Activity act, boolean pIsKillProcess) {
        Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
        if (intent == null) {
            Log.e("AppUtils", "Didn't exist launcher activity.");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        HookManager.startActivity(act.getApplication(), intent);
        if (pIsKillProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Class.forName also initializes the class, so static initializers run here. Catching
     * Throwable turns linkage or initializer errors into false as well, not just
     * ClassNotFoundException.
     */
    public static boolean isClassInstalled(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSupportNewClientLog() {
        // A missing BASE_VERSION_CODE prop reads as 0, which fails the 188 threshold, so the class
        // check is skipped.
        boolean sdkSupport = SdkMgr.getInst().getPropInt("BASE_VERSION_CODE", 0) >= 188;
        return sdkSupport && isClassInstalled("com.netease.ntunisdk.base.utils.clientlog.ClientLog");
    }

    @NonNull
    public static Map<String, Object> objArgs2Map(@Nullable Object[] objs) {
        Map<String, Object> ret = new HashMap<>();
        if (objs == null || objs.length % 2 != 0) {
            return ret;
        }
        for (int i = 0; i < objs.length; i += 2) {
            ret.put(String.valueOf(objs[i]), objs[i + 1]);
        }
        return ret;
    }

    /**
     * The props are set to empty strings rather than removed.
     */
    public static void resetNtErrorInfo() {
        SdkMgr.getInst().setPropStr("NT_ERROR_CODE", "");
        SdkMgr.getInst().setPropStr("NT_ERROR_SUB_CODE", "");
        SdkMgr.getInst().setPropStr("UNISDK_LOGIN_ERR_MSG", "");
    }

    /**
     * Returns 32 lowercase hex characters, two per digest byte, or an empty string if MD5 is
     * unavailable.
     */
    public static String stringMD5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] messageDigest = digest.digest();
            final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            char buf[] = new char[messageDigest.length * 2];
            int k = 0;
            for (byte aData : messageDigest) {
                // A byte is sign-extended to int before >>>, so the 0xf mask is needed. For byte
                // 0xAB (-85), 0xFFFFFFAB >>> 4 & 0xf gives 0xA, so "a", and the low nibble gives
                // "b".
                buf[k++] = HEX_DIGITS[aData >>> 4 & 0xf];
                buf[k++] = HEX_DIGITS[aData & 0xf];
            }
            return new String(buf);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
