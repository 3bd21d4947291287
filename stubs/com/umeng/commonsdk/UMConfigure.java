/*
 * Plain stand-in for Umeng's UMConfigure (the SDK is not served here): nothing to set up.
 */
package com.umeng.commonsdk;


import android.content.Context;

public class UMConfigure {

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
