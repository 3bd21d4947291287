/*
 * Plain stand-in for the Tencent ad SDK's ADSize (the SDK is not served here).
 */
package com.qq.e.ads.nativ;


public class ADSize {

    public static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
