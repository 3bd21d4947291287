/*
 * Plain stand-in for the BeiZi ad SDK's BannerAd (the SDK is not served here): every load answers
 * "no ad" through the listener's onAdFailed and puts nothing in the container.
 */
package com.beizi.fusion;


import android.content.Context;
import android.view.ViewGroup;

public class BannerAd {

    private final BannerAdListener listener;

    public BannerAd(Context context, String spaceId, BannerAdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd(float width, float height, ViewGroup container) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoAd.CODE);
            }
        });
    }

    public void destroy() {
    }
}
