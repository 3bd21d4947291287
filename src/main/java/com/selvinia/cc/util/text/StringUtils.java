package com.selvinia.cc.util.text;

import com.selvinia.cc.util.string.StringUtil;

/**
 * StringUtil 的另一名称: isEmpty 继承自 StringUtil, toPinyin 即 converterToSpell
 */
public class StringUtils extends StringUtil {

	public static String toPinyin(String chines) {
		return converterToSpell(chines);
	}
}
