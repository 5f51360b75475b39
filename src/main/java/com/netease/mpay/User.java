/*
 * Copies three fields of a stored UserRecord into a read-only view. The token and sdk uid are not
 * copied.
 */
package com.netease.mpay;

import com.netease.mpay.storage.module.UserRecord;

/**
 * The logged-in account as callers see it.
 */
public class User {
    public final String uid;
    public final String username;
    public final String loginType;

    public User(UserRecord record) {
        uid = record.uid;
        username = record.username;
        loginType = record.loginType;
    }
}
