package com.selvinia.cc.ui.compaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it reaches its top or its bottom, for example to
 * load the next page of the list it holds.
 */
public class CustomScrollView extends ScrollView {

	private OnScrollChangeListener mOnScrollChangeListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		this.mOnScrollChangeListener = onScrollChangeListener;
	}

	public interface OnScrollChangeListener {
		void onScrollToStart();

		void onScrollToEnd();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		if (mOnScrollChangeListener == null || child == null) {
			return;
		}
		if (t == 0) {
			mOnScrollChangeListener.onScrollToStart();
		} else if (t + getHeight() >= child.getMeasuredHeight()) {
			mOnScrollChangeListener.onScrollToEnd();
		}
	}
}
