package com.lorvatix.mobile.sipcryptor;

/**
 * The result of one cryptor call: an error code (0 for success) and the value it returned.
 */
public class JniResult {
    private int errorCode;
    private String stringResult;
    private int[] intArrayResult;
    private boolean boolResult;

    public JniResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStringResult() {
        return stringResult;
    }

    public int[] getIntArrayResult() {
        return intArrayResult;
    }

    public boolean getBoolResult() {
        return boolResult;
    }
}
