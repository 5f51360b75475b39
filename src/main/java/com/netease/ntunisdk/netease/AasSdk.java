/*
 * Routes anti-addiction (AAS) requests from the game's extension-call JSON to the AASProxy
 * singleton and reports results back as JSON callbacks. extendFunc dispatches on methodId, and the
 * role enter/quit and timeout-alert paths run only when the JF_LOGIN_AAS_VERSION property is
 * exactly "v3". A real-name check stores its request in mCurrentCheckJson, so onCheckResult can
 * either repeat the check or emit checkRealnameWithSnCallback and clear the request. The account,
 * payment and init hooks are no-ops or return null. When the proxy reports rollback, the
 * "channel_aas" entry is dropped from sdkInstMap before ntExtendFunc or ntGameLoginSuccess is
 * delegated.
 */
package com.netease.ntunisdk.netease;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.aas.AASProxy;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AasSdk extends SdkBase {

    private static final String TAG = "UniSDK aas_netease";

    /**
     * Request JSON of the pending real-name check. checkRealnameWithSn sets it, onCheckResult
     * reuses it for a repeat check, and it is cleared to null once a final result is sent. While
     * it is null, results are ignored.
     */
    public JSONObject mCurrentCheckJson;

    /**
     * 是否使用 aasv3 版本, 由 checkUseAasV3 更新.
     */
    public boolean useAasV3 = false;

    public AasSdk(Context context) {
        super(context);
        // Turns on the "checkRealname" feature flag through the base class at construction time.
        setFeature("checkRealname", true);
    }

    /**
     * Pushes current settings into the proxy before each check or role entry. The timeout alert is
     * disabled only when DISABLE_AUTO_TIMEOUT_ALERT equals exactly 1; the default is 0, so an
     * absent property keeps it enabled. setLoginChannel is called only for a non-empty channel.
     */
    public static void applyAasConfig() {
        UniSdkUtils.d(TAG, "disableAutoTimeoutAlert");
        int disableAutoTimeoutAlert = SdkMgr.getInst().getPropInt("DISABLE_AUTO_TIMEOUT_ALERT", 0);
        AASProxy.getInstance().disableAutoTimeoutAlert(1 == disableAutoTimeoutAlert);

        String loginChannel = SdkMgr.getInst().getChannel();
        UniSdkUtils.d(TAG, "updateLoginChannel: " + loginChannel);
        if (!TextUtils.isEmpty(loginChannel)) {
            AASProxy.getInstance().setLoginChannel(loginChannel);
        }
    }

    public static void updateCountdownPosition(JSONObject json) {
        UniSdkUtils.d(TAG, "updateAasCountdownPosition");
        // optInt yields 0 for any missing or non-numeric field. For example, {"xGravity":5} sends
        // 5, 0, 0, 0 to the proxy.
        int xGravity = json.optInt("xGravity");
        int yGravity = json.optInt("yGravity");
        int xOffset = json.optInt("xOffset");
        int yOffset = json.optInt("yOffset");
        UniSdkUtils.d(TAG, "updateAasCountdownPosition xGravity:" + xGravity + ",yGravity" + yGravity + ",xOffset" + xOffset + ",yOffset" + yOffset);
        AASProxy.getInstance().updateAasCountdownPosition(xGravity, yGravity, xOffset, yOffset);
    }

    public void checkRealnameWithSn(JSONObject extendJson) {
        // Saved before the call so a later onCheckResult can repeat or answer this exact request.
        mCurrentCheckJson = extendJson;
        // A missing aid or hostId becomes 0 through optInt. The request keys are remapped to the
        // proxy's order: sdkUid becomes uId and roleId becomes gUid.
        int appId = extendJson.optInt("aid");
        int hostId = extendJson.optInt("hostId");
        String clientLoginSn = extendJson.optString("clientLoginSn");
        String gameId = getPlatform();
        String uId = extendJson.optString("sdkUid");
        String gUid = extendJson.optString("roleId");

        // The FULL_UIN fallback applies only when the "username" key is absent; an empty username
        // is passed as is.
        String uName = extendJson.optString("username", SdkMgr.getInst().getPropStr("FULL_UIN"));
        applyAasConfig();
        AASProxy.getInstance().checkRealnameWithSn(clientLoginSn, appId, uId, gUid, hostId, gameId, uName);
    }

    /**
     * The base-class account, order and init hooks here are intentionally empty, and the getters
     * below return null.
     */
    @Override
    public void login() {
    }

    @Override
    public void upLoadUserInfo() {
    }

    @Override
    public void openManager() {
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public void logout() {
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {
    }

    @Override
    public void init(OnFinishInitListener onFinishInitListener) {
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public void extendFunc(String jsonStr) {
        // Base handling runs first; then methodId, matched case-insensitively, selects the AAS
        // action. Unknown methodIds do nothing further, and malformed JSON is only logged.
        super.extendFunc(jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);
            String methodId = json.optString("methodId");
            if ("checkRealnameWithSn".equalsIgnoreCase(methodId)) {
                checkRealnameWithSn(json);
            } else if ("disableAutoTimeoutAlert".equalsIgnoreCase(methodId)) {
                UniSdkUtils.d(TAG, "disableAutoTimeoutAlert");
                // Applies the same rule as applyAasConfig (only a value of 1 disables the alert)
                // but does not touch the login channel.
                int disableAutoTimeoutAlert = SdkMgr.getInst().getPropInt("DISABLE_AUTO_TIMEOUT_ALERT", 0);
                AASProxy.getInstance().disableAutoTimeoutAlert(1 == disableAutoTimeoutAlert);
            } else if ("showAasTimeoutAlert".equalsIgnoreCase(methodId)) {
                // The v3 check rereads the property and refreshes useAasV3 on every request, so a
                // property change takes effect without a restart.
                if (!checkUseAasV3()) {
                    return;
                }
                UniSdkUtils.d(TAG, "showAasTimeoutAlert");
                AASProxy.getInstance().showAasTimeoutAlert();
            } else if ("roleEnter".equalsIgnoreCase(methodId)) {
                // roleEnter performs the same v3 check itself, so this path reads the property
                // twice.
                if (!checkUseAasV3()) {
                    return;
                }
                roleEnter();
            } else if ("roleQuit".equalsIgnoreCase(methodId)) {
                if (!checkUseAasV3()) {
                    return;
                }
                UniSdkUtils.d(TAG, "roleQuit");
                if (checkUseAasV3()) {
                    AASProxy.getInstance().roleQuit(6);
                }
            } else if ("updateAasCountdownPosition".equalsIgnoreCase(methodId)) {
                updateCountdownPosition(json);
            } else if ("queryAASLeftTime".equalsIgnoreCase(methodId)) {
                // The reply reuses this request object, so the caller gets its own methodId back
                // with a "result" field added.
                handleQueryLeftTime(json);
            }
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
        }
    }


    /**
     * 本地缓存AAS SDK，是否直接进入v3模式.
     */
    public final boolean checkUseAasV3() {
        // The comparison is exact and case-sensitive: "V3" or the empty default leaves useAasV3
        // false. The field is overwritten on every call.
        String jfSdkAasVersion = SdkMgr.getInst().getPropStr("JF_LOGIN_AAS_VERSION", "");
        useAasV3 = "v3".equals(jfSdkAasVersion);
        UniSdkUtils.d(TAG, "checkUseAASv3 = " + useAasV3);
        return useAasV3;
    }

    public final void handleQueryLeftTime(JSONObject json) {
        String leftTime = AASProxy.getInstance().queryAASLeftTime();
        try {
            // A null from the proxy becomes "", so the reply always carries a "result" key.
            if (null == leftTime) {
                leftTime = "";
            }
            UniSdkUtils.d(TAG, "queryAASLeftTime:" + leftTime);
            json.put("result", leftTime);
            extendFuncCall(json.toString());
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "queryAASLeftTime JSONException:" + e.getMessage());
        }
    }

    @Override
    public void gameLoginSuccess() {
        UniSdkUtils.d(TAG, "gameLoginSuccess");
        // Outside rollback, roleEnter runs only through the "roleEnter" methodId of extendFunc.
        if (AASProxy.getInstance().isAasRollback()) {
            roleEnter();
        }
    }

    /**
     * Collects the role identity from properties and passes it to the proxy. It stops with a log
     * at the first missing piece: not v3, no CLIENT_LOGIN_SN, no UNISDK_LOGIN_JSON, or empty
     * decoded JSON.
     */
    public final void roleEnter() {
        UniSdkUtils.d(TAG, "roleEnter");
        if (!checkUseAasV3()) {
            return;
        }
        applyAasConfig();

        String clientLoginSn = getPropStr("CLIENT_LOGIN_SN");
        if (TextUtils.isEmpty(clientLoginSn)) {
            UniSdkUtils.d(TAG, "clientLoginSn empty，如果需要使用防沉迷，必须使用1.4.6或以上版本的母包");
            return;
        }

        // roleEnter 需要用的参数
        String loginJsonStrBase64 = getPropStr("UNISDK_LOGIN_JSON");
        if (TextUtils.isEmpty(loginJsonStrBase64)) {
            UniSdkUtils.d(TAG, "please setPropStr UNISDK_LOGIN_JSON");
            return;
        }

        UniSdkUtils.d(TAG, "loginJsonB64 length = " + loginJsonStrBase64.length());

        try {
            // The property holds Base64-encoded UTF-8 JSON. Both decode and parse errors fall into
            // the catch below and abort the call.
            String loginJsonStr = new String(Base64.decode(loginJsonStrBase64, Base64.DEFAULT), "UTF-8");
            if (TextUtils.isEmpty(loginJsonStr)) {
                UniSdkUtils.d(TAG, "loginJsonStr empty");
                return;
            }

            JSONObject loginJson = new JSONObject(loginJsonStr);
            String aid = loginJson.optString("aid");
            String sdkUid = loginJson.optString("sdkuid");
            String username = loginJson.optString("username");
            // Non-empty aid, sdkuid and username from the login JSON overwrite USERINFO_AID, UIN
            // and FULL_UIN before those are read back, so the login JSON takes precedence over
            // earlier values.
            if (!TextUtils.isEmpty(aid)) {
                SdkMgr.getInst().setPropStr("USERINFO_AID", aid);
            }
            if (!TextUtils.isEmpty(sdkUid)) {
                SdkMgr.getInst().setPropStr("UIN", sdkUid);
            }
            if (!TextUtils.isEmpty(username)) {
                SdkMgr.getInst().setPropStr("FULL_UIN", username);
            }

            // aid is stored as a string but read back as an int with default 0.
            int appId = SdkMgr.getInst().getPropInt("USERINFO_AID", 0);
            String uId = SdkMgr.getInst().getPropStr("UIN");
            String gUid = SdkMgr.getInst().getPropStr("USERINFO_UID");
            int hostId = SdkMgr.getInst().getPropInt("USERINFO_HOSTID", 0);
            String gameId = SdkMgr.getInst().getPropStr("PLATFORM_KEY");

            String uName = SdkMgr.getInst().getPropStr("FULL_UIN");

            // Locale.US keeps the %d output in ASCII digits whatever the device locale.
            UniSdkUtils.d(TAG, String.format(Locale.US, "roleEnter clientLoginSn:%s, aid:%d, sdkUid:%s, roleId:%s, hostId:%d, username:%s", clientLoginSn, appId, uId, gUid, hostId, uName));
            AASProxy.getInstance().roleEnter(clientLoginSn, appId, uId, gUid, hostId, gameId, uName);

        } catch (Exception e) {
            UniSdkUtils.d(TAG, "roleEnter, parse UNISDK_LOGIN_JSON exception:" + e.getMessage());
        }
    }


    /**
     * 风险控制识别回调
     * true: 认证正常 | false：认证失败
     */
    public void onCheckResult(boolean result, boolean needRealname) {
        // needRealname takes priority over result. If set, the saved request is checked again and
        // stays pending; otherwise result becomes code 0 on success or -1 on failure.
        UniSdkUtils.d(TAG, "onCheckResult:" + result + " " + needRealname);
        if (mCurrentCheckJson == null) {
            UniSdkUtils.d(TAG, "mCurrentCheckJson is null, onCheckResult ignore");
            return;
        }
        if (needRealname) {
            checkRealnameWithSn(mCurrentCheckJson);
        } else {
            int retCode = result ? 0 : -1;
            // Cleared before sending, so any later result for this check hits the null guard
            // above.
            mCurrentCheckJson = null;
            try {
                JSONObject callback = new JSONObject();
                callback.put("methodId", "checkRealnameWithSnCallback");
                JSONObject callbackResult = new JSONObject();
                callbackResult.put("code", retCode);
                callback.put("result", callbackResult);
                UniSdkUtils.d(TAG, "checkRealnameWithSnCallback:" + callback.toString());
                // For a failed check the message is
                // {"methodId":"checkRealnameWithSnCallback","result":{"code":-1}}.
                SdkMgr.getInst().ntExtendFunc(callback.toString());
            } catch (Exception e) {
                UniSdkUtils.d(TAG, "checkRealnameWithSnCallback exception:" + e.getMessage());
            }
        }
    }

    @Override
    public void ntExtendFunc(String jsonStr) {
        // In rollback mode the "channel_aas" instance is removed from the shared sdkInstMap before
        // the base implementation runs. Repeat calls are harmless, and the error-level log appears
        // only when an entry was actually removed.
        if (AASProxy.getInstance().isAasRollback()) {
            SdkBase removed = sdkInstMap.remove("channel_aas");
            if (removed != null) {
                UniSdkUtils.e(TAG, "channel_aas removed");
            }
        }
        super.ntExtendFunc(jsonStr);
    }

    @Override
    public void ntGameLoginSuccess() {
        // Applies the same rollback removal as ntExtendFunc before the base login-success
        // handling.
        if (AASProxy.getInstance().isAasRollback()) {
            SdkBase removed = sdkInstMap.remove("channel_aas");
            if (removed != null) {
                UniSdkUtils.e(TAG, "channel_aas removed");
            }
        }
        super.ntGameLoginSuccess();
    }
}
