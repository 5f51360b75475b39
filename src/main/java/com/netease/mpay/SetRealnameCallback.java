/*
 * Receives a realname status (0 verified now, 1 cancelled, 2 already verified) or an error code.
 */
package com.netease.mpay;

public interface SetRealnameCallback {
    void onFinish(int status);
}
