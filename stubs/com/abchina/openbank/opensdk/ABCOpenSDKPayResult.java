/*
 * Plain stand-in for the ABC bank SDK's ABCOpenSDKPayResult (the SDK is not served here): why a
 * payment did not go through.
 */
package com.abchina.openbank.opensdk;


public class ABCOpenSDKPayResult {

    private final String message;

    public ABCOpenSDKPayResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
