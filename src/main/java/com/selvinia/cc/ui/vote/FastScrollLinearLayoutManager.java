package com.selvinia.cc.ui.vote;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical linear layout whose smooth scroll runs faster than the default, so a long list
 * reaches its target (for example the top) quickly.
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

	public FastScrollLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// The default is 25 ms per inch.
				return 5f / displayMetrics.densityDpi;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
