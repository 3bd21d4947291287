/*
 * Declares the camera controls a camera view provides: capture, flash mode, switching between
 * front and back cameras, and zoom. takePicture pairs a JPEG PictureCallback with a
 * CameraContainer.TakePictureListener.
 */
package com.selvinia.cc.ui.photo.camera;

import android.hardware.Camera;

public interface CameraOperation
{
    /**
     * 拍照
     */
    public void takePicture(Camera.PictureCallback jpeg, CameraContainer.TakePictureListener listener);

    /**
     * 获取当前闪光灯状态
     */
    public CameraView.FlashMode getFlashMode();

    /**
     * 改变闪光灯状态
     */
    public void setFlashMode(CameraView.FlashMode flashMode);

    /**
     * 后置<->前置
     */
    public void switchCamera();

    /**
     * 获取当前缩放值
     */
    public int getZoom();

    /**
     * 获取最大缩放
     */
    public int getMaxZoom();

    /**
     * 修改当前缩放
     */
    public void setZoom(int zoom);
}
