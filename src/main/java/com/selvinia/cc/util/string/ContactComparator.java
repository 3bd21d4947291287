package com.selvinia.cc.util.string;

import com.selvinia.cc.bean.sql.Contactinfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * 联系人按拼音排序，拼音不以字母开头（或为空）的排在最后
 */
public class ContactComparator implements Comparator<Contactinfo> {

	private static boolean startsWithLetter(String pinyin) {
		if (pinyin == null || pinyin.length() == 0) {
			return false;
		}
		char c = pinyin.toLowerCase(Locale.ENGLISH).charAt(0);
		return c >= 'a' && c <= 'z';
	}

	@Override
	public int compare(Contactinfo o1, Contactinfo o2) {
		String p1 = o1.getPinyin();
		String p2 = o2.getPinyin();
		boolean b1 = startsWithLetter(p1);
		boolean b2 = startsWithLetter(p2);
		if (b1 && b2) {
			return p1.toLowerCase(Locale.ENGLISH).compareTo(p2.toLowerCase(Locale.ENGLISH));
		}
		if (b1) {
			return -1;
		}
		if (b2) {
			return 1;
		}
		return 0;
	}
}
