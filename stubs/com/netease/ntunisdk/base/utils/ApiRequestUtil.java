/*
 * Stand-in for the host game's request protection: a nonce, a time and a signature over them.
 */
package com.netease.ntunisdk.base.utils;

import java.util.Map;
import java.util.UUID;

public final class ApiRequestUtil {
    private ApiRequestUtil() {
    }

    public static void addSecureHeader(Map<String, String> headers, String key, String method, String path, String params, boolean withNonce) {
        String nonce = withNonce ? UUID.randomUUID().toString() : "";
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        headers.put("X-Client-Nonce", nonce);
        headers.put("X-Client-Time", time);
        headers.put("X-Client-Signature", Crypto.hmacSHA256Signature(key, Crypto.getSignSrc(method, path, params) + nonce + time));
    }
}
