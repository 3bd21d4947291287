/*
 * Replacement for the pull-to-refresh library's EmptyViewMethodAccessor (the library is not served
 * here): lets PullToRefreshAdapterViewBase set the wrapped view's own empty view.
 */
package com.handmark.pulltorefresh.library.internal;


import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
