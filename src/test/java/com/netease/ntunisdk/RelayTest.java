/*
 * Checks each methodId that ntExtendFunc passes to MpayServer, using the accounts in
 * stubs/mpay-data.json, and the errCode each one gives without a user, with a refused token and
 * with no server at all. Most tests go through call, which waits for one reply. The realname and
 * user-centre tests instead start the flow with ntExtendFunc, drive the AlertDialog that
 * Robolectric records, and then read replies themselves. This is because those replies only arrive
 * after a button is pressed.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.MpayApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Each relay through ntExtendFunc against MpayServer, and the error paths they share. */
public class RelayTest extends MpayTestBase {

    @Test
    public void deviceIdAndTicket() throws Exception {
        String deviceId = call("{\"methodId\":\"initMpayDev\"}").getString("deviceId");
        // A second initMpayDev must return the same deviceId, so the id is kept between calls and
        // not made anew.
        assertEquals(deviceId, call("{\"methodId\":\"initMpayDev\"}").getString("deviceId"));
        assertTrue(call("{\"methodId\":\"getDeviceTicket\"}").getString("result").startsWith("dt-"));
    }

    @Test
    public void loginAndSession() throws Exception {
        JSONObject unknown = login("nobody");
        assertEquals(1, unknown.getInt("errCode"));
        assertEquals("account not found: nobody", unknown.getString("errMsg"));
        // With no login, loadMpaySession finds no session and fails with the same errCode 1 as the
        // unknown account; after a successful login it returns 0.
        assertEquals(1, call("{\"methodId\":\"loadMpaySession\"}").getInt("errCode"));

        assertEquals(0, login("sdk-adult").getInt("errCode"));
        assertEquals(0, call("{\"methodId\":\"loadMpaySession\"}").getInt("errCode"));
    }

    @Test
    public void ursCalls() throws Exception {
        login("sdk-adult");
        assertEquals("pid-1001", call("{\"methodId\":\"getUrsPid\"}").getString("ursPid"));
        assertTrue(call("{\"methodId\":\"getUrsLoginTicket\"}").getJSONObject("result").getString("ticket").startsWith("urs-"));
        // The token must be the one the data file holds for this account; any other value, as in
        // the last assertion, is answered with ERR_LOGOUT.
        String token = "urs-token-1001";
        JSONObject info = call("{\"methodId\":\"getUrsAuthInfo\",\"ursToken\":\"" + token + "\"}").getJSONObject("result");
        assertEquals(token, info.getString("ursToken"));
        assertEquals("ursdev-u1001", info.getString("ursDeviceId"));
        assertEquals(MpayApi.ErrorCode.ERR_LOGOUT, call("{\"methodId\":\"getUrsAuthInfo\",\"ursToken\":\"bad\"}").getInt("errCode"));
    }

    @Test
    public void douyinAuthInfo() throws Exception {
        // The result field holds JSON as a string, so it is parsed a second time; an unknown code
        // is reported as ERR_SERVER.
        JSONObject info = new JSONObject(call("{\"methodId\":\"getDouYinAuthInfoByCode\",\"code\":\"dy-code-1\"}").getString("result"));
        assertEquals("dy-open-1001", info.getString("open_id"));
        assertEquals(MpayApi.ErrorCode.ERR_SERVER, call("{\"methodId\":\"getDouYinAuthInfoByCode\",\"code\":\"x\"}").getInt("errCode"));
    }

    @Test
    public void realnameAgeDetect() throws Exception {
        login("sdk-minor");
        JSONObject reply = call("{\"methodId\":\"realnameAgeDetect\"}");
        // For this call the age fields sit at the top level of the reply, not under result.
        assertEquals(1, reply.getInt("realname_type"));
        assertEquals(12, reply.getInt("age"));
    }

    @Test
    public void callsNeedingAUserFailNotLoginWithoutOne() throws Exception {
        assertEquals(MpayApi.ErrorCode.NOT_LOGIN, call("{\"methodId\":\"getUrsPid\"}").getInt("errCode"));
        assertEquals(MpayApi.ErrorCode.NOT_LOGIN, call("{\"methodId\":\"realnameAgeDetect\"}").getInt("errCode"));
        // showUCDynamicEntry reports NOT_LOGIN as result.code, not as errCode like the other two
        // calls.
        assertEquals(MpayApi.ErrorCode.NOT_LOGIN, call("{\"methodId\":\"showUCDynamicEntry\"}").getJSONObject("result").getInt("code"));
    }

    @Test
    public void aRestartedServerRefusesTheTokenAndADeadOneIsANetworkError() throws Exception {
        login("sdk-adult");
        // The restarted server has lost the session token, so the stored token is refused with
        // ERR_LOGOUT; once the server is stopped, the same kind of call fails with ERR_NETWORK
        // instead.
        restartServer();
        assertEquals(MpayApi.ErrorCode.ERR_LOGOUT, call("{\"methodId\":\"getUrsPid\"}").getInt("errCode"));
        server.stop();
        assertEquals(MpayApi.ErrorCode.ERR_NETWORK, call("{\"methodId\":\"getUrsLoginTicket\"}").getInt("errCode"));
    }

    /**
     * Expects the form to have the name field at child 0, the ID field at child 1 and a message
     * TextView at child 2. It presses OK and returns the dialog so that the caller can check
     * whether it stayed open.
     */
    private AlertDialog realnameDialog(String name, String idNum) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(idNum);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void realnameVerify() throws Exception {
        login("sdk-norealname");
        // Sent without call because no reply comes until the form is answered, so call would wait
        // and time out.
        sdk.ntExtendFunc("{\"methodId\":\"realnameVerify\"}");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        // Cleared once the dialog is up, so the later isEmpty checks count only what the form's
        // buttons caused.
        replies.clear();
        AlertDialog dialog = realnameDialog("", "110101200001010011");
        // An empty name keeps the dialog open and shows the prompt without sending a reply.
        assertTrue(dialog.isShowing());
        assertEquals("Please enter your name and ID number", ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(2)).getText().toString());
        realnameDialog("Zhao Lei", "1101012000");
        // An ID of the wrong length is rejected once the check finishes, and the test waits for a
        // message that mentions 18; still no reply reaches the game.
        waitFor(() -> ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(2)).getText().toString().contains("18"));
        assertTrue(replies.isEmpty());

        realnameDialog("Zhao Lei", "110101200001010011");
        waitFor(() -> !replies.isEmpty());
        assertEquals(0, replies.get(0).getInt("status"));
        assertEquals(3, replies.get(0).getInt("result"));
        // A valid pair gives status 0 and result 3, and sets REAL_NAME_VERIFIED to 2.
        assertEquals(2, sdk.getPropInt("REAL_NAME_VERIFIED", -1));

        JSONObject again = call("{\"methodId\":\"realnameVerify\"}");
        assertEquals(2, again.getInt("status"));
        // An already verified user gets status 2 at once, and no new dialog is created, since the
        // latest one is still the old form.
        assertEquals(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void realnameCancelAndTheUserCentre() throws Exception {
        login("sdk-norealname");
        sdk.ntExtendFunc("{\"methodId\":\"showUCDynamicEntry\"}");
        // The dialog is taken right after the call, so the entry dialog must already be shown when
        // ntExtendFunc returns; its message comes from the logged-in account's data.
        AlertDialog entry = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(entry).getMessage().toString().contains("new@163.com"));
        // The neutral button opens a second dialog, and its negative button answers the entry call
        // with result.code 0.
        entry.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != entry);
        replies.clear();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !replies.isEmpty());
        assertEquals(0, replies.get(0).getJSONObject("result").getInt("code"));

        sdk.ntExtendFunc("{\"methodId\":\"realnameVerify\"}");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
        replies.clear();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper's queued tasks is enough here; the test expects the cancel reply
        // without waiting on the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, replies.get(0).getInt("status"));
        assertEquals(0, replies.get(0).getInt("result"));
        // Cancelling gives status 1 and result 0, and leaves REAL_NAME_VERIFIED at 0.
        assertEquals(0, sdk.getPropInt("REAL_NAME_VERIFIED", -1));

        sdk.ntExtendFunc("{\"methodId\":\"showUCDynamicEntry\"}");
        replies.clear();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, replies.get(0).getJSONObject("result").getInt("code"));
        // A cancelled user-centre entry replies only with result.code 0 and no status field,
        // unlike the realname reply.
        assertFalse(replies.get(0).has("status"));
    }
}
