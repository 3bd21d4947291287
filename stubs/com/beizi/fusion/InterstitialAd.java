/*
 * Plain stand-in for the BeiZi ad SDK's InterstitialAd (the SDK is not served here): every load
 * answers "no ad" through the listener's onAdFailed; it is never loaded and shows nothing.
 */
package com.beizi.fusion;


import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String spaceId, InterstitialAdListener listener, long timeout, int modelType) {
        this.listener = listener;
    }

    public void setAdVersion(int version) {
    }

    public void loadAd() {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(NoAd.CODE);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
