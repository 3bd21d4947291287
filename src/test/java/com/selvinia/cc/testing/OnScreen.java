package com.selvinia.cc.testing;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

/** Whether a user can see a control: laid out with a size, and not cut off by the views that hold it. */
public final class OnScreen {

	private OnScreen() {
	}

	/**
	 * True if the view is shown, has a width and a height, and lies whole within each view that holds
	 * it, up to the window or to the content of a ScrollView (where the user scrolls to it).
	 */
	public static boolean shown(View view) {
		if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		int left = 0;
		int top = 0;
		View inner = view;
		for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			View holder = (View) parent;
			if (holder instanceof ScrollView) {
				return true;
			}
			left += inner.getLeft() - holder.getScrollX();
			top += inner.getTop() - holder.getScrollY();
			if (left < 0 || top < 0 || left + view.getWidth() > holder.getWidth() || top + view.getHeight() > holder.getHeight()) {
				return false;
			}
			inner = holder;
		}
		return true;
	}
}
