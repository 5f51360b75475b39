/*
 * Stand-in for the host game's crypto helpers: the signature source and a real HMAC-SHA256 in hex.
 */
package com.netease.ntunisdk.base.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    private Crypto() {
    }

    public static String getSignSrc(String method, String path, String params) {
        return method.toUpperCase() + path + (params == null ? "" : params);
    }

    public static String hmacSHA256Signature(String key, String src) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(src.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
