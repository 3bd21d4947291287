/*
 * Selection callbacks: toggle the select state, delete videos or an album, or copy with a photo
 * flag.
 */
package com.selvinia.cc.ui.listener;

public interface PhotoVideoSelectListener {
    void select(boolean selectState);
    void deleteVideoFiles();
    void copyCCSpace(boolean isPhoto);
    void deleteAblum();
}
