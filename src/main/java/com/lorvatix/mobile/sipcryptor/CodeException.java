package com.lorvatix.mobile.sipcryptor;

/**
 * An error code returned by the cryptor, with the call that returned it.
 */
public class CodeException extends Exception {
    public String code;

    public CodeException(String code, String message) {
        super(message + ": " + code);
        this.code = code;
    }
}
