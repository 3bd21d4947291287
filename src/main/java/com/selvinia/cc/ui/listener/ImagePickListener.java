package com.selvinia.cc.ui.listener;

/**
 * Reports the path of the image that was picked.
 */
public interface ImagePickListener {
    void onImageChosen(String path);
}
