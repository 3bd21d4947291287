package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame laid over a picture being cut: a square, half the view's height on each side,
 * centred across and a quarter of the height from the top, with the rest dimmed. The screen
 * cuts that square out of a capture of the window.
 */
public class ClipView extends View {

	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint();

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maskPaint.setColor(Color.argb(0xaa, 0, 0, 0));
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int side = height / 2;
		int left = (width - side) / 2;
		int top = side / 2;
		canvas.drawRect(0, 0, width, top, maskPaint);
		canvas.drawRect(0, top + side, width, height, maskPaint);
		canvas.drawRect(0, top, left, top + side, maskPaint);
		canvas.drawRect(left + side, top, width, top + side, maskPaint);
		canvas.drawRect(left, top, left + side, top + side, borderPaint);
	}
}
