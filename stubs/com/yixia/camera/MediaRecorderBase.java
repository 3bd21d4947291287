/*
 * Plain stand-in for the Yixia camera library's MediaRecorderBase (the library is not served
 * here): there is no camera. Preparing reports a video error to the error listener; recording
 * records no part, and encoding reports an encode error, as there is nothing to encode.
 */
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

public abstract class MediaRecorderBase {

    /** The error for a camera preview that could not start. */
    public static final int MEDIA_ERROR_CAMERA_PREVIEW = 103;

    public interface OnErrorListener {

        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {

        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    protected OnErrorListener mOnErrorListener;
    protected OnEncodeListener mOnEncodeListener;
    protected MediaObject mMediaObject;

    public void setOnErrorListener(OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        this.mOnEncodeListener = listener;
    }

    /** The recording named key, kept in the folder path. */
    public MediaObject setOutputDirectory(String key, String path) {
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    /** There is no camera to focus. */
    public boolean autoFocus(Camera.AutoFocusCallback callback) {
        return false;
    }

    /** Opens the camera preview: there is no camera, so the error listener hears of it. */
    public void prepare() {
        mOnErrorListener.onVideoError(MEDIA_ERROR_CAMERA_PREVIEW, 0);
    }

    /** Starts a part of the recording: with no camera, none. */
    public MediaObject.MediaPart startRecord() {
        return null;
    }

    public void stopRecord() {
    }

    /** Joins the recorded parts into the output video: nothing was recorded. */
    public void startEncoding() {
        mOnEncodeListener.onEncodeError();
    }

    public void controlCameraZoom() {
    }

    public void release() {
    }
}
