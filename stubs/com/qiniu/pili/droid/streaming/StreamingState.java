/*
 * Stand-in for the Pili streaming SDK's StreamingState (the SDK is not served here): the states a
 * streaming session reports.
 */
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    UNKNOWN,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    INVALID_STREAMING_URL,
    UNAUTHORIZED_STREAMING_URL,
    CAMERA_SWITCHED,
    TORCH_INFO
}
