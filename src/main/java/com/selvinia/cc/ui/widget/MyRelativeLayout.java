package com.selvinia.cc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * The container around a ViewPager: touches that land on the container outside the pager (for
 * example on the margins beside its pages) are handed to the pager, so the whole width swipes.
 */
public class MyRelativeLayout extends RelativeLayout {

	private ViewPager child_viewpager;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChild_viewpager(ViewPager child_viewpager) {
		this.child_viewpager = child_viewpager;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (child_viewpager != null) {
			return child_viewpager.dispatchTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
