/*
 * Carries the ticket that finishWith passes to UserTicketCallback.onSuccess.
 */
package com.netease.mpay.intent;

public class TicketResult {
    public final String ticket;

    public TicketResult(String ticket) {
        this.ticket = ticket;
    }
}
