/*
 * Plain stand-in for the Tencent ad SDK's NativeAdContainer (the SDK is not served here): a plain
 * frame that would hold an ad.
 */
package com.qq.e.ads.nativ.widget;


import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
