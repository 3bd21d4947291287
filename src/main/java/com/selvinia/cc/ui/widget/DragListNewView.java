/*
 * A ListView that lets the user reorder rows by dragging a floating snapshot of a row.
 * startDragView records the starting row and, if that row contains an R.id.sort child, copies the
 * row into a bitmap shown in a separate window through WindowManager. While that image exists,
 * onTouchEvent sends move events to onDrag, which moves the image, tracks the row under the
 * finger, passes position changes to either LocalFileListNewManageAdapter, and nudges scrolling
 * near the edges. On up or cancel, stopDrag removes the image and onDrop reports the begin and end
 * positions to MyDragListener.
 */
package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.LocalFileListNewManageAdapter;
import com.selvinia.cc.util.DebugUtils;

public class DragListNewView extends ListView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView dragImageView;

    private int dragPoint;// 在当前数据项中的位置
    private int dragEndPosition;// 手指抬起时，所在项
    private int dragbeginPosition;// 按下时，所在项
    /**
     * Adapter position the dragged row was last moved to; onChange compares it with
     * dragEndPosition so the adapter's update is called only when the row under the finger
     * changes.
     */
    private int temChangId;//拖动的时候记录一份用户更新列表
    /**
     * Set in startDragView to one third and two thirds of the list height; doScroller scrolls only
     * outside this middle band.
     */
    private int upScrollBounce;
    private int downScrollBounce;
    private int dragYOffset;// 这个就是item距离上面或下面的距离, y轴方向
    private static final int step = 1;
    private int current_Step;
    private MyDragListener mMyDragListener;
    /**
     * When true, touches go to normal ListView handling even while a drag image is showing.
     */
    private boolean isLock;

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    public DragListNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 拖动项处理
     * @param view
     */
    public void startDragView(int itemPosition, ViewGroup view) {
        dragEndPosition = itemPosition;
        dragbeginPosition = itemPosition;
        temChangId = itemPosition;

        // The child index is the adapter position minus the first visible position, so
        // itemPosition must be on screen or getChildAt returns null.
        ViewGroup dragger = (ViewGroup) getChildAt(dragEndPosition - getFirstVisiblePosition());
        DebugUtils.error("cc33 dragEndPosition:"+dragEndPosition+";firt:"+getFirstVisiblePosition());
        dragYOffset = 10;
        View findViewById = dragger.findViewById(R.id.sort);
        // Only rows with this child get a snapshot; without it dragImageView stays null and
        // onTouchEvent never enters drag mode.
        if (findViewById != null) {
            // 上方滑动区域
            upScrollBounce = getHeight() / 3;
            // 下方滑动区域
            downScrollBounce = getHeight() * 2 / 3;

            // 设置item的背景色为白色
            dragger.setBackgroundColor(Color.parseColor("#ffffff"));
            // 如果项中有ImageView，则使能setDrawingCacheEnabled(true)，这样拖动的是ImageView
            dragger.setDrawingCacheEnabled(true);// 这段代码非常重要
            // 创建item的图像映射( 整个项)
            Bitmap dragBitmap = Bitmap.createBitmap(dragger.getDrawingCache());
            // The drawing cache must be enabled to read it, and the bitmap is copied from it
            // before disabling, because disabling releases the cache.
            startDrag(dragBitmap, dragYOffset);
            dragger.setDrawingCacheEnabled(false);// 这段代码非常重要
        }
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag mode lasts only while the floating image exists and the end position is valid.
        if (dragImageView != null && dragEndPosition != ListView.INVALID_POSITION) {
            int y = (int) ev.getY();
            if (isLock){
                return super.onTouchEvent(ev);
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The image is removed first; onDrop then uses the end position left by the
                    // last move.
                    stopDrag();
                    onDrop(y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(y);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 准备拖动，初始化拖动项的图像
     *
     * @param bm
     * @param y
     */
    private void startDrag(Bitmap bm, int y) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        // 这个是对齐用的 不加的话 就不是对齐你点击的item了
        // 还跟这个item拿起来的移动的y值有关
        windowParams.y = (y - dragPoint) + dragYOffset;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay, so the list keeps receiving
        // the move and up events.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    /**
     * 拖动执行，在Move方法中执行
     *
     * @param y
     */
    public void onDrag(int y) {
        int itemnum = y - dragPoint;
        // The image moves only while y minus dragPoint is not negative.
        if (dragImageView != null && itemnum >= 0) {
            windowParams.alpha = 0.65f;
            windowParams.y = (y - dragPoint) + dragYOffset;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }

        // pointToPosition gives INVALID_POSITION over gaps between rows; the last valid row is
        // kept then.
        int tempPostion = pointToPosition(0, y);
        if (tempPostion != INVALID_POSITION)
            dragEndPosition = tempPostion;
        onChange(y);

        doScroller(y);
    }

    public void doScroller(int y) {
        if (y < upScrollBounce) {
            // Example: list height 900 gives upScrollBounce 300; y = 100 gives (300 - 100) / 10 +
            // 1 = 21, while y = 700 with downScrollBounce 600 gives -(101) / 10 = -10.
            current_Step = (upScrollBounce - y) / 10 + 1;
        } else if (y > downScrollBounce) {
            current_Step = -(y - downScrollBounce + 1) / 10;
        } else {
            current_Step = 0;
        }

        // Re-placing the row under the finger at its current top plus the step scrolls the list by
        // that many pixels; if the row is off screen, nothing scrolls.
        View v = getChildAt(dragEndPosition - getFirstVisiblePosition());
        if (v != null)
            this.setSelectionFromTop(this.dragEndPosition, v.getTop() + current_Step);
    }

    /**
     * 停止拖动，在up方法中执行
     */
    public void stopDrag() {
        // The null check makes repeated calls do nothing.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 拖动过程中的处理
     *
     * @param y
     */
    private void onChange(int y) {
        // Positions at or past the adapter count are not passed to the adapter.
        if (dragEndPosition < getAdapter().getCount()) {
            if (getAdapter() instanceof LocalFileListNewManageAdapter) {
                if (dragEndPosition != temChangId) {
                    ((LocalFileListNewManageAdapter) getAdapter()).update(temChangId, dragEndPosition);
                    temChangId = dragEndPosition;
                }
            }
            if (getAdapter() instanceof com.selvinia.cc.ui.workfolder.LocalFileListNewManageAdapter) {
                if (dragEndPosition != temChangId) {
                    ((com.selvinia.cc.ui.workfolder.LocalFileListNewManageAdapter) getAdapter()).update(temChangId, dragEndPosition);
                    temChangId = dragEndPosition;
                }
            }
        }

        // 移动时处理移动到顶部和底部不动的BUG
        int tempPostion = pointToPosition(0, y);
        if (tempPostion != INVALID_POSITION) {
            dragEndPosition = tempPostion;
        }

        // Clamps to the first or last adapter position when the finger is above the first visible
        // child or below the last; at least one child must be visible.
        if (y < getChildAt(0).getTop()) {
            // 超过上边界
            dragEndPosition = 0;
        } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
            // 超过下边界
            dragEndPosition = getAdapter().getCount() - 1;
        }
    }

    /**
     * 拖动放下后的处理
     *
     * @param y
     */
    public void onDrop(int y) {
        // With live updates in onChange, the adapter already reflects the move when the listener
        // is told.
        if (dragEndPosition < getAdapter().getCount()) {
            Log.d("wbl","dragEndPosition :"+ dragEndPosition);
            Log.d("wbl","dragbeginPosition :"+ dragbeginPosition);
            if (mMyDragListener != null)
                mMyDragListener.onDragFinish(dragbeginPosition,dragEndPosition);
        }
    }


    /**
     * 设置拖动结束的监听
     *
     * @param mMyDragListener
     */
    public void setMyDragListener(MyDragListener mMyDragListener) {
        this.mMyDragListener = mMyDragListener;
    }

    /**
     * 拖动结束后的回调
     *
     */
    public interface MyDragListener {
        /**
         * Receives the row where the drag began and the row where it ended.
         */
        public void onDragFinish(int beginposition, int endPosition);
    }
}
