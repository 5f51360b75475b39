/*
 * Calls NeteaseQrHelper's static methods directly and reads their effects back through the SDK
 * props of the SdkNetease that MpayTestBase set up. The tests cover channel props, realname
 * levels, and the decoding of extra data into JF_SAUTH_JSON.
 */
package com.netease.ntunisdk.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.netease.ntunisdk.MpayTestBase;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;

public class NeteaseQrHelperTest extends MpayTestBase {

    @Test
    public void srcChannelPrefersTheNewKey() throws Exception {
        // When both keys are present, the src_app_channel2 value becomes APP_CHANNEL.
        NeteaseQrHelper.processSrcChannel(new JSONObject("{\"src_app_channel\":\"old\",\"src_app_channel2\":\"new\"}"));
        assertEquals("new", sdk.getPropStr("APP_CHANNEL"));
        // With only the old key, its value goes to both DERIVE_CHANNEL and APP_CHANNEL, replacing
        // the earlier "new".
        NeteaseQrHelper.processSrcChannel(new JSONObject("{\"src_app_channel\":\"old\"}"));
        assertEquals("old", sdk.getPropStr("DERIVE_CHANNEL"));
        assertEquals("old", sdk.getPropStr("APP_CHANNEL"));
    }

    private int realname(String json) {
        NeteaseQrHelper.processRealnameInfo(json);
        // A default of -9 makes a missing prop visible, since every expected level is 0, 1 or 2.
        return sdk.getPropInt("REAL_NAME_VERIFIED", -9);
    }

    @Test
    public void realnameByTypeThenByAge() {
        // realname_type is decisive when present: 0 gives 2 even with age 10, 1 gives 1, and 2 or
        // any other value gives 0. Without it, age 18 gives 2 and 17 gives 1, while an empty
        // object or text that is not JSON gives 0.
        assertEquals(2, realname("{\"realname_type\":0,\"age\":10}"));
        assertEquals(1, realname("{\"realname_type\":1}"));
        assertEquals(0, realname("{\"realname_type\":2}"));
        assertEquals(0, realname("{\"realname_type\":7}"));
        assertEquals(2, realname("{\"age\":18}"));
        assertEquals(1, realname("{\"age\":17}"));
        assertEquals(0, realname("{}"));
        assertEquals(0, realname("not json"));
    }

    @Test
    public void extraDataReachesSauth() throws Exception {
        // realname is itself a JSON string inside the JSON, the token holds the characters that
        // Base64 and URL encoding change, and one value is empty.
        String sauth = "{\"realname\":\"{\\\"age\\\":30}\",\"gameid\":\"g37\",\"sdkuid\":\"u1\",\"token\":\"t+/=\",\"empty\":\"\"}";
        // Base64 first and then URL encoding; processExtraData must undo both in reverse order to
        // read the token back unchanged.
        String encoded = URLEncoder.encode(Base64.encodeToString(sauth.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
        sdk.setPropInt("REAL_NAME_VERIFIED", 0);
        NeteaseQrHelper.processExtraData(new JSONObject().put("extra_unisdk_data", new JSONObject().put("SAUTH_JSON", encoded).toString()));

        // The nested realname age of 30 raises REAL_NAME_VERIFIED from 0 to 2.
        assertEquals(2, sdk.getPropInt("REAL_NAME_VERIFIED", -9));
        JSONObject stored = new JSONObject(sdk.getPropStr("JF_SAUTH_JSON"));
        assertEquals("t+/=", stored.getString("token"));
        assertFalse(stored.has("gameid"));
        assertFalse(stored.has("sdkuid"));
        // Only keys listed in jfSauthKeys are kept, so gameid and sdkuid are dropped, and the
        // empty value is dropped too.
        assertFalse(stored.has("empty"));
        assertTrue(NeteaseQrHelper.jfSauthKeys.contains("token"));
        assertFalse(NeteaseQrHelper.jfSauthKeys.contains("gameid"));
    }
}
