/*
 * Receives the logged-in User, or an ErrorCode and message on failure.
 */
package com.netease.mpay.callback;

import com.netease.mpay.User;

public interface LoginBySdkUidCallback {
    void onSuccess(User result);
    void onFail(int errorCode, String errorMsg);
}
