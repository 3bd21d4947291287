package com.selvinia.cc.http;

import android.content.Context;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQMealBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.OneCardDoorReqData;
import com.selvinia.cc.bean.OneCardTradeReqData;
import com.selvinia.cc.bean.WebChatMessageBean;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankUtil;
import java.util.List;
import java.util.Map;

/**
 * 接口请求: 每个方法把参数组成表单, 经 QGClient 发往 ConstantsUrl 中对应的地址,
 * 结果交给传入的 QGHttpHandler. 银行接口的报文由 BankUtil 组成并签名.
 */
public class QGHttpRequest {

	private static QGHttpRequest instance;

	public static QGHttpRequest getInstance() {
		if (instance == null) {
			instance = new QGHttpRequest();
		}
		return instance;
	}

	/**
	 * 把对象的各个字段作为表单参数
	 */
	private void putFields(RequestParams params, Object bean) {
		if (bean == null) {
			return;
		}
		JsonObject json = new Gson().toJsonTree(bean).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
			JsonElement value = entry.getValue();
			if (value.isJsonNull()) {
				continue;
			}
			params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
		}
	}

	public void BcourseCreateCourse(Context context, String uuid, String gid, String url_cover, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("url_cover", url_cover);
		QGClient.getInstance().post(context, ConstantsUrl.BCOURSE_CREATE_COURSE_URL, params, handler);
	}

	public void BcourseGetCourse(Context context, String uuid, String gid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOURSE_GET_COURSE_URL, params, handler);
	}

	public void BcourseModifyCourse(Context context, String uuid, String gid, String cid, String url_cover, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("cid", cid);
		params.put("url_cover", url_cover);
		QGClient.getInstance().post(context, ConstantsUrl.BCOURSE_MODIFY_COURSE_URL, params, handler);
	}

	public void BcourseRemoveCourse(Context context, String uuid, String gid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCOURSE_REMOVE_COURSE_URL, params, handler);
	}

	public void accountCancellation(Context context, String uuid, String ccids, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccids", ccids);
		QGClient.getInstance().post(context, ConstantsUrl.ACCOUNT_CANCELLATION_URL, params, handler);
	}

	public void addHomeWork(Context context, String uuid, String nid, String kong, String photoJsonStr, String voiceJsonStr, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("content", kong);
		params.put("photo", photoJsonStr);
		params.put("voice", voiceJsonStr);
		QGClient.getInstance().post(context, ConstantsUrl.ADD_HOMEWORK_URL, params, handler);
	}

	public void addLoginRequest(Context context, String phone, String pwd, String devicetoken, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("passwd", pwd);
		params.put("devicetoken", devicetoken);
		params.put("platform", "2");
		params.put("version", String.valueOf(AppUtils.getVersionCode(context)));
		if (!TextUtils.isEmpty(ccid))
			params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstatsUrl.LOGINURL, params, handler);
	}

	public void addNotification(Context context, String uuid, String gids, NotifBean notif, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gids);
		params.put("title", notif.getTitle());
		params.put("content", notif.getContent());
		params.put("kind", String.valueOf(notif.getKind()));
		params.put("attach", notif.getAttachs());
		params.put("type", String.valueOf(notif.getType()));
		params.put("timer", String.valueOf(notif.getTimer()));
		params.put("datealarm", notif.getDatealarm());
		params.put("sort", String.valueOf(notif.getSort()));
		QGClient.getInstance().post(context, ConstantsUrl.ADDNOTIFICATION, params, handler);
	}

	public void addReceipt(Context context, String uuid, String nid, int isdoubt, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("receipt", String.valueOf(isdoubt));
		QGClient.getInstance().post(context, ConstantsUrl.ADDRECEIPT, params, handler);
	}

	public void addUniformOrder(Context context, String uuid, String sch_id, String oid, int user_type, String bill_id, String cart_info, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("oid", oid);
		params.put("user_type", String.valueOf(user_type));
		params.put("bill_id", bill_id);
		params.put("cart_info", cart_info);
		QGClient.getInstance().post(context, ConstatsUrl.GET_UNIFORM_ADD_ORDER_URL, params, handler);
	}

	public void bHomeWorkGetInfo(Context context, String uuid, String oid, String hid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", hid);
		QGClient.getInstance().post(context, ConstantsUrl.BHOMEWORK_GET_INFO_URL, params, handler);
	}

	public void bHomeWorkGetReceiptList(Context context, String uuid, String oid, String hid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", hid);
		QGClient.getInstance().post(context, ConstantsUrl.HOMEWORK_GET_RECEIPTLIST_URL, params, handler);
	}

	public void bKaoQinCancelLeave(Context context, String uuid, String leaveId, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("leaveId", leaveId);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_CANCEL_LEAVE_URL, params, handler);
	}

	public void bKaoQinCancelLeaveMeal(Context context, String uuid, String ccid, String param3, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_CANCEL_LEAVE_MEAL_URL, params, handler);
	}

	public void bKaoQinCancelMeal(Context context, String uuid, String id2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id2", id2);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_CANCEL_MEAL_URL, params, handler);
	}

	public void bKaoQinGetMealSetting(Context context, String uuid, String gid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_GET_MEAL_SETTING_URL, params, handler);
	}

	public void bKaoQinGetMealSettingItem(Context context, String uuid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_TEACHER_GET_MEAL_SETTING_URL, params, handler);
	}

	public void bKaoQinGetlLeave(Context context, String uuid, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_GET_LEAVE_URL, params, handler);
	}

	public void bKaoQinGetlMeal(Context context, String uuid, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_GET_MEAL_URL, params, handler);
	}

	public void bKaoQinMealSetting(Context context, String uuid, String gid, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("data", param3);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_MEAL_SETTING_URL, params, handler);
	}

	public void bKaoQinSearchLeave(Context context, String uuid, String start_time, String end_time, int leave_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("leave_type", String.valueOf(leave_type));
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_SEARCH_LEAVE_URL, params, handler);
	}

	public void bKaoQinSearchMeal(Context context, String uuid, String start_time, String end_time, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_SEARCH_MEAL_URL, params, handler);
	}

	public void bKaoQinTeacherGetLeave(Context context, String uuid, String gid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_GET_LEAVE_MEAL_URL, params, handler);
	}

	public void bKaoQinTeacherSearchLeave(Context context, String uuid, String reportDateStart, String reportDateEnd, String choosedOid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("reportDateStart", reportDateStart);
		params.put("reportDateEnd", reportDateEnd);
		params.put("choosedOid", choosedOid);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_SEARCH_LEAVE_URL, params, handler);
	}

	public void bKaoQinTeacherSearchMeal(Context context, String uuid, String reportDateStart, String reportDateEnd, String choosedOid, int meal_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("reportDateStart", reportDateStart);
		params.put("reportDateEnd", reportDateEnd);
		params.put("choosedOid", choosedOid);
		params.put("meal_type", String.valueOf(meal_type));
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_SEARCH_MEAL_URL, params, handler);
	}

	public void bKaoQinTeacherSetLeave(Context context, String uuid, String gid, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("data", param3);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_SET_LEAVE_URL, params, handler);
	}

	public void bKaoQinTeacherSetMeal(Context context, String uuid, String gid, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("data", param3);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_TEACHER_SET_MEAL_URL, params, handler);
	}

	public void bKaoQingModifyMeal(Context context, String uuid, KaoQMealBean info2, String oid, String meal_days, String meal_days2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, info2);
		params.put("oid", oid);
		params.put("meal_days", meal_days);
		params.put("meal_days2", meal_days2);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_MODIFY_MEAL_URL, params, handler);
	}

	public void bKaoQingModifyleave(Context context, String uuid, KaoQLeaveBean leaveBean, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, leaveBean);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_MODIFY_LEAVE_URL, params, handler);
	}

	public void bKaoQingSetMeal(Context context, String uuid, KaoQMealBean info, String oid, String meal_days, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, info);
		params.put("oid", oid);
		params.put("meal_days", meal_days);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_SET_MEAL_URL, params, handler);
	}

	public void bKaoQingSetleave(Context context, String uuid, KaoQLeaveBean leaveBean, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, leaveBean);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_SET_LEAVE_URL, params, handler);
	}

	public void bKaoQingSetleaveMeal(Context context, String uuid, KaoQLeaveMealBean leaveBean, String oid, String meal_days, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, leaveBean);
		params.put("oid", oid);
		params.put("meal_days", meal_days);
		QGClient.getInstance().post(context, ConstatsUrl.BKAOQIN_TEACHER_SET_LEAVE_MEAL_URL, params, handler);
	}

	public void bKaoQingetAuthority(Context context, String userid, String sch_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("sch_id", sch_id);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_GET_AUTHORITY_URL, params, handler);
	}

	public void bKaoQingetMonthSettings(Context context, String uuid, String sch_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_GET_MONTH_SETTINGS_URL, params, handler);
	}

	public void balanceInquiry(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.balanceInquiry(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void balanceInquiryTeacher(Context context, String ccid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		String plain = BankUtil.balanceInquiry(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void balbumCreate(Context context, String uuid, String gid, String name, int privates, String desc, int year, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("title", name);
		params.put("private", String.valueOf(privates));
		params.put("desc", desc);
		params.put("year", String.valueOf(year));
		QGClient.getInstance().post(context, ConstantsUrl.BALBUM_CREATE_URL, params, handler);
	}

	public void balbumGetListByccid(Context context, String uuid, String gid, int currentPage, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("p", String.valueOf(currentPage));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstantsUrl.BALBUM_GET_LIST_BYCCID_URL, params, handler);
	}

	public void balbumModifyInfo(Context context, String uuid, String oid, String album_id, String name, int privates, String desc, String media_url_thumb, int year, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", album_id);
		params.put("title", name);
		params.put("private", String.valueOf(privates));
		params.put("desc", desc);
		params.put("media_url_thumb", media_url_thumb);
		params.put("year", String.valueOf(year));
		QGClient.getInstance().post(context, ConstantsUrl.BALBUM_MODIFY_INFO_URL, params, handler);
	}

	public void balbumRemove(Context context, String uuid, String album_id, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", album_id);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstantsUrl.BALBUM_REMOVE_URL, params, handler);
	}

	public void bankBindCard(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.bankBindCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void bankBindCardSelect(Context context, String token, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		String plain = BankUtil.bankBindCardSelect(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void bankBindCardSelectTeacher(Context context, String uuid, BankBean bean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.bankBindCardSelect(bean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void bankBindCardTeacher(Context context, String userid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		String plain = BankUtil.bankBindCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void bankChangeCard(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.bankChangeCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void bankChangeCardTeacher(Context context, String userid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		String plain = BankUtil.bankChangeCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void bannounce2CreateReview(Context context, String uuid, String ccid, String sid, String bannounce_id, int mark, String score, String content, String medias, long createTime, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		params.put("sid", sid);
		params.put("bannounce_id", bannounce_id);
		params.put("mark", String.valueOf(mark));
		params.put("score", score);
		params.put("content", content);
		params.put("medias", medias);
		params.put("createTime", String.valueOf(createTime));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE2_CREATE_REVIEW_URL, params, handler);
	}

	public void bannounce2GetReviewInfo(Context context, String uuid, String ccid, String sid, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		params.put("sid", sid);
		params.put("bannounce_id", bannounce_id);
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE2_GET_REVIEW_INFO_URL, params, handler);
	}

	public void bannounceCreate(Context context, String uuid, String gids, int sendsms, int sendWebchat, BannounceBean bean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oids", gids);
		params.put("title", bean.getTitle());
		params.put("content", bean.getContent());
		params.put("announce_type", String.valueOf(bean.getAnnounce_type()));
		params.put("medias", bean.getMedia());
		params.put("sendsms", String.valueOf(sendsms));
		params.put("sendWebchat", String.valueOf(sendWebchat));
		params.put("receipt_type", String.valueOf(bean.getReceipt_type()));
		if (bean.getReceipt_type() == 2) {
			params.put("poll", bean.getPolls());
		}
		params.put("mobile", "1");
		params.put("top_type", String.valueOf(bean.top_type));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_CREATE_URL, params, handler);
	}

	public void bannounceGetInfo(Context context, String uuid, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", bannounce_id);
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_GET_INFO_URL, params, handler);
	}

	public void bannounceGetInfo(Context context, String uuid, String oid, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", bannounce_id);
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_GET_INFO_URL, params, handler);
	}

	public void bannounceGetListByccid(Context context, String uuid, int param2, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bannounceGetListByccid(Context context, String uuid, int limmit_type, int page, int theNumber, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("list_type", String.valueOf(limmit_type));
		params.put("p", String.valueOf(page));
		params.put("pagesize", String.valueOf(theNumber));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bannounceGetReceiptList(Context context, String uuid, String bannounce_id, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", bannounce_id);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_GET_RECEIPTLIST_URL, params, handler);
	}

	public void bannounceModifyCrontab(Context context, String uuid, String bannounce_id, String crontab_txt, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bannounce_id", bannounce_id);
		params.put("crontab_txt", crontab_txt);
		QGClient.getInstance().post(context, ConstantsUrl.MODIFY_CRONTAB_CANCEL_INFO_URL, params, handler);
	}

	public void bannounceRemove(Context context, String uuid, String param2, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("id", bannounce_id);
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_REMOVE_URL, params, handler);
	}

	public void bannounceSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_SET_COLLECT, params, handler);
	}

	public void bannounceSetReceipt(Context context, String uuid, String oid, String bannounce_id, int receipted, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", bannounce_id);
		params.put("receipt", String.valueOf(receipted));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_SET_RECEIPT_URL, params, handler);
	}

	public void bannounceSetTop(Context context, String uuid, String bannounce_id, int top_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bannounce_id", bannounce_id);
		params.put("top_type", String.valueOf(top_type));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_set_top_URL, params, handler);
	}

	public void bannounceUnsetReceipt(Context context, String uuid, String param2, String bannounce_id, int receipted, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("bannounce_id", bannounce_id);
		params.put("receipted", String.valueOf(receipted));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_UNSET_RECEIPT_URL, params, handler);
	}

	public void bannouncecancelInfo(Context context, String uuid, String bannounce_id, int type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bannounce_id", bannounce_id);
		params.put("type", String.valueOf(type));
		QGClient.getInstance().post(context, ConstantsUrl.BANNOUNCE_CANCEL_INFO_URL, params, handler);
	}

	public void battachfileCreate(Context context, String uuid, String module_type, String oid, String id, String medias, long mediatime, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", module_type);
		params.put("oid", oid);
		params.put("id", id);
		params.put("medias", medias);
		params.put("mediatime", String.valueOf(mediatime));
		QGClient.getInstance().post(context, ConstantsUrl.BATTACHFILE_CREATE_URL, params, handler);
	}

	public void battachfileRemove(Context context, String uuid, String param2, String param3, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", param3);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BATTACHFILE_REMOVE_URL, params, handler);
	}

	public void bblogCreate(Context context, String uuid, String oid, String gid, String title, String content, int blog_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("oids", gid);
		params.put("title", title);
		params.put("content", content);
		params.put("blog_type", String.valueOf(blog_type));
		QGClient.getInstance().post(context, ConstantsUrl.BBLOG_CREATE_URL, params, handler);
	}

	public void bblogSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BBLOG_SET_COLLECT, params, handler);
	}

	public void bcollectiondirCreate(Context context, String uuid, String gid, String title, String country, String desc, String media_url_thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("title", title);
		params.put("country", country);
		params.put("desc", desc);
		params.put("media_url_thumb", media_url_thumb);
		QGClient.getInstance().post(context, ConstantsUrl.BCOLLECTIONDIR_CREATE_URL, params, handler);
	}

	public void bcollectiondirGetList(Context context, String uuid, String gid, int pageIndex, int pageCount, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		QGClient.getInstance().post(context, ConstantsUrl.BCOLLECTIONDIR_GET_LIST_URL, params, handler);
	}

	public void bcollectiondirModifyInfo(Context context, String uuid, String gid, String workfolder_id, String albumName, String desc, String time, String media_url_thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("workfolder_id", workfolder_id);
		params.put("albumName", albumName);
		params.put("desc", desc);
		params.put("time", time);
		params.put("media_url_thumb", media_url_thumb);
		QGClient.getInstance().post(context, ConstantsUrl.BCOLLECTIONDIR_MODIFY_INFO_URL, params, handler);
	}

	public void bcollectiondirRemove(Context context, String uuid, String workfolder_id, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("workfolder_id", workfolder_id);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOLLECTIONDIR_REMOVE_URL, params, handler);
	}

	public void bcommentCreate(Context context, String uuid, String oid, String comment_id, String content, int comment_type, String media_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", comment_id);
		params.put("content", content);
		params.put("comment_type", String.valueOf(comment_type));
		params.put("source_type", media_type);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMENT_CREATE_URL, params, handler);
	}

	public void bcommentCreate2(Context context, String uuid, String gid, String square_item_id, String content, int comment_type, String param6, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("id", square_item_id);
		params.put("content", content);
		params.put("comment_type", String.valueOf(comment_type));
		params.put("source_type", param6);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMENT_CREATE_URL, params, handler);
	}

	public void bcommentGetList(Context context, String uuid, String oid, String bid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", bid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMENT_GET_LIST_URL, params, handler);
	}

	public void bcommentRemove(Context context, String uuid, String oid, String comment_id, int type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", comment_id);
		params.put("comment_type", String.valueOf(type));
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMENT_REMOVE_URL, params, handler);
	}

	public void bcommonSetAdmin(Context context, String uuid, String group_id, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("group_id", group_id);
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMON_SET_ADMIN_URL, params, handler);
	}

	public void bcommonShareCcwx(Context context, String uuid, String param2, String param3, String param4, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", param2);
		params.put("wx_type", param3);
		params.put("title", param4);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMON_SHARE_CCWX_URL, params, handler);
	}

	public void bcommonUnSetAdmin(Context context, String uuid, String group_id, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("group_id", group_id);
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMON_UNSET_ADMIN_URL, params, handler);
	}

	public void bexamCreate(Context context, String uuid, String oid, int exam_type, String title, String sbuject, long examtime, String sScore, int sendsms, int sendWebchat, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("exam_type", String.valueOf(exam_type));
		params.put("title", title);
		params.put("subject", sbuject);
		params.put("examtime", String.valueOf(examtime / 1000));
		params.put("data", sScore);
		params.put("sendsms", String.valueOf(sendsms));
		params.put("sendWebchat", String.valueOf(sendWebchat));
		QGClient.getInstance().post(context, ConstantsUrl.BEXAM_CREATE_URL, params, handler);
	}

	public void bexamGetListByccid(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstantsUrl.BEXAM_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bexamGetListByccid(Context context, String uuid, int pageNum, int newSize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(pageNum));
		params.put("pagesize", String.valueOf(newSize));
		QGClient.getInstance().post(context, ConstantsUrl.BEXAM_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bexamRemove(Context context, String uuid, String param2, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("id", param3);
		QGClient.getInstance().post(context, ConstantsUrl.BEXAM_REMOVE_URL, params, handler);
	}

	public void bexamSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BEXAM_SET_COLLECT, params, handler);
	}

	public void bfileCreate(Context context, String uuid, String gid, String gids, String attachs, long tmp2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("oids", gids);
		params.put("medias", attachs);
		params.put("mediatime", String.valueOf(tmp2));
		QGClient.getInstance().post(context, ConstantsUrl.BFILE_CREATE_URL, params, handler);
	}

	public void bfileFolderGetList(Context context, String uuid, String oid, int pageIndex, int pageCount, String sort, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("sort", sort);
		QGClient.getInstance().post(context, ConstantsUrl.FILEFOLDER_GET_LIST_URL, params, handler);
	}

	public void bfileSearchList(Context context, String uuid, String gid, int isme, int own, int star, String timestamp, String keywords, String name, int pageIndex, int param10, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("isme", String.valueOf(isme));
		params.put("own", String.valueOf(own));
		params.put("star", String.valueOf(star));
		params.put("timestamp", timestamp);
		params.put("keywords", keywords);
		params.put("name", name);
		params.put("p", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(param10));
		QGClient.getInstance().post(context, ConstantsUrl.FILE_SEARCH_URL, params, handler);
	}

	public void bfileSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BFILE_SET_COLLECT, params, handler);
	}

	public void bfilecollectionList(Context context, String uuid, String gid, int isme, int own, int star, String timestamp, String keywords, String name, int param9, int param10, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("isme", String.valueOf(isme));
		params.put("own", String.valueOf(own));
		params.put("star", String.valueOf(star));
		params.put("timestamp", timestamp);
		params.put("keywords", keywords);
		params.put("name", name);
		params.put("p", String.valueOf(param9));
		params.put("pagesize", String.valueOf(param10));
		QGClient.getInstance().post(context, ConstantsUrl.BCOLLECTION_GET_LIST_URL, params, handler);
	}

	public void bhomeWorkSetReceipt(Context context, String uuid, String oid, String hid, int receipted, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", hid);
		params.put("receipt", String.valueOf(receipted));
		QGClient.getInstance().post(context, ConstantsUrl.HOMEWORK_SET_RECEIPT_URL, params, handler);
	}

	public void bhomeworkCreate(Context context, String uuid, String param2, String oids, String title, String content, int param6, String medias, int sendsms, int sendWebchat, int receipt_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("token", param2);
		params.put("oids", oids);
		params.put("title", title);
		params.put("content", content);
		params.put("homework_type", String.valueOf(param6));
		params.put("medias", medias);
		params.put("sendsms", String.valueOf(sendsms));
		params.put("sendWebchat", String.valueOf(sendWebchat));
		params.put("receipt_type", String.valueOf(receipt_type));
		QGClient.getInstance().post(context, ConstantsUrl.BHOMEWORK_CREATE_URL, params, handler);
	}

	public void bhomeworkSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BHOMEWORK_SET_COLLECT, params, handler);
	}

	public void bhonorSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BHONOR_SET_COLLECT, params, handler);
	}

	public void bkaoqinSubmitTodayCondition(Context context, String uuid, String gid, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("data", param3);
		QGClient.getInstance().post(context, ConstantsUrl.BKAOQIN_SUBMIT_TODAY_CONDITION_URL, params, handler);
	}

	public void bliveGetInfo(Context context, String uuid, String lid, String topoid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", lid);
		params.put("topoid", topoid);
		QGClient.getInstance().post(context, ConstantsUrl.BLIVE_GET_INFO, params, handler);
	}

	public void blivegetListByccid(Context context, String uuid, int page, int pageSize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstantsUrl.BLIVE_GET_LIST_BYCCID, params, handler);
	}

	public void blivegetStatusInfo(Context context, String uuid, String lid, String topoid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", lid);
		params.put("topoid", topoid);
		QGClient.getInstance().post(context, ConstantsUrl.BLIVE_GET_STATUS_INFO, params, handler);
	}

	public void blivegetStreamOnlineCount(Context context, String uuid, String lid, String topoid, String owner_oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("lid", lid);
		params.put("topoid", topoid);
		params.put("owner_oid", owner_oid);
		QGClient.getInstance().post(context, ConstantsUrl.BLIVE_GET_STREAM_ONLINECOUNT, params, handler);
	}

	public void bpanGetSomething(Context context, String school_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_GET_SOMETHING_URL, params, handler);
	}

	public void bpanfileCollectionCopy(Context context, String schoo_id, String pan_id, String pan_id2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoo_id", schoo_id);
		params.put("pan_id", pan_id);
		params.put("pan_id2", pan_id2);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_COLLECTION_COPY_URL, params, handler);
	}

	public void bpanfileCreateDir(Context context, String dirName, String schoolId, String subject, String pan_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("dirName", dirName);
		params.put("schoolId", schoolId);
		params.put("subject", subject);
		params.put("pan_id", pan_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_CREATE_DIR_URL, params, handler);
	}

	public void bpanfileDeepCopy(Context context, String schoo_id, String pan_id, String pan_id2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoo_id", schoo_id);
		params.put("pan_id", pan_id);
		params.put("pan_id2", pan_id2);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_DEEPCOPY_URL, params, handler);
	}

	public void bpanfileDelete(Context context, String schoolId, String pan_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("pan_id", pan_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_DELETE_URL, params, handler);
	}

	public void bpanfileDownload(Context context, String school_id, String pan_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		params.put("pan_id", pan_id);
		QGClient.getInstance().post(context, ConstatsUrl.BPAN_FILE_DL_URL, params, handler);
	}

	public void bpanfileGetProperty(Context context, String school_id, String pan_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		params.put("pan_id", pan_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_GET_PROPERTY_URL, params, handler);
	}

	public void bpanfileGetTreeList(Context context, String uuid, String schoo_id, String file_id, String type, String param4, int currentPage, int pagesize, String param7, String param8, String param9, String param10, String param11, String param12, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("schoo_id", schoo_id);
		params.put("file_id", file_id);
		params.put("type", type);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_GET_TREE_LIST_URL, params, handler);
	}

	public void bpanfileMove(Context context, String schoo_id, String pan_id, String pan_id2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoo_id", schoo_id);
		params.put("pan_id", pan_id);
		params.put("pan_id2", pan_id2);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_MOVE_URL, params, handler);
	}

	public void bpanfileRemove(Context context, String school_id, String ids, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		params.put("ids", ids);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_REMOVE_URL, params, handler);
	}

	public void bpanfileRename(Context context, String schoolId, String pan_id, String name, String desc, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("pan_id", pan_id);
		params.put("name", name);
		params.put("desc", desc);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_RENAME_URL, params, handler);
	}

	public void bpanfileRestore(Context context, String schoolId, String pan_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("pan_id", pan_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_RESTORE_URL, params, handler);
	}

	public void bpanfilecreateFile(Context context, String param1, String school_id, String subject, String attachs, String pan_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("school_id", school_id);
		params.put("subject", subject);
		params.put("attachs", attachs);
		params.put("pan_id", pan_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPAN_FILE_CREATE_FILE_URL, params, handler);
	}

	public void bphotoCreate(Context context, String uuid, String oid, String album_id, String content, String newAttachs, long mediatime, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("album_id", album_id);
		params.put("desc", content);
		params.put("medias", newAttachs);
		params.put("mediatime", String.valueOf(mediatime));
		QGClient.getInstance().post(context, ConstantsUrl.BPHOTO_CREATE_URL, params, handler);
	}

	public void bphotoGetList(Context context, String uuid, String oid, String album_id, int currentPage, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", album_id);
		params.put("p", String.valueOf(currentPage));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstantsUrl.BPHOTO_GET_LIST_URL, params, handler);
	}

	public void bphotoGetListByccid(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstantsUrl.BPHOTO_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bphotoInfo(Context context, String uuid, String oid, String photo_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("photo_id", photo_id);
		QGClient.getInstance().post(context, ConstatsUrl.BPHOTO_GET_INFO, params, handler);
	}

	public void bphotoRemove(Context context, String uuid, String oid, String photoId, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("photo_id", photoId);
		QGClient.getInstance().post(context, ConstatsUrl.BPHOTO_REMOVE_URL, params, handler);
	}

	public void bphotoSearchList(Context context, String uuid, String gid, int isme, int own, int star, String timestamp, String keywords, String name, int pageIndex, int pageCount, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("isme", String.valueOf(isme));
		params.put("own", String.valueOf(own));
		params.put("star", String.valueOf(star));
		params.put("timestamp", timestamp);
		params.put("keywords", keywords);
		params.put("name", name);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		QGClient.getInstance().post(context, ConstantsUrl.BPHOTO_SEARCH_LIST_URL, params, handler);
	}

	public void bphotoSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BPHOTO_SET_COLLECT, params, handler);
	}

	public void bpraiseAddAct(Context context, String uuid, String item_id, String param3, String param4, String param5, String gid, int comment_id, int sendWebchat, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("item_id", item_id);
		params.put("content", param3);
		params.put("data", param5);
		params.put("gid", gid);
		params.put("comment_id", String.valueOf(comment_id));
		params.put("sendWebchat", String.valueOf(sendWebchat));
		QGClient.getInstance().post(context, ConstantsUrl.BPRAISE_ADD_ACT_URL, params, handler);
	}

	public void bpraiseDelAct(Context context, String uuid, String praise_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("praise_id", praise_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPRAISE_DEL_ACT_URL, params, handler);
	}

	public void bpraiseGetAct(Context context, String uuid, int count, int page, String time, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("count", String.valueOf(count));
		params.put("page", String.valueOf(page));
		params.put("time", time);
		QGClient.getInstance().post(context, ConstantsUrl.BPRAISE_GET_ACT_URL, params, handler);
	}

	public void bpraiseGetActInfo(Context context, String uuid, String praise_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("praise_id", praise_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPRAISE_GET_ACT_INFO_URL, params, handler);
	}

	public void bpraiseGetTemplate(Context context, String uuid, String sch_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		QGClient.getInstance().post(context, ConstantsUrl.BPRAISE_GET_TEMPLATE_URL, params, handler);
	}

	public void btaskSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BTASK_SET_COLLECT, params, handler);
	}

	public void bvideo2GetList(Context context, String uuid, int pageIndex, int pageCount, String oid, String videodir_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(pageCount));
		params.put("oid", oid);
		params.put("videodir_id", videodir_id);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_GET_LIST_URL, params, handler);
	}

	public void bvideoCreate(Context context, String uuid, String oid, String gids, String title, String content, String media, long mediatime, long filesize, int privates, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("oids", gids);
		params.put("title", title);
		params.put("desc", content);
		params.put("medias", media);
		params.put("mediatime", String.valueOf(mediatime));
		params.put("filesize", String.valueOf(filesize));
		params.put("privates", String.valueOf(privates));
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_CREATE_URL, params, handler);
	}

	public void bvideoCreateNew(Context context, String uuid, String oid, String gids, String title, String content, String videoPath, long mediatime, long filesize, int privates, String ids, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("oids", gids);
		params.put("title", title);
		params.put("desc", content);
		params.put("medias", videoPath);
		params.put("mediatime", String.valueOf(mediatime));
		params.put("filesize", String.valueOf(filesize));
		params.put("privates", String.valueOf(privates));
		params.put("ids", ids);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_CREATE_NEW_URL, params, handler);
	}

	public void bvideoGetInfo(Context context, String uuid, String oid, String video_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", video_id);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_GET_INFO, params, handler);
	}

	public void bvideoGetListByccid(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bvideoGetListByccid(Context context, String uuid, int currentPage, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(currentPage));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_GET_LIST_BYCCID_URL, params, handler);
	}

	public void bvideoModifyInfo(Context context, String uuid, String oid, String video_id, String filename, String title, String desc, String mediatime, String media_url_thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("video_id", video_id);
		params.put("filename", filename);
		params.put("title", title);
		params.put("desc", desc);
		params.put("mediatime", mediatime);
		params.put("media_url_thumb", media_url_thumb);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_MODIFY_INFO, params, handler);
	}

	public void bvideoMoveNew(Context context, String uuid, String oid, String video_id, String videodir_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("video_id", video_id);
		params.put("videodir_id", videodir_id);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_MOVE_NEW_URL, params, handler);
	}

	public void bvideoRemoveNew(Context context, String uuid, String param2, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("id", param3);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_REMOVE_NEW_URL, params, handler);
	}

	public void bvideoSearchList(Context context, String uuid, String gid, int isme, int own, int star, String timestamp, String keywords, String name, int pageIndex, int pageCount, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("isme", String.valueOf(isme));
		params.put("own", String.valueOf(own));
		params.put("star", String.valueOf(star));
		params.put("timestamp", timestamp);
		params.put("keywords", keywords);
		params.put("name", name);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO3_SEARCH_LIST_URL, params, handler);
	}

	public void bvideoSetCollect(Context context, String uuid, String oid, String id, int collectType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type", String.valueOf(collectType));
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEO_SET_COLLECT, params, handler);
	}

	public void bvideodirCreate(Context context, String uuid, String gid, String name, int privates, String desc, int year, String content, String media_url_thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("name", name);
		params.put("privates", String.valueOf(privates));
		params.put("desc", desc);
		params.put("year", String.valueOf(year));
		params.put("content", content);
		params.put("media_url_thumb", media_url_thumb);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEODIR_CREATE_URL, params, handler);
	}

	public void bvideodirGetList(Context context, String uuid, String gid, int currentPage, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEODIR_GET_LIST_URL, params, handler);
	}

	public void bvideodirModifyInfo(Context context, String uuid, String oid, String videodir_id, String name, int privates, String desc, int year, String desc2, String media_url_thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("videodir_id", videodir_id);
		params.put("name", name);
		params.put("privates", String.valueOf(privates));
		params.put("desc", desc);
		params.put("year", String.valueOf(year));
		params.put("desc2", desc2);
		params.put("media_url_thumb", media_url_thumb);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEODIR_MODIFY_INFO_URL, params, handler);
	}

	public void bvideodirRemove(Context context, String uuid, String videodir_id, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("videodir_id", videodir_id);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstantsUrl.BVIDEODIR_REMOVE_URL, params, handler);
	}

	public void bwjGetList(Context context, String uuid, int p, int limit, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("limit", String.valueOf(limit));
		QGClient.getInstance().post(context, ConstantsUrl.BWJ_GET_LIST_URL, params, handler);
	}

	public void bwjGetRank(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.BWJ_GET_RANK_URL, params, handler);
	}

	public void ccSquareGetlist(Context context, String uuid, int pageIndex, int pageCount, int param4, String gid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("list_type", String.valueOf(param4));
		params.put("gid", gid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_GET_LIST_URL, params, handler);
	}

	public void ccSquareGetlist(Context context, String ccid, int pageIndex, int pageCount, int param4, String gid, String suid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("list_type", String.valueOf(param4));
		params.put("gid", gid);
		params.put("suid", suid);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_GET_LIST_URL, params, handler);
	}

	public void ccSquareGetlist2(Context context, String uuid, int pageIndex, int pageCount, int param4, String pid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("list_type", String.valueOf(param4));
		params.put("pid", pid);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_GET_LIST_URL, params, handler);
	}

	public void ccSquareGetlist2(Context context, String ccId, int pageIndex, int pageCount, int param4, String pid, String suid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccId", ccId);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("list_type", String.valueOf(param4));
		params.put("pid", pid);
		params.put("suid", suid);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_GET_LIST_URL, params, handler);
	}

	public void ccSquareSearchlist2(Context context, String uuid, String pid, int pageIndex, int param4, String keyword, String time_range, String name, String time_range_update, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(param4));
		params.put("keyword", keyword);
		params.put("time_range", time_range);
		params.put("name", name);
		params.put("time_range_update", time_range_update);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_SEARCH_LIST_URL, params, handler);
	}

	public void ccSquareSearchlist22(Context context, String userId, String gid, int index, int param4, String keyword, String time_range, String name, String time_range_update, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("gid", gid);
		params.put("index", String.valueOf(index));
		params.put("pagesize", String.valueOf(param4));
		params.put("keyword", keyword);
		params.put("time_range", time_range);
		params.put("name", name);
		params.put("time_range_update", time_range_update);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_SEARCH_LIST_URL, params, handler);
	}

	public void ccSquareitemDelete(Context context, String uuid, String gid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_REMOVE_URL, params, handler);
	}

	public void ccSquareitemDelete2(Context context, String uuid, String pid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_REMOVE_URL, params, handler);
	}

	public void ccSquaresetBan(Context context, String uuid, String gid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_SET_BAN_URL, params, handler);
	}

	public void ccSquaresetBan2(Context context, String uuid, String pid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_SET_BAN_URL, params, handler);
	}

	public void ccSquaresetCopy(Context context, String user_id, String gid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("gid", gid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_COPY_SQUARE_URL, params, handler);
	}

	public void ccSquaresetCopy2(Context context, String uuid, String pid, String gid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("gid", gid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_COPY_COMMUNICATE_URL, params, handler);
	}

	public void ccSquaresetTop(Context context, String uuid, String gid, String id, int toped, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		params.put("toped", String.valueOf(toped));
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_SET_TOP_URL, params, handler);
	}

	public void ccSquaresetTop2(Context context, String uuid, String pid, String id, int toped, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("id", id);
		params.put("toped", String.valueOf(toped));
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_SET_TOP_URL, params, handler);
	}

	public void changeUserSetting(Context context, String uuid, String bank_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bank_id", bank_id);
		QGClient.getInstance().post(context, ConstantsUrl.CARD_CHANGE_USER_SETTING, params, handler);
	}

	public void checkAuthcode(Context context, String phone, String code, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("authcode", code);
		QGClient.getInstance().post(context, ApiUrls.CHECK_AUTH_CODE_URL, params, handler);
	}

	public void checkBankData(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.getCheckBankData(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void checkBankDataTeacher(Context context, String account, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		String plain = BankUtil.getCheckBankData(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void checkSignStatus(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.checkSignStatus(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void checkSignStatusTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.checkSignStatus(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void clockinGetlist(Context context, String user_id, int param2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("list_type", String.valueOf(param2));
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_GET_LIST_URL, params, handler);
	}

	public void cloudGetCommonToken(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.CLOUD_GET_COMMON_TOKEN_URL, params, handler);
	}

	public void communicationsGetCardDetail(Context context, String uuid, String sch_id, int count, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("count", String.valueOf(count));
		params.put("page", String.valueOf(page));
		QGClient.getInstance().post(context, ConstantsUrl.COMMUNICATIONS_GET_CARD_DETAIL_URL, params, handler);
	}

	public void communicationsGetCards(Context context, String uuid, String sch_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		QGClient.getInstance().post(context, ConstantsUrl.COMMUNICATIONS_GET_CARDS_URL, params, handler);
	}

	public void communicationsIsOpen(Context context, String cus_id, String schoo_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cus_id", cus_id);
		params.put("schoo_id", schoo_id);
		QGClient.getInstance().post(context, ConstatsUrl.IS_OPEN_COMMUNICATIONS_URL, params, handler);
	}

	public void communicationsRecharge(Context context, String uuid, String sch_id, int param3, String amount, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("type", String.valueOf(param3));
		params.put("amount", amount);
		QGClient.getInstance().post(context, ConstantsUrl.COMMUNICATIONS_RECHARGE_URL, params, handler);
	}

	public void communicationsSetNumber(Context context, String uuid, String sch_id, String nums, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("nums", nums);
		QGClient.getInstance().post(context, ConstantsUrl.COMMUNICATIONS_SET_NUMBER_URL, params, handler);
	}

	public void compainAddView(Context context, String uuid, String oid, String tid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("owner_oid", oid);
		params.put("tid", tid);
		params.put("owner", ccid);
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIGN_ADD_VIEW, params, handler);
	}

	public void compainVote(Context context, String uuid, String tid, String ccid, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", tid);
		params.put("owner", ccid);
		params.put("owner_oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_TOGGLEVOTE_URL, params, handler);
	}

	public void confirmValidateCode(Context context, String phone, String validCode, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("authcode", validCode);
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstatsUrl.EDIT_MOBILE_URL, params, handler);
	}

	public void confirmValidateCode2(Context context, String mobile2, String code2, String mobile, String code, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile2", mobile2);
		params.put("code2", code2);
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstatsUrl.EDIT_MOBILE_URL, params, handler);
	}

	public void createCard(Context context, String userid, String bank_code, String name, String phone, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("bank_code", bank_code);
		params.put("name", name);
		params.put("phone", phone);
		QGClient.getInstance().post(context, ConstantsUrl.CREATE_CARD_URL, params, handler);
	}

	public void createGroup(Context context, String loginId, int count, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", loginId);
		params.put("num", String.valueOf(count));
		params.put("ccid", param3);
		QGClient.getInstance().post(context, ConstantsUrl.CREATE_GROUP_URL, params, handler);
	}

	public void createHonor(Context context, String uuid, String oid, String title, String desc, String img, String data, String sendsms, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("title", title);
		params.put("content", desc);
		params.put("img", img);
		params.put("data", data);
		params.put("sendsms", sendsms);
		QGClient.getInstance().post(context, ConstantsUrl.CREATE_HONOR_URL, params, handler);
	}

	public void createPkOptionsCollection(Context context, String topoid, List<String> checkedOptionsJx, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("topoid", topoid);
		params.put("checkedOptionsJx", TextUtils.join(",", checkedOptionsJx));
		QGClient.getInstance().post(context, ConstatsUrl.PK_CREATE_REGISTER_OPTION, params, handler);
	}

	public void createPoll(Context context, String uuid, String param2, String bannounce_id, String param4, String option, String contentStr, int poll_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("id", bannounce_id);
		params.put("module_type", param4);
		params.put("option", option);
		params.put("content", contentStr);
		params.put("poll_type", String.valueOf(poll_type));
		QGClient.getInstance().post(context, ConstantsUrl.CREATE_POLL_URL, params, handler);
	}

	public void createPxView(Context context, String uuid, String wid, String topoid, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("wid", wid);
		params.put("topoid", topoid);
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstatsUrl.SET_PX_WORK_VIEW_URL, params, handler);
	}

	public void createRegisterInLesson(Context context, String uuid, String param2, String param3, String lid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("topoid", param3);
		params.put("id", lid);
		QGClient.getInstance().post(context, ConstantsUrl.BLESSON_CREATE_REGISTER_INLESSON, params, handler);
	}

	public void createSpecialUserInClass(Context context, String uuid, String oid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstantsUrl.CREATE_SPECIALUSER_INCLASS, params, handler);
	}

	public void deleteCompaignComment(Context context, String uuid, String tid, String cid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", tid);
		params.put("id", cid);
		QGClient.getInstance().post(context, ConstatsUrl.BCOMMENT_COMPAIGN_REMOVE, params, handler);
	}

	public void deleteCompaignCommentReply(Context context, String uuid, String tid, String cid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", tid);
		params.put("id", cid);
		QGClient.getInstance().post(context, ConstatsUrl.BCOMMENT_COMPAIGN_REPLY_REMOVE, params, handler);
	}

	public void doLogout(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.DOLOGOUT, params, handler);
	}

	public void editGroupDetail(Context context, String uuid, String gid, int typeCode, String value, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("type", String.valueOf(typeCode));
		params.put("content", value);
		QGClient.getInstance().post(context, ApiUrls.EDIT_GROUP_DETAIL_URL, params, handler);
	}

	public void editPasswordByAuthcode(Context context, String phone, String authcode, String password, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("authcode", authcode);
		params.put("password", password);
		QGClient.getInstance().post(context, ApiUrls.EDIT_PASSWORD_BY_AUTH_CODE_URL, params, handler);
	}

	public void editUserDetail(Context context, String uuid, int type, String selectInt, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("type", String.valueOf(type));
		params.put("content", selectInt);
		QGClient.getInstance().post(context, ConstantsUrl.EDITUSERDETAIL, params, handler);
	}

	public void getAccountList(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.GET_ACCOUNT_LIST_URL, params, handler);
	}

	public void getActivityList(Context context, String uuid, String param2, int pageSize, int ageNo, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("platform", param2);
		params.put("pageSize", String.valueOf(pageSize));
		params.put("p", String.valueOf(ageNo));
		QGClient.getInstance().post(context, ConstantsUrl.GET_ACTIVITY_LIST_URL, params, handler);
	}

	public void getAnnounceReceiptlis(Context context, String uuid, int param2, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", String.valueOf(param2));
		params.put("id", bannounce_id);
		QGClient.getInstance().post(context, ConstatsUrl.ANNOUNCE_GET_RECEIPT_LIS_URL, params, handler);
	}

	public void getAppAdType(Context context, String uuid, String school_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("school_id", school_id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_APP_AD_TYPE_URL, params, handler);
	}

	public void getAttenReport(Context context, String uuid, String choosedOid, String reportType, String reportDateStart, String reportDateEnd, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", choosedOid);
		params.put("type", reportType);
		params.put("start_time", reportDateStart);
		params.put("end_time", reportDateEnd);
		QGClient.getInstance().post(context, ConstatsUrl.GET_ATTEND_STATISTIC, params, handler);
	}

	public void getAttendList(Context context, String uuid, String gid, int attendType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("type", String.valueOf(attendType));
		QGClient.getInstance().post(context, ConstantsUrl.GET_ATTEND_LIST, params, handler);
	}

	public void getAttendSettingOverAll(Context context, String uuid, String gid, int attendType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("type", String.valueOf(attendType));
		QGClient.getInstance().post(context, ConstantsUrl.GET_ATTEND_SETTING_OVERALL, params, handler);
	}

	public void getAttendanceTeacher(Context context, String uuid, String oid, String time, String time2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("time", time);
		params.put("time2", time2);
		QGClient.getInstance().post(context, ConstantsUrl.GET_ATTENDANCE_TEACHER_URL, params, handler);
	}

	public void getAudioToken(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstatsUrl.CLOUD_GET_AUDIO_TOKEN_URL, params, handler);
	}

	public void getAuthcode(Context context, String phone, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		QGClient.getInstance().post(context, ApiUrls.GET_AUTH_CODE_URL, params, handler);
	}

	public void getBankCardBindList(Context context, String uuid, String bank_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bank_id", bank_id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_BANK_CARD_LIST, params, handler);
	}

	public void getBankCardList(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.getBankCardListData();
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void getBankCardListTeacher(Context context, String account, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", account);
		String plain = BankUtil.getBankCardListData();
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, account)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void getBattachfileList(Context context, String uuid, String param2, int oid, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", String.valueOf(oid));
		params.put("id", bannounce_id);
		QGClient.getInstance().post(context, ConstatsUrl.BATTACHFILE_GET_LIST_URL, params, handler);
	}

	public void getBattachfileList(Context context, String uuid, String param2, int param3, String bannounce_id, int p, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", String.valueOf(param3));
		params.put("id", bannounce_id);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstatsUrl.BATTACHFILE_GET_LIST_URL, params, handler);
	}

	public void getBattachfileList2(Context context, String uuid, String param2, String oid, String bannounce_id, int p, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", oid);
		params.put("bannounce_id", bannounce_id);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		QGClient.getInstance().post(context, ConstantsUrl.BATTACHFILE_GET_LIST_OID_URL, params, handler);
	}

	public void getBattachfileMyList(Context context, String uuid, String param2, int oid, String bannounce_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", String.valueOf(oid));
		params.put("id", bannounce_id);
		QGClient.getInstance().post(context, ConstatsUrl.BATTACHFILE_GET_MYLIST_URL, params, handler);
	}

	public void getBillDetail(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_BILL_DETAIL_INFO, params, handler);
	}

	public void getBillDetailList(Context context, String uuid, int schoolId, int pageSize, int bill_current_page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("schoolId", String.valueOf(schoolId));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("bill_current_page", String.valueOf(bill_current_page));
		QGClient.getInstance().post(context, ConstantsUrl.GET_BILL_DETAIL_LIST, params, handler);
	}

	public void getBillDetailListTeacher(Context context, String ccid, int param2, int param3, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		params.put("sch_id", String.valueOf(param2));
		params.put("pagesize", String.valueOf(param3));
		params.put("page", String.valueOf(page));
		QGClient.getInstance().post(context, ConstantsUrl.GET_BILL_DETAIL_LIST_TEACHER, params, handler);
	}

	public void getBillDetailTeacher(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_BILL_DETAIL_INFO_TEACHER, params, handler);
	}

	public void getBillListOid(Context context, String auth, String school_id, String school_role, int param4, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("auth", auth);
		params.put("school_id", school_id);
		params.put("school_role", school_role);
		params.put("pagesize", String.valueOf(param4));
		params.put("page", String.valueOf(page));
		QGClient.getInstance().post(context, ConstantsUrl.GET_BILL_LIST_OID_URL, params, handler);
	}

	public void getBillListOids(Context context, String uuid, String schoolId, String oids, int page_size, int pageIndex, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("schoolId", schoolId);
		params.put("oids", oids);
		params.put("page_size", String.valueOf(page_size));
		params.put("pageIndex", String.valueOf(pageIndex));
		QGClient.getInstance().post(context, ConstantsUrl.GET_LIST_VIATEACHER, params, handler);
	}

	public void getBills(Context context, String param1, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		QGClient.getInstance().post(context, ConstantsUrl.GET_BILLS_URL, params, handler);
	}

	public void getBjnsAccount(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.CARD_GET_BJNS_ACCOUNT_URL, params, handler);
	}

	public void getBlogInfo(Context context, String uuid, String oid, String bid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", bid);
		QGClient.getInstance().post(context, ConstatsUrl.BLOG_GET_INFO_URL, params, handler);
	}

	public void getBlogList(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstatsUrl.BLOG_GETLIST_URL, params, handler);
	}

	public void getBlogList(Context context, String uuid, int p, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", "0");
		QGClient.getInstance().post(context, ConstatsUrl.BLOG_GETLIST_URL, params, handler);
	}

	public void getCards(Context context, String param1, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		QGClient.getInstance().post(context, ConstantsUrl.GET_CARDS_URL, params, handler);
	}

	public void getCompaignCommentList(Context context, String uuid, String ccid, String param3, String tid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("owner", ccid);
		params.put("owner_oid", param3);
		params.put("tid", tid);
		QGClient.getInstance().post(context, ConstatsUrl.BCOMMENT_GET_LIST_COMAIGN, params, handler);
	}

	public void getCompaignList(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIGN_GETLIST_URL, params, handler);
	}

	public void getCompaignList(Context context, String uuid, int page, int param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(page));
		params.put("pagesize", String.valueOf(param3));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIGN_GETLIST_URL, params, handler);
	}

	public void getCompaignWorkTitle(Context context, String uuid, String param2, int oid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", String.valueOf(oid));
		params.put("id", id);
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_WORK_GET_TITLE, params, handler);
	}

	public void getCompainClassWork(Context context, String uuid, String cid, int oid, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", cid);
		params.put("oid", String.valueOf(oid));
		params.put("p", String.valueOf(page));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_CLASS_WORKS_URL, params, handler);
	}

	public void getCompainGradeWork(Context context, String uuid, String cid, int oid, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", cid);
		params.put("oid", String.valueOf(oid));
		params.put("p", String.valueOf(page));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_GRADE_WORKS_URL, params, handler);
	}

	public void getCompainInfo(Context context, String uuid, String oid, String cid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", cid);
		QGClient.getInstance().post(context, ConstatsUrl.GET_TASK_INFO, params, handler);
	}

	public void getCompainLast(Context context, String uuid, String cid, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", cid);
		params.put("p", String.valueOf(page));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_WORKS_URL, params, handler);
	}

	public void getCompainRecommendedWorks(Context context, String uuid, String cid, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("cid", cid);
		params.put("page", String.valueOf(page));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_RECOMMENDED_WORKS_URL, params, handler);
	}

	public void getCompainViews(Context context, String uuid, String cid, int p, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", cid);
		params.put("p", String.valueOf(p));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_VIEWS_URL, params, handler);
	}

	public void getCompainVote(Context context, String uuid, String cid, int p, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", cid);
		params.put("p", String.valueOf(p));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_VOTE_URL, params, handler);
	}

	public void getCompainVotedWork(Context context, String uuid, String cid, int p, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", cid);
		params.put("p", String.valueOf(p));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_VOTED_WORKS_URL, params, handler);
	}

	public void getCompainVotesGrade(Context context, String uuid, String cid, int oid, int p, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("cid", cid);
		params.put("oid", String.valueOf(oid));
		params.put("p", String.valueOf(p));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_VOTES_GRADE_URL, params, handler);
	}

	public void getCompainWorkDetail(Context context, String uuid, String tid, String ccid, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", tid);
		params.put("owner", ccid);
		params.put("owner_oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_USER_WORKS_URL, params, handler);
	}

	public void getContactDetail(Context context, String uuid, int type, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", String.valueOf(type));
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ApiUrls.GET_CONTACT_DETAIL_URL, params, handler);
	}

	public void getContactList(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ApiUrls.GET_CONTACT_LIST_URL, params, handler);
	}

	public void getDateLine(Context context, long curTime, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("curTime", String.valueOf(curTime));
		QGClient.getInstance().post(context, ConstantsUrl.GET_DATE_LINE, params, handler);
	}

	public void getDetailListOid(Context context, String schoolId, String bill_id, String param3, int param4, int page, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("bill_id", bill_id);
		params.put("oid", param3);
		params.put("pagesize", String.valueOf(param4));
		params.put("page", String.valueOf(page));
		QGClient.getInstance().post(context, ConstatsUrl.GET_DETAIL_LIST_OID_URL, params, handler);
	}

	public void getDoorRecords(Context context, String uuid, OneCardDoorReqData reqData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, reqData);
		QGClient.getInstance().post(context, ConstantsUrl.GET_DOOR_RECORDS_URL, params, handler);
	}

	public void getFaceToken(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ApiUrls.GET_FACE_TOKEN_URL, params, handler);
	}

	public void getFileInfo(Context context, String uuid, String oid, String file_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", file_id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_FILE_INFO, params, handler);
	}

	public void getFileList(Context context, String uuid, int page, int pageSize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		QGClient.getInstance().post(context, ConstatsUrl.BFILE_GETLIST_URL, params, handler);
	}

	public void getFileList(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstatsUrl.BFILE_GETLIST_URL, params, handler);
	}

	public void getHomeWorkListByCcid(Context context, String uuid, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstatsUrl.GET_HOMEWORK_LIST_URL, params, handler);
	}

	public void getHomeWorkListByCcid(Context context, String uuid, int page, int nextpageSize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(page));
		params.put("pagesize", String.valueOf(nextpageSize));
		QGClient.getInstance().post(context, ConstatsUrl.GET_HOMEWORK_LIST_URL, params, handler);
	}

	public void getHomeworkInfo(Context context, String uuid, String nid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstantsUrl.GETHOMEWORKINFO, params, handler);
	}

	public void getHomeworkReceipt(Context context, String uuid, String nid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		QGClient.getInstance().post(context, ConstantsUrl.GETHOMEWORKRECEIPT, params, handler);
	}

	public void getHonorInfo(Context context, String uuid, String token, String oid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_HONORINFO_URL, params, handler);
	}

	public void getHonorListByCCID(Context context, String uuid, String token, int p, int pagesize, int list_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("token", token);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", String.valueOf(list_type));
		QGClient.getInstance().post(context, ConstantsUrl.GET_HONORLISTBYCCID_URL, params, handler);
	}

	public void getHonorListByCCID(Context context, String uuid, String token, int p, int pagesize, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("token", token);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(pagesize));
		params.put("list_type", "0");
		QGClient.getInstance().post(context, ConstantsUrl.GET_HONORLISTBYCCID_URL, params, handler);
	}

	public void getIcometServer(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.GETICOMETSERVER, params, handler);
	}

	public void getLastNotification(Context context, String uuid, String nid, int param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("sort", String.valueOf(param3));
		QGClient.getInstance().post(context, ConstantsUrl.GETLASTNOTIFICATION, params, handler);
	}

	public void getLessonInfo(Context context, String uuid, String param2, String param3, String lid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("topoid", param3);
		params.put("id", lid);
		QGClient.getInstance().post(context, ConstatsUrl.BLESSON_GET_INFO, params, handler);
	}

	public void getLessonList(Context context, String uuid, String pid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("topoid", pid);
		QGClient.getInstance().post(context, ConstatsUrl.BLESSON_GET_LIST, params, handler);
	}

	public void getLongStorageToken(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ApiUrls.GET_LONG_STORAGE_TOKEN_URL, params, handler);
	}

	public void getMultiUser(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.GETMULTIUSER, params, handler);
	}

	public void getObligations(Context context, String param1, String studentNumber, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		params.put("studentNumber", studentNumber);
		QGClient.getInstance().post(context, ConstantsUrl.GET_OBLIGATIONS_URL, params, handler);
	}

	public void getOrderList(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.getOrderList(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void getOrderListTeacher(Context context, String accountId, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("accountId", accountId);
		String plain = BankUtil.getOrderList(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void getPanToken(Context context, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		QGClient.getInstance().post(context, ConstantsUrl.GET_PAN_TOKEN_URL, params, handler);
	}

	public void getPaySettingInfoBySchid(Context context, String uuid, String sch_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		QGClient.getInstance().post(context, ConstantsUrl.GET_PAY_SETTING_INFO_BY_SCHID, params, handler);
	}

	public void getPkResult(Context context, String topid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("topid", topid);
		QGClient.getInstance().post(context, ConstatsUrl.PK_GET_RESULT, params, handler);
	}

	public void getPkSetting(Context context, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstantsUrl.PK_GET_SETTING, params, handler);
	}

	public void getPollInfo(Context context, String uuid, String param2, String bannounce_id, String param4, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("id", bannounce_id);
		params.put("module_type", param4);
		QGClient.getInstance().post(context, ConstantsUrl.GET_POLL_INFO_URL, params, handler);
	}

	public void getPollList(Context context, String uuid, String oid, String bannounce_id, String param4, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", bannounce_id);
		params.put("module_type", param4);
		QGClient.getInstance().post(context, ConstantsUrl.GET_POLL_LIST_URL, params, handler);
	}

	public void getPowerRecords(Context context, String uuid, OneCardTradeReqData oneCardTradeReqData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, oneCardTradeReqData);
		QGClient.getInstance().post(context, ConstantsUrl.GET_POWER_RECORDS_URL, params, handler);
	}

	public void getPromptMsg(Context context, String param1, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		QGClient.getInstance().post(context, ConstantsUrl.GET_PROMPT_MSG_URL, params, handler);
	}

	public void getPxInfo(Context context, String uuid, String pid, String topoid, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("topoid", topoid);
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstantsUrl.GET_PX_INFO_URL, params, handler);
	}

	public void getPxListByCcid(Context context, String uuid, int pageNumb, int pAGESIZE, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(pageNumb));
		params.put("pagesize", String.valueOf(pAGESIZE));
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstantsUrl.GET_PX_LIST_BYCCID_URL, params, handler);
	}

	public void getPxWorkInfo(Context context, String uuid, String wid, String topoid, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("wid", wid);
		params.put("topoid", topoid);
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstantsUrl.SET_PX_WORK_INFO_URL, params, handler);
	}

	public void getPxWorkList(Context context, String uuid, String pid, String topoid, int pNum, int pAGESIZE, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("topoid", topoid);
		params.put("p", String.valueOf(pNum));
		params.put("pagesize", String.valueOf(pAGESIZE));
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstantsUrl.GET_PX_WORK_LIST_URL, params, handler);
	}

	public void getPxWorkListRankOrRenqi(Context context, String uuid, String pid, String topoid, int count_type, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("topoid", topoid);
		params.put("count_type", String.valueOf(count_type));
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstantsUrl.GET_PX_WORK_LIST_RANKORRENQI_URL, params, handler);
	}

	public void getReceipt(Context context, String uuid, String nid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		QGClient.getInstance().post(context, ApiUrls.GET_RECEIPT_URL, params, handler);
	}

	public void getRecommendList(Context context, String uuid, int getType, int date_offset, String param4, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("getType", String.valueOf(getType));
		params.put("date_offset", String.valueOf(date_offset));
		params.put("title", param4);
		QGClient.getInstance().post(context, ConstantsUrl.GET_RECOMMEND_LIST_URL, params, handler);
	}

	public void getRegisterPkSetting(Context context, String topoid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("topoid", topoid);
		QGClient.getInstance().post(context, ConstatsUrl.PK_GET_REGISER_SETTING, params, handler);
	}

	public void getRoleListBySchool(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.GET_ROLELIST_BYSCHOOL, params, handler);
	}

	public void getSMSDetail(Context context, String uuid, String oid, String smsId, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", smsId);
		QGClient.getInstance().post(context, ConstantsUrl.GET_SMSDETAIL_URL, params, handler);
	}

	public void getScoreInfo(Context context, String uuid, String oid, String sid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", sid);
		QGClient.getInstance().post(context, ApiUrls.BEXAM_GET_INFO_URL, params, handler);
	}

	public void getSmsList(Context context, String uuid, int p, int size, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", String.valueOf(p));
		params.put("pagesize", String.valueOf(size));
		QGClient.getInstance().post(context, ConstantsUrl.GET_SMSLIST_URL, params, handler);
	}

	public void getSpecialUserInClass(Context context, String uuid, String gid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		QGClient.getInstance().post(context, ConstantsUrl.GET_SPECIALUSER_INCLASS, params, handler);
	}

	public void getSubmitList(Context context, String uuid, int oid, String cid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", String.valueOf(oid));
		params.put("id", cid);
		QGClient.getInstance().post(context, ConstantsUrl.COMPAIGN_GET_SUBMITLIST_URL, params, handler);
	}

	public void getTempExam(Context context, String uuid, String oid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		QGClient.getInstance().post(context, ConstatsUrl.GET_TEMPEXAM_URL, params, handler);
	}

	public void getToken(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ApiUrls.GET_TOKEN_URL, params, handler);
	}

	public void getTradeRecords(Context context, String uuid, OneCardTradeReqData reqData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, reqData);
		QGClient.getInstance().post(context, ConstantsUrl.GET_TRADE_RECORDS_URL, params, handler);
	}

	public void getUniformActivityDetail(Context context, String uuid, String sch_id, String oid, int user_type, String bill_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("oid", oid);
		params.put("user_type", String.valueOf(user_type));
		params.put("bill_id", bill_id);
		QGClient.getInstance().post(context, ConstatsUrl.GET_UNIFORM_ACTIVITY_INFO_URL, params, handler);
	}

	public void getUniformActivityList(Context context, String uuid, String sch_id, int current_page, int page_size, int user_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("current_page", String.valueOf(current_page));
		params.put("page_size", String.valueOf(page_size));
		params.put("user_type", String.valueOf(user_type));
		QGClient.getInstance().post(context, ConstantsUrl.GET_UNIFORM_ACTIVITY_LIST_URL, params, handler);
	}

	public void getUniformOrderDetail(Context context, String uuid, String sch_id, int user_type, String oid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("user_type", String.valueOf(user_type));
		params.put("oid", oid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.GET_UNIFORM_ORDER_INFO_URL, params, handler);
	}

	public void getUniformOrderList(Context context, String uuid, String sch_id, int current_page, int page_size, int user_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("current_page", String.valueOf(current_page));
		params.put("page_size", String.valueOf(page_size));
		params.put("user_type", String.valueOf(user_type));
		QGClient.getInstance().post(context, ConstantsUrl.GET_UNIFORM_ORDER_LIST_URL, params, handler);
	}

	public void getUniformProductDetail(Context context, String uuid, String sch_id, int user_type, String oid, String product_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("user_type", String.valueOf(user_type));
		params.put("oid", oid);
		params.put("product_id", product_id);
		QGClient.getInstance().post(context, ConstatsUrl.GET_UNIFORM_PRODUCT_INFO_URL, params, handler);
	}

	public void getUniformProductList(Context context, String uuid, String sch_id, String oid, int current_page, int page_size, int user_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("oid", oid);
		params.put("current_page", String.valueOf(current_page));
		params.put("page_size", String.valueOf(page_size));
		params.put("user_type", String.valueOf(user_type));
		QGClient.getInstance().post(context, ConstantsUrl.GET_UNIFORM_PRODUCT_LIST_URL, params, handler);
	}

	public void getUserInfoInSchool(Context context, String ccid, String topoid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		params.put("topoid", topoid);
		QGClient.getInstance().post(context, ConstatsUrl.GET_INFO_INSHOOL, params, handler);
	}

	public void getValidateCode(Context context, String mobile, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstatsUrl.GET_MODIFY_MOBILE_AUTHCODE, params, handler);
	}

	public void getVerifyCode(Context context, String param1, String protocolid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		params.put("protocolid", protocolid);
		QGClient.getInstance().post(context, ConstantsUrl.GET_VERIFY_CODE_URL, params, handler);
	}

	public void getVideoToken(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ApiUrls.GET_VIDEO_TOKEN_URL, params, handler);
	}

	public void getWaterRecords(Context context, String uuid, OneCardTradeReqData oneCardTradeReqData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		putFields(params, oneCardTradeReqData);
		QGClient.getInstance().post(context, ConstantsUrl.GET_WATER_RECORDS_URL, params, handler);
	}

	public void getWebAdlist(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.GET_WEBADLIST_URL, params, handler);
	}

	public void getWebAdlistMaster(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstantsUrl.GET_WEBADLIST_MASTER_URL, params, handler);
	}

	public void getXjfAdvertise(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ConstatsUrl.GETADVERTISEURL, params, handler);
	}

	public void getgroupdetail(Context context, String uuid, int groupNumber, String targetId, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", String.valueOf(groupNumber));
		params.put("gid", targetId);
		QGClient.getInstance().post(context, ApiUrls.GET_GROUP_DETAIL_URL, params, handler);
	}

	public void getgrouplist(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		QGClient.getInstance().post(context, ApiUrls.GET_GROUP_LIST_URL, params, handler);
	}

	public void homeWorkRemove(Context context, String uuid, String param2, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("id", param3);
		QGClient.getInstance().post(context, ConstantsUrl.HOMEWORK_REMOVE_URL, params, handler);
	}

	public void idPhotoInf(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.idPhotoInf(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void idPhotoInfTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.idPhotoInf(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void khblEntry(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.khblEntry(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void khblEntryTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.khblEntry(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void khblQuery(Context context, String uuid, BankBean bean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.khblQuery(bean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void khblQueryTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.khblQuery(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void lockinAnalyzeClockLog(Context context, String uuid, String _id, String gid, String start_date, String end_date, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("_id", _id);
		params.put("gid", gid);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_ANALYZE_CLOCK_LOG_URL, params, handler);
	}

	public void lockinAutoReview(Context context, String uuid, String log_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("log_id", log_id);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_AUTO_REVIEW_URL, params, handler);
	}

	public void lockinCancelReview(Context context, String uuid, String id, String log_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", id);
		params.put("log_id", log_id);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_CANCEL_REVIEW_URL, params, handler);
	}

	public void lockinCreateReview(Context context, String uuid, String id_2, String sid, String ccid, String score, String review, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id_2", id_2);
		params.put("sid", sid);
		params.put("ccid", ccid);
		params.put("score", score);
		params.put("review", review);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_CREATE_REVIEW_URL, params, handler);
	}

	public void lockinCreateReviewAll(Context context, String user_id, String id, String param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_CREATE_REVIEW_ALL_URL, params, handler);
	}

	public void lockinDownAnalyzeLog(Context context, String uuid, String _id, String gid, String start_date, String end_date, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("_id", _id);
		params.put("gid", gid);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_DOWN_ANALYZE_LOG_URL, params, handler);
	}

	public void lockinGetClockLog(Context context, String uuid, String clockId, String clockLogId, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("clockId", clockId);
		params.put("clockLogId", clockLogId);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_GET_CLOCK_LOG_URL, params, handler);
	}

	public void lockinGetClockLog(Context context, String uuid, String lockin_id, String day, String step, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("lockin_id", lockin_id);
		params.put("day", day);
		params.put("step", step);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_GET_CLOCK_LOG_URL, params, handler);
	}

	public void lockinGetInfoClass(Context context, String uuid, String lockid, String classid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("lockid", lockid);
		params.put("classid", classid);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_GET_INFO_CLASS_URL, params, handler);
	}

	public void lockinGetInfoClass(Context context, String uuid, String lockid, String classid, String day, String step, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("lockid", lockid);
		params.put("classid", classid);
		params.put("day", day);
		params.put("step", step);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_GET_INFO_CLASS_URL, params, handler);
	}

	public void lockinItemDelete(Context context, String user_id, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_REMOVE_URL, params, handler);
	}

	public void lockinTeacherGetDetail(Context context, String uuid, String id, String ccid, String day, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", id);
		params.put("ccid", ccid);
		params.put("day", day);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_TEACHER_GET_DETAIL_URL, params, handler);
	}

	public void lockinTeacherGetDetail(Context context, String uuid, String id, String ccid, String day, String step, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", id);
		params.put("ccid", ccid);
		params.put("day", day);
		params.put("step", step);
		QGClient.getInstance().post(context, ConstantsUrl.BCLOCKIN_TEACHER_GET_DETAIL_URL, params, handler);
	}

	public void mmsgCheckSwitch(Context context, String uuid, String schoolId, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("schoolId", schoolId);
		QGClient.getInstance().post(context, ConstantsUrl.MMSG_CHECK_SWITCH_URL, params, handler);
	}

	public void modifyAttendList(Context context, String uuid, String gid, int param3, String attendData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("type", String.valueOf(param3));
		params.put("data", attendData);
		QGClient.getInstance().post(context, ConstantsUrl.MODIFY_ATTEND_LIST, params, handler);
	}

	public void modifyAttendSetOverAll(Context context, String uuid, String gid, int param3, String attendData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", gid);
		params.put("type", String.valueOf(param3));
		params.put("data", attendData);
		QGClient.getInstance().post(context, ConstantsUrl.MODIFY_ATTEND_SET_OVERALL, params, handler);
	}

	public void modifyPkOptionsCollection(Context context, String utoken, String oid, String pkid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("utoken", utoken);
		params.put("oid", oid);
		params.put("pkid", pkid);
		QGClient.getInstance().post(context, ConstatsUrl.PK_MODIFY_OPTION, params, handler);
	}

	public void modifyPoll(Context context, String uuid, String param2, String bannounce_id, String param4, String option, String content, int poll_type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("bannounce_id", bannounce_id);
		params.put("module_type", param4);
		params.put("option", option);
		params.put("content", content);
		params.put("poll_type", String.valueOf(poll_type));
		QGClient.getInstance().post(context, ConstantsUrl.MODIFY_INFO_POLL_URL, params, handler);
	}

	public void msCardBinQuery(Context context, String schId, String param, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schId", schId);
		params.put("param", param);
		QGClient.getInstance().post(context, ConstatsUrl.MEL_CARD_BIN_QUERY, params, handler);
	}

	public void msCreateCard(Context context, String cus_id, String st, String bankName, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cus_id", cus_id);
		params.put("st", st);
		params.put("bankName", bankName);
		QGClient.getInstance().post(context, ConstantsUrl.MS_CREATE_CARD, params, handler);
	}

	public void msMEAccountOpenQuery(Context context, String cusid, String st, String cus_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cusid", cusid);
		params.put("st", st);
		params.put("cus_id", cus_id);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MEACCOUNT_OPEN_QUERY, params, handler);
	}

	public void msMEAccountQuery(Context context, String sch_id, String temp, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("temp", temp);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MEACCOUNT_QUERY, params, handler);
	}

	public void msMEBindCardChange(Context context, String schId, String bank_name, String param, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schId", schId);
		params.put("bank_name", bank_name);
		params.put("param", param);
		QGClient.getInstance().post(context, ConstantsUrl.MS_ME_BIND_CARD_CHANGE, params, handler);
	}

	public void msMECardImgUpload(Context context, String schoolId, String oJson, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("oJson", oJson);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MECARD_IMGUPLOAD, params, handler);
	}

	public void msMECardImgUploadQuery(Context context, String schoolId, String oJson, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("oJson", oJson);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MECARD_IMGUPLOAD_QUERY, params, handler);
	}

	public void msMECloseAccount(Context context, String sch_id, String requestData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("requestData", requestData);
		QGClient.getInstance().post(context, ConstantsUrl.MS_ME_CLOSE_ACCOUNT, params, handler);
	}

	public void msMECloseAccountResultQuery(Context context, String sch_id, String requestData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("requestData", requestData);
		QGClient.getInstance().post(context, ConstantsUrl.MS_ME_CLOSE_ACCOUNT_RESULT_QUERY, params, handler);
	}

	public void msMEEAcnoTrsJnlQuery(Context context, String sch_ids, String object, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_ids", sch_ids);
		params.put("object", object);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MEEACNO_TRSJNL_QUERY, params, handler);
	}

	public void msMELEBankInnnerTransfer(Context context, String sch_id, String ing, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("ing", ing);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MELEBANK_INNNER_TRANSFER, params, handler);
	}

	public void msMELEBankRouterOutTransfer(Context context, String ms, String json, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ms", ms);
		params.put("json", json);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MELEBANK_ROUTER_OUTTRANSFER, params, handler);
	}

	public void msMELEBankRouterQuery(Context context, String ms, String json, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ms", ms);
		params.put("json", json);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MELEBANK_ROUTER_QUERY, params, handler);
	}

	public void msMELEGenerateRand(Context context, String cusid, String st, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cusid", cusid);
		params.put("st", st);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MELE_GENERATE_RAND, params, handler);
	}

	public void msMELEIdPhotoUpload(Context context, String sch_id, String jsonStr, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("jsonStr", jsonStr);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MELEID_PHOTO_UPLOAD, params, handler);
	}

	public void msMELEIdPhotoUploadResult(Context context, String sch_id, String jsonStr, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("jsonStr", jsonStr);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MELEID_PHOTO_UPLOAD_RESULT, params, handler);
	}

	public void msMEPaySign(Context context, String sch_id, String body, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("body", body);
		QGClient.getInstance().post(context, ConstantsUrl.MS_ME_PAY_SIGN, params, handler);
	}

	public void msMEPaySignQry(Context context, String sch_id, String body, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("body", body);
		QGClient.getInstance().post(context, ConstantsUrl.MS_ME_PAY_SIGN_QRY, params, handler);
	}

	public void msMEPayStatusQuery(Context context, String sch_id, String body, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("body", body);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MEPAY_STATUS_QUERY, params, handler);
	}

	public void msMEPreCloseAccount(Context context, String sch_id, String requestData, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("requestData", requestData);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MEPRE_CLOSE_ACCOUNT, params, handler);
	}

	public void msMEQryTransStatus(Context context, String sch_id, String ing, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("ing", ing);
		QGClient.getInstance().post(context, ConstantsUrl.MS_MEQRY_TRANS_STATUS, params, handler);
	}

	public void msMETokenGenerate(Context context, String sch_id, String ing, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("sch_id", sch_id);
		params.put("ing", ing);
		QGClient.getInstance().post(context, ConstantsUrl.MS_METOKEN_GENERATE, params, handler);
	}

	public void msOrderPayBill(Context context, String uuid, String bus_no, BankBean bankBean, String order_id, String cus_id, String os_version, String currentVersion, String body, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		putFields(params, bankBean);
		params.put("uuid", uuid);
		params.put("bus_no", bus_no);
		params.put("order_id", order_id);
		params.put("cus_id", cus_id);
		params.put("os_version", os_version);
		params.put("currentVersion", currentVersion);
		params.put("body", body);
		QGClient.getInstance().post(context, ConstatsUrl.UNIFORM_MS_PAY_ORDER_URL, params, handler);
	}

	public void msPayorderNew(Context context, String uuid, String order_id, String versionNo, String appVersion, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		params.put("versionNo", versionNo);
		params.put("appVersion", appVersion);
		QGClient.getInstance().post(context, ConstatsUrl.UNIFORM_MS_VERIFY_URL, params, handler);
	}

	public void msRefreshOrder(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.UNIFORM_MS_REFRESH_ORDER_URL, params, handler);
	}

	public void msSendSms(Context context, String schId, String param, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schId", schId);
		params.put("param", param);
		QGClient.getInstance().post(context, ConstatsUrl.MS_MELE_GET_PHONE_CODE, params, handler);
	}

	public void ocrScan(Context context, String cus_openobj_id, BankBean bankBean, String cus_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cus_openobj_id", cus_openobj_id);
		params.put("cus_id", cus_id);
		String plain = BankUtil.ocrScan(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void ocrScanTeacher(Context context, String uuid, BankBean bankBean, String cus_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("cus_id", cus_id);
		String plain = BankUtil.ocrScan(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void oneCardAppIsOpen(Context context, String cus_id, String schoo_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cus_id", cus_id);
		params.put("schoo_id", schoo_id);
		QGClient.getInstance().post(context, ConstantsUrl.ONE_CARD_APP_IS_OPEN_URL, params, handler);
	}

	public void openBankAccount(Context context, String uuid, BankBean bankBean, String cus_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("cus_id", cus_id);
		String plain = BankUtil.getOpenBankData(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void openBankAccountTeacher(Context context, String userid, BankBean bankBean, String custid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("custid", custid);
		String plain = BankUtil.getOpenBankData(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void orderPayBill(Context context, String token, String bus_no, BankBean bankBean, String order_id, String cus_id, String sys_version, String app_version, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("bus_no", bus_no);
		params.put("order_id", order_id);
		params.put("cus_id", cus_id);
		params.put("sys_version", sys_version);
		params.put("app_version", app_version);
		String plain = BankUtil.orderPay(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void orderPayBillNyyh(Context context, String uuid, String order_no, String orgNo, String bus_no, String os, String vs, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_no", order_no);
		params.put("orgNo", orgNo);
		params.put("bus_no", bus_no);
		params.put("os", os);
		params.put("vs", vs);
		QGClient.getInstance().post(context, ConstatsUrl.NYYH_XJF_PAY_URL, params, handler);
	}

	public void orderPayBillNyyhSecond(Context context, String uuid, String orderId, String cus_id, String bus_no, String osVersion, String versionCode, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("orderId", orderId);
		params.put("cus_id", cus_id);
		params.put("bus_no", bus_no);
		params.put("osVersion", osVersion);
		params.put("versionCode", versionCode);
		QGClient.getInstance().post(context, ConstatsUrl.NYYH_XJF_PAY_SECOND_URL, params, handler);
	}

	public void orderPayBillTeacher(Context context, String uuid, String bus_no, BankBean bankBean, String order_id, String cus_id, String osVersion, String versionCode, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bus_no", bus_no);
		params.put("order_id", order_id);
		params.put("cus_id", cus_id);
		params.put("osVersion", osVersion);
		params.put("versionCode", versionCode);
		String plain = BankUtil.orderPay(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void orgGetTopInfo(Context context, String uuid, int userType, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("userType", String.valueOf(userType));
		QGClient.getInstance().post(context, ConstantsUrl.ORG_GET_TOPINFO_URL, params, handler);
	}

	public void photoBj2Space(Context context, String uuid, String oid, String photo_id, String param4, String title, String mediatime, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("bj_uuid", uuid);
		params.put("oid", oid);
		params.put("bj_photo_id", photo_id);
		params.put("medias", param4);
		params.put("title", title);
		params.put("mediatime", mediatime);
		QGClient.getInstance().post(context, ConstantsUrl.PHOTO_BJ2SPACE_URL, params, handler);
	}

	public void photoBj2SpaceAlbum2(Context context, String uuid, String param2, String album_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", param2);
		params.put("album_id", album_id);
		QGClient.getInstance().post(context, ConstantsUrl.PHOTO_BJ2SPACE_ALBUM_URL, params, handler);
	}

	public void queryOrder(Context context, String param1, String orderid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		params.put("orderid", orderid);
		QGClient.getInstance().post(context, ConstantsUrl.QUERY_ORDER_URL, params, handler);
	}

	public void reChargetBankAccount(Context context, String cusId, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cusId", cusId);
		String plain = BankUtil.rechargeBankAccount(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void reChargetBankAccountTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.rechargeBankAccount(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void recMessage(Context context, String uuid, String msgIds, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("msgid", msgIds);
		QGClient.getInstance().post(context, ConstatsUrl.RECMSGURL, params, handler);
	}

	public void recNTO(Context context, String uuid, String nids, int param3, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nids);
		params.put("sort", String.valueOf(param3));
		QGClient.getInstance().post(context, ConstatsUrl.RECNTOURL, params, handler);
	}

	public void refreshOrder(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.BILL_REFRESH_ORDER_URL, params, handler);
	}

	public void refreshOrderBjns(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.BILL_REFRESH_ORDER_URL, params, handler);
	}

	public void refreshOrderBjnsTeacher(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.TBILL_REFRESH_ORDER_URL, params, handler);
	}

	public void refreshOrderNyyh(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.BILL_REFRESH_ORDER_URL, params, handler);
	}

	public void refreshOrderWx(Context context, String uuid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.BILL_REFRESH_ORDER_URL, params, handler);
	}

	public void removeBlog(Context context, String uuid, String oid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		QGClient.getInstance().post(context, ApiUrls.BLOG_REMOVE_URL, params, handler);
	}

	public void removeFile(Context context, String uuid, String oid, String file_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", file_id);
		QGClient.getInstance().post(context, ConstatsUrl.BFILE_REMOVE_URL, params, handler);
	}

	public void removeHonor(Context context, String uuid, String oid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.REMOVE_HONOR_URL, params, handler);
	}

	public void removeRegisterInlesson(Context context, String uuid, String param2, String param3, String lid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", param2);
		params.put("topoid", param3);
		params.put("id", lid);
		QGClient.getInstance().post(context, ConstantsUrl.BLESSON_REMOVE_REGISTER_INLESSON, params, handler);
	}

	public void removeSpecialUserInClass(Context context, String uuid, String oid, String ccid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("ccid", ccid);
		QGClient.getInstance().post(context, ConstantsUrl.REMOVE_SPECIALUSER_INCLASS, params, handler);
	}

	public void saveAlbumPhoto(Context context, String uuid, String gid, String cid, String imgs, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("cid", cid);
		params.put("images", imgs);
		QGClient.getInstance().post(context, ConstatsUrl.MOBILE_WEB_ALBUM_URL, params, handler);
	}

	public void saveTmepExam(Context context, String uuid, String oid, int exam_type, String title, String sbuject, long examtime, String scorePublish, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("exam_type", String.valueOf(exam_type));
		params.put("title", title);
		params.put("subject", sbuject);
		params.put("examtime", String.valueOf(examtime / 1000));
		params.put("data", scorePublish);
		QGClient.getInstance().post(context, ConstatsUrl.SAVE_TEMPEXAM_URL, params, handler);
	}

	public void sendCompaignComment(Context context, String uuid, String ccid, String param3, String tid, String comment, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("owner", ccid);
		params.put("owner_oid", param3);
		params.put("tid", tid);
		params.put("content", comment);
		QGClient.getInstance().post(context, ConstatsUrl.ADD_COMMENT_COMPAIGN, params, handler);
	}

	public void sendCompaignCommentReply(Context context, String uuid, String tid, String comment_id, String content, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", tid);
		params.put("id", comment_id);
		params.put("content", content);
		QGClient.getInstance().post(context, ConstatsUrl.ADD_COMMENT_COMPAIGN_REPLY, params, handler);
	}

	public void sendFeedback(Context context, String uuid, String versionName, String length, String text, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("version", versionName);
		params.put("platform", "2");
		params.put("length", length);
		params.put("content", text);
		QGClient.getInstance().post(context, ConstantsUrl.SEND_FEEDBACK, params, handler);
	}

	public void sendMessage(Context context, String cc_id, String msg_type, String msg_to, String type, String msg_content, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", cc_id);
		params.put("type", msg_type);
		params.put("receiver", msg_to);
		params.put("msgtype", type);
		params.put("content", msg_content);
		QGClient.getInstance().post(context, ConstatsUrl.SENDMESSAGEURL, params, handler);
	}

	public void sendMsgUnPayUrge(Context context, String schoolId, String oid, String id, int param4, int param5, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("schoolId", schoolId);
		params.put("oid", oid);
		params.put("id", id);
		params.put("send_type", String.valueOf(param4));
		params.put("sendWebchat", String.valueOf(param5));
		QGClient.getInstance().post(context, ConstantsUrl.SENDMSG_UNPAY_URGE_URL, params, handler);
	}

	public void sendMsgUnreceiptUrge(Context context, String bannounce_id, String param2, int send_type, int sendWebchat, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("bannounce_id", bannounce_id);
		params.put("oid", param2);
		params.put("send_type", String.valueOf(send_type));
		params.put("sendWebchat", String.valueOf(sendWebchat));
		QGClient.getInstance().post(context, ConstantsUrl.SENDMSG_UNRECEIPT_URGE_URL, params, handler);
	}

	public void sendMsgUnreceiptUrge2(Context context, String bannounce_id, String oid, int sendType, int param4, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("bannounce_id", bannounce_id);
		params.put("oid", oid);
		params.put("sendType", String.valueOf(sendType));
		params.put("sendWebchat", String.valueOf(param4));
		QGClient.getInstance().post(context, ConstantsUrl.SENDMSG_UNRECEIPT_URGE_URL, params, handler);
	}

	public void sendSms(Context context, String uuid, int type, String targetId, String targetName, String content, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", "" + type);
		params.put("ccid", targetId);
		params.put("gid", targetName);
		params.put("content", content);
		QGClient.getInstance().post(context, ConstatsUrl.SMSURL_CHAT, params, handler);
	}

	public void sendSms(Context context, String uuid, String data, String content, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("data", data);
		params.put("taskid", "10");
		params.put("content", content);
		QGClient.getInstance().post(context, ConstatsUrl.SMSURL, params, handler);
	}

	public void setCustomBind(Context context, String param1, String mobile, String cardNumber, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		params.put("customphone", mobile);
		params.put("customcardno", cardNumber);
		QGClient.getInstance().post(context, ConstantsUrl.SET_CUSTOM_BIND_URL, params, handler);
	}

	public void setCustomRemoveBind(Context context, String param1, String protocolid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", param1);
		params.put("protocolid", protocolid);
		QGClient.getInstance().post(context, ConstantsUrl.SET_CUSTOM_REMOVE_BIND_URL, params, handler);
	}

	public void setPxVote(Context context, String uuid, String wid, String topoid, int toVote, int weixin, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("wid", wid);
		params.put("topoid", topoid);
		params.put("toVote", String.valueOf(toVote));
		params.put("weixin", String.valueOf(weixin));
		QGClient.getInstance().post(context, ConstatsUrl.SET_PX_WORK_VOTE_URL, params, handler);
	}

	public void shareBlogToSpace(Context context, String uuid, int param2, String title, String content, String oid, String bid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("external_uuid", uuid);
		params.put("external_type", String.valueOf(param2));
		params.put("title", title);
		params.put("content", content);
		params.put("oid", oid);
		params.put("external_blog_id", bid);
		QGClient.getInstance().post(context, ConstatsUrl.BLOG_SHARE_TO_SPACE_URL, params, handler);
	}

	public void shareVideoToSpace(Context context, String uuid, String oid, String video_id, String title, String media, int duration, String thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("bj_uuid", uuid);
		params.put("oid", oid);
		params.put("bj_media_id", video_id);
		params.put("title", title);
		params.put("medias", media);
		params.put("media_length", String.valueOf(duration));
		params.put("thumb", thumb);
		QGClient.getInstance().post(context, ConstatsUrl.VIDEO_SHARE_TO_SPACE_URL, params, handler);
	}

	public void squareRecall(Context context, String uuid, String gid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_CANCEL_URL, params, handler);
	}

	public void squareRecall2(Context context, String uuid, String pid, String id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("id", id);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_CANCEL_URL, params, handler);
	}

	public void squareResend(Context context, String uuid, String root_gid, String id, String title, String desc, String medias, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("root_gid", root_gid);
		params.put("id", id);
		params.put("title", title);
		params.put("desc", desc);
		params.put("medias", medias);
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_MODIFY_INFO_URL, params, handler);
	}

	public void squareResend2(Context context, String account_id, String rid, String id, String title, String desc, String medias, String media_url_thumb, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("account_id", account_id);
		params.put("rid", rid);
		params.put("id", id);
		params.put("title", title);
		params.put("desc", desc);
		params.put("medias", medias);
		params.put("media_url_thumb", media_url_thumb);
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_MODIFY_INFO_URL, params, handler);
	}

	public void squareSetTag(Context context, String uuid, String gid, String id, int type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		params.put("type", String.valueOf(type));
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_SET_TAGS_URL, params, handler);
	}

	public void squareSetTag2(Context context, String uuid, String pid, String square_item_id, int type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("square_item_id", square_item_id);
		params.put("type", String.valueOf(type));
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_SET_TAGS_URL, params, handler);
	}

	public void squareUnSetTag(Context context, String uuid, String gid, String id, int type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("id", id);
		params.put("type", String.valueOf(type));
		QGClient.getInstance().post(context, ConstantsUrl.BCOMMUNICATE_UNSET_TAGS_URL, params, handler);
	}

	public void squareUnSetTag2(Context context, String uuid, String pid, String square_item_id, int type, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("pid", pid);
		params.put("square_item_id", square_item_id);
		params.put("type", String.valueOf(type));
		QGClient.getInstance().post(context, ConstantsUrl.BSQUARE_UNSET_TAGS_URL, params, handler);
	}

	public void syncMessage(Context context, String uuid, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("seq", "0");
		QGClient.getInstance().post(context, ConstantsUrl.SYNC_MESSAGE, params, handler);
	}

	public void thirdSign(Context context, String token, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		String plain = BankUtil.thirdSign(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void thirdSignSendsms(Context context, String token, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		String plain = BankUtil.thirdSignSendsms(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void thirdSignSendsmsTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.thirdSignSendsms(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void thirdSignTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.thirdSign(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void tjOrderPay(Context context, String uuid, String order_id, String cus_id, String ins_id, String coo, String son, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("order_id", order_id);
		params.put("cus_id", cus_id);
		params.put("ins_id", ins_id);
		params.put("coo", coo);
		params.put("son", son);
		QGClient.getInstance().post(context, ConstantsUrl.ORDER_PAY_URL, params, handler);
	}

	public void toggleRecommend(Context context, String uuid, String tid, String ccid, String oid, int recommended, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("tid", tid);
		params.put("ccid", ccid);
		params.put("oid", oid);
		params.put("recommended", String.valueOf(recommended));
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_TOGGLE_RECOMMEND_URL, params, handler);
	}

	public void unbindBankCard(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.unbindBankCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void unbindBankCardTeacher(Context context, String cus_id, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("cus_id", cus_id);
		String plain = BankUtil.unbindBankCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void uniformRemoveOrder(Context context, String uuid, String sch_id, int user_type, String oid, String bill_id, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("sch_id", sch_id);
		params.put("user_type", String.valueOf(user_type));
		params.put("oid", oid);
		params.put("bill_id", bill_id);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstantsUrl.UNIFORM_REMOVE_ORDER_URL, params, handler);
	}

	public void unsubscribe(Context context, String uuid, String param2, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", param2);
		QGClient.getInstance().post(context, ConstantsUrl.UNSUBSCRIBEURL, params, handler);
	}

	public void updateCompaignWorkTitle(Context context, String uuid, String param2, int oid, String cid, String title, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("module_type", param2);
		params.put("oid", String.valueOf(oid));
		params.put("id", cid);
		params.put("title", title);
		QGClient.getInstance().post(context, ConstatsUrl.COMPAIN_WORK_UPDATE_TITLE, params, handler);
	}

	public void updateHonor(Context context, String uuid, String id, String editoid, String title, String param5, String img, String editccid, String sendsms, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", id);
		params.put("editoid", editoid);
		params.put("title", title);
		params.put("content", param5);
		params.put("img", img);
		params.put("editccid", editccid);
		params.put("sendsms", sendsms);
		QGClient.getInstance().post(context, ConstatsUrl.MODIFY_INFO_HONOR_URL, params, handler);
	}

	public void updateIdCard(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.updateIDCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void updateIdCardTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.updateIDCard(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void uploadLocation(Context context, String uuid, String latitude, String longitude, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("x", latitude);
		params.put("y", longitude);
		QGClient.getInstance().post(context, ConstantsUrl.UPLOADLOCATIONURL, params, handler);
	}

	public void webchatMessageGetToken(Context context, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		QGClient.getInstance().post(context, ConstantsUrl.WEBCHAT_MESSAGE_GET_TOKEN_URL, params, handler);
	}

	public void webchatMessageText(Context context, WebChatMessageBean webChatMessageBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		putFields(params, webChatMessageBean);
		QGClient.getInstance().post(context, ConstantsUrl.WEBCHAT_MESSAGE_TEXT_URL, params, handler);
	}

	public void webchatServiceGetToken(Context context, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		QGClient.getInstance().post(context, ConstantsUrl.WEBCHAT_SERVICE_GET_TOKEN_URL, params, handler);
	}

	public void withDrawals(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.withDrawals(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void withDrawalsTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.withDrawals(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}

	public void wxPayCreateOrder2(Context context, String uuid, String bill_id, String cus_id, String bus_no, String os_version, String app_version, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("bill_id", bill_id);
		params.put("cus_id", cus_id);
		params.put("bus_no", bus_no);
		params.put("os_version", os_version);
		params.put("app_version", app_version);
		QGClient.getInstance().post(context, ConstantsUrl.WXPAY_CREATE_ORDER_URL, params, handler);
	}

	public void xaOrderPay(Context context, String userid, String order_id, String cus_id, String bus_no, String cus_sys, String tele_oprs, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("order_id", order_id);
		params.put("cus_id", cus_id);
		params.put("bus_no", bus_no);
		params.put("cus_sys", cus_sys);
		params.put("tele_oprs", tele_oprs);
		QGClient.getInstance().post(context, ConstantsUrl.ORDER_PAY_URL, params, handler);
	}

	public void xaRefreshOrder(Context context, String userid, String order_id, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("order_id", order_id);
		QGClient.getInstance().post(context, ConstatsUrl.XA_ORDER_STATUS_QUERY_URL, params, handler);
	}

	public void xiaoAccount(Context context, String token, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		String plain = BankUtil.xiaoAccount(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, "")));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_URL, params, handler);
	}

	public void xiaoAccountTeacher(Context context, String uuid, BankBean bankBean, QGHttpHandler<?> handler) {
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		String plain = BankUtil.xiaoAccount(bankBean);
		params.put("Plain", plain);
		params.put("Signature", BankUtil.rsaSign(context, BankUtil.bankSignReturnNewid(plain, uuid)));
		QGClient.getInstance(QGClient.SOCKET_TIMEOUT_S).post(context, ConstantsUrl.BANK_BJS_TBILL_URL, params, handler);
	}
}
