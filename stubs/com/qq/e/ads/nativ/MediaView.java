/*
 * Plain stand-in for the Tencent ad SDK's MediaView (the SDK is not served here): an empty frame
 * where an ad's video would play.
 */
package com.qq.e.ads.nativ;


import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
