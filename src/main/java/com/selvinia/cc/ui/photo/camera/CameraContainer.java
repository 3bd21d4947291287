package com.selvinia.cc.ui.photo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the camera preview and takes pictures: each picture is turned upright for the way the
 * phone is held (picflag: 1 upright, 0 turned to the left, 2 turned to the right), saved as a
 * JPEG in the root folder, and reported to the listener.
 */
public class CameraContainer extends FrameLayout {

	/** Told when a picture is saved (a null file when it failed), then given the picture. */
	public interface TakePictureListener {
		void onTakePictureEnd(File tagFile);

		void onAnimtionEnd(Bitmap newBitmap, boolean isVertical);
	}

	/** How the phone is held, set from the accelerometer. */
	public int picflag = 1;

	private final CameraView mCameraView;
	private String mRootPath;

	public CameraContainer(Context context) {
		this(context, null);
	}

	public CameraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCameraView = new CameraView(context);
		addView(mCameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRootPath(String rootPath) {
		mRootPath = rootPath;
	}

	public void setFlashMode(CameraView.FlashMode flashMode) {
		mCameraView.setFlashMode(flashMode);
	}

	public void switchCamera() {
		mCameraView.switchCamera();
	}

	public void takePicture(final TakePictureListener listener) {
		mCameraView.takePicture(new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				File file = null;
				if (bitmap != null) {
					bitmap = rotate(bitmap);
					file = save(bitmap);
				}
				mCameraView.startPreview();
				listener.onTakePictureEnd(file);
				if (file != null) {
					listener.onAnimtionEnd(bitmap, picflag == 1);
				}
			}
		}, listener);
	}

	private Bitmap rotate(Bitmap bitmap) {
		int deviceDegrees = picflag == 0 ? 270 : picflag == 2 ? 90 : 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraView.getCameraId(), info);
		int degrees;
		Matrix matrix = new Matrix();
		if (mCameraView.isFrontCamera()) {
			degrees = (info.orientation - deviceDegrees + 360) % 360;
			matrix.postRotate(degrees);
			// The front camera's picture is mirrored back to what the preview showed.
			matrix.postScale(-1, 1);
		} else {
			degrees = (info.orientation + deviceDegrees) % 360;
			matrix.postRotate(degrees);
		}
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	private File save(Bitmap bitmap) {
		File dir = new File(mRootPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
