package com.selvinia.cc.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

/** Where a control lies on a laid-out screen, as a user would find it. */
public final class OnScreen {

	private OnScreen() {
	}

	/**
	 * Each view has a size and, once scrolled to as a user would (if a scrolling parent holds it),
	 * lies whole within the window and within every view that holds it.
	 */
	public static void assertOnScreen(View... views) {
		for (View view : views) {
			String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
			assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			Rect seen = new Rect();
			assertTrue(name + " is not in the window",
					view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight());
		}
	}
}
