package com.selvinia.cc.ui.chat;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Lifts the dim BottomClickListener put on the picker when its folder popup closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final ChatSelectImageActivity activity;

	PopupDismissListener(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}
}
