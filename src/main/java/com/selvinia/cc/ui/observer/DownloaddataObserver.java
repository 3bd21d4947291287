package com.selvinia.cc.ui.observer;

/**
 * 当下载的时候
 */
public interface DownloaddataObserver extends UserDataObserver {
    /**
     * 进度
     *
     * @param progress
     */
    void progress(long progress);

    /**
     * 下载成功
     */
    void downloadSuccess(String path);

}
