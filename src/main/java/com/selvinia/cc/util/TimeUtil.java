package com.selvinia.cc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 短信的发送与接收时间文字
 */
public class TimeUtil {

	/**
	 * 发送时间, 如 "2017-07-14 10:40"
	 */
	public static String formatSendTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * 接收时间, 如 "07月14日 10:40"
	 */
	public static String formatReceiveTime(long millis) {
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date(millis));
	}
}
