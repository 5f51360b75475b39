/*
 * Receives success, or failure with an ErrorCode and message, from init and session checks.
 */
package com.netease.mpay.callback;

public interface MpaySessionCallback {
    void onFinish(boolean success, int error, String msg);
}
