/*
 * Receives the device id, stored or newly issued, or an error code and message.
 */
package com.netease.mpay.callback;

public interface MpayDevIdCallback {
    void onSuccess(String deviceId);
    void onFailure(int error, String message);
}
