/*
 * Plain stand-in for the ABC mobile bank's caller (the SDK is not served here): the bank app is
 * not installed, so it is never available and nothing is started.
 */
package com.example.caller;


import android.content.Context;

public class BankABCCaller {

    public static boolean isBankABCAvaiable(Context context) {
        return false;
    }

    public static void startBankABC(Context context, String packageName, String activityName, String method, String token) {
    }
}
