/*
 * Receives the device id and key for a URS token, or an error code and message.
 */
package com.netease.mpay;

public interface UrsDeviceIdCallback {
    void onSuccess(String deviceId, String deviceKey);
    void onFailure(int error, String message);
}
