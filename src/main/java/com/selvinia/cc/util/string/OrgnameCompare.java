package com.selvinia.cc.util.string;

import android.content.Context;

import com.selvinia.cc.bean.sql.AblumBean;

import java.util.Comparator;
import java.util.Locale;

public class OrgnameCompare implements Comparator<AblumBean> {
	private Context context;
	public OrgnameCompare(Context context) {
		super();
		this.context=context;
	}
	String strData = "abcdefghijklmnopqrstuvwxyz";
	@Override
	public int compare(AblumBean o1, AblumBean o2) {
		try {
			String pinyin1 = StringUtil.converterToSpell(context,o1.getOrgname());
			String pinyin2 = StringUtil.converterToSpell(context,o2.getOrgname());
			boolean b = true;
			// An empty pinyin is treated as not starting with a letter.
			String s = pinyin1.isEmpty() ? "" : pinyin1.substring(0, 1).toLowerCase(Locale.ENGLISH);
			
			// 判断拼音的第一个字符是否为英文字母，不是则不比较
			b = !s.isEmpty() && strData.contains(s);
			boolean b1 = !pinyin2.isEmpty() && strData.contains(pinyin2.substring(0, 1).toLowerCase(Locale.ENGLISH));
			// 最后一个判断值，用来判断两个字符的拼音第一个字符是否为英文字母
			if (!b1) {
				return !b ? 0 : -1;
			} else if (!b) {
				return 1;
			} else
				return pinyin1.compareTo(pinyin2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

}
