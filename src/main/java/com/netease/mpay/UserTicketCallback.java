/*
 * Receives a ticket, or an ErrorCode such as CANCEL or CLOSE with a message.
 */
package com.netease.mpay;

public interface UserTicketCallback {
    void onSuccess(String ticket);
    void onFailure(int error, String message);
}
