package com.selvinia.cc.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child turned by the given orientation (0, 90, 180 or 270 degrees clockwise), for
 * example the focus indicator over a camera preview; at 90 and 270 the child's width and height
 * swap.
 */
public class RotateLayout extends ViewGroup implements Rotatable {

	private View mChild;
	private int mOrientation;

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout itself draws nothing; its background shows on the child.
		setBackgroundResource(android.R.color.transparent);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mChild = getChildAt(0);
		mChild.setPivotX(0);
		mChild.setPivotY(0);
	}

	@Override
	protected void onLayout(boolean change, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		switch (mOrientation) {
		case 0:
		case 180:
			mChild.layout(0, 0, width, height);
			break;
		case 90:
		case 270:
			mChild.layout(0, 0, height, width);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = 0;
		int h = 0;
		switch (mOrientation) {
		case 0:
		case 180:
			measureChild(mChild, widthSpec, heightSpec);
			w = mChild.getMeasuredWidth();
			h = mChild.getMeasuredHeight();
			break;
		case 90:
		case 270:
			measureChild(mChild, heightSpec, widthSpec);
			w = mChild.getMeasuredHeight();
			h = mChild.getMeasuredWidth();
			break;
		default:
			break;
		}
		setMeasuredDimension(w, h);

		switch (mOrientation) {
		case 0:
			mChild.setTranslationX(0);
			mChild.setTranslationY(0);
			break;
		case 90:
			mChild.setTranslationX(0);
			mChild.setTranslationY(h);
			break;
		case 180:
			mChild.setTranslationX(w);
			mChild.setTranslationY(h);
			break;
		case 270:
			mChild.setTranslationX(w);
			mChild.setTranslationY(0);
			break;
		default:
			break;
		}
		mChild.setRotation(-mOrientation);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	@Override
	public void setOrientation(int orientation, boolean animation) {
		orientation = orientation % 360;
		if (mOrientation == orientation) {
			return;
		}
		mOrientation = orientation;
		requestLayout();
	}
}
