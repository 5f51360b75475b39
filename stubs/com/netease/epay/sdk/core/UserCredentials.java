/*
 * Stand-in for the Epay payment SDK's user credentials.
 */
package com.netease.epay.sdk.core;

import android.text.TextUtils;

public class UserCredentials {
    final String id;

    private UserCredentials(String id) {
        this.id = id;
    }

    public static UserCredentials initWithToken(String loginId, String loginToken, String loginKey) {
        boolean complete = !TextUtils.isEmpty(loginId) && !TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(loginKey);
        return new UserCredentials(complete ? loginId : null);
    }

    public static UserCredentials initWithAccountId(String accountId) {
        return new UserCredentials(accountId);
    }
}
