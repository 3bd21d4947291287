/*
 * Plain stand-in for Umeng push's PushAgent (the SDK is not served here): the device never
 * registers, so it has no registration id and no message is delivered.
 */
package com.umeng.message;


import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getRegistrationId() {
        return "";
    }

    public void onAppStart() {
    }
}
