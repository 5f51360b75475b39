/*
 * Runs the cbg and doulink login flows end to end under Robolectric. Each test calls MpayApi,
 * opens the MpayActivity that call started, drives its dialogs, and checks what reached a
 * recording callback. login, server, restartServer and waitFor are inherited from MpayTestBase.
 * The accounts logged in beforehand decide which choices appear and which are refused.
 */
package com.netease.mpay.outauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.R;
import com.netease.mpay.UserTicketCallback;
import com.netease.mpay.callback.AuthCallback;
import com.netease.ntunisdk.MpayTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Both login screens, from their MpayApi call through MpayActivity to the caller's callback. */
public class LoginScreenTest extends MpayTestBase {
    private MpayApi api;
    /**
     * Each callback appends one entry, ok: plus the value or fail: plus the code, so tests compare
     * strings such as fail:-3.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Implements both callback interfaces, so one recorder serves both cbgLogin and doulinkAuth.
     */
    private final class Callback implements UserTicketCallback, AuthCallback {
        @Override
        public void onSuccess(String value) {
            results.add("ok:" + value);
        }

        @Override
        public void onFailure(int code, String message) {
            results.add("fail:" + code);
        }
    }

    @Before
    public void makeApi() {
        api = new MpayApi(activity, "g37", new MpayConfig(server.url()));
    }

    private MpayActivity open() {
        // Builds the activity from the intent that the api call started on the test activity.
        // setup runs create, start and resume, so a screen with nothing to show may already be
        // finishing.
        return Robolectric.buildActivity(MpayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        // Idling the main looper lets the click's handlers run before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears results first so that the returned entry belongs to this click. waitFor then holds
     * until some callback lands.
     */
    private String pick(int item) {
        results.clear();
        shadowOf(dialog()).clickOnItem(item);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void cbgOffersUrsAndMobileAccountsAndGivesATicket() {
        login("sdk-adult");
        login("sdk-guest");
        login("sdk-minor");
        api.cbgLogin(new Callback());
        open();
        assertEquals(activity.getString(R.string.netease_mpay__choose_cbg_login_account), shadowOf(dialog()).getTitle().toString());
        // Three accounts were logged in, but only two are offered for cbg login.
        assertEquals(2, shadowOf(dialog()).getItems().length);
        assertTrue(pick(0).startsWith("ok:cbg-"));
        // Choosing the first item also makes u1001 the logged-in user.
        assertEquals("u1001", loginUser().uid);
    }

    @Test
    public void cbgRetriesARefusedTokenOrCancels() throws Exception {
        login("sdk-adult");
        // After restartServer, choosing the account brings up a second dialog, and its positive
        // button still ends in a ticket.
        restartServer();
        api.cbgLogin(new Callback());
        open();
        AlertDialog chooser = dialog();
        shadowOf(chooser).clickOnItem(0);
        waitFor(() -> dialog() != chooser);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("ok:cbg-"));

        restartServer();
        api.cbgLogin(new Callback());
        open();
        AlertDialog second = dialog();
        shadowOf(second).clickOnItem(0);
        waitFor(() -> dialog() != second);
        results.clear();
        // The negative button on that second dialog ends the flow with CANCEL.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("fail:" + MpayApi.ErrorCode.CANCEL, results.get(0));
    }

    @Test
    public void cbgWithoutAUserOrClosed() {
        api.cbgLogin(new Callback());
        // With nobody logged in, the activity finishes at once and reports NOT_LOGIN.
        assertTrue(open().isFinishing());
        assertEquals("fail:" + MpayApi.ErrorCode.NOT_LOGIN, results.get(0));

        login("sdk-adult");
        api.cbgLogin(new Callback());
        open();
        results.clear();
        // Negative on the account chooser itself gives CLOSE, unlike CANCEL on the follow-up
        // dialog.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("fail:" + MpayApi.ErrorCode.CLOSE, results.get(0));
    }

    @Test
    public void doulinkAuthorizesOnlyMarkedAccounts() {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        // Installing a package by this name in the shadow package manager makes the Douyin app
        // appear present.
        shadowOf(activity.getPackageManager()).installPackage(douyin);
        login("sdk-adult");
        login("sdk-minor");
        api.doulinkAuth("auth-result", new Callback());
        open();
        assertEquals("ok:auth-result", pick(0));
        api.doulinkAuth("auth-result", new Callback());
        MpayActivity refused = open();
        // Picking the second item is refused with code 3. The back press that follows adds no
        // further result.
        assertEquals("fail:3", pick(1));
        refused.onBackPressed();
        assertEquals(1, results.size());

        api.doulinkAuth("auth-result", new Callback());
        MpayActivity screen = open();
        results.clear();
        screen.onBackPressed();
        // Backing out of the screen gives -3, while the negative button below gives -4.
        assertEquals("fail:-3", results.get(0));
        api.doulinkAuth("auth-result", new Callback());
        open();
        results.clear();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("fail:-4", results.get(0));
    }

    @Test
    public void doulinkWithoutTheDouyinApp() {
        login("sdk-adult");
        api.doulinkAuth("auth-result", new Callback());
        assertTrue(open().isFinishing());
        // Without that package installed, the screen finishes at once with -1.
        assertEquals("fail:-1", results.get(0));
    }
}
