/*
 * Stand-in for the Pili player SDK's PLOnVideoSizeChangedListener (the SDK is not served here).
 */
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
