package com.selvinia.cc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user moves with one finger and zooms with two, always covering the clip window:
 * a centred square as large as the view allows. clip() cuts the part of the image inside the
 * window out of the loaded bitmap.
 */
public class MyImageView extends ImageView implements SizeView {

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final RectF mRect = new RectF();
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;
	private boolean mDragging;

	public MyImageView(Context context) {
		this(context, null);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				keepWindowCovered();
				return true;
			}
		});
	}

	/** The window the image must cover and clip() cuts out, in view coordinates. */
	protected RectF getClipWindow() {
		float side = Math.min(getWidth(), getHeight());
		float left = (getWidth() - side) / 2f;
		float top = (getHeight() - side) / 2f;
		return new RectF(left, top, left + side, top + side);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/** Centres the image, scaled just enough to cover the window. */
	protected void resetMatrix() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF window = getClipWindow();
		float scale = Math.max(window.width() / d.getIntrinsicWidth(), window.height() / d.getIntrinsicHeight());
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(window.centerX() - d.getIntrinsicWidth() * scale / 2f,
				window.centerY() - d.getIntrinsicHeight() * scale / 2f);
		setImageMatrix(mMatrix);
	}

	private void keepWindowCovered() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF window = getClipWindow();
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		if (mRect.width() < window.width() || mRect.height() < window.height()) {
			float s = Math.max(window.width() / mRect.width(), window.height() / mRect.height());
			mMatrix.postScale(s, s, window.centerX(), window.centerY());
			mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(mRect);
		}
		float dx = 0;
		float dy = 0;
		if (mRect.left > window.left) {
			dx = window.left - mRect.left;
		} else if (mRect.right < window.right) {
			dx = window.right - mRect.right;
		}
		if (mRect.top > window.top) {
			dy = window.top - mRect.top;
		} else if (mRect.bottom < window.bottom) {
			dy = window.bottom - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mDragging = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				keepWindowCovered();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	/** The part of the image inside the window, at the bitmap's own resolution; null without a bitmap. */
	public Bitmap clip() {
		Drawable d = getDrawable();
		if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		Matrix inverse = new Matrix();
		if (!mMatrix.invert(inverse)) {
			return null;
		}
		RectF src = getClipWindow();
		inverse.mapRect(src);
		// Intrinsic size and bitmap size differ when the drawable is density-scaled.
		float sx = (float) bitmap.getWidth() / d.getIntrinsicWidth();
		float sy = (float) bitmap.getHeight() / d.getIntrinsicHeight();
		int left = Math.max(0, (int) (src.left * sx));
		int top = Math.max(0, (int) (src.top * sy));
		int right = Math.min(bitmap.getWidth(), (int) (src.right * sx));
		int bottom = Math.min(bitmap.getHeight(), (int) (src.bottom * sy));
		if (right <= left || bottom <= top) {
			return null;
		}
		return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
	}

	@Override
	public float getMScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public int getCurImgWidth() {
		Drawable d = getDrawable();
		return d == null ? 0 : (int) (d.getIntrinsicWidth() * getMScale());
	}

	@Override
	public int getCurImgHeight() {
		Drawable d = getDrawable();
		return d == null ? 0 : (int) (d.getIntrinsicHeight() * getMScale());
	}

	@Override
	public int getMTranslationX() {
		mMatrix.getValues(mValues);
		return (int) mValues[Matrix.MTRANS_X];
	}

	@Override
	public int getMTranslationY() {
		mMatrix.getValues(mValues);
		return (int) mValues[Matrix.MTRANS_Y];
	}
}
