package com.selvinia.cc.ui.compaign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the cells of a RecyclerView grid: the theme's list divider drawn right of every
 * cell but the last in its row, and below every cell but those of the last row.
 */
public class GridItemDivider extends RecyclerView.ItemDecoration {

	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
	private final Drawable mDivider;
	private final int mSize;

	public GridItemDivider(Context context) {
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
		int size = mDivider != null ? Math.max(mDivider.getIntrinsicHeight(), mDivider.getIntrinsicWidth()) : 0;
		mSize = size > 0 ? size : 1;
	}

	private int spanCount(RecyclerView parent) {
		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
	}

	private boolean isLastColumn(int position, int spanCount) {
		return (position + 1) % spanCount == 0;
	}

	private boolean isLastRow(int position, int spanCount, int count) {
		int rows = (count + spanCount - 1) / spanCount;
		return position / spanCount == rows - 1;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int spanCount = spanCount(parent);
		int count = state.getItemCount();
		outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : mSize,
				isLastRow(position, spanCount, count) ? 0 : mSize);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int spanCount = spanCount(parent);
		int count = state.getItemCount();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (!isLastColumn(position, spanCount)) {
				int left = child.getRight() + params.rightMargin;
				mDivider.setBounds(left, child.getTop() - params.topMargin, left + mSize,
						child.getBottom() + params.bottomMargin);
				mDivider.draw(c);
			}
			if (!isLastRow(position, spanCount, count)) {
				int top = child.getBottom() + params.bottomMargin;
				mDivider.setBounds(child.getLeft() - params.leftMargin, top,
						child.getRight() + params.rightMargin + mSize, top + mSize);
				mDivider.draw(c);
			}
		}
	}
}
