/*
 * Gives a game its account and pay calls. Nearly every call runs through post, which sends a JSON
 * body to a path on the config's server through ServerTask and maps the ErrorType to an ErrorCode.
 * Calls for the current user first go through loginUser, which reads the record stored under
 * "login" and reports NOT_LOGIN without any request when that record has no token. The constructor
 * sets up MpayManager's process-wide state and this game's StorageManager, so it must run before
 * any call. Screens are started in MpayActivity, with the callback parked in MpayManager under a
 * caller key carried by the intent.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.netease.mpay.callback.AuthCallback;
import com.netease.mpay.callback.EpayBindCardCallback;
import com.netease.mpay.callback.LoginBySdkUidCallback;
import com.netease.mpay.callback.MpayDevIdCallback;
import com.netease.mpay.callback.MpaySessionCallback;
import com.netease.mpay.pay.EpayPayer;
import com.netease.mpay.pay.signpay.SignPayChannelCallback;
import com.netease.mpay.server.response.EpayParams;
import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.ServerTask;
import com.netease.mpay.task.core.TaskCallback;
import com.netease.mpay.widget.RealnameDialog;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * The account and pay library's entry point for one game. Calls that need a logged-in user fail
 * with ErrorCode.NOT_LOGIN when storage has none; server calls answer on the main looper.
 */
public class MpayApi {

    public static final class ErrorCode {
        public static final int ERR_NETWORK = 1;
        public static final int ERR_SERVER = 2;
        public static final int ERR_LOGOUT = 4;
        public static final int NOT_LOGIN = 5;
        public static final int CANCEL = 6;
        public static final int CLOSE = 7;

        private ErrorCode() {
        }

        public static int convertErrCode(TaskCallback.ErrorType error) {
            // Only network and logout errors keep their own codes. Every other ErrorType becomes
            // ERR_SERVER (2).
            switch (error) {
                case ERR_NETWORK:
                    return ERR_NETWORK;
                case ERR_LOGOUT:
                    return ERR_LOGOUT;
                default:
                    return ERR_SERVER;
            }
        }
    }

    private final Activity activity;
    private final String gameId;
    private final MpayConfig config;
    private final StorageManager storage;

    public MpayApi(Activity activity, String gameId, MpayConfig config) {
        this.activity = activity;
        this.gameId = gameId;
        this.config = config;
        // The manager is initialised first so that DoulinkSupport and AASProxy see this activity,
        // game and config. A second MpayApi replaces all three.
        MpayManager.getInstance().init(activity, gameId, config);
        storage = new StorageManager(activity, gameId);
    }

    /** Loads the game's config from the server into storage. */
    public void init(MpaySessionCallback callback) {
        post("/config", ServerTask.params("game_id", gameId), json -> {
            // The whole response is saved before success is reported. A failure skips the save and
            // reports through the same callback with success false.
            storage.getConfigStore().save(json);
            callback.onFinish(true, 0, "success");
        }, (code, msg) -> callback.onFinish(false, code, msg));
    }

    /** The stored device id, or a new one from the server. */
    public void initMpayDev(MpayDevIdCallback callback) {
        String deviceId = storage.getDeviceId();
        // A stored id short-circuits the server call, so after the first success no request is
        // sent.
        if (deviceId != null) {
            callback.onSuccess(deviceId);
            return;
        }
        post("/device/init", ServerTask.params("game_id", gameId), json -> {
            storage.setDeviceId(json.optString("device_id"));
            callback.onSuccess(json.optString("device_id"));
        }, callback::onFailure);
    }

    public void getDeviceTicket(DeviceTicketCallback callback) {
        // There is no login check here. The request carries whatever device id storage holds,
        // which initMpayDev sets.
        post("/device/ticket", ServerTask.params("device_id", storage.getDeviceId()),
                json -> callback.onSuccess(json.optString("ticket")), callback::onFailure);
    }

    /** Logs the account in and stores it as the login user. */
    public void loginBySdkUid(String sdkUid, LoginBySdkUidCallback callback) {
        post("/login", ServerTask.params("game_id", gameId, "sdk_uid", sdkUid, "device_id", storage.getDeviceId()), json -> {
            UserRecord user = new UserRecord(json);
            // true marks this record as the login user, the one loginUser later reads under
            // "login".
            storage.getUsers().put(user, true);
            callback.onSuccess(new User(user));
        }, callback::onFail);
    }

    public void loadMpaySession(MpaySessionCallback callback) {
        // Checks storage only and makes no server call. It succeeds whenever a login user with a
        // token is stored.
        if (loginUser((code, msg) -> callback.onFinish(false, code, msg)) != null) {
            callback.onFinish(true, 0, "success");
        }
    }

    public void getUrsPid(UrsPidCallback callback) {
        postForUser("/urs/pid", json -> callback.onSuccess(json.optString("pid")), callback::onFailure);
    }

    public void getUrsLoginTicket(UserTicketCallback callback) {
        postForUser("/urs/ticket", json -> callback.onSuccess(json.optString("ticket")), callback::onFailure);
    }

    public void getUrsAuthInfo(String ursToken, UrsDeviceIdCallback callback) {
        post("/urs/device", ServerTask.params("urs_token", ursToken),
                json -> callback.onSuccess(json.optString("device_id"), json.optString("device_key")), callback::onFailure);
    }

    public void getDouYinAuthInfoByCode(String code, AuthInfoCallback callback) {
        post("/douyin/auth_info", ServerTask.params("code", code),
                json -> callback.onSuccess(json.optString("auth_info")), callback::onFailure);
    }

    /** Answers the realname fields of the login user's account as a JSON string. */
    public void realnameAgeDetect(RealnameDetectAgeCallback callback) {
        postForUser("/realname/age", json -> {
            // The status fields are removed, so the caller gets only the remaining fields. For
            // example, {"code":0,"reason":"ok","x":1} becomes {"x":1}.
            json.remove("code");
            json.remove("reason");
            callback.onResult(json.toString());
        }, callback::onError);
    }

    /**
     * Status 2 at once when the account is already verified; else the realname dialog reports
     * 0 (verified now) or 1 (cancelled). A failure reports its error code.
     */
    public void realnameVerify(SetRealnameCallback callback) {
        // Failures reach onFinish as their error code alone; for example, not being logged in
        // arrives as 5.
        UserRecord user = loginUser((code, msg) -> callback.onFinish(code));
        if (user == null) {
            return;
        }
        post("/realname/age", ServerTask.params("uid", user.uid, "token", user.token), json -> {
            // A missing realname_type counts as 2 and opens the dialog. Any other value, such as
            // 1, finishes with status 2 at once, without a dialog.
            if (json.optInt("realname_type", 2) != 2) {
                callback.onFinish(2);
            } else {
                // The dialog reports to the callback itself, so on this path the result comes from
                // the dialog.
                new RealnameDialog(activity, config, user, callback).show();
            }
        }, (code, msg) -> callback.onFinish(code));
    }

    /** Shows the login user's account; its realname button runs realnameVerify. */
    public void showUCDynamicEntry(UCEntryCallback callback) {
        UserRecord user = loginUser((code, msg) -> callback.onFailure(code));
        if (user == null) {
            return;
        }
        // The dialog cannot be cancelled, so only a button closes it. Real-name maps status 0 or 2
        // to realname true: status 1 gives (false, 1), and error 5 gives (false, 5).
        new AlertDialog.Builder(activity).setTitle("Account").setMessage(user.username + " (" + user.uid + ")")
                .setCancelable(false)
                .setNeutralButton("Real-name", (dialog, which) ->
                        realnameVerify(status -> callback.onRealnameStatus(status == 0 || status == 2, status)))
                .setNegativeButton("Close", (dialog, which) -> callback.onClose())
                .show();
    }

    /** The server's sign status of the channel: 1 signed, 0 not; -1 when it could not be read. */
    public void getSignStatus(String channel, SignPayChannelCallback callback) {
        // Every failure, whether not logged in or a failed request, collapses to -1.
        UserRecord user = loginUser((code, msg) -> callback.onFinish(-1));
        if (user != null) {
            post("/sign/status", ServerTask.params("uid", user.uid, "token", user.token, "channel", channel),
                    json -> callback.onFinish(json.optInt("status")), (code, msg) -> callback.onFinish(-1));
        }
    }

    /** Opens password-free pay in Epay and records the signing; -1 when it did not happen. */
    public void signChannel(String channel, SignPayChannelCallback callback) {
        // runEpay builds this callback only after it has the login user, so onSuccess can post
        // /sign with that user's uid and token. true selects password-free pay.
        runEpay(user -> new EpayPayer.PayCallback() {
            @Override
            public void onSuccess() {
                // The signing is recorded only after Epay reports success. The status comes from
                // the /sign reply, and a failed post gives -1.
                post("/sign", ServerTask.params("uid", user.uid, "token", user.token, "channel", channel),
                        json -> callback.onFinish(json.optInt("status")), (code, msg) -> callback.onFinish(-1));
            }

            @Override
            public void onFailure() {
                callback.onFinish(-1);
            }
        }, true, (code, msg) -> callback.onFinish(-1));
    }

    /** Adds a bank card in Epay. */
    public void epayBindCard(EpayBindCardCallback callback) {
        // false makes runEpay add a card. Errors before Epay opens keep their own code.
        runEpay(user -> new EpayPayer.PayCallback() {
            @Override
            public void onSuccess() {
                callback.onFinish(true, 0, "");
            }

            @Override
            public void onFailure() {
                // Any Epay failure is reported as CANCEL (6).
                callback.onFinish(false, ErrorCode.CANCEL, "bind card not finished");
            }
        }, false, (code, msg) -> callback.onFinish(false, code, msg));
    }

    /** Opens the CBG login screen; the callback gets a ticket for the chosen account. */
    public void cbgLogin(UserTicketCallback callback) {
        // No auth result is passed. The CBG screen answers this UserTicketCallback through
        // IntentData.finishWith.
        startScreen(ActivityRegistry.Page.CbgLoginActivity, callback, null);
    }

    /** Opens the Doulink authorization screen; a success hands back authResult. */
    public void doulinkAuth(String authResult, AuthCallback callback) {
        // authResult travels in the intent and is handed back unchanged on success.
        startScreen(ActivityRegistry.Page.DoulinkLoginActivity, callback, authResult);
    }

    private void startScreen(ActivityRegistry.Page page, Object callback, String authResult) {
        // The callback is parked in MpayManager rather than put in the intent. The screen takes it
        // back by the caller key, which also removes it. authResult may be null.
        Intent intent = new Intent(activity, MpayActivity.class).putExtra("page", page).putExtra("gameId", gameId)
                .putExtra("config", config).putExtra("authResult", authResult)
                .putExtra("caller", MpayManager.getInstance().addCaller(callback));
        activity.startActivity(intent);
    }

    /** Gets the login user's Epay params, then runs the Epay flow with the payer's callback. */
    private void runEpay(Function<UserRecord, EpayPayer.PayCallback> payCallback, boolean passwdFree,
                         BiConsumer<Integer, String> onFailure) {
        // payCallback is applied only once the Epay params arrive. When the user is missing or the
        // params request fails, onFailure runs instead.
        UserRecord user = loginUser(onFailure);
        if (user == null) {
            return;
        }
        // The same reply builds EpayParams for either flow; passwdFree picks which payer method
        // receives it.
        post("/epay/params", ServerTask.params("uid", user.uid, "token", user.token), json -> {
            EpayPayer payer = new EpayPayer(activity, payCallback.apply(user));
            if (passwdFree) {
                payer.openPasswdFreePay(new EpayParams(json));
            } else {
                payer.addCard(new EpayParams(json));
            }
        }, onFailure);
    }

    /** The login user with a token, or null after the caller is told NOT_LOGIN. */
    private UserRecord loginUser(BiConsumer<Integer, String> onFailure) {
        // A record whose token was cleared, as handleLoginError does after ERR_LOGOUT, counts as
        // not logged in.
        UserRecord user = storage.getUsers().get("login");
        if (user == null || user.token == null) {
            onFailure.accept(ErrorCode.NOT_LOGIN, "not login");
            return null;
        }
        return user;
    }

    /** Posts the login user's uid and token. */
    private void postForUser(String path, Consumer<JSONObject> onSuccess, BiConsumer<Integer, String> onFailure) {
        UserRecord user = loginUser(onFailure);
        if (user != null) {
            post(path, ServerTask.params("uid", user.uid, "token", user.token), onSuccess, onFailure);
        }
    }

    private void post(String path, JSONObject params, Consumer<JSONObject> onSuccess, BiConsumer<Integer, String> onFailure) {
        // Each ErrorType is mapped through convertErrCode, so every public callback sees ErrorCode
        // values.
        ServerTask.post(config, path, params, onSuccess, (error, reason) -> onFailure.accept(ErrorCode.convertErrCode(error), reason));
    }
}
