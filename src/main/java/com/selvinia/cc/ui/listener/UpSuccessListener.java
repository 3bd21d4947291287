/*
 * Completion callback with a local path, a remote URL and an upload flag, but no index.
 */
package com.selvinia.cc.ui.listener;

public interface UpSuccessListener {
    void longUpload(String localPath, String qnUrl,boolean isUpLoad);
}
