/*
 * Plain stand-in for the Pili streaming SDK's MediaStreamingManager (the SDK is not served here):
 * there is no camera and no stream. Resuming reports OPEN_CAMERA_FAIL to the state listener;
 * streaming never starts, a captured frame is null, and the camera controls do nothing.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {

    private CameraStreamingSetting cameraSetting;
    private StreamingStateChangedListener stateListener;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView previewView, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
            WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setFocusAreaIndicator(ViewGroup indicatorLayout, View indicator) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
    }

    /** Opens the camera: there is none, so the listener hears OPEN_CAMERA_FAIL with the camera id. */
    public boolean resume() {
        stateListener.onStateChanged(StreamingState.OPEN_CAMERA_FAIL, cameraSetting.getReqCameraId());
        return false;
    }

    public void pause() {
    }

    public void destroy() {
    }

    /** The session never gets READY, so streaming does not start. */
    public boolean startStreaming() {
        return false;
    }

    public boolean stopStreaming() {
        return false;
    }

    public void updateEncodingType(AVCodecType codecType) {
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return false;
    }

    public void captureFrame(int width, int height, FrameCapturedCallback callback) {
        callback.onFrameCaptured(null);
    }

    public void doSingleTapUp(int x, int y) {
    }

    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }

    public void mute(boolean mute) {
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
    }

    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }
}
