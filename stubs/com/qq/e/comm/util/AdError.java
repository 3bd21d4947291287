/*
 * Plain stand-in for the Tencent ad SDK's AdError (the SDK is not served here): the code and
 * message of an ad that did not come.
 */
package com.qq.e.comm.util;


public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
