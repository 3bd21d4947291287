/*
 * Stand-in for the Pili player SDK's PLOnBufferingUpdateListener (the SDK is not served here).
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {

    void onBufferingUpdate(int percent);
}
