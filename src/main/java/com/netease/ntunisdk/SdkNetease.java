/*
 * Connects the game's extendFunc calls to MpayApi. init builds the MpayApi and registers with
 * AASProxy, and extendFunc parses each request and dispatches it on methodId. Each call gets a
 * relay that holds this plug-in and the parsed object. The relay later writes its result into that
 * object and sends it through extendFuncCall, with returnFailure as the shared failure path. init
 * has to run first, because mpayApi is null until then.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.aas.AASProxy;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.netease.AasExitCallback;
import com.netease.ntunisdk.netease.NeteaseSdkBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The netease channel plug-in: game calls by methodId reach MpayApi, and each result goes back
 * through the matching relay.
 */
public class SdkNetease extends NeteaseSdkBase {
    private static final String TAG = "UniSDK netease";
    /**
     * Set by the constructor, so getInst returns the most recently built instance, or null before
     * any has been built.
     */
    private static SdkNetease inst;

    private MpayApi mpayApi;

    public SdkNetease(Context context) {
        super(context);
        inst = this;
    }

    public static SdkNetease getInst() {
        return inst;
    }

    @Override
    public String getChannel() {
        return "netease";
    }

    /** Starts the library from the props MPAY_GAME_ID and MPAY_SERVER_URL and loads the game config. */
    @Override
    public void init(OnFinishInitListener listener) {
        // myCtx is cast to Activity, so the plug-in must be built with an Activity context. Both
        // props are read only here, so they must be set before init.
        mpayApi = new MpayApi((Activity) myCtx, getPropStr("MPAY_GAME_ID"), new MpayConfig(getPropStr("MPAY_SERVER_URL")));
        // Registers this plug-in's onCheckResult and an AasExitCallback bound to this plug-in with
        // AASProxy.
        AASProxy.getInstance().init(myCtx, this::onCheckResult, new AasExitCallback(this));
        mpayApi.init((success, code, msg) -> {
            UniSdkUtils.d(TAG, "init finished: " + success + ", " + code + ", " + msg);
            // Success reports 0 to the listener; otherwise the library's own code is passed on, so
            // (false, 7, msg) gives finishInit(7).
            listener.finishInit(success ? 0 : code);
        });
    }

    @Override
    public void extendFunc(String jsonStr) {
        // The base class sees every call first, and the dispatch below runs after it returns.
        super.extendFunc(jsonStr);
        JSONObject obj;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            UniSdkUtils.d(TAG, "extendFunc JSONException:" + e.getMessage());
            // Malformed JSON is only logged: nothing is dispatched and no reply is sent.
            return;
        }
        // A missing or unknown methodId matches no case and is ignored here without a reply.
        switch (obj.optString("methodId")) {
            case "showUCDynamicEntry":
                mpayApi.showUCDynamicEntry(new UCDynamicEntryRelay(this, obj));
                break;
            case "getDeviceTicket":
                mpayApi.getDeviceTicket(new DeviceTicketRelay(this, obj));
                break;
            case "realnameVerify":
                mpayApi.realnameVerify(new RealnameVerifyRelay(this, obj));
                break;
            case "realnameAgeDetect":
                mpayApi.realnameAgeDetect(new RealnameAgeDetectRelay(this, obj));
                break;
            case "getUrsPid":
                mpayApi.getUrsPid(new UrsPidRelay(this, obj));
                break;
            case "getUrsLoginTicket":
                mpayApi.getUrsLoginTicket(new UrsLoginTicketRelay(this, obj));
                break;
            case "getUrsAuthInfo":
                // The token is read once and given both to the request and to the relay, which
                // echoes it in the result.
                String ursToken = obj.optString("ursToken");
                mpayApi.getUrsAuthInfo(ursToken, new UrsAuthInfoRelay(this, ursToken, obj));
                break;
            case "getSignStatus":
                // A missing channel key is passed on as optString's default rather than failing
                // the call.
                mpayApi.getSignStatus(obj.optString("channel"), new SignStatusRelay(this, obj));
                break;
            case "signChannel":
                mpayApi.signChannel(obj.optString("channel"), new SignChannelRelay(this, obj));
                break;
            case "epayBindCard":
                mpayApi.epayBindCard(new EpayBindCardRelay(this, obj));
                break;
            case "loginBySdkUid":
                mpayApi.loginBySdkUid(obj.optString("sdkUid"), new LoginBySdkUidRelay(this, obj));
                break;
            case "initMpayDev":
                mpayApi.initMpayDev(new InitMpayDevRelay(this, obj));
                break;
            case "loadMpaySession":
                mpayApi.loadMpaySession(new LoadMpaySessionRelay(this, obj));
                break;
            case "getDouYinAuthInfoByCode":
                mpayApi.getDouYinAuthInfoByCode(obj.optString("code"), new DouYinAuthInfoRelay(this, obj));
                break;
            default:
                break;
        }
    }

    /** The failure reply: respCode/respMsg and errCode/errMsg set to code and msg. */
    public void returnFailure(JSONObject obj, int code, String msg, String name) {
        // Each code and message is written under two pairs of names, so callers reading either
        // form see it. putOpt skips a null msg, and name only labels the log lines. The reply goes
        // out even if a put failed.
        UniSdkUtils.d(TAG, name + " failed: " + code + ", " + msg);
        try {
            obj.put("respCode", code);
            obj.putOpt("respMsg", msg);
            obj.put("errCode", code);
            obj.putOpt("errMsg", msg);
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, name + " JSONException:" + e.getMessage());
        }
        extendFuncCall(obj.toString());
    }
}
