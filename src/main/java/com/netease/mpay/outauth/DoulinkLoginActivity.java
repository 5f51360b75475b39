/*
 * Drives an authorization screen for Doulink. onCreateData stops at once when DoulinkSupport
 * reports no support; otherwise it loads the app key and the user stored under "login". When a
 * user is ready, it selects the stored record and runs a DoulinkAuthTask with the record's uid,
 * then turns the response into a client result. Each exit shown here (back, close, missing data,
 * task success or failure) goes through finishAuth. finishAuth reports to the AuthCallback carried
 * in the intent data and then finishes the intent. The isFinishing flag is set by the first
 * report, so later failures are dropped.
 */
package com.netease.mpay.outauth;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.DoulinkSupport;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayApi;
import com.netease.mpay.R;
import com.netease.mpay.ResUtils;
import com.netease.mpay.User;
import com.netease.mpay.callback.AuthCallback;
import com.netease.mpay.deeplink.DeepLinkManager;
import com.netease.mpay.intent.CancelResult;
import com.netease.mpay.intent.DoulinkIntentData;
import com.netease.mpay.intent.TicketRequest;
import com.netease.mpay.login.activity.OtherLoginActivity;
import com.netease.mpay.server.response.DoulinkAuthResponse;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.DoulinkAuthTask;
import com.netease.mpay.task.core.TaskCallback;

public class DoulinkLoginActivity extends OtherLoginActivity<DoulinkIntentData> {
    /**
     * Set by the first finishAuth that reports. The same value is also sent as the task's
     * forceAuth argument.
     */
    private boolean isFinishing;
    /**
     * Starts as an empty string and is sent as the task's auth params. onUserReady stops with -5
     * only if it is null.
     */
    private String extraJson;
    private String appKey;
    private UserRecord userInfo;

    public DoulinkLoginActivity(FragmentActivity activity) {
        super(activity);
        isFinishing = false;
        extraJson = "";
        appKey = "";
        userInfo = null;
    }

    @Override
    public String getTitle() {
        return ResUtils.getString(activity, R.string.netease_mpay__choose_doulink_auth_account);
    }

    @Override
    public void onClose() {
        finishAuth(false, -4, "close clicked");
    }

    @Override
    public void onCreateData() {
        // When unsupported, finishAuth reports -1 and appKey and userInfo keep their empty
        // defaults.
        if (!DoulinkSupport.isSupported()) {
            finishAuth(false, -1, "not support");
            return;
        }
        appKey = dataStore.getConfigs().get().appKey;
        userInfo = dataStore.getUsers().get("login");
    }

    @Override
    public void onConfigChanged(Configuration cfg) {

    }

    @Override
    public DoulinkIntentData createIntentData(Intent intent) {
        return new DoulinkIntentData(intent);
    }

    @Override
    public boolean onBackPressed() {
        finishAuth(false, -3, "back clicked");
        return true;
    }

    @Override
    public TicketRequest.Type getTicketType() {
        return TicketRequest.Type.DOULINK_AUTH_OTHER_LOGIN;
    }

    private void delayFinish(boolean isSucc) {
        long delayMillis = 500;
        // The delay is 500 ms, or 1000 ms while DeepLinkManager reports that a deep link is being
        // handled.
        if (DeepLinkManager.getInstance().isHandling()) {
            delayMillis = 1000;
        }
        Logger.debug("DoulinkAuth: handleOAuthResult delayMillis: " + delayMillis);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, delayMillis);
    }

    @Override
    public void onUserReady(User user) {
        if (storage == null) {
            finishAuth(false, -5, ResUtils.getString(activity, R.string.netease_mpay__err_auth_login_no_user));
            return;
        }

        if (extraJson == null) {
            finishAuth(false, -5, "extraJson is null");
            return;
        }

        selectUser(storage);

        // A request made before any report has run sends forceAuth as false, because isFinishing
        // is still false then.
        requestDoulinkAuth(storage, isFinishing, extraJson);
    }

    private void requestDoulinkAuth(UserRecord storageInfo, boolean forceAuth, String authParams) {
        new DoulinkAuthTask(
                activity,
                intentData.getGameId(), intentData.getConfig(),
                storageInfo.uid, forceAuth, authParams,
                new TaskCallback<DoulinkAuthResponse>() {
                    @Override
                    public void onSuccess(DoulinkAuthResponse response) {
                        Logger.debug("DoulinkAuth: douyinGameAuth onSuccess: " + response.authorized);
                        // A call that completes is not enough for success. Only authorized true
                        // reports 0; otherwise the screen reports 3 with "unknown error".
                        if (!response.authorized) {
                            finishAuth(false, 3, "unknown error");
                            return;
                        }
                        finishAuth(true, 0, "success");
                    }

                    @Override
                    public void onFailure(TaskCallback.ErrorType errCode, String msg) {
                        Logger.debug("DoulinkAuth: douyinGameAuth onFailure: " + errCode + ", " + msg);
                        // The message is shown in the loading dialog before finishAuth ends the
                        // screen. The task's error type is mapped to the client's numeric code.
                        loadingDialog.showMessage(msg);
                        int errCodeForClient = MpayApi.ErrorCode.convertErrCode(errCode);
                        finishAuth(false, errCodeForClient, msg);
                    }
                }
        ).prepare().execute();
    }

    /**
     * Client codes are 0 for success, -1 unsupported, -3 back, -4 close, -5 missing user or params
     * and 3 unauthorized; server failures use the convertErrCode mapping. Success always reports.
     * A failure reports only while isFinishing is false, which the first report sets. Otherwise it
     * only schedules the delay and returns, without calling the callback or finishing the intent.
     */
    private void finishAuth(boolean isSucc, int errCode, String msg) {
        Logger.debug("DoulinkAuth: retFinish: " + isFinishing + ", " + isSucc + ", " + errCode + ", " + msg);
        if (isSucc) {
            delayFinish(true);
        } else if (!isFinishing) {
            delayFinish(false);
        } else {
            delayFinish(false);
            return;
        }
        // Set before the callback runs, so any failure raised afterwards, including one from
        // inside the callback, returns early.
        isFinishing = true;

        AuthCallback callback = intentData.callback;
        if (null != callback) {
            if (isSucc) {
                callback.onSuccess(intentData.authResult);
            } else {
                callback.onFailure(errCode, msg);
            }
        }
        // The intent ends with CancelResult even on success. The real outcome reaches the caller
        // only through AuthCallback.
        intentData.finishWith(activity, new CancelResult());
    }

}
