/*
 * Stand-in for the Pili player SDK's PLOnCompletionListener (the SDK is not served here).
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
