/*
 * Receives the signal to exit the game once a play-time countdown reaches zero.
 */
package com.netease.mpay;

public interface AasExitGameCallback {
    void onAasExitGame();
}
