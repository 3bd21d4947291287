package com.brinevik.activity;

import android.view.View;

final class LongPressHandler$1 implements View.OnLongClickListener {
	private final LongPressHandler handler;

	LongPressHandler$1(LongPressHandler handler) {
		this.handler = handler;
	}

	@Override
	public final boolean onLongClick(View view) {
		return handler.onLongPress(view);
	}
}
