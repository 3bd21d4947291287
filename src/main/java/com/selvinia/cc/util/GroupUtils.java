package com.selvinia.cc.util;

import android.content.Context;

import com.selvinia.cc.bean.sql.Mygroup;

import java.util.List;

/**
 * 短信群组界面用到的当前用户和群组过滤，取值与 XwgUtils 相同
 */
public class GroupUtils {

	public static String getCcid(Context context) {
		return XwgUtils.getCcid(context);
	}

	/**
	 * 接口里的用户标识，即 uuid
	 */
	public static String getUserId(Context context) {
		return XwgUtils.getUuid(context);
	}

	/**
	 * 当前用户的 ccid
	 */
	public static String getCurrentUserId(Context context) {
		return XwgUtils.getCcid(context);
	}

	public static List<Mygroup> filterGroups(List<Mygroup> groups) {
		return XwgUtils.filterGroupData(groups);
	}
}
