/*
 * Stand-in for the Epay payment SDK's result callback.
 */
package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

public interface EpayCallBack {
    void result(EpayEvent event);
}
