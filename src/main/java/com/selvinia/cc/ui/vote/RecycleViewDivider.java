package com.selvinia.cc.ui.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A solid line of the given thickness and colour after each item of a linear list, below it for a
 * vertical list and right of it for a horizontal one. Positions given in skipPositions get none.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	private final int orientation;
	private final int dividerSize;
	private final Paint paint;
	private final int[] skipPositions;

	public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
		this(context, orientation, dividerSize, dividerColor, new int[0]);
	}

	public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor, int[] skipPositions) {
		this.orientation = orientation;
		this.dividerSize = dividerSize;
		this.skipPositions = skipPositions;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(dividerColor);
		paint.setStyle(Paint.Style.FILL);
	}

	private boolean isSkipped(int position) {
		for (int skip : skipPositions) {
			if (skip == position) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (isSkipped(parent.getChildAdapterPosition(view))) {
			outRect.set(0, 0, 0, 0);
		} else if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, dividerSize);
		} else {
			outRect.set(0, 0, dividerSize, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (isSkipped(parent.getChildAdapterPosition(child))) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
			} else {
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
			}
		}
	}
}
