/*
 * Plain stand-in for the Yixia camera library's MediaRecorderNative (the library is not served
 * here): the recorder the app makes; with no camera it behaves as MediaRecorderBase says.
 */
package com.yixia.camera;

public class MediaRecorderNative extends MediaRecorderBase {
}
