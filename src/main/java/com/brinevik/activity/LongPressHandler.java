package com.brinevik.activity;

import android.view.View;

/**
 * 网页长按：不弹出文字选择与复制菜单
 */
public class LongPressHandler {

	public boolean onLongPress(View view) {
		return true;
	}
}
