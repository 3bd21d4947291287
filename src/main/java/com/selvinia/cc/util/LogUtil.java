package com.selvinia.cc.util;

import android.util.Log;

/**
 * 日志输出, 与 LogUtils 同一开关
 */
public class LogUtil {

	private static boolean enabled() {
		return LogUtils.DEBUG && LogUtils.ENABLED;
	}

	public static void log(String message) {
		if (enabled()) {
			Log.e(LogUtils.TAG, message);
		}
	}

	public static void logWithTag(String tag, String message) {
		if (enabled()) {
			Log.e(tag, message);
		}
	}

	public static void debug(String message) {
		if (enabled()) {
			Log.d(LogUtils.TAG, message);
		}
	}

	public static void debug(String tag, String message) {
		if (enabled()) {
			Log.d(tag, message);
		}
	}

	public static void info(String message) {
		if (enabled()) {
			Log.i(LogUtils.TAG, message);
		}
	}

	public static void info(String tag, String message) {
		if (enabled()) {
			Log.i(tag, message);
		}
	}

	public static void print(String message) {
		if (enabled()) {
			System.out.println(message);
		}
	}

	public static void print(String tag, String message) {
		if (enabled()) {
			System.out.println(tag + ": " + message);
		}
	}
}
