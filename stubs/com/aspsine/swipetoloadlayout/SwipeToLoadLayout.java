/*
 * Replacement for the library's SwipeToLoadLayout (the library is not served here): a layout
 * around a scrolling target view. With refresh on and a header view set, pulling down while the
 * target is at its top, or setRefreshing(true), shows the header and calls onRefresh; with load
 * more on, pulling up while the target is at its end calls onLoadMore; setRefreshing(false) ends
 * the refresh and hides the header.
 */
package com.aspsine.swipetoloadlayout;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private int swipeStyle;
    private View headerView;
    private final int touchSlop;
    private final int pullThreshold;
    private float initialY;
    private int dragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setSwipeStyle(int style) {
        swipeStyle = style;
    }

    public void setRefreshHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                params != null ? params.height : LayoutParams.WRAP_CONTENT, Gravity.TOP);
        view.setVisibility(refreshing ? VISIBLE : GONE);
        addView(view, lp);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (this.refreshing || !refreshEnabled || headerView == null) {
                return;
            }
            this.refreshing = true;
            headerView.setVisibility(VISIBLE);
            headerView.bringToFront();
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (this.refreshing) {
            this.refreshing = false;
            headerView.setVisibility(GONE);
        }
    }

    private View target() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = target();
        if (target == null || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - initialY;
                if (diff > touchSlop && refreshEnabled && headerView != null && !target.canScrollVertically(-1)) {
                    dragging = 1;
                } else if (diff < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                    dragging = -1;
                }
                break;
            default:
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float diff = event.getY() - initialY;
            int direction = dragging;
            dragging = 0;
            if (action == MotionEvent.ACTION_UP && Math.abs(diff) >= pullThreshold) {
                if (direction > 0) {
                    setRefreshing(true);
                } else if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        }
        return true;
    }
}
