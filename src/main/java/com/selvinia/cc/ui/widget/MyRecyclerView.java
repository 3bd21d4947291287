package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;

/**
 * 解决所创建的RecyclerView高度被无限拉伸，此时只希望它显示在屏幕可显示的范围内；
 */
public class MyRecyclerView extends RecyclerView {

    private int mMaxHeight;
    private CallBack callBack;

    public void setmMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    public MyRecyclerView(Context context) {
        super(context,null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initialize(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // If the attribute is unset, the current value (0) is kept. The match_parent and
        // wrap_content values are negative, so they leave the height uncapped. The one-argument
        // constructor skips this step, so only setmMaxHeight can set a cap there.
        mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The callback fires on every event seen here whose x is beyond 100 px. It does not
        // consume the event.
        if (callBack != null && e.getX() > 100){
            callBack.moveEvent();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST lets short content stay short while capping tall content. A cap of zero or less
        // passes the parent's spec through, except that a scrolling parent's UNSPECIFIED hint
        // loses its size: the layout manager then lays out every row, as MyListView shows them all.
        int heightSpecs = mMaxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
                : MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ?
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightSpec;

        super.onMeasure(widthSpec, heightSpecs);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface  CallBack{
        void moveEvent();
    }
}
