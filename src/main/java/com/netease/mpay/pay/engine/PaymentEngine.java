/*
 * Wraps one running payment so that cancelling it reports failure to its pay callback and then
 * clears the order state held by the shared pay context, at most once per engine.
 */
package com.netease.mpay.pay.engine;

import com.netease.mpay.pay.EpayPayer;
import com.netease.mpay.pay.PayContext;

/**
 * One running payment. cancel() ends it once: the callback fails, then the pay context forgets
 * the order.
 */
public class PaymentEngine {
    private final EpayPayer.PayCallback callback;
    private boolean ended;

    public PaymentEngine(EpayPayer.PayCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        if (ended) {
            return;
        }
        ended = true;
        callback.onFailure();
        PayContext.getInstance().clearOrderInit();
    }
}
