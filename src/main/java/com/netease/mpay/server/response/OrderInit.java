/*
 * Parses an order's channel list from server JSON into PayChannel objects, choosing the
 * MockedEpayChannel subtype for any entry that carries an epay_config object. The list is filled
 * once in the constructor and then searched linearly by id; findChannel and getChannel give the
 * same result, the first matching channel or null.
 */
package com.netease.mpay.server.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order's pay channels: {"channels":[{"id", "epay_config":{"pay_mode"}}]}. A channel with an
 * epay_config is a MockedEpayChannel.
 */
public class OrderInit {
    public final List<PayChannel> channels = new ArrayList<>();

    public OrderInit(JSONObject json) {
        JSONArray array = json.optJSONArray("channels");
        // A missing or non-array channels value leaves the list empty instead of failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            JSONObject epayConfig = item.optJSONObject("epay_config");
            // For example {"id":"a"} gives a plain PayChannel "a", while
            // {"id":"b","epay_config":{"pay_mode":"x"}} gives a MockedEpayChannel whose payMode is
            // "x".
            channels.add(epayConfig == null ? new PayChannel(item.optString("id")) : new MockedEpayChannel(item.optString("id"), epayConfig));
        }
    }

    public PayChannel findChannel(String id) {
        for (PayChannel channel : channels) {
            // The comparison is exact, and with duplicate ids the earliest entry wins.
            if (channel.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    public PayChannel getChannel(String id) {
        return findChannel(id);
    }

    public static class PayChannel {
        public static final PayChannel EMPTY = new PayChannel("");

        public final String id;

        public PayChannel(String id) {
            this.id = id;
        }
    }

    public static class MockedEpayChannel extends PayChannel {
        public final EpayConfig epayConfig;

        public MockedEpayChannel(String id, JSONObject epayConfig) {
            super(id);
            this.epayConfig = new EpayConfig(epayConfig.optString("pay_mode", null));
        }
    }

    public static class EpayConfig {
        public final String payMode;

        public EpayConfig(String payMode) {
            this.payMode = payMode;
        }
    }
}
