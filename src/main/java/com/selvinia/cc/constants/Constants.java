package com.selvinia.cc.constants;

import android.os.Environment;

/**
 * 通用常量: 分页大小, 广告位, 本地目录, 选项文字
 */
public class Constants {

	// 分页
	public static final int PAGE_SIZE = 10;
	public static final int PAGE_SIZE_20 = 20;
	public static final int PAGE_SIZE_2000 = 2000;

	// 广告 (广点通应用 id, 倍孜应用 id, 广告位 id)
	public static final String AD_APPID = "1110000000";
	public static final String APPID = "20000";
	public static final String SPACE_ID_BANNER = "101";
	public static final String SPACE_ID_INTERSTITIAL = "102";
	public static final String SPACE_ID_NATIVE_TYPE_BANJISHOUYE = "103";
	public static final String SPACE_ID_NATIVE_TYPE_CHENGJI = "104";
	public static final String SPACE_ID_NATIVE_TYPE_DAKA = "105";
	public static final String SPACE_ID_NATIVE_TYPE_DUANXIN = "106";
	public static final String SPACE_ID_NATIVE_TYPE_GONGGAO = "107";
	public static final String SPACE_ID_NATIVE_TYPE_GUANGCHANGXIANGQING = "108";
	public static final String SPACE_ID_NATIVE_TYPE_KAOQIN = "109";
	public static final String SPACE_ID_NATIVE_TYPE_WODESHOUYE = "110";
	public static final String SPACE_ID_NATIVE_TYPE_YONGCAN = "111";
	public static final String SPACE_ID_NATIVE_TYPE_ZUOYE = "112";

	// 支付
	public static final int ORDER_TYPE = 1;
	/** 银行卡有效期的默认值 (长期) */
	public static final String SAC_EXPDATE_DEFAULT = "99991231";

	// 本地目录, 都以分隔符结尾
	public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QXT/";
	public static final String SD_CHAT_PATH = SD_PATH + "chat/";
	public static final String SD_MESSAGE_PATH = SD_PATH + "message/";
	public static final String SD_MESSAGE_PATH_1 = SD_PATH + "message1/";
	public static final String SD_NOTITY_PATH = SD_PATH + "notify/";

	// 保存键
	public static final String KEY_DATABASE_UP = "database_up";
	public static final String KEY_BLOG_TYPE = "blog_type";

	/** 博客类别, 下标即所选位置 */
	public static final String[] BLOG_TYPES = { "班级日志", "教育随笔", "心情日记", "活动记录", "其他" };

	/** 回执选项, 下标即所选位置 */
	public static final String[] RECIPST = { "文字回执", "确认回执", "不需要回执" };
}
