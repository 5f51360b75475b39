/*
 * Applies login data returned by a QR login flow to shared SDK state. processExtraData unwraps
 * extra_unisdk_data into a URL-encoded, Base64-encoded SAUTH_JSON. It passes that JSON's realname
 * object to processRealnameInfo, then copies each non-reserved, non-empty field into SdkNetease
 * with setJFSauth and records the key in jfSauthKeys. processSrcChannel sets the derive and app
 * channel properties on its own path. All state is static, so channelInfo and the key set persist
 * across calls.
 */
package com.netease.ntunisdk.netease;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.netease.ntunisdk.SdkNetease;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class NeteaseQrHelper {
    private static final String TAG = "UniSDK netease";

    // 单例的渠道信息
    public static final @NonNull ChannelInfo channelInfo = new ChannelInfo();

    /**
     * Names of the sauth fields copied by processSauthJson. This class only adds to it, so keys
     * from earlier calls remain.
     */
    public static final @NonNull HashSet jfSauthKeys = new HashSet();

    /**
     * Within this class only deriveChannel is written; status starts at -1 and the string fields
     * at null.
     */
    public static final class ChannelInfo {
        public int status = -1;
        public String srcChannel;
        public String deriveChannel;
        public String sourceValue;
        public String sourceName;
    }

    public static void processSrcChannel(@NonNull JSONObject json) {
        // 可能有新旧两套 key
        String appChannel = json.optString("src_app_channel");
        String deriveChannel2 = json.optString("src_app_channel2");
        // The newer src_app_channel2 wins when non-empty; otherwise src_app_channel is used even
        // when empty. For example, {"src_app_channel":"a","src_app_channel2":"b"} gives "b", and
        // an input with neither key sets both properties to "".
        if (!TextUtils.isEmpty(deriveChannel2)) {
            channelInfo.deriveChannel = deriveChannel2;
        } else {
            channelInfo.deriveChannel = appChannel;
        }

        SdkMgr.getInst().setPropStr("DERIVE_CHANNEL", channelInfo.deriveChannel);
        SdkMgr.getInst().setPropStr("APP_CHANNEL", channelInfo.deriveChannel);
    }

    /**
     * Maps realname JSON to REAL_NAME_VERIFIED. realname_type 0, 1 and 2 give 2, 1 and 0, and any
     * other non-negative type is unknown. Without a type, age 18 or more gives 2 and ages 1 to 17
     * give 1. Unknown is stored as 0, so {"age":20} gives 2 and {"realname_type":5} gives 0.
     */
    public static void processRealnameInfo(@NonNull String realnameStr) {
        int realnameType = -1;
        int age = -1;
        // -1 表示未知
        int realNameStatus = 1;
        // Invalid JSON is only logged and leaves REAL_NAME_VERIFIED unchanged.
        try {
            JSONObject realnameObj = new JSONObject(realnameStr);
            realnameType = realnameObj.optInt("realname_type", -1);
            age = realnameObj.optInt("age", -1);
            if (realnameType >= 0) {
                UniSdkUtils.d(TAG, "processQrRealnameInfo realnameType:" + realnameType);
                switch (realnameType){
                    case 0:
                        realNameStatus = 2;
                        break;
                    case 1:
                        realNameStatus = 1;
                        break;
                    case 2:
                        realNameStatus = 0;
                        break;
                    default:
                        realNameStatus = -1;
                        break;
                }
            } else if (age > 0) {
                UniSdkUtils.d(TAG, "processQrRealnameInfo age:" + age);
                if (age >= 18){
                    realNameStatus = 2;
                } else{
                    realNameStatus = 1;
                }
            } else {
                realNameStatus = -1;
            }
            if (realNameStatus != -1) {
                SdkMgr.getInst().setPropInt("REAL_NAME_VERIFIED", realNameStatus);
            } else {
                SdkMgr.getInst().setPropInt("REAL_NAME_VERIFIED", 0);
            }
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "processQrRealnameInfo JSONException:" + e.getMessage());
        }
    }

    public static void processExtraData(@NonNull JSONObject rspJson) {
        // Any decode or parse failure is caught here, so the steps after the failing layer,
        // including the sauth copy, are skipped.
        try {
            String extraData = rspJson.optString("extra_unisdk_data");
            if (TextUtils.isEmpty(extraData)) return;

            JSONObject extraDataJson = new JSONObject(extraData);
            String sAuthSign = extraDataJson.optString("SAUTH_JSON");
            String decodedAuthSign = URLDecoder.decode(sAuthSign, "UTF-8");
            // The Base64 result is turned into a String with the platform default charset.
            String sAuthJsonStr = new String(Base64.decode(decodedAuthSign, Base64.DEFAULT));
            UniSdkUtils.d(TAG, "processQrUniSDKExtraData sauthJson length:" + sAuthJsonStr.length());
            if (TextUtils.isEmpty(sAuthJsonStr)) return;

            JSONObject sAuthJson = new JSONObject(sAuthJsonStr);
            String realnameJsonStr = sAuthJson.optString("realname");
            UniSdkUtils.d(TAG, "processQrUniSDKExtraData sauthJson realname:" + realnameJsonStr);
            if (!TextUtils.isEmpty(realnameJsonStr)) {
                // Realname is applied before the field copy, and processSauthJson runs even when
                // no realname is present.
                processRealnameInfo(realnameJsonStr);
            }
            processSauthJson(sAuthJson);
        } catch (Exception e) {
            UniSdkUtils.d(TAG, "processQrUniSDKExtraData Exception:" + e.getMessage());
        }
    }

    // 不需要额外关联的字段
    public static final List<String> reservedKeys = Arrays.asList("gameid", "login_channel", "app_channel", "platform", "sdkuid", "udid", "sessionid", "sdk_version", "is_unisdk_guest", "ip", "aim_info", "source_app_channel", "source_platform", "client_login_sn");
    /**
     * Copies each top-level field not listed in reservedKeys whose string form is non-empty;
     * getString converts non-string values to text. An exception ends the loop, but keys already
     * copied stay copied.
     */
    public static void processSauthJson(@NonNull JSONObject sauthJson) {
        UniSdkUtils.d(TAG, "processQrUniSDKSauthJson");
        try {
            Iterator<String> keysIterator = sauthJson.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                if(reservedKeys.contains(key)) continue;
                String value = sauthJson.getString(key);
                if(!TextUtils.isEmpty(value)){
                    UniSdkUtils.d(TAG, "processQrUniSDKSauthJson: " + key + ", " + value);
                    SdkNetease.getInst().setJFSauth(key, value, false);
                    jfSauthKeys.add(key);
                }
            }
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "processQrUniSDKSauthJson JSONException:" + e.getMessage());
        }
    }
}
