/*
 * Runs the AAS checks against a copy of the shared data in which minors have zero seconds left and
 * game g37 has aas_rollback set. dataFile writes that copy to a temporary file, which the base
 * class then hands to MpayServer. The tests check that a minor fails the check, and that a
 * channel_aas entry in sdkInstMap is removed both on queryAASLeftTime and on ntGameLoginSuccess.
 */
package com.netease.ntunisdk.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** A game in AAS rollback mode whose minors have no play time left. */
public class AasRollbackTest extends AasTestBase {

    @Override
    protected String dataFile() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/mpay-data.json")), "UTF-8"));
        data.put("minor_seconds", 0);
        data.getJSONObject("games").getJSONObject("g37").put("aas_rollback", true);
        // Each call makes a new temporary file, and restartServer calls it again; the files are
        // deleted only when the JVM exits.
        File file = File.createTempFile("mpay-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void aMinorWithNoTimeLeftFailsTheCheck() throws Exception {
        assertEquals(0, check("sdk-adult"));
        // With minor_seconds set to 0, a minor now gets -1, while the adult still passes with 0.
        assertEquals(-1, check("sdk-minor"));
    }

    @Test
    public void rollbackDropsChannelAasAndEntersTheRoleOnLogin() throws Exception {
        // Any object under the channel_aas key will do; the test only checks that the key is
        // removed.
        sdk.sdkInstMap.put("channel_aas", sdk);
        sdk.ntExtendFunc("{\"methodId\":\"queryAASLeftTime\"}");
        assertFalse(sdk.sdkInstMap.containsKey("channel_aas"));

        sdk.sdkInstMap.put("channel_aas", sdk);
        enterProps("sdk-minor");
        // Set to 1 so that the expired minor gets the onAasExitGame event with no alert dialog,
        // which assertNull then confirms; it is reset to 0 at the end.
        sdk.setPropInt("DISABLE_AUTO_TIMEOUT_ALERT", 1);
        replies.clear();
        sdk.ntGameLoginSuccess();
        assertFalse(sdk.sdkInstMap.containsKey("channel_aas"));
        waitFor(() -> !replies.isEmpty());
        assertEquals("onAasExitGame", replies.get(0).getString("methodId"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        sdk.setPropInt("DISABLE_AUTO_TIMEOUT_ALERT", 0);
    }
}
