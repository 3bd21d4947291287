package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Crops a picture to a window of a chosen shape: the image moves and zooms under a centred window
 * of the crop size's aspect ratio, the rest dimmed. The crop comes back scaled down to the crop
 * size (getCropBitmapWithZip) or scaled to exactly that size (getCropBitmapWithZip2).
 */
public class ClipImageView extends MyImageView {

	private int mCropWidth = 1;
	private int mCropHeight = 1;
	private final int mMargin;
	private final Paint mMaskPaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageView(Context context) {
		this(context, null);
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		mMaskPaint.setColor(Color.argb(0x99, 0, 0, 0));
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2);
	}

	/** The size, in pixels, of the picture to produce; its ratio shapes the window. */
	public void setCropWindowSize(int width, int height) {
		mCropWidth = width;
		mCropHeight = height;
		resetMatrix();
		invalidate();
	}

	@Override
	protected RectF getClipWindow() {
		float maxW = getWidth() - 2 * mMargin;
		float maxH = getHeight() - 2 * mMargin;
		float w = maxW;
		float h = w * mCropHeight / mCropWidth;
		if (h > maxH) {
			h = maxH;
			w = h * mCropWidth / mCropHeight;
		}
		float left = (getWidth() - w) / 2f;
		float top = (getHeight() - h) / 2f;
		return new RectF(left, top, left + w, top + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF window = getClipWindow();
		canvas.drawRect(0, 0, getWidth(), window.top, mMaskPaint);
		canvas.drawRect(0, window.bottom, getWidth(), getHeight(), mMaskPaint);
		canvas.drawRect(0, window.top, window.left, window.bottom, mMaskPaint);
		canvas.drawRect(window.right, window.top, getWidth(), window.bottom, mMaskPaint);
		canvas.drawRect(window, mBorderPaint);
	}

	/** The crop, made no larger than the crop size; null without a picture. */
	public Bitmap getCropBitmapWithZip() {
		Bitmap crop = clip();
		if (crop == null) {
			return null;
		}
		if (crop.getWidth() <= mCropWidth && crop.getHeight() <= mCropHeight) {
			return crop;
		}
		return Bitmap.createScaledBitmap(crop, mCropWidth, mCropHeight, true);
	}

	/** The crop, scaled to exactly the crop size; null without a picture. */
	public Bitmap getCropBitmapWithZip2() {
		Bitmap crop = clip();
		if (crop == null) {
			return null;
		}
		return Bitmap.createScaledBitmap(crop, mCropWidth, mCropHeight, true);
	}
}
