package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.selvinia.cc.R;

/**
 * The round head image: a {@link CircleImageView} styled through the civ_ attributes, which
 * also give the circle a background colour behind the image.
 */
public class CircleImage2View extends CircleImageView {

	public CircleImage2View(Context context) {
		super(context);
	}

	public CircleImage2View(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImage2View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView2, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView2_civ_border_width, mBorderWidth);
		mBorderColor = a.getColor(R.styleable.CircleImageView2_civ_border_color, mBorderColor);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView2_civ_border_overlay, mBorderOverlay);
		mCircleBackgroundColor = a.getColor(R.styleable.CircleImageView2_civ_circle_background_color, Color.TRANSPARENT);
		a.recycle();
	}
}
