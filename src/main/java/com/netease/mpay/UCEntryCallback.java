/*
 * Receives the outcome of the account dialog: closed, failed with an error code, or a realname
 * status.
 */
package com.netease.mpay;

public interface UCEntryCallback {
    void onClose();
    void onFailure(int error);
    void onRealnameStatus(Boolean realname, Integer status);
}
