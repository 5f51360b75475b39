/*
 * Carries the reason text that finishWith passes to the caller along with NOT_LOGIN.
 */
package com.netease.mpay.intent;

/**
 * A login screen that could not start for want of a usable account; it reaches the caller as
 * NOT_LOGIN.
 */
public class ErrorResult {
    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }
}
