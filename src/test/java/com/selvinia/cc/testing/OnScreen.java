package com.selvinia.cc.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;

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

	/** The list's rows, in order, read these texts in their view textId, each shown whole in the window. */
	public static void assertRowsRead(ListView list, int textId, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			TextView text = list.getChildAt(i).findViewById(textId);
			assertEquals(texts[i], text.getText().toString());
			assertOnScreen(text);
		}
	}

	/**
	 * Folds the year of the folder list's row at the position (its tv_expand) and checks that the row
	 * keeps its year and shows neither the folder's title nor its more button; returns the row.
	 */
	public static View foldedYearRow(ListView list, int position) {
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.tv_expand).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View year = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue(year.findViewById(R.id.tvYear).isShown());
		assertFalse(year.findViewById(R.id.tvTitle).isShown());
		assertFalse(year.findViewById(R.id.detail_more).isShown());
		return year;
	}

	/** Each of the screen's views with these ids is shown whole if shown is true, else not shown at all; the message names the one that is not so. */
	public static void assertShownOnlyIf(boolean shown, Activity screen, int... ids) {
		for (int id : ids) {
			View view = screen.findViewById(id);
			assertEquals(view.getResources().getResourceEntryName(id), shown, shown ? shown(view) : view.isShown());
		}
	}

	/**
	 * A confirm dialog (common_dialog_new2, common_dialog) asks the question above 确定 and 取消, each
	 * whole, with no single 确定; returns its 确定.
	 */
	public static Button assertAsksAboveConfirmAndCancel(Dialog asked, String question) {
		TextView content = asked.findViewById(R.id.dialog_content);
		Button confirm = asked.findViewById(R.id.dialog_confirm);
		Button cancel = asked.findViewById(R.id.dialog_cancel);
		assertEquals(question, content.getText().toString());
		assertEquals("确定", confirm.getText().toString());
		assertEquals("取消", cancel.getText().toString());
		assertOnScreen(content, confirm, cancel);
		assertTrue(content.getBottom() <= asked.findViewById(R.id.dialog_couple).getTop());
		assertFalse(asked.findViewById(R.id.dialog_confirm2).isShown());
		return confirm;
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
			assertOnScreen(word);
			View panel = (View) word.getParent();
			while (panel != root && !(panel.getBackground() instanceof ColorDrawable && ((ColorDrawable) panel.getBackground()).getColor() == 0xFFFFFFFF)) {
				panel = (View) panel.getParent();
			}
			String name = word.getId() == View.NO_ID ? word.toString() : word.getResources().getResourceEntryName(word.getId());
			assertTrue(name + " lies on no white panel of its own", panel != root);
			Rect onPanel = new Rect();
			Rect shown = new Rect();
			assertTrue(panel.getGlobalVisibleRect(onPanel) && word.getGlobalVisibleRect(shown));
			assertTrue(name + " is not within its panel", onPanel.contains(shown));
		}
	}
}
