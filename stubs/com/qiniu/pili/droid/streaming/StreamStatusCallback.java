/*
 * Stand-in for the Pili streaming SDK's StreamStatusCallback (the SDK is not served here).
 */
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {

    void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus);
}
