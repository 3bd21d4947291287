package com.selvinia.cc.util.json;


import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.util.chat.ChatMessageUtil;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 成员 json 的分批（每批 50 个）和本地会话、联系人、群组、消息的存取，
 * 是 ChatMessageUtil 同一套逻辑在旧界面里的叫法
 */
public class JsonChunker {

	/********************************* 成员分批 *********************************/

	/**
	 * 第 page 批（从 0 起，共 allPage 批），最后一批取到末尾
	 */
	public static String chunk(String json, int page, int allPage) {
		return ChatMessageUtil.sliceJsonArrayPage(json, page, allPage);
	}

	public static String getChunk(String json, int page, int allPage) {
		return ChatMessageUtil.sliceJsonArrayPage(json, page, allPage);
	}

	public static String getCcidChunk(String json, int page, int allPage) {
		return ChatMessageUtil.sliceJsonArrayPage(json, page, allPage);
	}

	/**
	 * 单个 ccid 组成的 json 数组：["ccid"]
	 */
	public static String toCcidJson(String ccid) {
		return new JSONArray().put(ccid).toString();
	}

	public static Contactinfo parseContact(String json) {
		return new Gson().fromJson(json, Contactinfo.class);
	}

	/********************************* 本地数据 *********************************/

	public static Contactinfo findContact(String ccid) {
		return ChatMessageUtil.findContactByCcid(ccid);
	}

	/**
	 * 已关注的公众号联系人
	 */
	public static Contactinfo findFollowContact(String ccid) {
		List<Contactinfo> list = DataSupport.where("ccid=? and followtype>?", ccid, "0").find(Contactinfo.class);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	public static void saveGroup(Mygroup group) {
		ChatMessageUtil.saveGroup(group);
	}

	public static String getChatTag(String ccid, int talkerType) {
		return ChatMessageUtil.buildChatTag(ccid, talkerType);
	}

	public static Chat findChat(String ccid, int talkerType) {
		return ChatMessageUtil.findChatByTag(ccid, talkerType);
	}

	public static Chat createChat(String title, String ccid, int talkerType) {
		return ChatMessageUtil.getOrCreateChat(title, ccid, talkerType);
	}
}
