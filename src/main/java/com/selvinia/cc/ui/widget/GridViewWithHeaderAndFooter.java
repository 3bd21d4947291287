package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show header views above its items, each across the full width. Item
 * clicks report the position in the caller's adapter; taps on a header are not item clicks.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> mHeaderViews = new ArrayList<View>();
	private HeaderAdapter mWrapper;
	private int mLastNumColumns = 1;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds a full-width view above the items; call before setAdapter. */
	public void addHeaderView(View v) {
		mHeaderViews.add(v);
		if (mWrapper != null) {
			mWrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mWrapper = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mWrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int columns = Math.max(1, getNumColumns());
		if (columns != mLastNumColumns) {
			mLastNumColumns = columns;
			if (mWrapper != null) {
				mWrapper.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		int offset = mHeaderViews.size() * mLastNumColumns;
		if (mWrapper == null || position < offset) {
			return false;
		}
		return super.performItemClick(view, position - offset, id);
	}

	/** Lays out its child across the grid's whole width, over the row's empty cells. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			return mHeaderViews.size() * mLastNumColumns;
		}

		@Override
		public int getCount() {
			return headerCells() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			int p = position - headerCells();
			return p >= 0 ? mAdapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = position - headerCells();
			return p >= 0 ? mAdapter.getItemId(p) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = position - headerCells();
			return p >= 0 && mAdapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int p = position - headerCells();
			if (p >= 0) {
				int type = mAdapter.getItemViewType(p);
				return type < 0 ? type : type + 2;
			}
			// Header cells are never recycled: each header view belongs to one row.
			return IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = position - headerCells();
			if (p >= 0) {
				return mAdapter.getView(p, convertView, parent);
			}
			if (position % mLastNumColumns != 0) {
				// The rest of a header's row: empty cells the header is drawn over.
				View filler = new View(parent.getContext());
				filler.setVisibility(INVISIBLE);
				return filler;
			}
			View header = mHeaderViews.get(position / mLastNumColumns);
			ViewGroup oldParent = (ViewGroup) header.getParent();
			if (oldParent instanceof FullWidthLayout) {
				return oldParent;
			}
			FullWidthLayout container = new FullWidthLayout(parent.getContext());
			container.addView(header);
			return container;
		}
	}
}
