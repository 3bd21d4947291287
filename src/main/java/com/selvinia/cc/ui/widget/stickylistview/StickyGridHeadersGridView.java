package com.selvinia.cc.ui.widget.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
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
 * A grid whose items come in sections, each under a header across the full width; the header
 * of the section at the top stays pinned while its items scroll under it. Consecutive items with
 * the same header id (a {@link StickyGridHeadersSimpleAdapter}) form one section. Item clicks
 * report the position in the caller's adapter; headers are not items.
 */
public class StickyGridHeadersGridView extends GridView {

	private SectionAdapter mWrapper;
	private int mNumColumns = 1;
	private View mStickyHeader;
	private int mStickyItem = -1;

	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mWrapper != null) {
			mWrapper.adapter.unregisterDataSetObserver(mWrapper.observer);
		}
		if (adapter instanceof StickyGridHeadersSimpleAdapter) {
			mWrapper = new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter);
			mStickyHeader = null;
			mStickyItem = -1;
			super.setAdapter(mWrapper);
		} else {
			mWrapper = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int columns = Math.max(1, getNumColumns());
		if (columns != mNumColumns) {
			mNumColumns = columns;
			if (mWrapper != null) {
				mWrapper.rebuild();
				mWrapper.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (mWrapper == null) {
			return super.performItemClick(view, position, id);
		}
		int item = mWrapper.itemAt(position);
		return item >= 0 && super.performItemClick(view, item, id);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mWrapper == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = mWrapper.sectionOf(first);
		if (section < 0) {
			return;
		}
		View firstChild = getChildAt(0);
		// While the section's own header row is fully in view there is nothing to pin.
		if (first == mWrapper.headerCell(section) && firstChild.getTop() >= getPaddingTop()) {
			return;
		}
		int item = mWrapper.firstItemOf(section);
		if (mStickyHeader == null || mStickyItem != item) {
			mStickyHeader = mWrapper.adapter.getHeaderView(item, mStickyHeader, this);
			mStickyItem = item;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
		int top = getPaddingTop();
		// The next section's header pushes the pinned one up as it arrives.
		int next = mWrapper.headerCell(section + 1);
		if (next >= 0 && next - first < getChildCount()) {
			int nextTop = getChildAt(next - first).getTop();
			top = Math.min(top, nextTop - mStickyHeader.getMeasuredHeight());
		}
		int save = canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), top);
		mStickyHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	/** Lays out its child across the grid's whole width, over the row's empty cells. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = StickyGridHeadersGridView.this.getMeasuredWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
					- StickyGridHeadersGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private static final int HEADER = -1;
	private static final int FILLER = -2;

	/** The caller's items with, for each section, a header row and empty cells closing its last row. */
	private class SectionAdapter extends BaseAdapter {
		final StickyGridHeadersSimpleAdapter adapter;
		// For each cell: the item position, or HEADER / FILLER.
		private final List<Integer> cells = new ArrayList<Integer>();
		// For each cell: its section.
		private final List<Integer> sections = new ArrayList<Integer>();
		private final List<Integer> headerCells = new ArrayList<Integer>();
		private final List<Integer> firstItems = new ArrayList<Integer>();
		private View rowStart;
		private DataSetObserver observer;

		SectionAdapter(StickyGridHeadersSimpleAdapter adapter) {
			this.adapter = adapter;
			rebuild();
			adapter.registerDataSetObserver(observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					rebuild();
					mStickyItem = -1;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					rebuild();
					notifyDataSetInvalidated();
				}
			});
		}

		void rebuild() {
			cells.clear();
			sections.clear();
			headerCells.clear();
			firstItems.clear();
			int section = -1;
			long lastId = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				long id = adapter.getHeaderId(i);
				if (i == 0 || id != lastId) {
					closeRow(section);
					section++;
					headerCells.add(cells.size());
					firstItems.add(i);
					add(HEADER, section);
					for (int c = 1; c < mNumColumns; c++) {
						add(FILLER, section);
					}
					lastId = id;
				}
				add(i, section);
			}
			closeRow(section);
		}

		private void closeRow(int section) {
			while (section >= 0 && cells.size() % mNumColumns != 0) {
				add(FILLER, section);
			}
		}

		private void add(int cell, int section) {
			cells.add(cell);
			sections.add(section);
		}

		int itemAt(int position) {
			return position >= 0 && position < cells.size() ? cells.get(position) : -1;
		}

		int sectionOf(int position) {
			return position >= 0 && position < sections.size() ? sections.get(position) : -1;
		}

		int headerCell(int section) {
			return section >= 0 && section < headerCells.size() ? headerCells.get(section) : -1;
		}

		int firstItemOf(int section) {
			return firstItems.get(section);
		}

		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			int item = itemAt(position);
			return item >= 0 ? adapter.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = itemAt(position);
			return item >= 0 ? adapter.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = itemAt(position);
			return item >= 0 && adapter.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int item = cells.get(position);
			if (item == HEADER) {
				return 0;
			}
			if (item == FILLER) {
				return 1;
			}
			int type = adapter.getItemViewType(item);
			return type < 0 ? type : type + 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = cells.get(position);
			if (item == FILLER) {
				View filler = convertView != null ? convertView : new View(parent.getContext());
				filler.setVisibility(INVISIBLE);
				// GridView starts the next row under a row's last cell, so a filler is as high as
				// its row's first cell, made just before it.
				filler.setMinimumHeight(rowStart == null ? 0 : rowStart.getMeasuredHeight());
				return filler;
			}
			if (item == HEADER) {
				FullWidthLayout container = convertView instanceof FullWidthLayout
						? (FullWidthLayout) convertView : new FullWidthLayout(parent.getContext());
				View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
				View header = adapter.getHeaderView(firstItemOf(sections.get(position)), old, container);
				if (header != old) {
					container.removeAllViews();
					container.addView(header);
				}
				return rowStart = container;
			}
			View view = adapter.getView(item, convertView, parent);
			if (position % mNumColumns == 0) {
				rowStart = view;
			}
			return view;
		}
	}
}
