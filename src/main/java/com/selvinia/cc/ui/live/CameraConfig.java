/*
 * Serializable holder of public camera streaming options: preview size ratio and level from the
 * Qiniu streaming SDK, facing, mirroring, beauty and focus settings.
 */
package com.selvinia.cc.ui.live;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import java.io.Serializable;

/**
 * Enum fields serialize by name, so the whole object can be put into an Intent extra.
 */
public class CameraConfig implements Serializable {
    public CameraStreamingSetting.PREVIEW_SIZE_RATIO mSizeRatio;
    public CameraStreamingSetting.PREVIEW_SIZE_LEVEL mSizeLevel;

    public boolean mFrontFacing;
    public boolean mEncodingMirror;
    public boolean mPreviewMirror;
    public boolean mIsFaceBeautyEnabled;
    public boolean mIsCustomFaceBeauty = false;
    public String mFocusMode;
    public boolean mContinuousAutoFocus;
}
