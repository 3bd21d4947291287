package com.selvinia.cc.ui.chat;

/**
 * Runs shortly after the picker's send button: ends the selection, which also closes the popup
 * shown for it.
 */
class DelayedPopupRunnable implements Runnable {

	final ChatSelectImageActivity activity;

	DelayedPopupRunnable(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finishSelection();
	}
}
