/*
 * Stand-in for the Pili streaming SDK's StreamingPreviewCallback (the SDK is not served here).
 */
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {

    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
