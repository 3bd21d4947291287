package com.brinevik.activity;

import android.view.View;

final class LongPressListener implements View.OnLongClickListener {
	private final LongPressHandler handler;

	LongPressListener(LongPressHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onLongClick(View view) {
		return handler.onLongPress(view);
	}
}
