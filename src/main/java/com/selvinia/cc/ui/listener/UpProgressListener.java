/*
 * Progress callback that pairs a file path with its completion as a double.
 */
package com.selvinia.cc.ui.listener;

public interface UpProgressListener {
    void progress(String filePath, double percent);
}
