package com.selvinia.cc.ui.listener;

/**
 * Upload callbacks for one file: the result with the local path it was started with (key) and
 * the uploaded path, and the progress.
 */
public interface UploadListener {
    void onUploadResult(String key, String path, boolean succ);

    void onUploadProgress(String path, double progress);
}
