/*
 * Receives whether binding a card finished, with an ErrorCode and message on failure.
 */
package com.netease.mpay.callback;

public interface EpayBindCardCallback {
    void onFinish(boolean success, int error, String msg);
}
