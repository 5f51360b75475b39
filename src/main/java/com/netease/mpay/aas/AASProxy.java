/*
 * Keeps one process-wide instance, and init must run first, since every path uses its context and
 * callbacks. Server calls go through post with MpayManager's config, and any failure runs a
 * no-argument handler. The countdown state is leftSeconds, countdownView and one repeating
 * Runnable on a main-looper Handler. stopCountdown resets all three, and roleEnter, roleQuit and
 * the final tick all go through it. The context must be an Activity for the countdown view and the
 * realname dialog.
 */
package com.netease.mpay.aas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.mpay.AasExitGameCallback;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayManager;
import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.ServerTask;
import com.netease.mpay.widget.RealnameDialog;

import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Play-time control (AAS). The check asks the server whether the account may play, asking for
 * realname first when it has none. roleEnter starts a countdown for a minor; at zero the timeout
 * alert shows unless disabled, then the game is told to exit.
 */
public class AASProxy {
    private static final AASProxy INSTANCE = new AASProxy();

    /**
     * Uses the main looper, so ticks run on the UI thread, where countdownView may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AasCheckCallback checkCallback;
    private AasExitGameCallback exitCallback;
    private boolean autoTimeoutAlertDisabled;
    private String loginChannel;
    private int gravity;
    private int xOffset;
    private int yOffset;
    private String roleUid;
    /**
     * -1 means no countdown runs, and queryAASLeftTime then reports null.
     */
    private int leftSeconds = -1;
    private TextView countdownView;

    public static AASProxy getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AasCheckCallback checkCallback, AasExitGameCallback exitCallback) {
        this.context = context;
        this.checkCallback = checkCallback;
        this.exitCallback = exitCallback;
    }

    public void disableAutoTimeoutAlert(boolean disable) {
        autoTimeoutAlertDisabled = disable;
    }

    public void setLoginChannel(String channel) {
        loginChannel = channel;
    }

    public void updateAasCountdownPosition(int xGravity, int yGravity, int xOffset, int yOffset) {
        // The two gravity flags are OR-ed into one value. A running view gets the new params at
        // once; a later view uses them when it is created.
        this.gravity = xGravity | yGravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        if (countdownView != null) {
            countdownView.setLayoutParams(countdownParams());
        }
    }

    /**
     * Reports (pass, false); when the account needs realname, the realname dialog runs first and
     * then (false, true) asks the caller to check again. Cancel or an error reports (false, false).
     */
    public void checkRealnameWithSn(String clientLoginSn, int appId, String uId, String gUid, int hostId, String gameId, String uName) {
        post("/aas/check", params(clientLoginSn, appId, uId, gUid, hostId, gameId, uName), json -> {
            // Without need_realname the pass flag is reported as it stands, and a missing pass
            // reads as false.
            if (!json.optBoolean("need_realname")) {
                checkCallback.onCheckResult(json.optBoolean("pass"), false);
                return;
            }
            MpayManager manager = MpayManager.getInstance();
            // The realname dialog needs the stored login user of the game MpayManager holds.
            UserRecord user = new StorageManager(context, manager.getGameId()).getUsers().get("login");
            if (user == null) {
                checkCallback.onCheckResult(false, false);
                return;
            }
            // Status 0 (verified) gives (false, true), so the caller checks again. Any other
            // status gives (false, false).
            new RealnameDialog((Activity) context, manager.getConfig(), user,
                    status -> checkCallback.onCheckResult(false, status == 0)).show();
        }, () -> checkCallback.onCheckResult(false, false));
    }

    /** Starts the countdown when the server gives a left time (a minor); -1 means no limit. */
    public void roleEnter(String clientLoginSn, int appId, String uId, String gUid, int hostId, String gameId, String uName) {
        // Saved before the request, so roleQuit can send the uid even while this reply is pending.
        roleUid = uId;
        post("/aas/role_enter", params(clientLoginSn, appId, uId, gUid, hostId, gameId, uName), json -> {
            // Any earlier countdown stops first, so a second roleEnter never leaves two views or
            // two tick chains.
            stopCountdown();
            // A reply without left_time stays at -1, so no view is added.
            leftSeconds = json.optInt("left_time", -1);
            // 0 still counts: the view shows 00:00 and the first tick ends play at once.
            if (leftSeconds >= 0) {
                countdownView = new TextView(context);
                countdownView.setTextColor(Color.WHITE);
                countdownView.setBackgroundColor(Color.argb(160, 0, 0, 0));
                ((Activity) context).addContentView(countdownView, countdownParams());
                // The first tick shows the starting value without waiting a second.
                tick();
            }
        }, () -> Logger.debug("AASProxy roleEnter failed"));
    }

    public void roleQuit(int reason) {
        Logger.debug("AASProxy roleQuit " + reason);
        // The countdown stops before the request, so it stops even if the quit call fails. The
        // reply and any failure are ignored.
        stopCountdown();
        post("/aas/role_quit", ServerTask.params("uid", roleUid), json -> { }, () -> { });
    }

    /** The seconds left today, or null when no countdown runs. */
    public String queryAASLeftTime() {
        // Reports the plain number of seconds as text, for example "125".
        return leftSeconds < 0 ? null : String.valueOf(leftSeconds);
    }

    public void showAasTimeoutAlert() {
        new AlertDialog.Builder(context).setTitle("Play time is over")
                .setMessage("You have used up today's play time.").setPositiveButton(android.R.string.ok, null).show();
    }

    public boolean isAasRollback() {
        MpayManager manager = MpayManager.getInstance();
        // Returns false while MpayManager has no context. Otherwise it reads aasRollback from the
        // config saved by MpayApi.init.
        return manager.getContext() != null && new StorageManager(manager.getContext(), manager.getGameId()).getConfigStore().load().aasRollback;
    }

    private final Runnable tickRunnable = () -> {
        // Takes one second off and shows it again; tick schedules the next run.
        leftSeconds--;
        tick();
    };

    private void tick() {
        // Shows minutes and seconds: 125 shows 02:05, and 6000 shows 100:00.
        countdownView.setText(String.format("%02d:%02d", leftSeconds / 60, leftSeconds % 60));
        // Above zero, the next tick is queued one second later.
        if (leftSeconds > 0) {
            handler.postDelayed(tickRunnable, 1000);
            return;
        }
        // leftSeconds is already -1 and the view gone before the alert and the exit, so
        // queryAASLeftTime returns null by then.
        stopCountdown();
        if (!autoTimeoutAlertDisabled) {
            showAasTimeoutAlert();
        }
        // The game is told to exit whether or not the alert was shown.
        exitCallback.onAasExitGame();
    }

    private void stopCountdown() {
        // Cancels a pending tick so it cannot run after the view is removed.
        handler.removeCallbacks(tickRunnable);
        leftSeconds = -1;
        if (countdownView != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
            countdownView = null;
        }
    }

    private FrameLayout.LayoutParams countdownParams() {
        // The same margins are set on both sides, so gravity decides which edge the offset counts
        // from.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(xOffset, yOffset, xOffset, yOffset);
        return lp;
    }

    private JSONObject params(String clientLoginSn, int appId, String uId, String gUid, int hostId, String gameId, String uName) {
        // loginChannel is whatever setLoginChannel last set, possibly null.
        return ServerTask.params("client_login_sn", clientLoginSn, "aid", appId, "sdkuid", uId, "role_id", gUid,
                "host_id", hostId, "game_id", gameId, "username", uName, "channel", loginChannel);
    }

    private void post(String path, JSONObject params, Consumer<JSONObject> onSuccess, Runnable onFailure) {
        // The ErrorType and reason are dropped; the failure handlers here take no arguments.
        ServerTask.post(MpayManager.getInstance().getConfig(), path, params, onSuccess, (error, reason) -> onFailure.run());
    }
}
