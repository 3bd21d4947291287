/*
 * Callback that reports an upload item's local path, remote URL, upload flag and index.
 */
package com.selvinia.cc.ui.listener;

public interface LongUploadFileListener {
    void longUpload(String localPath,String qnUrl,boolean isUpLoad, int index);
}
