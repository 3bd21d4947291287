package com.selvinia.cc.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

/** Whether a user can see a control: laid out at 720x1280 by a test's qualifiers, as the screen survey does. */
public final class OnScreen {

	private OnScreen() {
	}

	/**
	 * True if the view has a size and, once the scrolling views around it have brought it into
	 * view, lies wholly within the window.
	 */
	public static boolean shown(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return false;
		}
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		Rect seen = new Rect();
		return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
	}

	/** Each view is shown (see shown); the message names the one that is not, with its size. */
	public static void assertOnScreen(View... views) {
		for (View view : views) {
			String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
			assertTrue(name + " (" + view.getWidth() + "x" + view.getHeight() + ") is not shown whole in the window", shown(view));
		}
	}

	/**
	 * True once the list has laid out the given number of rows, the image loader has put an image in
	 * each row's view imageId, and the list still holds its last row whole.
	 */
	public static boolean rowsWithImagesWhole(ListView list, int imageId, int rows) {
		if (list.getChildCount() != rows) {
			return false;
		}
		for (int i = 0; i < rows; i++) {
			if (((ImageView) list.getChildAt(i).findViewById(imageId)).getDrawable() == null) {
				return false;
			}
		}
		return list.getChildAt(rows - 1).getBottom() <= list.getHeight();
	}
}
