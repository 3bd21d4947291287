package com.selvinia.cc.constants;

/**
 * 与 Constants 相同的选项与目录, 另一名称
 */
public class AppConstants {

	public static final String[] blogTypes = Constants.BLOG_TYPES;

	public static final String[] replyOptions = Constants.RECIPST;

	public static final String messageUrl = Constants.SD_MESSAGE_PATH;

	public static final String notifyUrl = Constants.SD_NOTITY_PATH;
}
