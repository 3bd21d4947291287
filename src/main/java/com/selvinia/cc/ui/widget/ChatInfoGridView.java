package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A full-height grid (see StaticGridView) that reports a touch falling on no item, for example
 * below the last member, so the screen can leave its delete mode.
 */
public class ChatInfoGridView extends StaticGridView {

	private OnTouchBlankPositionListener mTouchBlankPosListener;

	public ChatInfoGridView(Context context) {
		super(context);
	}

	public ChatInfoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatInfoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnTouchBlankPositionListener {
		void onTouchBlank(MotionEvent event);
	}

	public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
		mTouchBlankPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that lands between or after the items has no position in the grid.
		if (mTouchBlankPosListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
			int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
			if (motionPosition == INVALID_POSITION) {
				super.onTouchEvent(event);
				mTouchBlankPosListener.onTouchBlank(event);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
