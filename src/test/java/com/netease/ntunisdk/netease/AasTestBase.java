/*
 * Adds a second AasSdk, built after the one the SDK made during init, whose extendFunc collects
 * into hostCalls what the plug-in sends to the host. check sends checkRealnameWithSn and waits for
 * either a host call or a dialog. enterProps writes the login props that roleEnter reads, and
 * leftTime queries the remaining time through the normal reply path.
 */
package com.netease.ntunisdk.netease;

import com.netease.ntunisdk.MpayTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

/** A host made after the plug-in, so that it gets what AasSdk sends through ntExtendFunc. */
public abstract class AasTestBase extends MpayTestBase {
    /** What the host, made after the plug-in, gets through ntExtendFunc. */
    protected final List<JSONObject> hostCalls = new ArrayList<>();

    @Before
    public void makeHost() {
        // The instance is not kept in a field; the tests rely on it receiving the plug-in's calls.
        new AasSdk(activity) {
            @Override
            public void extendFunc(String json) {
                try {
                    hostCalls.add(new JSONObject(json));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    protected int check(String sdkUid) throws Exception {
        hostCalls.clear();
        sdk.ntExtendFunc("{\"methodId\":\"checkRealnameWithSn\",\"sdkUid\":\"" + sdkUid + "\",\"clientLoginSn\":\"sn1\"}");
        // A check either answers the host or shows a realname dialog first, so the wait accepts
        // either outcome.
        waitFor(() -> !hostCalls.isEmpty() || ShadowAlertDialog.getLatestDialog() != null);
        // 99 is not a real result code; it only marks that a dialog appeared before any host call.
        return hostCalls.isEmpty() ? 99 : hostCalls.get(0).getJSONObject("result").getInt("code");
    }

    /** Sets the props roleEnter reads for the account, and v3 mode. */
    protected void enterProps(String sdkUid) {
        sdk.setPropStr("JF_LOGIN_AAS_VERSION", "v3");
        sdk.setPropStr("CLIENT_LOGIN_SN", "sn1");
        // The sdkUid is pasted into the JSON without escaping, so it must not contain quotes; it
        // serves as both sdkuid and username.
        String login = "{\"aid\":\"1\",\"sdkuid\":\"" + sdkUid + "\",\"username\":\"" + sdkUid + "\"}";
        // Base64 with NO_WRAP keeps the value on one line; getBytes uses the platform's default
        // charset.
        sdk.setPropStr("UNISDK_LOGIN_JSON", android.util.Base64.encodeToString(login.getBytes(), android.util.Base64.NO_WRAP));
    }

    protected String leftTime() throws Exception {
        // An empty string means no countdown is running.
        return call("{\"methodId\":\"queryAASLeftTime\"}").getString("result");
    }
}
