/*
 * Part of the plain stand-in for the Tencent ad SDK (not served here): the "no ad" answer every
 * load gives, delivered on the main thread after the load call returns, as the SDK delivers its
 * callbacks.
 */
package com.qq.e.comm.util;


import android.os.Handler;
import android.os.Looper;

public final class NoAd {

    public static final int CODE = 5004;
    public static final String MESSAGE = "no ad";

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(CODE, MESSAGE);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
