/*
 * Stand-in for the Pili streaming SDK's FrameCapturedCallback (the SDK is not served here).
 */
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {

    void onFrameCaptured(Bitmap bmp);
}
