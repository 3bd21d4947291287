/*
 * Moves a RadioButton's right-hand drawable to the view's right edge, leaving the text on the
 * left. Each layout pass measures the text with its own Paint, scaled by the display density read
 * at construction, and sets the drawable padding to the width left over.
 */
package com.selvinia.cc.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RadioButton;

/**
 * 处理RadioButton的图片和文字的左右位置调换
 */
public class MyRadioButtom extends RadioButton {
    Activity activity;
    private Paint paint;
    private DisplayMetrics dm;
    public MyRadioButtom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity)context;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        paint = new Paint();
    }

    public MyRadioButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)context;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        paint = new Paint();
    }

    public MyRadioButtom(Context context) {
        super(context);
        activity = (Activity)context;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        paint = new Paint();
    }
    
    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The text is measured at 16 times the density, not at the view's own text size.
        paint.setTextSize(dm.density * 16.0f);
        
        int width = (int) paint.measureText(getText(), 0, getText().length());
               
        // 右侧图片与文字之间留出剩余宽度，使图片靠右
        Drawable dra = getCompoundDrawables()[2];
        // Example: a 300 px view, 100 px of text and a 24 px drawable give a padding of 176 px.
        int padding = getWidth() - width - dra.getIntrinsicWidth();
        setCompoundDrawablePadding(padding);
    }
}
