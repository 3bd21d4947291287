/*
 * Builds request signatures: map entries are sorted by key and joined, a fixed key part is
 * appended, and the MD5 string from CryptUtil is upper-cased.
 */
package com.selvinia.cc.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/***
 * 
 *         生成签名工具类
 */
public class SignUtils {

	public static String generateSign(Map<String, String> map) {
		String params = buildSortedParams(map);
		String key = "key=YOUR_SIGN_KEY";
		// The trailing "&" left by buildSortedParams separates the parameters from the key part.
		String sign = params + key;
		LogUtils.logErrorMessage("===sign==" + params);
		sign = CryptUtil.md5(sign).toUpperCase();
		LogUtils.logErrorMessage("===sign==" + sign);
		return sign;
	}

	/**
	 * Each entry's toString is followed by "&", so a HashMap {b=2, a=1} gives "a=1&b=2&"; a null
	 * or empty map gives "".
	 */
	public static String buildSortedParams(Map<String, String> map) {
		String params = "";
		if (map != null && map.size() > 0) {
			List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
					map.entrySet());

			// 排序
			Collections.sort(infoIds,
					new Comparator<Map.Entry<String, String>>() {
						public int compare(Map.Entry<String, String> o1,
								Map.Entry<String, String> o2) {
							return (o1.getKey().toString())
									.compareTo(o2.getKey());
						}
					});

			for (int i = 0; i < infoIds.size(); i++) {
				params += infoIds.get(i).toString() + "&";
				System.out.println(params);
			}
		}

		return params;
	}
}
