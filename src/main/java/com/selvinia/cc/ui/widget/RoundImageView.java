package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.selvinia.cc.R;

/**
 * A round image with up to two border rings: border_outside_color outermost and
 * border_inside_color next to the image, each border_thickness wide. A colour left unset draws
 * no ring.
 */
public class RoundImageView extends CircleImageView {

	private int mBorderThickness = 0;
	private int mBorderOutsideColor = 0;
	private int mBorderInsideColor = 0;
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float outer = Math.min(w, h) / 2f;
		int rings = (mBorderOutsideColor != 0 ? 1 : 0) + (mBorderInsideColor != 0 ? 1 : 0);
		drawCircleBitmap(canvas, cx, cy, outer - rings * mBorderThickness);
		if (mBorderThickness <= 0) {
			return;
		}
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(mBorderThickness);
		float r = outer - mBorderThickness / 2f;
		if (mBorderOutsideColor != 0) {
			mRingPaint.setColor(mBorderOutsideColor);
			canvas.drawCircle(cx, cy, r, mRingPaint);
			r -= mBorderThickness;
		}
		if (mBorderInsideColor != 0) {
			mRingPaint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, r, mRingPaint);
		}
	}
}
