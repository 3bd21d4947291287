package com.selvinia.cc.ui.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The GL surface the camera preview of a live stream is drawn on. It reports a single tap (to
 * focus there) and a pinch as a zoom factor from 0 (no zoom) to 1 (the camera's largest zoom).
 */
public class CameraPreviewFrameView extends GLSurfaceView {

	public interface Listener {
		boolean onSingleTapUp(MotionEvent e);

		boolean onZoomChanged(float factor);
	}

	private Listener mListener;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private float mScaleFactor = 0f;

	public CameraPreviewFrameView(Context context) {
		super(context);
		initialize(context);
	}

	public CameraPreviewFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mGestureDetector.onTouchEvent(event)) {
			return mScaleDetector.onTouchEvent(event);
		}
		return false;
	}

	private void initialize(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Spreading the fingers adds to the factor and pinching takes from it.
				mScaleFactor += detector.getScaleFactor() - 1f;
				mScaleFactor = Math.max(0f, Math.min(mScaleFactor, 1f));
				return mListener != null && mListener.onZoomChanged(mScaleFactor);
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return mListener != null && mListener.onSingleTapUp(e);
			}
		});
	}
}
