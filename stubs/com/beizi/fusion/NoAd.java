/*
 * Part of the plain stand-in for the BeiZi ad SDK (not served here): the "no ad" code every load
 * answers with, delivered on the main thread after the load call returns.
 */
package com.beizi.fusion;


import android.os.Handler;
import android.os.Looper;

final class NoAd {

    static final int CODE = 3;

    private NoAd() {
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
