/*
 * Declares one callback that receives a channel's finish status as an integer.
 */
package com.netease.mpay.pay.signpay;

public interface SignPayChannelCallback {
    void onFinish(int status);
}
