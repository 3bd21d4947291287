package com.selvinia.cc.util;

import android.os.Build;

/**
 * 系统版本能力判断
 */
public class ApiLevelUtils {

	/**
	 * MediaPlayer 能否直接用文件路径作数据源 (否则用文件描述符)
	 */
	public static boolean supportsPathDataSource() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
