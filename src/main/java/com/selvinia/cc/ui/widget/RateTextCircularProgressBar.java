package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A {@link CircularProgressBar} with the percentage written in its middle.
 */
public class RateTextCircularProgressBar extends FrameLayout {

	private CircularProgressBar mCircularProgressBar;
	private TextView mRateText;
	private int mMax = 100;

	public RateTextCircularProgressBar(Context context) {
		super(context);
		init(context);
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mCircularProgressBar = new CircularProgressBar(context);
		addView(mCircularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRateText = new TextView(context);
		mRateText.setGravity(Gravity.CENTER);
		addView(mRateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setMax(int max) {
		mMax = max;
		mCircularProgressBar.setMax(max);
	}

	public void setProgress(int progress) {
		mCircularProgressBar.setProgress(progress);
		mRateText.setText((mMax > 0 ? progress * 100 / mMax : 0) + "%");
	}

	public CircularProgressBar getCircularProgressBar() {
		return mCircularProgressBar;
	}
}
