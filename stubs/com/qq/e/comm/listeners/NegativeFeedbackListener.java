/*
 * Plain stand-in for the Tencent ad SDK's NegativeFeedbackListener (the SDK is not served here).
 */
package com.qq.e.comm.listeners;


public interface NegativeFeedbackListener {

    void onComplainSuccess();
}
