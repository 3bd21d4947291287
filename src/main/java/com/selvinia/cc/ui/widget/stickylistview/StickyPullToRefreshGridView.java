/*
 * Wraps a StickyGridHeadersGridView in the pull-to-refresh base view so the header grid can be
 * pulled to refresh. createRefreshableView supplies the wrapped grid, and
 * getPullToRefreshScrollDirection fixes the pull to the vertical axis. Two nested GridView
 * subclasses pass empty-view calls up to the outer widget and hand over-scroll deltas to
 * OverscrollHelper.
 */
package com.selvinia.cc.ui.widget.stickylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class StickyPullToRefreshGridView extends
		PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {

	/**
	 * Grid variant that also reports over-scroll to the outer pull-to-refresh widget, on top of
	 * the platform's own over-scroll handling.
	 */
	final class InternalGridViewSDK9 extends InternalGridView {

		public InternalGridViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// The platform result is kept and returned unchanged, so the extra OverscrollHelper
			// call adds a reaction to over-scroll without changing what the grid itself reports.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(StickyPullToRefreshGridView.this,
					deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	/**
	 * Splits empty-view handling: the public setter hands the view to the outer widget, and
	 * setEmptyViewInternal gives that widget a way to reach GridView's own setter.
	 */
	class InternalGridView extends GridView implements
			EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			StickyPullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}

	public StickyPullToRefreshGridView(Context context) {
		super(context);
	}

	public StickyPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyPullToRefreshGridView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public StickyPullToRefreshGridView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	protected final StickyGridHeadersGridView createRefreshableView(
			Context context, AttributeSet attrs) {
		StickyGridHeadersGridView gridView = new StickyGridHeadersGridView(context, attrs);

		// Gives the grid a fixed id from the pull-to-refresh library's resources, so it can be
		// looked up by that id.
		gridView.setId(R.id.gridview);
		return gridView;
	}
}
