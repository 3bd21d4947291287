/*
 * An ImageView that is always as tall as it is wide and can be dimmed. setDark(true) makes draw
 * paint a translucent black rectangle over the whole view after the normal image. PhotoListAdapter
 * uses it for thumbnails.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DarkImageView extends ImageView {

	private boolean isDark = false;
	private Rect mRect = new Rect();
	private Paint paint = new Paint();
	
	public DarkImageView(Context context) {
		super(context);
		init(context);
	}

	public DarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DarkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	// semi-transparent black overlay used when the view is darkened
	private void init(Context context){
	    paint.setColor(Color.BLACK);
	    // An alpha of 150 out of 255 gives roughly 59 percent opacity.
	    paint.setAlpha(150);
	}

	@Override
	public void draw(Canvas canvas) {
		// The overlay is drawn after the image, so it darkens the image instead of being hidden
		// beneath it.
		super.draw(canvas);
		if(isDark) {
			mRect.set(0, 0, getWidth(), getHeight());
			canvas.drawRect(mRect, paint);
		}
	}
    @Override// keep the view square
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
	
	public boolean isDark() {
		return isDark;
	}

	/**
	 * invalidate forces a redraw, so the overlay appears or disappears at once.
	 */
	public void setDark(boolean isDark) {
		this.isDark = isDark;
		invalidate();
	}
}
