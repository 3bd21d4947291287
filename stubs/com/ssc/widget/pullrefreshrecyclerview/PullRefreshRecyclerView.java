/*
 * Replacement for the library's PullRefreshRecyclerView (the library is not served here): a
 * vertical RecyclerView that can be pulled down at its top to refresh, showing a spinner and
 * calling onRefresh until setRefreshing(false), and that calls onLoadMore when it is scrolled to
 * its last item while auto load-more is on (once until the next setRefreshing(false)). The
 * listener's onViewReady is called once the view is set up.
 */
package com.ssc.widget.pullrefreshrecyclerview;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PullRefreshRecyclerView extends FrameLayout {

    public interface PullRefreshRecyclerViewListener {

        void onViewReady();

        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final ProgressBar refreshIndicator;
    private final int touchSlop;
    private final int pullThreshold;
    private PullRefreshRecyclerViewListener listener;
    private boolean autoLoadMoreEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private float initialY;
    private boolean pulling;

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshIndicator = new ProgressBar(context);
        refreshIndicator.setVisibility(GONE);
        addView(refreshIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter adapter = view.getAdapter();
                if (!autoLoadMoreEnable || loadingMore || refreshing || listener == null || adapter == null || dy <= 0) {
                    return;
                }
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setListener(final PullRefreshRecyclerViewListener listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onViewReady();
            }
        });
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnable = enable;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        refreshIndicator.setVisibility(refreshing ? VISIBLE : GONE);
        if (!refreshing) {
            loadingMore = false;
        }
    }

    public void setSelection(int position) {
        layoutManager.scrollToPosition(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - initialY > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (action == MotionEvent.ACTION_UP && event.getY() - initialY >= pullThreshold) {
                setRefreshing(true);
                listener.onRefresh();
            }
        }
        return true;
    }
}
