/*
 * Receives a device ticket from the server, or an ErrorCode and message.
 */
package com.netease.mpay;

public interface DeviceTicketCallback {
    void onSuccess(String ticket);
    void onFailure(int code, String message);
}
