package com.selvinia.cc.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 在 onCreate 之前调用: Android 8.0 上透明界面若固定方向会崩溃, 此时把方向改为不指定
 */
public class ActivityOrientationHook {

	public static void hook(Activity activity) {
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
			return;
		}
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo info = (ActivityInfo) field.get(activity);
			info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isTranslucentOrFloating(Activity activity) {
		try {
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
					.getField("Window").get(null);
			TypedArray ta = activity.obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			boolean result = (Boolean) m.invoke(null, ta);
			ta.recycle();
			return result;
		} catch (Exception e) {
			return false;
		}
	}
}
