/*
 * Stand-in for the Pili player SDK's PLOnErrorListener (the SDK is not served here).
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    boolean onError(int errorCode, Object extraData);
}
