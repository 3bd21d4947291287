package com.selvinia.cc.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.sql.NotifBean;

/**
 * 旧界面（短信、通知、公众号、群聊、分享）发出的请求，经 QGClient 发到 ConstantsUrl 的地址；
 * 参数与 XwgApiClient 中同一接口的写法相同
 */
public class HttpApi {

	private static HttpApi instance;

	public static synchronized HttpApi getInstance() {
		if (instance == null) {
			instance = new HttpApi();
		}
		return instance;
	}

	private void post(Context context, String url, RequestParams params, QGHttpHandler<?> handler) {
		QGClient.getInstance().post(context, url, params, handler);
	}

	/********************************* 通知 *********************************/

	/**
	 * 通知历史：sort 0 全部，1 通知，2 任务
	 */
	public void getNotifHistory(Context context, String uuid, String nid, int sort, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("sort", "" + sort);
		post(context, ConstantsUrl.RECNTOURL, params, handler);
	}

	/**
	 * 发通知，gid 为接收的群组
	 */
	public void post(Context context, String uuid, String gid, NotifBean bean, QGHttpHandler<?> handler) {
		if (bean == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("title", bean.getTitle());
		params.put("content", bean.getContent());
		params.put("kind", bean.getKind() + "");
		params.put("attach", bean.getAttachs());
		params.put("type", bean.getType() + "");
		params.put("timer", bean.getTimer() + "");
		params.put("datealarm", bean.getDatealarm());
		params.put("sort", bean.getSort() + "");
		post(context, ConstantsUrl.ADDNOTIFICATION, params, handler);
	}

	public void submitNotice(Context context, String uuid, String gid, NotifBean bean, QGHttpHandler<?> handler) {
		post(context, uuid, gid, bean, handler);
	}

	/********************************* 短信 *********************************/

	public void getSmsList(Context context, String uuid, int p, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", "" + p);
		params.put("pagesize", "" + pagesize);
		post(context, ConstantsUrl.GET_SMSLIST_URL, params, handler);
	}

	public void getSmsDetail(Context context, String uuid, String smsid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", smsid);
		post(context, ConstantsUrl.GET_SMSDETAIL_URL, params, handler);
	}

	/**
	 * 给 num 个 ccid（json 数组）或群组 gid 发短信
	 */
	public void sendSms(Context context, String uuid, int num, String ccid, String gid, String content, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		if (num > 0) {
			params.put("num", "" + num);
			params.put("ccid", ccid);
		}
		params.put("gid", gid);
		params.put("content", content);
		post(context, ConstantsUrl.SMSURL_CHAT, params, handler);
	}

	/********************************* 群组 *********************************/

	public void getGroupDetail(Context context, String uuid, int num, String gid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", "" + num);
		params.put("gid", gid);
		post(context, ConstantsUrl.GETGROUPDETAILTURL, params, handler);
	}

	/**
	 * 建群：type 3 为短信自建群
	 */
	public void createSmsGroup(Context context, String uuid, int num, String ccid, String type, String name, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", "" + num);
		params.put("ccid", ccid);
		params.put("type", type);
		params.put("name", name);
		post(context, ConstantsUrl.CREATEGROUPURL, params, handler);
	}

	/**
	 * 发起群聊：按成员建讨论组
	 */
	public void sendMessageDialogue(Context context, String uuid, int num, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", "" + num);
		params.put("ccid", ccid);
		post(context, ConstantsUrl.CREATEGROUPURL, params, handler);
	}

	/**
	 * 修改群：type 为操作类型，content 为名称或成员
	 */
	public void operateGroup(Context context, String uuid, String gid, int type, String content, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("type", "" + type);
		if (content != null && content.length() > 0) {
			params.put("content", content);
		}
		post(context, ConstantsUrl.EDITGROUPDETAILURL, params, handler);
	}

	public void addGroupMembers(Context context, String uuid, String gid, int type, String members, QGHttpHandler<?> handler) {
		operateGroup(context, uuid, gid, type, members, handler);
	}

	/********************************* 公众号 *********************************/

	public void searchContact(Context context, String uuid, String query, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("content", query);
		post(context, ConstantsUrl.QUERYURL, params, handler);
	}

	public void subscribe(Context context, String uuid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		post(context, ConstantsUrl.SUBCRIBEURL, params, handler);
	}

	public void unsubscribe(Context context, String uuid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		post(context, ConstantsUrl.UNSUBSCRIBEURL, params, handler);
	}

	/**
	 * 公众号菜单点击事件
	 */
	public void clickPublicMenu(Context context, String uuid, String type, String ccid, String event, String key, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("type", type);
		params.put("ccid", ccid);
		params.put("event", event);
		params.put("key", key);
		post(context, ConstantsUrl.SENDEVENTURL, params, handler);
	}

	/********************************* 发现、分享 *********************************/

	public void getDiscoveryUrls(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		post(context, ConstantsUrl.DISCOVER_MENU, params, handler);
	}

	/**
	 * 班级圈子发照片：images 为各照片信息的 json 数组
	 */
	public void sendClassImages(Context context, String uuid, String gid, String cid, String images, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("cid", cid);
		params.put("images", images);
		post(context, ConstantsUrl.MOBILE_WEB_ALBUM_URL, params, handler);
	}

	public void publishShare(Context context, RequestParams params, QGHttpHandler<?> handler) {
		post(context, ConstantsUrl.GETNEWSHARE_URL, params, handler);
	}
}
