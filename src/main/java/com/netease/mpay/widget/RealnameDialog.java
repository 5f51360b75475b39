/*
 * Shows a dialog with two text fields and a message line, and on OK posts the name and id number
 * with the user's uid and token to the server. The OK listener is replaced after show so that
 * tapping it does not close the dialog; only a successful answer dismisses it, and a failure
 * writes the server or network reason into the message line.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.MpayConfig;
import com.netease.mpay.SetRealnameCallback;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.ServerTask;

/**
 * Asks for a name and an id number and sends them to /realname/set. An empty field or a refused
 * id shows a message and keeps the dialog open; cancel reports status 1, else the server's status.
 */
public class RealnameDialog {
    private final Activity activity;
    private final MpayConfig config;
    private final UserRecord user;
    private final SetRealnameCallback callback;

    public RealnameDialog(Activity activity, MpayConfig config, UserRecord user, SetRealnameCallback callback) {
        this.activity = activity;
        this.config = config;
        this.user = user;
        this.callback = callback;
    }

    public AlertDialog show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(activity);
        name.setHint("Name");
        final EditText idNum = new EditText(activity);
        idNum.setHint("ID number");
        final TextView message = new TextView(activity);
        layout.addView(name);
        layout.addView(idNum);
        layout.addView(message);
        // Because the dialog is not cancelable, back and outside taps do nothing, so the callback
        // is reached only through Cancel or a successful OK.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Real-name verification").setView(layout)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onFinish(1))
                .show();
        // The button exists only after show(), which is why this runs after the builder chain;
        // this listener replaces the default one that would close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(idNum.getText())) {
                message.setText("Please enter your name and ID number");
                return;
            }
            ServerTask.post(config, "/realname/set", ServerTask.params("uid", user.uid, "token", user.token,
                    "name", name.getText().toString(), "id_num", idNum.getText().toString()), response -> {
                dialog.dismiss();
                // A missing status reads as 0.
                callback.onFinish(response.optInt("status"));
            }, (error, reason) -> message.setText(reason));
        });
        return dialog;
    }
}
