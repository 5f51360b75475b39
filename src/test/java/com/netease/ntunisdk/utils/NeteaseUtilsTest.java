/*
 * Calls NeteaseUtils' static helpers and checks them against SDK props and features set through
 * the SdkNetease that MpayTestBase set up. Request signing is checked under three BASE_VERSION
 * values, together with channel rules, small conversions and error-prop resets. The relaunch test
 * registers a launcher activity with Robolectric's package manager and reads the started intent
 * back from the application shadow.
 */
package com.netease.ntunisdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.ntunisdk.MpayTestBase;
import com.netease.ntunisdk.base.utils.Crypto;
import com.netease.ntunisdk.base.utils.HTTPQueue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class NeteaseUtilsTest extends MpayTestBase {

    private Map<String, String> sign() {
        // A POST to /pay/order with body a=1 and key "key"; addJFGasSign writes its headers into
        // the given map.
        HTTPQueue.QueueItem item = new HTTPQueue.QueueItem();
        item.url = "/pay/order";
        item.method = "POST";
        Map<String, String> headers = new HashMap<>();
        NeteaseUtils.addJFGasSign(item, "a=1", headers, "key");
        return headers;
    }

    @Test
    public void signsWithClientSignUnlessTheHostProtectsRequests() {
        sdk.setPropStr("BASE_VERSION", "1.8.4");
        // Under 1.8.4 the X-Client-Sign header equals the HMAC-SHA256 of the sign source built
        // from method, path and body.
        assertEquals(Crypto.hmacSHA256Signature("key", Crypto.getSignSrc("POST", "/pay/order", "a=1")), sign().get("X-Client-Sign"));

        sdk.setPropStr("BASE_VERSION", "1.8.5");
        Map<String, String> secure = sign();
        // From 1.8.5 on, X-Client-Sign is omitted and a 64-character X-Client-Signature is sent
        // instead.
        assertNull(secure.get("X-Client-Sign"));
        assertEquals(64, secure.get("X-Client-Signature").length());

        sdk.setPropStr("BASE_VERSION", "1.9.0");
        // The props set earlier stay in place within the test, so this last case combines 1.9.0
        // with the interface-protection feature.
        sdk.setFeature("FEATURE_HAS_INTERFACE_PROTECTION", true);
        assertNull(sign().get("X-Client-Sign"));
    }

    @Test
    public void channelRules() {
        assertFalse(NeteaseUtils.is3rdLoginChannel(null));
        assertFalse(NeteaseUtils.is3rdLoginChannel(""));
        // Null, empty and external_netease do not count as third-party login channels, while
        // huawei does.
        assertFalse(NeteaseUtils.is3rdLoginChannel("external_netease"));
        assertTrue(NeteaseUtils.is3rdLoginChannel("huawei"));
        assertTrue(NeteaseUtils.isNeteaseChannel());
    }

    @Test
    public void smallHelpers() {
        // The array is read in key/value pairs, so {"a",1,2,"b"} gives a→1 and 2→"b". An odd
        // length such as {"a",1,"b"} gives an empty map, as does null.
        assertEquals(2, NeteaseUtils.objArgs2Map(new Object[]{"a", 1, 2, "b"}).size());
        assertEquals(1, NeteaseUtils.objArgs2Map(new Object[]{"a", 1, 2, "b"}).get("a"));
        assertTrue(NeteaseUtils.objArgs2Map(new Object[]{"a", 1, "b"}).isEmpty());
        assertTrue(NeteaseUtils.objArgs2Map(null).isEmpty());
        // The expected value is the MD5 of "abc" as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NeteaseUtils.stringMD5("abc".getBytes()));
        // Keeps the scheme, host and port, and drops the path and query.
        assertEquals("https://pay.example.com:8443", NeteaseUtils.getTopLevelDomain("https://pay.example.com:8443/a/b?c=d"));

        sdk.setPropStr("NT_ERROR_CODE", "7");
        NeteaseUtils.resetNtErrorInfo();
        // resetNtErrorInfo sets the error props to empty strings rather than removing them.
        assertEquals("", sdk.getPropStr("NT_ERROR_CODE"));
        assertEquals("", sdk.getPropStr("UNISDK_LOGIN_ERR_MSG"));

        sdk.setPropInt("BASE_VERSION_CODE", 188);
        // A BASE_VERSION_CODE of 188 is too low for the new client log.
        assertFalse(NeteaseUtils.isSupportNewClientLog());
    }

    @Test
    public void relaunchStartsTheLaunchIntent() {
        NeteaseUtils.relaunchApp(activity, false);
        // With no activity that answers MAIN/LAUNCHER, relaunchApp starts nothing.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        ComponentName launcher = new ComponentName(activity.getPackageName(), "Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        NeteaseUtils.relaunchApp(activity, false);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // Once a launcher is registered, the started intent targets it and carries
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
