/*
 * Plain stand-in for the Tencent ad SDK's GDTAdSdk (the SDK is not served here): there is no SDK
 * to start, so start reports failure.
 */
package com.qq.e.comm.managers;


import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        listener.onStartFailed(new IllegalStateException("the ad SDK is not part of this build"));
    }

    public interface OnStartListener {

        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
