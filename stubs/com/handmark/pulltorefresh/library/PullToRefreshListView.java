/*
 * Replacement for the pull-to-refresh library's PullToRefreshListView (the library is not served
 * here): a ListView that can be pulled to refresh. Like the library's, the list gets a loading
 * header (list position 0) and footer, which show a spinner while a refresh from that end runs.
 */
package com.handmark.pulltorefresh.library;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private ProgressBar mHeaderLoading;
    private ProgressBar mFooterLoading;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        FrameLayout header = new FrameLayout(context);
        mHeaderLoading = new ProgressBar(context);
        mHeaderLoading.setVisibility(View.GONE);
        header.addView(mHeaderLoading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listView.addHeaderView(header, null, false);
        FrameLayout footer = new FrameLayout(context);
        mFooterLoading = new ProgressBar(context);
        mFooterLoading.setVisibility(View.GONE);
        footer.addView(mFooterLoading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listView.addFooterView(footer, null, false);
        return listView;
    }

    @Override
    protected void onRefreshing(boolean fromStart) {
        (fromStart ? mHeaderLoading : mFooterLoading).setVisibility(View.VISIBLE);
        if (fromStart) {
            getRefreshableView().setSelection(0);
        }
    }

    @Override
    protected void onReset() {
        mHeaderLoading.setVisibility(View.GONE);
        mFooterLoading.setVisibility(View.GONE);
    }

    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
