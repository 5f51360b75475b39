/*
 * Stand-in for the host game's listener of extendFuncCall replies.
 */
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
    void onExtendFuncCall(String json);
}
