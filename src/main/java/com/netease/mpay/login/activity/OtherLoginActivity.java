/*
 * A plain object, not an Android activity: the hosting FragmentActivity calls onCreate,
 * onBackPressed and onConfigChanged. onCreate builds intentData, the StorageManager and the
 * loading dialog before onCreateData, so subclasses may use them there. Subclasses may also finish
 * the activity there to skip the picker. Both the pick path and relogin set storage before
 * onUserReady runs.
 */
package com.netease.mpay.login.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.User;
import com.netease.mpay.intent.ErrorResult;
import com.netease.mpay.intent.IntentData;
import com.netease.mpay.intent.TicketRequest;
import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.ServerTask;
import com.netease.mpay.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A login screen hosted by MpayActivity. It lets the player choose one of the stored accounts
 * whose login type the screen accepts, then hands it to onUserReady; with none it hands null.
 */
public abstract class OtherLoginActivity<T extends IntentData> {
    public final FragmentActivity activity;
    public T intentData;
    public StorageManager dataStore;
    /**
     * The record handed to onUserReady. It is null until one is chosen, and null when no stored
     * account matched.
     */
    public UserRecord storage;
    public LoadingDialog loadingDialog;

    public OtherLoginActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract T createIntentData(Intent intent);

    public abstract String getTitle();

    public abstract void onClose();

    public abstract TicketRequest.Type getTicketType();

    public abstract void onUserReady(User user);

    /** The login types offered; null offers all. */
    public List getLoginProviders() {
        return null;
    }

    public void onCreateData() {
    }

    public void onConfigChanged(Configuration cfg) {
    }

    /**
     * Consumes every back press by closing the screen, so MpayActivity's default back handling
     * runs only when a subclass returns false.
     */
    public boolean onBackPressed() {
        onClose();
        return true;
    }

    public void onCreate(Intent intent) {
        intentData = createIntentData(intent);
        dataStore = new StorageManager(activity, intentData.getGameId());
        loadingDialog = new LoadingDialog(activity);
        onCreateData();
        // A subclass that finished the activity in onCreateData gets no account list.
        if (activity.isFinishing()) {
            return;
        }
        List providers = getLoginProviders();
        final List<UserRecord> users = new ArrayList<>();
        for (UserRecord user : dataStore.getUsers().list()) {
            // Filters by login type. For example, providers ["urs", "mobile"] keep a "urs" record
            // and drop a "guest" one.
            if (providers == null || providers.contains(user.loginType)) {
                users.add(user);
            }
        }
        // With no match, the dialog is skipped and onUserReady gets null; the subclass decides
        // what follows.
        if (users.isEmpty()) {
            storage = null;
            onUserReady(null);
            return;
        }
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            // Names keep the list order, so the clicked index maps straight back into users.
            names[i] = users.get(i).username;
        }
        // The dialog cannot be cancelled, so it closes only on a choice, or on Cancel, which calls
        // onClose.
        new AlertDialog.Builder(activity).setTitle(getTitle()).setCancelable(false)
                .setItems(names, (dialog, which) -> {
                    storage = users.get(which);
                    onUserReady(new User(storage));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onClose())
                .show();
    }

    /** Stores the record as the logged-in user. */
    public void selectUser(UserRecord record) {
        // true marks the record as the login user, as MpayApi.loginBySdkUid does.
        dataStore.getUsers().put(record, true);
    }

    /** Logs the account in again by its sdk uid, stores the new token, then calls onUserReady. */
    public void relogin(final UserRecord record) {
        // Sends the record's sdk uid and the stored device id, as MpayApi.loginBySdkUid does, but
        // keeps the existing record. A failure ends the screen with an ErrorResult, which
        // finishWith reports as NOT_LOGIN with the server's reason.
        ServerTask.post(intentData.getConfig(), "/login", ServerTask.params("game_id", intentData.getGameId(),
                "sdk_uid", record.sdkUid, "device_id", dataStore.getDeviceId()), response -> {
            // Only the token changes, and the record is stored with false as the login flag.
            record.token = response.optString("token");
            dataStore.getUsers().put(record, false);
            storage = record;
            onUserReady(new User(record));
        }, (error, reason) -> intentData.finishWith(activity, new ErrorResult(reason)));
    }
}
