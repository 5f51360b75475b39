/*
 * A single Robolectric test, run, carries the whole session. replies, sent and dialogShown are the
 * state shared by the script loop, the host plug-in and the wait helpers. For each scripted step
 * the loop clears replies and acts, then waitForReply polls until that list fills or the dialog
 * changes. prop and fill lines skip the wait. Output goes only to standard out, and nothing here
 * asserts.
 */
package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.MpayServer;

/**
 * The example host: plays the game's, the host's and the player's part. Starts MpayServer, makes a
 * plug-in of the host and SdkNetease on an activity, calls init, then sends each line of the calls
 * file (-Dcalls) and prints every reply, each call reaching the host's plug-in, and each new dialog.
 * Lines: {...} goes to ntExtendFunc, "prop KEY VALUE" sets a prop, gameLoginSuccess,
 * "press positive|negative|neutral" clicks that button of the dialog showing, "fill A|B" types
 * into its text fields.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * Filled by both the reply listener and HostPlugin; waitForReply stops once it is non-empty,
     * and each script line clears it first.
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * Only JSON lines set it, so after a non-JSON line a call equal to the previous request is
     * still dropped.
     */
    private String sent;
    /**
     * Text of the last dialog seen, or null when none was showing; printDialog compares against it
     * so each text prints only once.
     */
    private String dialogShown;

    /** A plug-in of the host: prints each call that reaches it, other than the line just sent. */
    private class HostPlugin extends SdkBase {
        HostPlugin(Context context) {
            super(context);
        }

        @Override
        public void extendFunc(String json) {
            // The comparison is exact string equality, so a call whose JSON differs only in
            // spacing or key order still prints.
            if (!json.equals(sent)) {
                System.out.println("host: " + json);
                replies.add(json);
            }
        }

        /**
         * The remaining overrides do nothing; the host only serves as a target for calls.
         */
        @Override
        public void login() {
        }

        @Override
        public void logout() {
        }

        @Override
        public void init(OnFinishInitListener listener) {
        }

        @Override
        public void checkOrder(OrderInfo orderInfo) {
        }

        @Override
        public void openManager() {
        }

        @Override
        public void upLoadUserInfo() {
        }

        @Override
        public String getChannel() {
            return "host";
        }

        @Override
        public String getLoginUid() {
            return "";
        }

        @Override
        public String getLoginSession() {
            return "";
        }
    }

    @Test
    public void run() throws Exception {
        // mpay.data, mpay.game and calls are system properties with defaults, so the run needs no
        // -D flags.
        MpayServer server = MpayServer.start(0, System.getProperty("mpay.data", "stubs/mpay-data.json"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HostPlugin host = new HostPlugin(activity);
        SdkNetease sdk = new SdkNetease(activity);
        // Puts the host into the plug-in's sdkInstMap under its channel name.
        sdk.sdkInstMap.put("host", host);
        // SdkNetease.init reads both props, so they are set before init is called.
        sdk.setPropStr("MPAY_GAME_ID", System.getProperty("mpay.game", "g37"));
        sdk.setPropStr("MPAY_SERVER_URL", server.url());
        sdk.setExtendFuncListener(json -> {
            System.out.println("reply: " + json);
            replies.add(json);
        });
        sdk.init(code -> {
            System.out.println("init: " + code);
            replies.add("init");
        });
        // Waits for init's callback, which adds init to replies.
        waitForReply();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls-example.txt")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Cleared before acting, so waitForReply reacts only to replies caused by this line.
            replies.clear();
            if (line.startsWith("{")) {
                // sent is set before the call, so HostPlugin can already filter a copy that
                // arrives synchronously.
                sent = line;
                sdk.ntExtendFunc(line);
            } else if (line.startsWith("prop ")) {
                // The line splits into at most three parts, so a value may contain spaces. prop
                // KEY with no value sets an empty string.
                String[] parts = line.split(" ", 3);
                sdk.setPropStr(parts[1], parts.length > 2 ? parts[2] : "");
                continue;
            } else if ("gameLoginSuccess".equals(line)) {
                sdk.ntGameLoginSuccess();
            } else if (line.startsWith("press ")) {
                // Any press word other than positive or negative clicks the neutral button.
                int which = line.endsWith("positive") ? AlertDialog.BUTTON_POSITIVE
                        : line.endsWith("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
            } else if (line.startsWith("fill ")) {
                // The pipe is escaped because split takes a regex. Values fill the dialog's
                // EditTexts in view order; extra values are ignored and extra fields keep their
                // text.
                String[] values = line.substring(5).split("\\|");
                int i = 0;
                for (View view : views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
                    if (view instanceof EditText && i < values.length) {
                        ((EditText) view).setText(values[i++]);
                    }
                }
                // No wait follows, since typing gives no reply.
                continue;
            }
            waitForReply();
        }
        // Stopped only after the whole script has run, so every call can reach the server.
        server.stop();
    }

    /**
     * Runs the main looper, its clock following real time, until a reply comes, the dialog showing
     * shows something new, or two seconds pass.
     */
    private void waitForReply() {
        // The wait is capped at two seconds of wall time.
        long end = System.currentTimeMillis() + 2000;
        boolean dialogChanged;
        do {
            // Each pass advances the looper by 10 ms and sleeps for 10 ms, so delayed messages
            // come due at about the pace at which other threads answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once.
                return;
            }
            dialogChanged = printDialog();
        } while (!dialogChanged && replies.isEmpty() && System.currentTimeMillis() < end);
    }

    /** Prints the title and texts of the dialog showing when they are new; true then. */
    private boolean printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = null;
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            for (View view : views(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                // Only plain text counts: EditText and Button are TextView subclasses and are left
                // out, as are hidden and empty views. The texts are joined with " | ".
                if (view instanceof TextView && !(view instanceof EditText) && !(view instanceof Button)
                        && view.isShown() && ((TextView) view).getText().length() > 0) {
                    text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
                }
            }
            shown = text.toString();
        }
        // A dialog that closes resets dialogShown to null without printing, so reopening the same
        // text prints it again.
        boolean changed = shown != null && !shown.equals(dialogShown);
        dialogShown = shown;
        if (changed) {
            System.out.println("dialog: " + shown);
        }
        return changed;
    }

    /** The view and all views under it, in order. */
    private static List<View> views(View view, List<View> out) {
        // Depth-first with each parent before its children, so the order follows the layout's
        // nesting.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
