/*
 * Plain stand-in for the Yixia video editor's UtilityAdapter (the library is not served here): its
 * native filter parser is not here, so there is nothing to start or free.
 */
package com.yixia.videoeditor.adapter;

public class UtilityAdapter {

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }
}
