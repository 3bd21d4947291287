/*
 * Stand-in for the Pili player SDK's PLOnInfoListener (the SDK is not served here).
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra, Object extraData);
}
