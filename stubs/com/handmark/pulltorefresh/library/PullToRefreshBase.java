/*
 * Replacement for the pull-to-refresh library's PullToRefreshBase (the library is not served
 * here): a layout that wraps a refreshable view. Pulling the view down at its start, or up at its
 * end, past a threshold and letting go starts a refresh in that direction, as the mode allows,
 * and calls the OnRefreshListener2; setRefreshing starts one from the start; onRefreshComplete
 * ends it. Subclasses show the refresh (see PullToRefreshListView).
 */
package com.handmark.pulltorefresh.library;


import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How much farther the finger moves than the view follows. */
    private static final float FRICTION = 2.0f;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private int mTouchSlop;
    private int mPullThreshold;
    private float mInitialMotion;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Whether the refreshable view shows its very start, so a pull from there may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull from there may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** Called when a refresh begins; fromStart tells in which direction. */
    protected void onRefreshing(boolean fromStart) {
    }

    /** Called when a refresh ends or a pull is let go short of the threshold. */
    protected void onReset() {
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
    }

    public final Mode getMode() {
        return mMode;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Shows a refresh from the start and, once shown, calls the listener's onPullDownToRefresh. */
    public final void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        mCurrentMode = Mode.PULL_FROM_START;
        mState = State.REFRESHING;
        onRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        });
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setStateReset();
        }
    }

    private void setStateReset() {
        mState = State.RESET;
        mIsBeingDragged = false;
        setPull(0);
        onReset();
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 == null) {
            return;
        }
        if (mCurrentMode == Mode.PULL_FROM_START) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private float motion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    private void setPull(float distance) {
        if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
            mRefreshableViewWrapper.setTranslationY(distance);
        } else {
            mRefreshableViewWrapper.setTranslationX(distance);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = motion(event);
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = motion(event) - mInitialMotion;
                if (Math.abs(diff) > mTouchSlop) {
                    if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mIsBeingDragged = true;
                    } else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mIsBeingDragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = motion(event);
                return mMode.permitsPullFromStart() && isReadyForPullStart()
                        || mMode.permitsPullFromEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    return false;
                }
                float pull = (motion(event) - mInitialMotion) / FRICTION;
                pull = mCurrentMode == Mode.PULL_FROM_START ? Math.max(0, pull) : Math.min(0, pull);
                setPull(pull);
                mState = Math.abs(pull) >= mPullThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH) {
                    setPull(0);
                    mState = State.REFRESHING;
                    onRefreshing(mCurrentMode == Mode.PULL_FROM_START);
                    callRefreshListener();
                } else {
                    setStateReset();
                }
                return true;
        }
        return false;
    }
}
