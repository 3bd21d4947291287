package com.selvinia.cc.ui.chat;

import android.view.WindowManager;
import android.view.View;

/**
 * The picker's bottom bar opens the folder popup above it and dims the screen behind;
 * PopupDismissListener lifts the dim again.
 */
class BottomClickListener implements View.OnClickListener {

	final ChatSelectImageActivity activity;

	BottomClickListener(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup exists only once the scan has finished.
		if (activity.folderPopup == null) {
			return;
		}
		activity.folderPopup.showAsDropDown(activity.bottomLayout, 0, 0);

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.3f;
		activity.getWindow().setAttributes(lp);
	}
}
