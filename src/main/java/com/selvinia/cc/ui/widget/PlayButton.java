/*
 * Draws a round play button and tracks a four-step playback state for a caller. The caller feeds
 * progress through setMax and setProgress, and the outcome is reported back through
 * OnProgressClickListener. Clicks move the state from PRE_START to RUNNING, then between RUNNING
 * and PAUSE. setProgress forces RUNNING and switches to COMPLETELY once progress reaches the
 * maximum. All drawing geometry is built in onSizeChanged, so onDraw depends on a size pass having
 * happened first.
 */
package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 播放状态按钮
 * 支持自定义状态，点击事件(暂停、启动，)，点击事件处理
 * 0 PRE_START
 * 1 RUNNING
 * 2 PAUSE
 * 3 COMPLETELY
 */
public class PlayButton extends View implements View.OnClickListener {

    /**
     * Progress maps onto the full 360 degrees of the ring, so a value of 100 fills the circle.
     */
    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_MAX_ANGLE = 360;

    private Paint mStrokePaint;
    private Paint mFillPaint;
    private int mStrokeWidth;

    private int mWidth;
    private int mHeight;

    /**
     * Radius of the filled progress pie, kept two stroke widths inside the outline ring.
     */
    private int mInnerRiadius;
    private int mOutRadius;
    //你可能想，为什么需要两个半径，其实一个画圆，一个画等比例进度圆
    private RectF mProgressOval;//进度扇形的外接矩形

    private Path mTriangle;
    private OnProgressClickListener listener;

    /**
     * Raw progress value read against mMax; it is only clamped by switching to COMPLETELY once it
     * reaches mMax.
     */
    private int mProgress;//播放的进度
    private int mMax = DEFAULT_MAX_PROGRESS;
    public enum ProgressState {
        PRE_START,//未启动
        RUNNING,//运行中
        PAUSE,//暂停
        COMPLETELY  //完成
    }
    private ProgressState mCurrentState = ProgressState.PRE_START;

    public PlayButton(Context context) {
        this(context, null);
    }

    public PlayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
        initAttribute(context, attrs, defStyleAttr);
    }

    private void initAttribute(Context context, AttributeSet attrs, int defStyleAttr) {


    }

    private void initParams(){
        // One sp converted to pixels and truncated, so at a scale of 3 the stroke is 3px wide.
        mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,1, getResources().getDisplayMetrics());

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mStrokeWidth);

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(Color.WHITE);
        mFillPaint.setStyle(Paint.Style.FILL);

        setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // For example w=100, h=120 and stroke 3 give an outer radius of 50-3=47 and an inner
        // radius of 47-6=41, which puts the pie oval at (9,19,91,101).
        mOutRadius = Math.min(w,h)/2-mStrokeWidth;
        mInnerRiadius = mOutRadius-mStrokeWidth*2;

        mProgressOval = new RectF();
        mProgressOval.set(mWidth/2-mInnerRiadius,mHeight/2-mInnerRiadius,mWidth/2+mInnerRiadius,mHeight/2+mInnerRiadius);

        // With an outer radius of 47, pathLen is 15 and the triangle runs (43,45), (72,60),
        // (43,75). This is a right-pointing play arrow centred on (50,60).
        int pathLen = mOutRadius/3;
        mTriangle = new Path();
        mTriangle.moveTo(mWidth/2-pathLen/2,mHeight/2-pathLen);
        mTriangle.lineTo(mWidth/2+pathLen+pathLen/2,mHeight/2);
        mTriangle.lineTo(mWidth/2-pathLen/2,mHeight/2+pathLen);
        mTriangle.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(mWidth/2,mHeight/2,mOutRadius,mStrokePaint);

        if (mCurrentState==ProgressState.RUNNING){
            // The pie starts at 12 o'clock (-90) and sweeps clockwise, so a progress of 25 out of
            // 100 draws a 90 degree quarter. mMax must be positive here.
            float sweepAngle = mProgress*1.0f/mMax*DEFAULT_MAX_ANGLE;
            canvas.drawArc(mProgressOval,-90,sweepAngle,true,mFillPaint);
        }else {
            // PRE_START, PAUSE and COMPLETELY all show the outlined triangle.
            canvas.drawPath(mTriangle, mStrokePaint);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before the state changes. COMPLETELY keeps its state and only
        // reports the click.
        switch (mCurrentState){
            case PRE_START:
                if (listener!=null){
                    listener.onStart();
                }
                mCurrentState = ProgressState.RUNNING;
                invalidate();
                break;
            case RUNNING:
                //暂停
                if (listener!=null){
                    // Reports progress as a whole percentage using integer division, so 30 of 60
                    // gives 50.
                    listener.onPause(mProgress*100/mMax);
                }
                mCurrentState = ProgressState.PAUSE;
                invalidate();
                break;
            case PAUSE:
                if (listener!=null){
                    listener.onStart();
                }
                mCurrentState = ProgressState.RUNNING;
                invalidate();
                break;
            case COMPLETELY:
                if (listener!=null){
                    listener.onCompletedClick();
                }
                break;
        }
    }

    public void setMax(int max){
        this.mMax = max;
    }

    /**
     * Every call puts the view into RUNNING, even from PAUSE. Any value at or above mMax moves it
     * to COMPLETELY and calls onCompletely again on each such call.
     */
    public void setProgress(int progress){
        this.mProgress = progress;

        if (mCurrentState!=ProgressState.RUNNING){//状态改变
            mCurrentState = ProgressState.RUNNING;
        }
        if (mProgress >= mMax){
            mCurrentState = ProgressState.COMPLETELY;
            if (listener!=null){
                listener.onCompletely();
            }
        }
        invalidate();
    }

    public void setOnProgressClickListener(OnProgressClickListener listener){
        this.listener = listener;
    }

    /**
     * Only onStart must be implemented; the other callbacks default to doing nothing.
     */
    public static abstract class OnProgressClickListener{

        public abstract void onStart();

        public void onPause(int progress){

        }

        public void onCompletely(){

        }

        public void onCompletedClick(){

        }
    }
}
