/*
 * Stand-in for the host game's HTTP queue: only the item that the plug-in signs.
 */
package com.netease.ntunisdk.base.utils;

public class HTTPQueue {
    public static class QueueItem {
        public String url;
        public String method;
    }
}
