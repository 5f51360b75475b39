/*
 * Tests the Epay payment layer. It covers EpayPayer's flows against EpayHelper's paid switch, the
 * credential checks on EpayParams, and the epayBindCard, signChannel and getSignStatus relays
 * through the plug-in. It also covers PayContext's pay type, page choice, channel cache and
 * cancel. Outcomes are collected as ok or fail strings by one shared PayCallback. The paid switch
 * is static, so unpaid resets it after every test.
 */
package com.netease.mpay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.epay.sdk.core.EpayHelper;
import com.netease.mpay.ActivityRegistry;
import com.netease.mpay.MpayApi;
import com.netease.mpay.pay.engine.PaymentEngine;
import com.netease.mpay.server.response.EpayParams;
import com.netease.mpay.server.response.EpayPayParams;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.UnionPayParams;
import com.netease.mpay.storage.StorageManager;
import com.netease.ntunisdk.MpayTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

/** The Epay flows, the relays over them, and the pay context. */
public class EpayTest extends MpayTestBase {
    private final List<String> results = new ArrayList<>();

    @After
    public void unpaid() {
        // setPaid is global, so without this reset a test that switched to paid would change the
        // outcome of the tests after it.
        EpayHelper.setPaid(false);
    }

    /**
     * Records ok or fail for each callback; tests clear results before each flow and read the
     * first entry.
     */
    private final EpayPayer.PayCallback callback = new EpayPayer.PayCallback() {
        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onFailure() {
            results.add("fail");
        }
    };

    /**
     * Builds a full set of pay parameters. Tests blank single fields with put to find out which
     * ones a flow needs.
     */
    private static JSONObject params(String accountType) throws Exception {
        return new JSONObject().put("account_type", accountType).put("login_id", "adult@163.com").put("login_token", "t1")
                .put("login_key", "k1").put("account_id", "u1001").put("platform_id", "plat-g37").put("platform_time", 1)
                .put("platform_sign", "s").put("session_id", "t1").put("session_time", 1).put("order_id", "o1")
                .put("ue_pay_info", "ue1");
    }

    private String run(Consumer<EpayPayer> flow) {
        results.clear();
        // A fresh EpayPayer for each run, so no payer state carries between flows.
        flow.accept(new EpayPayer(activity, callback));
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void everyFlowAnswersUnpaidUnlessSwitchedToPaid() throws Exception {
        EpayPayParams epay = new EpayPayParams(params("urs"));
        UnionPayParams union = new UnionPayParams(params("mobile"));
        // Six entry points, with pay covered by both its EpayPayParams and its UnionPayParams
        // variant.
        List<Consumer<EpayPayer>> flows = List.of(p -> p.openPasswdFreePay(epay), p -> p.passwdFreePay(epay), p -> p.pay(epay),
                p -> p.pay(union), p -> p.uePay(epay), p -> p.addCard(epay));
        for (Consumer<EpayPayer> flow : flows) {
            // While unpaid every flow reports fail; after setPaid(true) the same list reports ok.
            assertEquals("fail", run(flow));
        }
        EpayHelper.setPaid(true);
        for (Consumer<EpayPayer> flow : flows) {
            assertEquals("ok", run(flow));
        }
    }

    @Test
    public void credentialsDependOnTheAccountTypeAndPayNeedsAPayType() throws Exception {
        EpayHelper.setPaid(true);
        // Under account_type mobile an empty login_key still succeeds, but the same blank under
        // urs fails.
        EpayParams byAccountId = new EpayParams(params("mobile").put("login_key", ""));
        EpayParams ursWithoutKey = new EpayParams(params("urs").put("login_key", ""));
        EpayPayParams noUePayInfo = new EpayPayParams(params("urs").put("ue_pay_info", ""));
        assertEquals("ok", run(p -> p.addCard(byAccountId)));
        assertEquals("fail", run(p -> p.addCard(ursWithoutKey)));
        // uePay fails without ue_pay_info even while paid.
        assertEquals("fail", run(p -> p.uePay(noUePayInfo)));

        results.clear();
        // pay given plain EpayParams instead of EpayPayParams fails even while paid. It fails
        // before returning, because the result is read with no waitFor.
        new EpayPayer(activity, callback).pay(new EpayParams(params("urs")));
        assertEquals("fail", results.get(0));
    }

    @Test
    public void relaysBindCardAndSign() throws Exception {
        login("sdk-adult");
        // While unpaid, binding a card reports success false with errCode CANCEL, signChannel
        // gives -1 and getSignStatus gives 0.
        JSONObject bind = call("{\"methodId\":\"epayBindCard\"}");
        assertFalse(bind.getBoolean("success"));
        assertEquals(MpayApi.ErrorCode.CANCEL, bind.getInt("errCode"));
        assertEquals(-1, call("{\"methodId\":\"signChannel\",\"channel\":\"epay\"}").getInt("status"));
        assertEquals(0, call("{\"methodId\":\"getSignStatus\",\"channel\":\"epay\"}").getInt("status"));

        EpayHelper.setPaid(true);
        // Once paid, binding succeeds and signing gives 1. The epay sign status becomes 1 while
        // alipay stays 0.
        assertTrue(call("{\"methodId\":\"epayBindCard\"}").getBoolean("success"));
        assertEquals(1, call("{\"methodId\":\"signChannel\",\"channel\":\"epay\"}").getInt("status"));
        assertEquals(1, call("{\"methodId\":\"getSignStatus\",\"channel\":\"epay\"}").getInt("status"));
        assertEquals(0, call("{\"methodId\":\"getSignStatus\",\"channel\":\"alipay\"}").getInt("status"));
    }

    @Test
    public void payTypeAndPagesFollowThePayStyle() throws Exception {
        PayContext context = PayContext.getInstance();
        // With no stored config, init gives pay type 3 and the pages PayResult2Activity and
        // SelectPayChannel3Activity.
        context.init(activity, "g37", "netease", null);
        assertEquals(3, context.getPayType());
        assertEquals(ActivityRegistry.Page.PayResult2Activity, PayContext.getPayResultActivityClass());
        assertEquals(ActivityRegistry.Page.SelectPayChannel3Activity, PayContext.getSelectPayChannelActivityClass());

        StorageManager storage = new StorageManager(activity, "g37");
        // The page getters read the stored config on every call, with no new init. pay_style v2
        // with new_pay_ui picks SelectPayChannel2Activity, and an empty config falls back to the
        // plain pages.
        storage.getConfigStore().save(new JSONObject().put("pay_style", "v2").put("new_pay_ui", true));
        assertEquals(ActivityRegistry.Page.SelectPayChannel2Activity, PayContext.getSelectPayChannelActivityClass());
        storage.getConfigStore().save(new JSONObject());
        assertEquals(ActivityRegistry.Page.PayResultActivity, PayContext.getPayResultActivityClass());
        assertEquals(ActivityRegistry.Page.SelectPayChannelActivity, PayContext.getSelectPayChannelActivityClass());
    }

    @Test
    public void channelsAndCancel() throws Exception {
        PayContext context = PayContext.getInstance();
        context.clearOrderInit();
        // Before an order is cached, getChannel returns the EMPTY sentinel while findChannel
        // returns null.
        assertSame(OrderInit.PayChannel.EMPTY, context.getChannel("epay"));
        assertNull(context.findChannel("epay"));

        OrderInit order = new OrderInit(new JSONObject("{\"channels\":[{\"id\":\"alipay\"},"
                + "{\"id\":\"epay\",\"epay_config\":{}},{\"id\":\"quick\",\"epay_config\":{\"pay_mode\":\"one_step_pay\"}}]}"));
        context.cacheOrderInit(order, new PaymentEngine(callback));
        assertEquals("alipay", context.findChannel("alipay").id);
        assertSame(OrderInit.PayChannel.EMPTY, context.getChannel("wechat"));
        assertTrue(EpayPayer.isMockedEpayChannel(context.getChannel("epay")));
        assertFalse(EpayPayer.isMockedEpayChannel(context.getChannel("quick")));
        assertFalse(EpayPayer.isMockedEpayChannel(context.getChannel("alipay")));

        results.clear();
        context.cancelPay();
        // The second cancelPay adds nothing. One cancel fires the engine's callback once and
        // clears the cached order, so alipay is no longer found.
        context.cancelPay();
        assertEquals(List.of("fail"), results);
        assertNull(context.findChannel("alipay"));
    }
}
