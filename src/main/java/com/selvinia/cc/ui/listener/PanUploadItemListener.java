/*
 * Upload list item callbacks; each one identifies its item only by position.
 */
package com.selvinia.cc.ui.listener;

/**
 * 网盘上传，item接口
 */
public interface PanUploadItemListener {
    void itemClick(int position);

    void cancelUpload(int position);

    void startUpload(int position);
}
