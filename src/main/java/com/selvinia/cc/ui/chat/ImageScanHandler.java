package com.selvinia.cc.ui.chat;

import android.content.Context;
import android.os.Message;

import com.selvinia.cc.util.WeakRefHandler;

/**
 * Takes the end of ScanRunnable's scan on the UI thread: closes the loading dialog, fills the
 * grid and builds the folder popup.
 */
class ImageScanHandler extends WeakRefHandler {

	static final int MSG_SCAN_DONE = 0x110;

	final ChatSelectImageActivity activity;

	ImageScanHandler(Context context, ChatSelectImageActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing is drawn for a screen that is already closing.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case MSG_SCAN_DONE:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.refreshImageList(true);
			activity.showFolderPopup();
			break;
		default:
			break;
		}
	}
}
