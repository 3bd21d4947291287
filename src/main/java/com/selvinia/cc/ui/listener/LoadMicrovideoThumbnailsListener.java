/*
 * Callback that delivers the loaded micro-video thumbnails as an untyped ArrayList of objects.
 */
package com.selvinia.cc.ui.listener;

import java.util.ArrayList;

public interface LoadMicrovideoThumbnailsListener {
    void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> thumbnailList);
}
