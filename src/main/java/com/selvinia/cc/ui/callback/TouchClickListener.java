/*
 * Groups quick taps into one multi-click. Each ACTION_UP bumps a counter and reschedules a delayed
 * check, and only the check from the last tap calls onMultiClick with the count and then resets
 * it. For example, three ups 150 ms apart fire once, 400 ms after the third, with a count of 3.
 */
package com.selvinia.cc.ui.callback;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class TouchClickListener implements View.OnTouchListener {

	public void cancelPendingClick() {
		if (pendingClick != null) {
			handler.removeCallbacks(pendingClick);
			pendingClick=null;
		}
	}
	
	private long lastTouchTime = 0;

	private AtomicInteger clickCount = new AtomicInteger(0);

	private Runnable pendingClick=null;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取多次点击响应的时间间隔，默认为400毫秒
	 */
	protected int getClickInterval() {
		return 400;// 超过间隔认为连续点击失效
	}

	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			final long newCurTime = System.currentTimeMillis();
			lastTouchTime = newCurTime;
			clickCount.incrementAndGet();

			cancelPendingClick();
			// The copy outlives this call, and the delayed check recycles it after use.
			final MotionEvent eventCopy = MotionEvent.obtain(event);
			pendingClick=new Runnable() {
				@Override
				public void run() {
					// An older check sees a newer lastTouchTime and does nothing.
					if (newCurTime == lastTouchTime) {
						onMultiClick(view, eventCopy, clickCount.get());
						clickCount.set(0);
						eventCopy.recycle();
					}
				}
			};
			
			handler.postDelayed(pendingClick, getClickInterval());
		}
		// Consuming every event means the view's own click handling never sees these touches.
		return true;
	}

	public abstract void onMultiClick(View view, MotionEvent event, int clickCount);
}
