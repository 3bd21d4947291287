/*
 * Plain stand-in for the Tencent ad SDK's MultiProcessFlag (the SDK is not served here).
 */
package com.qq.e.ads.cfg;


public class MultiProcessFlag {

    public static void setMultiProcess(boolean multiProcess) {
    }
}
