package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording-time bar of the micro video screen: a horizontal bar filled from the left in
 * proportion to the present value over the maximum (for example recorded milliseconds over the
 * longest recording).
 */
public class AYProgressBar extends View {

	private long maxValue = 100;
	private long presentValue = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AYProgressBar(Context context) {
		super(context);
	}

	public AYProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AYProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
		postInvalidate();
	}

	public void setPresentValue(long presentValue) {
		this.presentValue = Math.max(0, Math.min(presentValue, maxValue));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (maxValue <= 0) {
			return;
		}
		paint.setColor(Color.rgb(0x4c, 0xd9, 0x64));
		float right = getWidth() * (float) presentValue / maxValue;
		canvas.drawRect(0, 0, right, getHeight(), paint);
	}
}
