/*
 * Names the ticket flows a login screen reports through getTicketType.
 */
package com.netease.mpay.intent;

public final class TicketRequest {
    private TicketRequest() {
    }

    public enum Type {
        GET_USER_TICKET_OTHER_LOGIN, DOULINK_AUTH_OTHER_LOGIN
    }
}
