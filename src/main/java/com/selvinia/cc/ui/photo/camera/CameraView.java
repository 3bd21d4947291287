package com.selvinia.cc.ui.photo.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview. It opens the back camera when its surface appears and releases the camera
 * when the surface goes; it switches between back and front cameras, sets the flash and the
 * zoom, and takes a picture.
 */
public class CameraView extends SurfaceView implements CameraOperation, SurfaceHolder.Callback {

	/** Flash settings. */
	public enum FlashMode {
		ON, OFF, AUTO, TORCH
	}

	private Camera mCamera;
	private boolean mIsFrontCamera = false;
	private FlashMode mFlashMode = FlashMode.OFF;
	private int mZoom = 0;

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null) {
			return;
		}
		mCamera.stopPreview();
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/** Whether the front camera is the one in use. */
	public boolean isFrontCamera() {
		return mIsFrontCamera;
	}

	/** The id of the camera in use. */
	public int getCameraId() {
		int facing = mIsFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return 0;
	}

	private void openCamera() {
		releaseCamera();
		try {
			mCamera = Camera.open(getCameraId());
		} catch (RuntimeException e) {
			e.printStackTrace();
			mCamera = null;
			return;
		}
		mCamera.setDisplayOrientation(90);
		setFlashMode(mFlashMode);
		startPreview();
	}

	/** Starts the preview again, for example after a picture was taken. */
	public void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(getHolder());
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void takePicture(Camera.PictureCallback jpeg, CameraContainer.TakePictureListener listener) {
		if (mCamera == null) {
			listener.onTakePictureEnd(null);
			return;
		}
		try {
			mCamera.takePicture(null, null, jpeg);
		} catch (RuntimeException e) {
			e.printStackTrace();
			listener.onTakePictureEnd(null);
		}
	}

	@Override
	public FlashMode getFlashMode() {
		return mFlashMode;
	}

	@Override
	public void setFlashMode(FlashMode flashMode) {
		mFlashMode = flashMode;
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> supported = parameters.getSupportedFlashModes();
		String mode;
		switch (flashMode) {
		case ON:
			mode = Camera.Parameters.FLASH_MODE_ON;
			break;
		case AUTO:
			mode = Camera.Parameters.FLASH_MODE_AUTO;
			break;
		case TORCH:
			mode = Camera.Parameters.FLASH_MODE_TORCH;
			break;
		default:
			mode = Camera.Parameters.FLASH_MODE_OFF;
			break;
		}
		if (supported != null && supported.contains(mode)) {
			parameters.setFlashMode(mode);
			mCamera.setParameters(parameters);
		}
	}

	@Override
	public void switchCamera() {
		mIsFrontCamera = !mIsFrontCamera;
		mZoom = 0;
		openCamera();
	}

	@Override
	public int getZoom() {
		return mZoom;
	}

	@Override
	public int getMaxZoom() {
		if (mCamera == null) {
			return 0;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
	}

	@Override
	public void setZoom(int zoom) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		if (!parameters.isZoomSupported()) {
			return;
		}
		mZoom = Math.max(0, Math.min(zoom, parameters.getMaxZoom()));
		parameters.setZoom(mZoom);
		mCamera.setParameters(parameters);
	}
}
