package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.OnScreen;

/** A full-window pop-up (PopupWindowUtil.initPopuWindow(layout, true)) as a user sees it. */
public final class PopupPanel {

	private PopupPanel() {
	}

	/**
	 * The pop-up dims the screen beneath it (popup_dim), and each of its words is shown whole on its
	 * white panel rather than on the screen beneath.
	 */
	public static void assertWordsOnItsPanel(PopupWindow popup, View... words) {
		View root = popup.getContentView();
		assertTrue("the screen beneath is not dimmed", root.getBackground() instanceof ColorDrawable);
		assertEquals(root.getContext().getColor(R.color.popup_dim), ((ColorDrawable) root.getBackground()).getColor());
		for (View word : words) {
			OnScreen.assertOnScreen(word);
			View panel = (View) word.getParent();
			while (panel != root && panel.getBackground() == null) {
				panel = (View) panel.getParent();
			}
			String name = word.getId() == View.NO_ID ? word.toString() : word.getResources().getResourceEntryName(word.getId());
			assertTrue(name + " lies on no panel of its own", panel != root && panel.getBackground() instanceof ColorDrawable);
			assertEquals(0xFFFFFFFF, ((ColorDrawable) panel.getBackground()).getColor());
			Rect onPanel = new Rect();
			Rect shown = new Rect();
			assertTrue(panel.getGlobalVisibleRect(onPanel) && word.getGlobalVisibleRect(shown));
			assertTrue(name + " is not within its panel", onPanel.contains(shown));
		}
	}
}
