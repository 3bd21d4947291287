/*
 * Plain stand-in for the ABC bank SDK's ABCOpenSdk (the SDK is not served here): the bank's payment
 * is not installed, so every payment fails with that reason, on the main thread after the call
 * returns.
 */
package com.abchina.openbank.opensdk;


import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ABCOpenSdk {

    static final String NOT_INSTALLED = "the ABC payment is not installed";

    public static void callPay(Activity activity, Map<String, String> charge, final ABCOpenSDKPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.payFailure(new ABCOpenSDKPayResult(NOT_INSTALLED));
            }
        });
    }

    public static void callPayUI(Activity activity, Map<String, String> charge, ABCOpenSDKPayCallback callback) {
        callPay(activity, charge, callback);
    }

    public static void clearUserData(Map<String, String> charge) {
    }
}
