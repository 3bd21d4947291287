/*
 * Plain stand-in for the ABC bank SDK's ABCOpenSDKPayCallback (the SDK is not served here).
 */
package com.abchina.openbank.opensdk;


public interface ABCOpenSDKPayCallback {

    void paySuccess();

    void payCancel();

    void payFailure(ABCOpenSDKPayResult result);
}
