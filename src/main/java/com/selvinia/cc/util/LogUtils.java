/*
 * Collects logging helpers that forward to android.util.Log or print stack traces, each either
 * gated on DEBUG && ENABLED or left with an empty body. With DEBUG false the gated branches never
 * run, so no method here produces output.
 */
package com.selvinia.cc.util;

import android.util.Log;

/**
 * LOG 日志记录
 *
 */
public class LogUtils {
	/**
	 * Compile-time constants: setting DEBUG true enables only the gated methods; those with empty
	 * bodies stay silent.
	 */
	public static final boolean DEBUG = false;
	public static final boolean ENABLED = true;// 是否开启日志输出
	public static final String TAG = "QXT";
	public static final String IMAGE_NULL = "imageNull";
	public static final String ERROR = "error";
	public static final String IS_NULL = "isnull";

	public static void logInfo(String message) {
	}

	public static void logInfoWithTag(String tag, String message) {
		if (DEBUG && ENABLED) {
			Log.i(tag, message);
		}
	}

	public static void logWarning(String message) {
	}

	public static void logWarningWithTag(String tag, String message) {
	}

	public static void logError(String tag, String message) {
		if (DEBUG && ENABLED) {
			Log.e(tag, message);
		}
	}

	public static void logErrorMessage(String message) {
	}

	public static void logException(Exception e) {
		if (DEBUG && ENABLED) {
			e.printStackTrace();
		}
	}

	public static void logErrorThrowable(Error e) {
		if (DEBUG && ENABLED) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a header, the exception text and each stack frame to logWarningWithTag, whose body is
	 * empty.
	 */
	public static void logExceptionWithTag(String tag, Exception e) {
		logWarningWithTag(tag, "异常:");
		logWarningWithTag(tag, "Caused by:" + e.toString());
		StackTraceElement[] messages = e.getStackTrace();
		int length = messages.length;
		for (int i = 0; i < length; i++) {
			logWarningWithTag(tag, messages[i].toString());
		}
		messages = null;
	}

	public static <T> void logObject(String tag, T obj) {
	}

	public static void logDebug(String message) {
	}

	public static void debug(String message) {
		logDebug(message);
	}

	public static void debug(String tag, String message) {
		if (DEBUG && ENABLED) {
			Log.d(tag, message);
		}
	}
}
