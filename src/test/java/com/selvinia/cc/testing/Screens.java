package com.selvinia.cc.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/** What the app does next on screen, as a test waits for it: replies from the stand-in arrive on other threads. */
public final class Screens {

	private Screens() {
	}

	/** The next activity the app starts, within ten seconds, or null. */
	public static Intent nextStarted() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The class name of the next activity the app starts, within ten seconds, or null. */
	public static String nextStartedClass() throws InterruptedException {
		Intent next = nextStarted();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Runs the main thread's queue until what the app shows meets the condition, within ten seconds; false if it never does. */
	public static boolean until(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (shown.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** A finger's touch on the view's centre, then its queue run: a disabled view takes no click. */
	public static void tap(View view) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The same touch handed down from the view's window, as the screen hands it: the views around it may take it. */
	public static void tapFromWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
