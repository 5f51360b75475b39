/*
 * Drives the AAS methodIds through ntExtendFunc and checks two things. Check results reach the
 * host made in AasTestBase, and countdowns appear as a view in the activity and reply through
 * replies. The countdown test advances Robolectric's main looper by simulated time, so a one-hour
 * limit runs out without waiting. enterProps must be called before each roleEnter, because
 * roleEnter reads the login props and the AAS version it sets.
 */
package com.netease.ntunisdk.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.aas.AASProxy;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The AAS methodIds and the exit event, from ntExtendFunc against the server's data. */
public class AasTest extends AasTestBase {

    @Test
    public void checkPassesAnAdultAndAMinorWithTimeLeft() throws Exception {
        assertEquals(0, check("sdk-adult"));
        assertEquals(0, check("sdk-minor"));
        // After a passing check no check is left pending, so a later onCheckResult sends the host
        // nothing.
        assertNull(sdk.mCurrentCheckJson);
        hostCalls.clear();
        sdk.onCheckResult(true, false);
        assertTrue(hostCalls.isEmpty());
    }

    @Test
    public void checkAsksForRealnameThenChecksAgain() throws Exception {
        login("sdk-norealname");
        // The account without a realname gets a dialog instead of a host call, which check reports
        // as 99; pressing its negative button sends the host code -1.
        assertEquals(99, check("sdk-norealname"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !hostCalls.isEmpty());
        assertEquals(-1, hostCalls.get(0).getJSONObject("result").getInt("code"));

        hostCalls.clear();
        // This time no clientLoginSn is sent; filling in the form and pressing OK leads to code 0
        // for the host.
        sdk.ntExtendFunc("{\"methodId\":\"checkRealnameWithSn\",\"sdkUid\":\"sdk-norealname\"}");
        waitFor(() -> ShadowAlertDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("Zhao Lei");
        ((EditText) form.getChildAt(1)).setText("110101199001010011");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !hostCalls.isEmpty());
        assertEquals(0, hostCalls.get(0).getJSONObject("result").getInt("code"));
    }

    @Test
    public void aMinorsCountdownEndsInTheExitMessage() throws Exception {
        enterProps("sdk-minor");
        // Gravity and offsets are sent before roleEnter, and the countdown view, taken as the last
        // child of the content view, then has gravity RIGHT|TOP and a top margin equal to yOffset.
        sdk.ntExtendFunc("{\"methodId\":\"updateAasCountdownPosition\",\"xGravity\":" + Gravity.RIGHT + ",\"yGravity\":" + Gravity.TOP + ",\"xOffset\":10,\"yOffset\":20}");
        sdk.ntExtendFunc("{\"methodId\":\"roleEnter\"}");
        waitFor(() -> AASProxy.getInstance().queryAASLeftTime() != null);
        assertEquals("3600", leftTime());
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView countdown = (TextView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) countdown.getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.TOP, lp.gravity);
        assertEquals(20, lp.topMargin);

        replies.clear();
        // 1800 simulated seconds is half of the 3600 left, so no exit is sent yet; 1900 more makes
        // 3700, past the limit, which triggers onAasExitGame, the alert and an empty left time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
        assertTrue(replies.isEmpty());
        assertTrue(countdown.getText().toString().startsWith("3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1900));
        assertEquals("onAasExitGame", replies.get(0).getString("methodId"));
        assertEquals("Play time is over", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("", leftTime());
    }

    @Test
    public void roleEnterNeedsV3AndLimitsOnlyMinors() throws Exception {
        enterProps("sdk-minor");
        // The uppercase "V3" starts no countdown, while the lowercase value from enterProps does.
        // The 300 ms real sleep only gives the request time to run and does not run the looper.
        sdk.setPropStr("JF_LOGIN_AAS_VERSION", "V3");
        sdk.ntExtendFunc("{\"methodId\":\"roleEnter\"}");
        Thread.sleep(300);
        assertEquals("", leftTime());

        enterProps("sdk-minor");
        sdk.ntExtendFunc("{\"methodId\":\"roleEnter\"}");
        waitFor(() -> AASProxy.getInstance().queryAASLeftTime() != null);
        sdk.ntExtendFunc("{\"methodId\":\"roleQuit\"}");
        // roleQuit stops the minor's countdown, and queryAASLeftTime then returns an empty string.
        assertEquals("", leftTime());

        enterProps("sdk-adult");
        sdk.ntExtendFunc("{\"methodId\":\"roleEnter\"}");
        Thread.sleep(300);
        assertEquals("", leftTime());

        sdk.ntExtendFunc("{\"methodId\":\"showAasTimeoutAlert\"}");
        // The timeout alert is shown on request even though the current account is an adult.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
