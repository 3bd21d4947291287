/*
 * Plain stand-in for the Tencent ad SDK's NativeExpressADView (the SDK is not served here): the
 * view of a loaded express ad. No ad ever loads here, so none is made.
 */
package com.qq.e.ads.nativ;


import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public void setBidECPM(int price) {
    }
}
