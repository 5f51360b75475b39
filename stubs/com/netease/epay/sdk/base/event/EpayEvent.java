/*
 * Stand-in for the Epay payment SDK's result event (a billing service, not rebuilt here).
 */
package com.netease.epay.sdk.base.event;

public class EpayEvent {
    public int biztype;
    public boolean isSucc;
    public String code;
    public String desp;
    public Object obj;
    public Object bundle;
    public String quickPayId;

    public EpayEvent(int biztype, boolean isSucc, String code, String desp) {
        this.biztype = biztype;
        this.isSucc = isSucc;
        this.code = code;
        this.desp = desp;
    }
}
