/*
 * Stand-in for the Pili streaming SDK's WatermarkSetting (the SDK is not served here): the app
 * prepares its sessions with none.
 */
package com.qiniu.pili.droid.streaming;

public class WatermarkSetting {
}
