/*
 * Holds the fixed list of login types accepted for CBG login. The list from Arrays.asList cannot
 * grow or shrink.
 */
package com.netease.mpay;

import java.util.Arrays;
import java.util.List;

public final class LoginConfig {
    /** Login types offered for CBG login: a "guest" account is not. */
    public static final List<String> cbgLoginTypes = Arrays.asList("urs", "mobile");

    private LoginConfig() {
    }
}
