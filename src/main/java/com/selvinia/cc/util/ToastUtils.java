package com.selvinia.cc.util;

import android.content.Context;

/**
 * 提示 (同 Utils.showToast)
 */
public class ToastUtils {

	public static void show(Context context, String content) {
		Utils.showToast(context, content);
	}

	public static void showToast(Context context, String content) {
		Utils.showToast(context, content);
	}
}
