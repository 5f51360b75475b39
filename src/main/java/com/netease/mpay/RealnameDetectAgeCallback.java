/*
 * Receives the realname fields as a JSON string, or an error code and message.
 */
package com.netease.mpay;

public interface RealnameDetectAgeCallback {
    void onResult(String result);
    void onError(int code, String message);
}
