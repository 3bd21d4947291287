/*
 * Stand-in for the Pili streaming SDK's AVCodecType (the SDK is not served here): which encoders
 * to use.
 */
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    HW_VIDEO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC
}
