/*
 * Stand-in for the Pili player SDK's PLOnPreparedListener (the SDK is not served here).
 */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
