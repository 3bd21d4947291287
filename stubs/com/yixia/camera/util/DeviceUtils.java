/*
 * Replacement for the Yixia camera library's DeviceUtils (the library is not served here): the
 * screen size the app reads.
 */
package com.yixia.camera.util;

import android.content.Context;

public class DeviceUtils {

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
