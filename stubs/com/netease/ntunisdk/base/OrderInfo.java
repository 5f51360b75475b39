/*
 * Stand-in for the host game's order; the plug-in only passes it along.
 */
package com.netease.ntunisdk.base;

public class OrderInfo {
}
