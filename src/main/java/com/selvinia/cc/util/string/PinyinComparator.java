package com.selvinia.cc.util.string;

import android.content.Context;

import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.sql.Contactinfo;

import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator<Object> {
	private Context context;

	public PinyinComparator(Context context) {
		super();
		this.context = context;
	}

	String strData = "abcdefghijklmnopqrstuvwxyz";

	@Override
	public int compare(Object o1, Object o2) {
		try {
			//  群成员
			if(o1 instanceof Contactinfo){
				String pinyin1 = StringUtil.converterToSpell(context, ((Contactinfo) o1).getName());
				String pinyin2 = StringUtil.converterToSpell(context, ((Contactinfo) o2).getName());
				boolean b1 = true;
				boolean b2 = true;
				String s1 = pinyin1.isEmpty() ? "#" : pinyin1.substring(0, 1).toLowerCase(Locale.ENGLISH);
				String s2 = pinyin2.isEmpty() ? "#" : pinyin2.substring(0, 1).toLowerCase(Locale.ENGLISH);
				b1 = strData.contains(s1);
				b2 = strData.contains(s2);
				// Comparing also stores each contact's pinyin, or "#" when it does not start with
				// a letter, so sorting fills that field.
				if(!b1){
					((Contactinfo) o1).setPinyin("#");
				}else {
					((Contactinfo) o1).setPinyin(pinyin1);
				}

				if(!b2){
					((Contactinfo) o2).setPinyin("#");
				}else{
					((Contactinfo) o2).setPinyin(pinyin2);
				}

				// Non-letter names go last, and two of them are equal.
				if (!b1 && !b2) {
					return 0;
				} else if (!b2) {
					return -1;
				} else if (!b1) {
					return 1;
				} else
					return pinyin1.compareTo(pinyin2);
			}else if(o1 instanceof PollIDetailBean){
				// Same ordering as OrgnameCompare, using realname.
				String pinyin1 = StringUtil.converterToSpell(context,((PollIDetailBean) o1).realname);
				String pinyin2 = StringUtil.converterToSpell(context,((PollIDetailBean) o2).realname);
				boolean b = true;
				String s = pinyin1.isEmpty() ? "#" : pinyin1.substring(0, 1).toLowerCase(Locale.ENGLISH);
				// 判断拼音的第一个字符是否为英文字母，不是则不比较
				b = strData.contains(s);
				boolean b1 = !pinyin2.isEmpty() && strData.contains(pinyin2.substring(0, 1).toLowerCase(Locale.ENGLISH));
				// 最后一个判断值，用来判断两个字符的拼音第一个字符是否为英文字母
				if (!b && !b1) {
					return 0;
				} else if (!b1) {
					return -1;
				} else if (!b) {
					return 1;
				} else
					return pinyin1.compareTo(pinyin2);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned for any other type of object.
		return -1;
	}

}
