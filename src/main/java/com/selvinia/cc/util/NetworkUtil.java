package com.selvinia.cc.util;

import android.content.Context;

/**
 * 网络状态 (同 NetworkUtils)
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.hasNetWork(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtils.hasNetWork(context);
	}
}
