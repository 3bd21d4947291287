/*
 * Turns taps on MyURLSpan text into clicks, while ArrowKeyMovementMethod handles every other
 * touch. On ACTION_DOWN and ACTION_UP, the touch point is mapped to a character offset and looked
 * up in the buffer. A down on a link stores the time. An up on a link within CLICK_DELAY
 * milliseconds of that down calls the first span's onClick. getInstance lazily creates one shared
 * instance.
 */
package com.selvinia.cc.util.string;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selvinia.cc.util.LogUtils;

public class EnhancedMovementMethod extends ArrowKeyMovementMethod {
	/**
	 *
	 * 按下与抬起间隔小于 CLICK_DELAY 时，自己模拟一个 onClick
	 *
	 * */
	private long lastClickTime;
	private static final long CLICK_DELAY = 200;
	private static EnhancedMovementMethod sInstance;

	public static EnhancedMovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new EnhancedMovementMethod();

		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Subtracting padding and adding scroll turns view coordinates into layout
			// coordinates, so scrolled or padded text maps to the right line and offset.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			LogUtils.logErrorMessage("==time===="+(System.currentTimeMillis() - lastClickTime));
			MyURLSpan[] link = buffer.getSpans(off, off, MyURLSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
						link[0].onClick(widget);
					}
					// Resetting to 0 means a later up with no matching down measures against the
					// epoch and never counts as a click.
					lastClickTime = 0;
				} else if (action == MotionEvent.ACTION_DOWN) {
					lastClickTime = System.currentTimeMillis();
				}
			}
			// Down and up are consumed even off a link, so the superclass never sees them.
			return true;
		}

		return super.onTouchEvent(widget, buffer, event);
	}

}
