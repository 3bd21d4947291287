/*
 * Stand-in for the Pili streaming SDK's AudioSourceCallback (the SDK is not served here).
 */
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {

    void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof);
}
