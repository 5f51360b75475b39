/*
 * Runs the account-choosing screen for a CBG login. When a user is ready, it selects the stored
 * user record and starts a CbgLoginTask with the game id and config from the intent data. A
 * successful task finishes the intent with a TicketResult carrying the response ticket. A failure
 * goes to MpayManager first, and this screen reacts only after that error is reported handled. A
 * logout error clears the stored token and offers a retry dialog, while other errors just show
 * their reason in the loading dialog. Closing the screen finishes with CloseResult.
 */
package com.netease.mpay.outauth;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.LoginConfig;
import com.netease.mpay.MpayManager;
import com.netease.mpay.R;
import com.netease.mpay.ResUtils;
import com.netease.mpay.User;
import com.netease.mpay.intent.CancelResult;
import com.netease.mpay.intent.CbgIntentData;
import com.netease.mpay.intent.CloseResult;
import com.netease.mpay.intent.ErrorResult;
import com.netease.mpay.intent.TicketRequest;
import com.netease.mpay.intent.TicketResult;
import com.netease.mpay.login.activity.OtherLoginActivity;
import com.netease.mpay.server.response.CbgLoginResponse;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.CbgLoginTask;
import com.netease.mpay.task.core.TaskCallback;
import com.netease.ntunisdk.ngplugin.common.DebugLog;

import java.util.List;

public class CbgLoginActivity extends OtherLoginActivity<CbgIntentData> {

    public CbgLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public String getTitle() {
        return ResUtils.getString(activity, R.string.netease_mpay__choose_cbg_login_account);
    }

    @Override
    public void onClose() {
        intentData.finishWith(activity, new CloseResult());
    }

    @Override
    public List getLoginProviders() {
        // The providers offered come straight from the static LoginConfig.cbgLoginTypes, so this
        // screen lists whatever that config holds.
        return LoginConfig.cbgLoginTypes;
    }

    @Override
    public TicketRequest.Type getTicketType() {
        return TicketRequest.Type.GET_USER_TICKET_OTHER_LOGIN;
    }

    /**
     * MpayManager handles the error first; this screen reacts only once it reports the error
     * handled. The reason is the failure text from onFailure.
     */
    private void onLoginError(TaskCallback.ErrorType error, String reason) {
        MpayManager.getInstance().handleLoginError(activity, intentData.getCaller(), error, storage, null, 6, new MpayManager.ErrorHandledListener() {
            @Override
            public void onHandled() {
                // Only a logout error clears the record's token before asking to retry, so a
                // relogin from the dialog starts without the old token. Any other error leaves the
                // user on this screen with the message.
                if (TaskCallback.ErrorType.ERR_LOGOUT == error) {
                    storage.token = null;
                    showRetryDialog(reason);
                } else {
                    loadingDialog.showMessage(reason);
                }
            }
        });
    }

    @Override
    public CbgIntentData createIntentData(Intent intent) {
        return new CbgIntentData(intent);
    }

    public void showRetryDialog(String msg) {
        // OK retries through relogin with the current storage record. Cancel ends the flow with
        // CancelResult, which differs from the CloseResult sent by onClose.
        loadingDialog.showConfirm(msg,
                ResUtils.getString(activity, R.string.netease_mpay__ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        relogin(storage);
                    }
                },
                ResUtils.getString(activity, R.string.netease_mpay__cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intentData.finishWith(activity, new CancelResult());

                    }
                }, false);
    }

    private void startCbgLogin(UserRecord storageInfo) {
        // The task is built and run at once. Its callback alone decides whether the intent ends
        // with a ticket or goes through onLoginError.
        new CbgLoginTask(
                activity,
                intentData.getGameId(),
                intentData.getConfig(),
                storageInfo,
                new TaskCallback<CbgLoginResponse>() {
                    @Override
                    public void onSuccess(CbgLoginResponse response) {
                        DebugLog.log(new StringBuilder("CBGLoginActivity onSuccess: "), response.ticket);
                        intentData.finishWith(activity, new TicketResult(response.ticket));
                    }

                    @Override
                    public void onFailure(TaskCallback.ErrorType code, String reason) {
                        onLoginError(code, reason);
                    }
                }
        ).prepare().execute();
    }

    @Override
    public void onUserReady(User user) {
        // Without a stored record there is no account to log in with, so the flow ends at once
        // with an error result and the task is never started.
        if (null == storage) {
            intentData.finishWith(activity, new ErrorResult(ResUtils.getString(activity, R.string.netease_mpay__err_auth_login_no_user)));
            return;
        }

        // The same storage record is first selected and then handed to the task, so the request
        // uses the account shown as chosen.
        selectUser(storage);
        startCbgLogin(storage);
    }
}
