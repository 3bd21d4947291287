package com.selvinia.cc.util;

/**
 * 数据格式转换
 */
public class DataFormatUtil {

	/**
	 * 密码等的 MD5 (同 CryptUtil.md5)
	 */
	public static String md5(String str) {
		return CryptUtil.md5(str);
	}
}
