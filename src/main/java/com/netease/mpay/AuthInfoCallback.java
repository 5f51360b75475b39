/*
 * Receives the auth info string the server returns for a code, or an error code and message.
 */
package com.netease.mpay;

public interface AuthInfoCallback {
    void onSuccess(String authInfo);
    void onFailure(int error, String message);
}
