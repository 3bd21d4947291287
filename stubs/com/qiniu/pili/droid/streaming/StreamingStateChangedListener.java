/*
 * Stand-in for the Pili streaming SDK's StreamingStateChangedListener (the SDK is not served here).
 */
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {

    void onStateChanged(StreamingState state, Object extra);
}
