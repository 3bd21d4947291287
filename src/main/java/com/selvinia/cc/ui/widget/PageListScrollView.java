package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView for paged lists: after each scroll it tells its listener whether the content's
 * bottom has been reached, so the next page can be loaded.
 */
public class PageListScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottom;

	public PageListScrollView(Context context) {
		super(context);
	}

	public PageListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageListScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		if (onScrollToBottom != null && child != null) {
			onScrollToBottom.onScrollBottomListener(t + getHeight() >= child.getMeasuredHeight());
		}
	}

	public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
