package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;

import java.util.List;

/**
 * 视频文件夹观察者
 *
 *
 */

public interface VideoFilesDataObserver extends UserDataObserver {

    /**
     * 增加文件夹
     *
     */
    void createVideoFiles(VideoDirBean dir);

    /**
     * 删除文件夹
     *
     */
    void deleteVideoFiles(VideoDirBean dir);

    /**
     * 更新文件夹
     *
     */
    void updateVideoFiles(VideoDirBean dir);

    /**
     * 增加多个视频
     *
     */
    void addVideo(List<VideoBean> videos);
    /**
     * 更新单个视频
     *
     */
    void updateVideo(VideoBean video);

    /**
     * 删除单个视频
     *
     */
    void deleteVideo(VideoBean video);

    /**
     * 复制移动视频
     *
     */
    void moveVideo(VideoBean video);
}
