/*
 * Replacement for the Yixia camera library's StringUtils (the library is not served here): only
 * the check the app calls.
 */
package com.yixia.camera.util;

public class StringUtils {

    /** True for null and for the empty string. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
