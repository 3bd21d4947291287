/*
 * Camera callbacks: the initialization result as a boolean, and a notice when recording ends.
 */
package com.selvinia.cc.ui.listener;

public interface CameraListener {
    void onCameraInitFinished(boolean b);  //相机初始化

    void onCameraRecorderWithFinished(); //录制视频完毕
}
