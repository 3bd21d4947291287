package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that also reports a mostly horizontal swipe: to the left or to the right,
 * for example to step to the previous or next record. Vertical drags scroll as usual.
 */
public class CustomNestedScrollView extends NestedScrollView {

	private OnSwipeListener onSwipeListener;
	private float downX;
	private float downY;
	private final int swipeDistance;

	public CustomNestedScrollView(Context context) {
		this(context, null);
	}

	public CustomNestedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// A swipe must cover several touch slops, so a tap or a wobble is not taken for one.
		swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
	}

	public interface OnSwipeListener {
		void onSwipeLeft();

		void onSwipeRight();
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (onSwipeListener != null && Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(dy) * 2) {
				if (dx < 0) {
					onSwipeListener.onSwipeLeft();
				} else {
					onSwipeListener.onSwipeRight();
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
