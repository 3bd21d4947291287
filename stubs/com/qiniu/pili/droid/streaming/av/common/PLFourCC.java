/*
 * Stand-in for the Pili streaming SDK's PLFourCC (the SDK is not served here): pixel formats of
 * preview frames.
 */
package com.qiniu.pili.droid.streaming.av.common;

public class PLFourCC {

    public static final int FOURCC_I420 = 1;
}
