// Stand-in: the vendor's native cryptor library is not available here; every call is refused with ERROR_UNAVAILABLE.
package com.lorvatix.mobile.sipcryptor;

public class SipCryptorJni {
    public static final int ERROR_UNAVAILABLE = -1;

    private static JniResult refused() {
        return new JniResult(ERROR_UNAVAILABLE);
    }

    public static JniResult GetPasswordLevel(long handle, int inputLength) {
        return refused();
    }

    public static JniResult SetPublicKey(long handle, int version, String publicKey, String signature) {
        return refused();
    }

    public static JniResult ClearAllCharacters(long handle) {
        return refused();
    }

    public static JniResult GetEncryptedValue(long handle) {
        return refused();
    }

    public static JniResult CheckInputValueMatch(long handle, long otherHandle) {
        return refused();
    }

    public static JniResult SetServerRandom(long handle, String serverRandom) {
        return refused();
    }

    public static JniResult SetMatchRegex(long handle, String matchRegex) {
        return refused();
    }

    public static JniResult CheckInputValueMatchRegex(long handle) {
        return refused();
    }
}
