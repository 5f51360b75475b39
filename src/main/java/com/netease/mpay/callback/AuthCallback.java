/*
 * Receives the auth result passed to doulinkAuth, or an error code and message.
 */
package com.netease.mpay.callback;

public interface AuthCallback {
    void onSuccess(String authResult);
    void onFailure(int code, String message);
}
