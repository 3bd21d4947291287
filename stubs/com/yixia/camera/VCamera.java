/*
 * Plain stand-in for the Yixia camera library's VCamera (the library is not served here): keeps
 * the video cache path; there is no camera or encoder to set up.
 */
package com.yixia.camera;

import android.content.Context;

public class VCamera {

    private static String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Context context) {
    }
}
