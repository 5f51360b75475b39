/*
 * Receives the URS pid of the login user, or an error code and message.
 */
package com.netease.mpay;

public interface UrsPidCallback {
    void onSuccess(String pid);
    void onFailure(int error, String message);
}
