/*
 * Holds process-wide payment state in one lazily created singleton. init stores the activity, app
 * id, channel and config, and opens a StorageManager for that app id. The cache methods keep the
 * current OrderInit, its PaymentEngine, an app id and the degrade flag for later calls. On each
 * call the pay type is read from the stored game config, and it picks which result and
 * channel-selection pages open. getPayType and getStorageModule use the storage that init creates,
 * so init must run first. Channel lookups return EMPTY or null when no order is cached.
 */
package com.netease.mpay.pay;

import android.app.Activity;

import com.netease.mpay.ActivityRegistry;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.pay.engine.PaymentEngine;
import com.netease.mpay.server.config.PayStyles;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.GameConfig;
import com.netease.ntunisdk.ngplugin.common.DebugLog;

public class PayContext {

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile PayContext instance;

    private String appId;
    private String channel;
    private MpayConfig config;
    private StorageManager storage;
    private Activity activity;

    private OrderInit orderInit;
    private PaymentEngine paymentEngine;
    private String alipayAppId;
    private boolean epayDegrade;

    private PayContext() {

    }

    public static PayContext getInstance() {
        if (instance == null) {
            synchronized (PayContext.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new PayContext();
                }
            }
        }

        return instance;
    }

    public static ActivityRegistry.Page getPayResultActivityClass() {
        int payType = getInstance().getPayType();
        // Types 2 and 3 share PayResult2Activity, and type 1 uses PayResultActivity.
        if (2 == payType || 3 == payType) {
            return ActivityRegistry.Page.PayResult2Activity;
        }
        return ActivityRegistry.Page.PayResultActivity;
    }

    public static ActivityRegistry.Page getSelectPayChannelActivityClass() {
        int payType = getInstance().getPayType();
        // Each pay type has its own channel page: 2 gives SelectPayChannel2Activity, 3 gives
        // SelectPayChannel3Activity and 1 gives SelectPayChannelActivity.
        if (2 == payType) {
            return ActivityRegistry.Page.SelectPayChannel2Activity;
        }
        if (3 == payType) {
            return ActivityRegistry.Page.SelectPayChannel3Activity;
        }

        return ActivityRegistry.Page.SelectPayChannelActivity;
    }

    public void init(Activity activity, String appId, String channel, MpayConfig config) {
        this.activity = activity;
        this.appId = appId;
        this.channel = channel;
        this.config = config;
        this.storage = new StorageManager(activity, appId);
    }

    public String getAlipayAppId() {
        // Never returns null: an app id not yet cached comes back as an empty string.
        return alipayAppId == null ? "" : alipayAppId;
    }

    public GameConfig getStorageModule() {
        // storage is created only in init, so this needs init to have run first.
        return storage.getConfigStore().load();
    }

    public int getPayType() {
        GameConfig moduleInfo = getInstance().getStorageModule();

        // V3 and V3 lite styles take priority over useNewPayUi. For example, a V3 style with
        // useNewPayUi true still gives 3.
        if (PayStyles.isV3(moduleInfo.payStyle) || PayStyles.isV3Lite(moduleInfo.payStyle)) {
            return 3;
        }

        if (moduleInfo.useNewPayUi) {
            return 2;
        }

        return 1;
    }

    public boolean isEpayDegraded() {
        return epayDegrade;
    }

    public void cancelPay() {
        // No engine is held before cacheOrderInit or after clearOrderInit, and then cancel does
        // nothing.
        if (null == paymentEngine) {
            return;
        }
        paymentEngine.cancel();
    }

    public OrderInit.PayChannel getChannel(String channel) {
        // Never returns null: no cached order and no matching channel both give PayChannel.EMPTY.
        // findChannel, by contrast, can return null.
        if (null == orderInit) {
            return OrderInit.PayChannel.EMPTY;
        }

        OrderInit.PayChannel payChannel = orderInit.getChannel(channel);
        if (null != payChannel) {
            return payChannel;
        }

        return OrderInit.PayChannel.EMPTY;
    }

    public OrderInit.PayChannel findChannel(String channel) {
        // Returns null when no order is cached; otherwise it returns whatever
        // orderInit.findChannel gives.
        if (null == orderInit) {
            return null;
        }

        return orderInit.findChannel(channel);
    }

    public void cacheOrderInit(OrderInit initObj, PaymentEngine paymentEngine) {
        Logger.debug("PayContext: cacheOrderInit: " + initObj);
        // The order and its engine are stored together here and cleared together in
        // clearOrderInit, so cancelPay acts on the engine cached with the current order.
        this.orderInit = initObj;
        this.paymentEngine = paymentEngine;
    }

    public void clearOrderInit() {
        Logger.debug("PayContext: clearOrderInit");
        this.orderInit = null;
        this.paymentEngine = null;
    }

    public void cacheAlipayAppId(String appId) {
        DebugLog.log("PayContext: cacheAlipayAppId: ", appId);
        this.alipayAppId = appId;
    }

    public void cacheEpayDegrade(boolean isDegrade) {
        Logger.debug("PayContext: cacheEpayDegrade: " + isDegrade);
        this.epayDegrade = isDegrade;
    }

}
