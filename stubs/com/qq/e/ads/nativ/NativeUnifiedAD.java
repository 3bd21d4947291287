/*
 * Plain stand-in for the Tencent ad SDK's NativeUnifiedAD (the SDK is not served here): every load
 * answers "no ad" through the listener's onNoAD.
 */
package com.qq.e.ads.nativ;


import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.NoAd;

public class NativeUnifiedAD {

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVastClassName(String className) {
    }

    public void loadData(int count) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NoAd.error());
            }
        });
    }

    public void loadData(int count, LoadAdParams params) {
        loadData(count);
    }
}
