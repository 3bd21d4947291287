package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A {@link MyImageView} whose clip window is the whole view, for a banner-shaped cut: the image
 * covers the view and clip() returns what the view shows.
 */
public class MyImageView2 extends MyImageView {

	public MyImageView2(Context context) {
		super(context);
	}

	public MyImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected RectF getClipWindow() {
		return new RectF(0, 0, getWidth(), getHeight());
	}
}
