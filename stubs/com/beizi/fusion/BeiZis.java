/*
 * Plain stand-in for the BeiZi ad SDK's BeiZis (the SDK is not served here): nothing to set up.
 */
package com.beizi.fusion;


import android.content.Context;

public class BeiZis {

    public static void init(Context context, String appId, BeiZiCustomController controller) {
    }
}
