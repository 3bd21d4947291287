/*
 * Reports whether an AMap instance exists, returning false only when it is null.
 */
package com.selvinia.cc.util.message;

import android.content.Context;

import com.amap.api.maps.AMap;

public class AMapUtil {
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			return false;
		} else {
			return true;
		}
	}

}
