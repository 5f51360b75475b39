/*
 * Builds and shows alert dialogs on the given activity: a one-button message, and a two-button
 * confirm whose labels, listeners and cancelability the caller supplies.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The screens' message and confirm dialogs.
 */
public class LoadingDialog {
    private final Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showMessage(String msg) {
        // The OK button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showConfirm(String msg, String okText, DialogInterface.OnClickListener onOk, String cancelText, DialogInterface.OnClickListener onCancel, boolean cancelable) {
        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(okText, onOk).setNegativeButton(cancelText, onCancel).show();
    }
}
