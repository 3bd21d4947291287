/*
 * Plain stand-in for the BeiZi ad SDK's NativeAd (the SDK is not served here): every load answers
 * "no ad" through the listener's onAdFailed.
 */
package com.beizi.fusion;


import android.content.Context;

public class NativeAd {

    private final NativeAdListener listener;

    public NativeAd(Context context, String spaceId, NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAd(Context context, String spaceId, NativeAdListener listener, long timeout, int modelType) {
        this.listener = listener;
    }

    public void loadAd(float width, float height) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoAd.CODE);
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
    }
}
