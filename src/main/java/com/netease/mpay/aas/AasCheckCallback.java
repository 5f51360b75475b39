/*
 * Receives whether the account may play, and whether to check again after realname.
 */
package com.netease.mpay.aas;

public interface AasCheckCallback {
    void onCheckResult(boolean result, boolean needRealname);
}
