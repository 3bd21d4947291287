/*
 * Plain stand-in for the Pili streaming SDK's StreamingEnv (the SDK is not served here): there is
 * no streaming, so there is nothing to set up.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    public static void init(Context context) {
    }
}
