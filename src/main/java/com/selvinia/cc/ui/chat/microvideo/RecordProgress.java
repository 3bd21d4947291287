package com.selvinia.cc.ui.chat.microvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制进度条：start 后在 recordTime 秒内从左向右填满，stop 后清空。
 */
public class RecordProgress extends View {

    private final Paint paint = new Paint();
    private int recordTime = 10;    //最长录制时间，秒
    private long startTime;
    private boolean running = false;

    public RecordProgress(Context context) {
        this(context, null);
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float fraction = (SystemClock.uptimeMillis() - startTime) / (recordTime * 1000f);
        if (fraction >= 1f) {
            fraction = 1f;
        }
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
        if (fraction < 1f) {
            postInvalidateOnAnimation();
        }
    }
}
