package com.selvinia.cc.util.contact;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.chat.ChatMessageUtil;

import org.json.JSONArray;

/**
 * 短信群组界面用到的联系人查询和 ccid 分批
 */
public class ContactUtils {

	public static Contactinfo getContact(String ccid) {
		return ChatMessageUtil.findContactByCcid(ccid);
	}

	/**
	 * 单个 ccid 组成的 json 数组：["ccid"]
	 */
	public static String toJsonArray(String ccid) {
		return new JSONArray().put(ccid).toString();
	}

	/**
	 * 第 page 批（从 0 起，每批 50 个，共 allPage 批）
	 */
	public static String splitCcids(String json, int page, int allPage) {
		return ChatMessageUtil.sliceJsonArrayPage(json, page, allPage);
	}
}
