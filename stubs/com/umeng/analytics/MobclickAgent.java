/*
 * Plain stand-in for Umeng analytics' MobclickAgent (the SDK is not served here): nothing is
 * recorded or sent.
 */
package com.umeng.analytics;


import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void reportError(Context context, Throwable error) {
    }

    public static void onKillProcess(Context context) {
    }
}
