package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strip of chosen contacts' heads above a contact list: a {@link HorizontalListView} that
 * scrolls to its end whenever the choice changes, so the newest head is in view.
 */
public class MyHorizontalListView extends HorizontalListView {

	public MyHorizontalListView(Context context) {
		super(context);
	}

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDataChanged() {
		// The layout clamps the offset to the new content's width.
		mCurrentX = Integer.MAX_VALUE;
	}
}
