/*
 * Static helpers for text: an empty check that also rejects "null" placeholders, pinyin conversion
 * through pinyin4j, digit and mobile-number checks, a dotted version formatter and byte-limited
 * truncation.
 */
package com.selvinia.cc.util.string;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		// The literal "null", "NULL" and a single space also count as empty.
		return TextUtils.isEmpty(str) || "null".equals(str)
				|| "NULL".equals(str) || " ".equals(str);
	}

	/**
	 * 汉字转换为大写汉语拼音，每个字符的拼音后保留原字符
	 * 
	 * @param chines
	 *            汉字
	 * @return 拼音
	 */

	public static String converterToSpell(String chines) {
		String pinyinName = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		char[] nameChar = chines.trim().toCharArray();
		try {
			for (int i = 0; i < nameChar.length; i++) {
				// The first pinyin reading is appended before the original character, and the
				// result is uppercased on each pass. For example, "李a" gives "LI李A".
				if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {// 先简单判断是否是汉字
					pinyinName += PinyinHelper.toHanyuPinyinStringArray(
							nameChar[i], format)[0];
				} else if (nameChar[i] > 'A' && nameChar[i] < 'Z') {// 大写英文字母再追加一次
					pinyinName += Character.toString(nameChar[i]);
				}
				pinyinName += Character.toString(nameChar[i]);

				pinyinName = pinyinName.toUpperCase(Locale.ENGLISH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pinyinName;
	}

	public static String converterToSpell(android.content.Context context, String chines) {
		return converterToSpell(chines);
	}

	public static boolean isNumeric(String str) {
		// "*" also matches the empty string, so isNumeric("") is true.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 验证码不是六位数字或小于 100000 时返回 true
	 */
	public static boolean isValidateCode(String code) {
		// For example, "123456" gives false, while "012345" (value 12345) and "12a456" give true.
		return code.length() != 6 || !isNumeric(code)
				|| Integer.valueOf(code) < 100000;
	}

	/**
	 * 判断是不是一个合法的手机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobile(String mobiles) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Exactly 11 digits, and the first one is 1.
		p = Pattern.compile("^[1][0-9]{10}$"); // 验证手机号
		m = p.matcher(mobiles);
		b = m.matches();
		return b;
	}

	public static String spraseVersion(String mobiles) {
		StringBuffer sb = new StringBuffer(mobiles);
		int first = mobiles.length() - 1;
		int second = mobiles.length() - 2;
		// Dots go before the last and then the second-to-last character: "123" becomes "12.3" and
		// then "1.2.3". Input shorter than two characters makes the second insert index negative.
		sb.insert(first, ".");
		sb.insert(second, ".");
		return sb.toString();
	}

	/**
	 * Keeps up to 15 bytes, or 9 once more than six single-byte characters are taken; only the
	 * bytes taken end up in the returned string.
	 */
	public static String strbyte(String str) {
		byte[] bytes = str.getBytes(); // 按默认编码取字节，汉字按 3 个字节处理
		int i, j, num, max; // i循环变量 j指向新数组的当前位置 num代表已取的单字节字符数
		max = 15; // 定义获取字节数量
		byte[] newBytes = new byte[max]; // 新数组
		for (j = i = 0, num = 0; i < bytes.length;) {

			// Each multi-byte character is taken as three bytes. A zero byte matches neither
			// branch and stops the loop.
			if (bytes[i] > 0 && i < max) { // 单字节字符为正数
				i++;
				num++;
				// Once a seventh single-byte character is taken, the limit drops to 9. For
				// example, "abcdefghij" keeps "abcdefghi".
				if (num > 6) {
					max = 9;
					j = i;
				} else {
					j = i;
				}
			} else if (bytes[i] < 0 && (i + 2) < max) {
				// A three-byte character is taken only if it ends within max, so five of them fill
				// the 15 bytes.
				i = i + 3;
				j = i;
			} else {
				break;
			}

		}
		for (i = 0; i < j; ++i) { // 新数组存入byte
			newBytes[i] = bytes[i];
		}

		// Prints the whole 15-byte buffer, including the zero bytes past j.
		System.out.println(new String(newBytes));
		return new String(newBytes, 0, j);
	}
}
