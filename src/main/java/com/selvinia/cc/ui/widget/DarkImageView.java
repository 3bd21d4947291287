package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The square, darkenable image view that layouts name in this package; the view itself is the
 * album's {@link com.selvinia.cc.ui.photo.album.DarkImageView}.
 */
public class DarkImageView extends com.selvinia.cc.ui.photo.album.DarkImageView {

	public DarkImageView(Context context) {
		super(context);
	}

	public DarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DarkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
