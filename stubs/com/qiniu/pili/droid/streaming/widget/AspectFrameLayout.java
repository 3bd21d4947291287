/*
 * Replacement for the Pili streaming SDK's AspectFrameLayout (the SDK is not served here): the
 * frame that holds the camera preview. There is no preview here, so it lays out as a plain
 * FrameLayout; the show mode is kept.
 */
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        FULL
    }

    private SHOW_MODE showMode;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        this.showMode = mode;
    }
}
