/*
 * Maps each backend operation the app uses onto one method that turns its arguments into form
 * fields and posts them. Most methods fill a RequestParams, choose an endpoint (a literal or an
 * ApiUrls constant) and pass both, with a typed QGHttpHandler, to HttpManager.sendPost; the reply
 * reaches the caller only through that handler. A few event calls use sendGet with a hand-built
 * query string instead. Payment calls add a SignUtils signature, and bank calls wrap a BankMsgUtil
 * message. getPaMenu alone runs synchronously with an Apache client and returns its result. The
 * only state is the lazily created singleton.
 */
package com.selvinia.cc.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.AblumListBean;
import com.selvinia.cc.bean.AdvertisingBean;
import com.selvinia.cc.bean.AnnounceReceiptSubmitListBean;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.bean.AttendSetList;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.BannounceDetailResultBean;
import com.selvinia.cc.bean.BannounceListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.BillListDetailBean;
import com.selvinia.cc.bean.BlogReceiveBean;
import com.selvinia.cc.bean.BlogResultBean;
import com.selvinia.cc.bean.CardListBean;
import com.selvinia.cc.bean.CheckBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.ComaignItemBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.CommentWorkListBean;
import com.selvinia.cc.bean.CompaignListRecBean;
import com.selvinia.cc.bean.CompaignMediaBeanAllListResult;
import com.selvinia.cc.bean.CompaignMediaBeanListResult;
import com.selvinia.cc.bean.CompaignSubmitRecBean;
import com.selvinia.cc.bean.CompaignWorkTitleResult;
import com.selvinia.cc.bean.CompainWorkDetailResult;
import com.selvinia.cc.bean.CompainWorkList;
import com.selvinia.cc.bean.CompainWorkVoteList;
import com.selvinia.cc.bean.ContactDetalBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.Contactlist;
import com.selvinia.cc.bean.DiscoveryBean;
import com.selvinia.cc.bean.FileItemBean;
import com.selvinia.cc.bean.FileListBean;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.GroupListBean;
import com.selvinia.cc.bean.HomeWorkListReceiveBean;
import com.selvinia.cc.bean.HomeworkResultBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.HonorInfoReceiver;
import com.selvinia.cc.bean.HonorListBean;
import com.selvinia.cc.bean.LessonItemBean;
import com.selvinia.cc.bean.LessonListResultBean;
import com.selvinia.cc.bean.LiveListRecBean;
import com.selvinia.cc.bean.LivePublishResultBean;
import com.selvinia.cc.bean.LiveResultBean;
import com.selvinia.cc.bean.LiveStatusResultBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.MessageRecBean;
import com.selvinia.cc.bean.MultiUserRecBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.NotifRecDetailRecBean;
import com.selvinia.cc.bean.NotifSubmitDetaiListBean;
import com.selvinia.cc.bean.OrderBean;
import com.selvinia.cc.bean.PhotoItemResultBean;
import com.selvinia.cc.bean.PhotoListBean;
import com.selvinia.cc.bean.PhotoResultBean;
import com.selvinia.cc.bean.PingBean;
import com.selvinia.cc.bean.PollItemBean;
import com.selvinia.cc.bean.PollListResultBean;
import com.selvinia.cc.bean.PromptMsgBean;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolSupportBankListBean;
import com.selvinia.cc.bean.ScoreListBean;
import com.selvinia.cc.bean.ScoreResultBean;
import com.selvinia.cc.bean.ScoreTempBean;
import com.selvinia.cc.bean.SendShareBean;
import com.selvinia.cc.bean.ShareListBean;
import com.selvinia.cc.bean.SmsAuthorityBean;
import com.selvinia.cc.bean.SmsDetailRecBean;
import com.selvinia.cc.bean.SmsGroupCreateBean;
import com.selvinia.cc.bean.SmsListRecBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.bean.VideoListBean;
import com.selvinia.cc.bean.VideoResultBean;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.BankMsgUtil;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.SignUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XwgApiClient {

	/**
	 * The one shared client object. It stays null until the first getInstance call and is then
	 * reused. No other fields exist, so every request depends only on the arguments of the call
	 * that builds it.
	 */
	private static XwgApiClient instance = null;

	/**
	 * Creates the instance on first use and returns the same object on every later call. Nothing
	 * in the class ever clears it, so one client serves the whole process.
	 */
	public static XwgApiClient getInstance() {
		if (instance == null) {
			instance = new XwgApiClient();
		}

		return instance;
	}

	/**
	 * Builds the login form and returns at once; the parsed Clientuser arrives later through the
	 * handler. account goes out under the key mobile and pwd under passwd. The device token, a
	 * fixed platform value and the package version code are sent with them.
	 */
	public void login(Context context, String account, String pwd,
			String devicetoken, String ccid , QGHttpHandler<Clientuser> handler) {
		// The version code is read from the installed package on each call. It is appended to an
		// empty string so that it travels as decimal text: 57 becomes "57".
		int version = AppUtils.getVersionCode(context);
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		params.put("passwd", pwd);
		params.put("devicetoken", devicetoken);
		params.put("platform", "2");
		params.put("version",version+"");
		// ccid is optional. It is put into the form only when StringUtil.isEmpty says it is
		// non-empty; otherwise the key is left out entirely rather than sent blank.
		if(!StringUtil.isEmpty(ccid))
			params.put("ccid",ccid);
		HttpManager.getInstance().sendPost(context, "https://api.campus.example/Account/doLogin",
				params, handler);
	}

	//获取验证码
	public void getSmsAuthcode(Context context, String account, QGHttpHandler<SmsAuthorityBean> handler){
		// Posts only the phone number, under the key mobile. The reply is parsed as
		// SmsAuthorityBean and handed to the handler.
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Account/getAuthcode",
				params, handler);
	}

	/**
	 * Sends the phone number and the code the user typed, as mobile and authcode. A success reply
	 * is parsed into Clientuser, the same type login delivers.
	 */
	public void checkAuthcode(Context context, String account, String authCode, QGHttpHandler<Clientuser> handler){
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		params.put("authcode", authCode);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Account/checkAuthcode",
				params, handler);
	}

	/**
	 * Asks for a code tied to a mobile change. Unlike getSmsAuthcode, it also carries the session
	 * uuid next to the number.
	 */
	public void getModifyMobileAuthCode(Context context, String account, String uuid, QGHttpHandler<SmsAuthorityBean> handler){
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		params.put("uuid", uuid);

		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Account/getModifyMobileAuthCode",
				params, handler);
	}

	/**
	 * Submits the new number, the code and the session uuid. The reply is parsed as
	 * SmsAuthorityBean rather than StatusBean, so callers read the outcome from that type.
	 */
	public void editUserMobile(Context context, String account, String authCode, String uuid, QGHttpHandler<SmsAuthorityBean> handler){
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		params.put("authcode", authCode);
		params.put("uuid", uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/editUserMobile",
				params, handler);
	}

	/**
	 * Sets a new password by code instead of by old password. mobile, authcode and password go as
	 * three plain form fields, and the reply is parsed as Clientuser.
	 */
	public void resetPassword(Context context, String account, String authCode, String password, QGHttpHandler<Clientuser> handler){
		RequestParams params = new RequestParams();
		params.put("mobile", account);
		params.put("authcode", authCode);
		params.put("password", password);
		HttpManager.getInstance().sendPost(context, "https://api.campus.example/Account/editPasswordByAuthcode",
				params, handler);
	}

	/**
	 * dpi is forwarded exactly as the caller passes it, so the caller decides which density string
	 * the server matches against. The reply is parsed into AdvertisingBean.
	 */
	public void getAdvertise(Context context, String dpi, QGHttpHandler<AdvertisingBean> handler){
		RequestParams params = new RequestParams();
		params.put("dpi",dpi);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Common/getAdvertise",params,handler);
	}

	/**
	 * ee云令牌申请
	 * @param context
	 * @param token
	 * @param handler
	 */
	public void getFaceToken(Context context,String token, QGHttpHandler<TokenBean> handler){
		// The token argument travels under the key uuid, not token. getToken below posts the same
		// one-field form to a different endpoint, and both parse the reply as TokenBean.
		RequestParams params = new RequestParams();
		params.put("uuid",token);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Cloud/getFaceToken",params,handler);
	}

	/**
	 * ee云令牌申请
	 * @param context
	 * @param token
	 * @param handler
	 */
	public void getToken(Context context,String token, QGHttpHandler<TokenBean> handler){
		// Same single field as getFaceToken, with the argument sent as uuid, but posted to the
		// general token endpoint.
		RequestParams params = new RequestParams();
		params.put("uuid",token);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Cloud/getToken",params,handler);
	}

	/**
	 * toCcId goes out under the key receiver. type and msgtype are separate fields passed through
	 * unchanged, and the stored message comes back to the handler as MessageInfo.
	 */
	public void sendMessage(Context context, String uuid, String type, String toCcId, String msgtype, String content, QGHttpHandler<MessageInfo> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("type", type);
		params.put("receiver", toCcId);
		params.put("msgtype", msgtype);
		params.put("content", content);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Msg/sendMsg",params,handler);
	}

	/**
	 * Posts uuid and msgid unchanged. The reply is parsed as MessageRecBean.
	 */
	public void receiveMessage(Context context, String uuid, String msgid,  QGHttpHandler<MessageRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("msgid", msgid);
		// Obtains HttpManager through getInstance(60000) instead of the no-argument overload.
		// getNotificationList, getSmsList and every bank call in this class do the same.
		HttpManager.getInstance(60000).sendPost(context, "http://api.campus.example/Msg/recvMsg",params,handler);
	}

	/**
	 * sort is an int turned into decimal text, so 1 becomes "1". nid is sent exactly as given.
	 */
	public void getNotificationList(Context context, String uuid, String nid, int sort, QGHttpHandler<NotifRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("sort", sort + "");
		HttpManager.getInstance(60000).sendPost(context, "http://api.campus.example/Notification/getNotificationList",params,handler);
	}

	/**
	 * num is converted with ""+num, so 3 becomes "3". ccid and uuid pass through unchanged, and
	 * the new group comes back as Mygroup.
	 */
	public void createGroup(Context context, String uuid, int num, String ccid, QGHttpHandler<Mygroup> handler){
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		params.put("uuid", uuid);
		params.put("num", ""+num);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/createGroup",params,handler);
	}

	/**
	 * 获得群列表 
	 * @param context
	 * @param uuid
	 * @param handler
	 */
	public void getGroupList(Context context, String uuid, QGHttpHandler<GroupListBean> handler){
		// Posts uuid alone. The group list is delivered to the handler as GroupListBean.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/getGroupList",params,handler);
	}

	/**
	 * 获得群成员资料
	 * @param context
	 * @param uuid
	 * @param num
	 * @param gid
	 * @param handler
	 */
	public synchronized void getGroupDetail(Context context, String uuid, int num, String gid, QGHttpHandler<GroupDetailBean> handler){
		// synchronized locks the shared singleton only while the form is built and handed to
		// sendPost. No other method here is synchronized, so none of them waits on this lock. The
		// reply still arrives later through the handler, outside the lock.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", ""+num);
		params.put("gid", gid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/getGroupDetail",params,handler);
	}

	/**
	 * type is sent as decimal text next to uuid and gid, and content is optional. The changed
	 * group comes back as Mygroup.
	 */
	public void editGroupDetail(Context context, String uuid, String gid, int type, String content, QGHttpHandler<Mygroup> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		params.put("type", ""+type);
		// content is added only when non-empty. A call with empty content therefore posts just
		// uuid, gid and type.
		if(!StringUtil.isEmpty(content)){
				params.put("content", content);
		}
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/editGroupDetail",params,handler);
	}
	/**
	 * Posts uuid and gid. The reply is parsed as Mygroup, the same type editGroupDetail uses.
	 */
	public void getGroupIcon(Context context, String uuid, String gid, QGHttpHandler<Mygroup> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("gid", gid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/getGroupIcon",params,handler);
	}
	/**
	 * 需要登录人员的uuid
	 * @param context 上下文
	 * @param uuid 
	 * @param handler
	 */
	public void getContactList(Context context, String uuid, QGHttpHandler<Contactlist> handler){
		// Posts uuid alone. The reply is parsed as Contactlist.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/getContactList",params,handler);
	}

	/**
	 * num is decimal text and ccid names the contact to fetch. The reply is parsed as
	 * ContactDetalBean.
	 */
	public void getContactDetail(Context context, String uuid, int num, String ccid, QGHttpHandler<ContactDetalBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", ""+num);
		params.put("ccid", ccid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/getContactDetail",params,handler);
	}

	/**
	 * The query text is posted under the key content, not query. The result is parsed as
	 * ContactDetalBean, the same type getContactDetail delivers.
	 */
	public void queryPa(Context context, String uuid, String query, QGHttpHandler<ContactDetalBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("content", query);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/PA/query",params,handler);
	}

	/**
	 * Flattens a NotifBean into form fields. The numeric kind, type, timer and sort are converted
	 * with +"", so kind 2 becomes "2". title, content, attachs and datealarm go out as the bean's
	 * getters return them.
	 */
	public void addNotification(Context context, String uuid, String gid, NotifBean bean, QGHttpHandler<NotifRecBean> handler){
		// A null bean ends the call without sending anything. The handler is then never invoked,
		// so the caller gets neither a success nor a failure callback.
		if(bean!=null) {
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
			params.put("sort",bean.getSort()+"");
			HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/addNotification", params, handler);
		}else{
			return;
		}
	}

	/**
	 *
	 * @param context
	 * @param uuid
	 * @param ccid
	 * @param msg
	 * @param handler
	 */
	public void sendSms(Context context, String uuid, int num , String ccid, String gid, String msg, QGHttpHandler<StatusBean> handler){
		// A message can be addressed by person (num with ccid), by group (gid), or both. content
		// is always posted.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		// num and ccid always travel together, and only when num is positive. For example, num 2
		// adds "2" and the ccid, while 0 or a negative num leaves both keys out.
		if(0 <  num){
			params.put("num", ""+num);
			params.put("ccid", ccid);
		}
		// gid is added only when non-empty. If num is not positive and gid is empty, the form
		// holds just uuid and content.
		if(!StringUtil.isEmpty(gid)){
			params.put("gid", gid);
		}
		params.put("content", msg);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Sms/send",params,handler);
	}
	/**
	 * data is passed through exactly as the caller serialised it, and it is also written to the
	 * error log through LogUtils before sending. taskid is always the fixed string "10", and the
	 * reply is parsed as StatusBean.
	 */
	public void createSmsByCcid(Context context, String uuid, String data, String content, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("data", data);
		LogUtils.logErrorMessage("===data=="+data);
		params.put("taskid", "10");
		params.put("content", content);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bsms/create_byccid",params,handler);
	}

	/**
	 * Posts uuid and the target ccid. unsubscribePa below sends the identical two fields to the
	 * unsubscribe endpoint, and both parse the reply as Contactlist.
	 */
	public void subscribePa(Context context, String uuid, String ccid, QGHttpHandler<Contactlist> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/PA/subscribe",params,handler);
	}

	public void unsubscribePa(Context context, String uuid, String ccid, QGHttpHandler<Contactlist> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("ccid", ccid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/PA/unsubscribe",params,handler);
	}
	/**
	 * Unlike every other method here, this one is synchronous. It runs the POST on the calling
	 * thread with a fresh DefaultHttpClient and returns the outcome, so it must be called off the
	 * Android UI thread. The result is a Contactinfo that carries only the menu string, or null.
	 */
	public Contactinfo getPaMenu(Context context, String uuid, String ccid){
		HttpPost post = new HttpPost("http://api.campus.example/PA/getMenu");
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("ccid", ccid));
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
	      	// The form is encoded as UTF-8, so non-ASCII values survive. An
	      	// UnsupportedEncodingException from this step is caught below and ends in null.
	      	post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			HttpResponse httpResp = httpClient.execute(post);
			// Only HTTP 200 reaches the JSON parsing. Any other status skips the if blocks and
			// reaches the final return null once the finally block has run.
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				String src_str= EntityUtils.toString(httpResp.getEntity(), "UTF-8");
				JSONObject resp = new JSONObject(src_str);
				if (resp != null) {
					Contactinfo statusbean = new Contactinfo();
					// status is read with getInt, so a missing or non-numeric status throws
					// JSONException, which is caught and yields null. A status of 1 returns the
					// menu; every other value returns null.
					int status = resp.getInt("status");
					LogUtils.logErrorMessage("===getmenu==="+status);
					switch (status) {
					case 1:
						LogUtils.logErrorMessage("===getmenu ==="+resp.getString("menu"));
						// getString throws when the menu key is absent. That also ends in null,
						// never in a Contactinfo without a menu.
						statusbean.setMenu(resp.getString("menu"));
						return statusbean;
					default:
						return null;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Each catch only prints the stack trace. Control then falls through to the last
			// return null, so callers cannot tell encoding, network and JSON failures apart.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// This runs on every path, including the returns inside the switch, so the connections
			// of the per-call client are released each time.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 修改联系人的信息
	 * @param context
	 * @param uuid
	 * @param type
	 * @param content
	 * @param handler
	 */
	public void editUserDetail(Context context,String uuid, int type, String content,QGHttpHandler<StatusBean> handler){
		// type is converted to decimal text and content is sent as given. The reply is parsed as
		// StatusBean.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("type", type + "");
		params.put("content", content);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/editUserDetail",params,handler);
	}

	/**
	 * Always sends the fixed platform value and the version code. verid comes after the handler in
	 * the parameter list and, like uuid, is sent only when isFromNotify is true.
	 */
	public void checkVersion(Context context,String uuid,int version,boolean isFromNotify,QGHttpHandler<Clientuser> handler,String verid){
		RequestParams params = new RequestParams();
		params.put("platform","2");
		params.put("version",version+"");
		if(isFromNotify == true){
			LogUtils.logErrorMessage("CUP isFromNotify" + isFromNotify);
			params.put("uuid",uuid);
			params.put("verid",verid);
		}
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Client/checkVersion",params,handler);
	}

	/**
	 * Posts uuid to the logout endpoint. Nothing local is cleared here; the outcome goes to the
	 * StatusBean handler.
	 */
	public void logout(Context context,String uuid,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Account/doLogout",params,handler);
	}

	/**
	 * version and length are strings the caller supplies, whereas login reads the version from the
	 * package itself. platform is the same fixed value login sends.
	 */
	public void sendFeedback(Context context,String uuid,String version,String length,String content,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("version", version);
		params.put("platform", "2");
		params.put("length", length);
		params.put("content", content);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Client/sendFeedback",params,handler);
	}

	/**
	 * Posts uuid and nid. The receipt details are parsed as NotifRecDetailRecBean.
	 */
	public void getReceipt(Context context, String uuid,String nid, QGHttpHandler<NotifRecDetailRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("nid",nid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/getReceipt",params,handler);
	}

	/**
	 * version is a caller-supplied string here, sent with uuid and the fixed platform value.
	 */
	public void getLastApp(Context context, String uuid, String version, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("version",version);
		params.put("platform","2");
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Client/lastApp",params,handler);
	}

	/**
	 * The int status is posted under the key receipt as decimal text, so 1 becomes "1".
	 */
	public void addReceipt(Context context, String uuid,String nid, int status, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("nid",nid);
		params.put("receipt",status+"");
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/addReceipt",params,handler);
	}

	/**
	 * Posts uuid alone. The menu entries come back as DiscoveryBean.
	 */
	public void getDiscoveryMenu(Context context,String uuid, QGHttpHandler<DiscoveryBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Discover/menu",params,handler);
	}

	public void getShareList(Context context,String uuid,  QGHttpHandler<ShareListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
	}

	/**
	 * @param context
	 * @param params 要上传的数据
	 * @param handler
	 */
	public void addShare(Context context,RequestParams params,QGHttpHandler<SendShareBean> handler){
		// The caller builds the whole RequestParams, so this method adds no fields of its own, not
		// even uuid. The form is posted as is.
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Share/addShare2",params,handler);
	}

	/**
	 * Carries the same fields as getNotificationList: uuid, nid and sort as decimal text. It goes
	 * through the default HttpManager, though, and to a different endpoint.
	 */
	public void getLastNotification(Context context,String uuid,String nid,int sort,QGHttpHandler<NotifRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("nid",nid);
		params.put("sort",sort+"");
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/getLastNotification",params,handler);
	}

	/**
	 * Posts uuid, nid and ccid unchanged. The reply fills a HomeworkSubmitBean.
	 */
	public void getHomeworkInfo(Context context,String uuid,String nid,String ccid,QGHttpHandler<HomeworkSubmitBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("nid",nid);
		params.put("ccid",ccid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/getHomeworkInfo",params,handler);
	}

	/**
	 * 作业回执
	 * @param context
	 * @param uuid
	 * @param nid
	 * @param handler
	 */
	public void getHomeworkReceipt(Context context,String uuid,String nid,QGHttpHandler<NotifSubmitDetaiListBean> handler){
		// Posts uuid and nid. The receipt list is parsed as NotifSubmitDetaiListBean.
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("nid",nid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/getHomeworkReceipt",params,handler);
	}

	/**
	 * The arguments are renamed on the wire: addressbookId goes as gid, albumId as cid and picName
	 * as images. The request goes to the album host rather than the main API host.
	 */
	public void savePhoto(Context context, String uuid, String addressbookId,String albumId,String picName,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("gid",addressbookId);
		params.put("cid",albumId);
		params.put("images",picName);
		HttpManager.getInstance().sendPost(context, "http://album.campus.example/MobileWebAlbum/savePhoto",params,handler);
	}

	/**
	 * Posts uuid alone. The reply is parsed as MultiUserRecBean.
	 */
	public void getMultiUser(Context context,String uuid, QGHttpHandler<MultiUserRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Account/getMultiUser",params,handler);
	}

	/**
	 * 获取icomet服务器
	 * @param context
	 * @param uuid
	 * @param handler
	 */
	public void getIcometServer(Context context,String uuid,QGHttpHandler<PingBean> handler){
		// Posts uuid alone. The server details come back in a PingBean.
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Account/getIcometServer",params,handler);
	}


	/**
	 * 记录GPS定位
	 * @param context
	 * @param uuid
	 * @param X
	 * @param Y
	 * @param handler
	 */
	public void setGpsLocation(Context context,String uuid,String X,String Y,QGHttpHandler<StatusBean> handler){
		// The coordinates are strings passed through unchanged under the lowercase keys x and y.
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("x",X);
		params.put("y",Y);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Geo/setGPSLoation",params,handler);
	}

	public void getBillList(Context mContext,String params,QGHttpHandler<BillListBean> handler){
		RequestParams basicparams = new RequestParams();
		basicparams.put("ccid", params);
	}

	/**
	 * Calls to the payment host add a sign field. SignUtils.generateSign runs over a separate map
	 * that holds exactly the other posted fields, here only ccid, and the sign key itself is never
	 * part of that map.
	 */
	public void getCards(Context mContext, String ccid, QGHttpHandler<CardListBean> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		Map<String, String> signparams = new HashMap<>();
		signparams.put("ccid", ccid);
		params.put("sign", SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/getCards", params, handler);
	}

	/**
	 * Signed the same way as getCards, over ccid alone. The reply is parsed as BillListBean.
	 */
	public void getBills(Context mContext, String ccid, QGHttpHandler<BillListBean> handler) {
		RequestParams params = new RequestParams();
		params.put("ccid", ccid);
		Map<String, String> signparams = new HashMap<>();
		signparams.put("ccid", ccid);
		params.put("sign", SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/getBills", params, handler);
	}

	/**
	 * 用于设置客户信息.
	 * @param mContext
	 * @param ccid
	 * @param customPhone
	 * @param customCard
	 * @param handler
	 */
	public void setCustomBind(Context mContext, String ccid, String customPhone, String customCard,QGHttpHandler<StatusBean> handler){
		// The keys in signparams must match the posted keys exactly: ccid, customphone and
		// customcardno. A field added to apiParams but not to signparams would be posted without
		// being covered by the signature.
		RequestParams apiParams = new RequestParams();
		apiParams.put("ccid", ccid);
		apiParams.put("customphone", customPhone);
		apiParams.put("customcardno", customCard);
		Map<String, String> signparams = new HashMap<>();
		signparams.put("ccid", ccid);
		signparams.put("customphone", customPhone);
		signparams.put("customcardno", customCard);
		apiParams.put("sign", SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/setCustomBind", apiParams, handler);
	}

	/**
	 * ccid and protocolid are posted, and both are also in the signed map. The reply is parsed as
	 * StatusBean.
	 */
	public void removeCustomBind(Context mContext, String ccid, String protocolid,QGHttpHandler<StatusBean> handler){
		RequestParams apiParams = new RequestParams();
		apiParams.put("ccid", ccid);
		apiParams.put("protocolid", protocolid);
		Map<String, String> signparams = new HashMap<>();
		signparams.put("ccid", ccid);
		signparams.put("protocolid", protocolid);
		apiParams.put("sign", SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/setCustomRemoveBind", apiParams, handler);
	}

	/**
	 * Uses the same two signed fields as removeCustomBind. The reply is parsed as OrderBean, the
	 * type orderPay takes as input.
	 */
	public void getVerifyCode(Context mContext, String ccid, String protocolid,QGHttpHandler<OrderBean> handler){
		RequestParams apiParams = new RequestParams();
		apiParams.put("ccid", ccid);
		apiParams.put("protocolid", protocolid);
		Map<String, String> signparams = new HashMap<>();
		signparams.put("ccid", ccid);
		signparams.put("protocolid", protocolid);
		apiParams.put("sign", SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/getVerifyCode", apiParams, handler);
	}

	/**
	 * Copies seven values from orderBean into both the form and the signed map, so the signature
	 * covers every posted field. orderBean must not be null, because its fields are read directly.
	 */
	public void orderPay(Context mContext, String ccid, OrderBean orderBean,QGHttpHandler<StatusBean> handler){
		RequestParams apiParams = new RequestParams();
		apiParams.put("ccid", ccid);
		apiParams.put("protocolid", orderBean.protocolid);
		apiParams.put("orderid", orderBean.orderid);
		apiParams.put("orderfee",orderBean.orderfee+"");
		apiParams.put("verifycode",orderBean.verifycode);
		apiParams.put("corpuserid", orderBean.corpuserid);
		apiParams.put("corpusername",orderBean.corpusername);
		Map signparams = new HashMap<>();
		signparams.put("ccid",ccid);
		signparams.put("protocolid", orderBean.protocolid);
		signparams.put("orderid",orderBean.orderid);
		// orderfee is converted with +"" here just as in the form, so the signed text and the
		// posted text are the same string.
		signparams.put("orderfee",orderBean.orderfee+"");
		signparams.put("verifycode",orderBean.verifycode);
		signparams.put("corpuserid",orderBean.corpuserid);
		signparams.put("corpusername",orderBean.corpusername);
		// generateSign must run only after every signparams.put. Computing it earlier would leave
		// the later fields out of the signature.
		apiParams.put("sign",SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/orderPay", apiParams, handler);
	}

	/**
	 * Signed over ccid alone, like getCards. The reply is parsed as PromptMsgBean.
	 */
	public void getPromptMsg(Context mContext,String ccid,QGHttpHandler<PromptMsgBean> handler){
		RequestParams apiParams = new RequestParams();
		apiParams.put("ccid", ccid);
		Map<String, String> signparams = new HashMap<>();
		signparams.put("ccid", ccid);
		apiParams.put("sign", SignUtils.generateSign(signparams));
		HttpManager.getInstance().sendPost(mContext, "https://pay.campus.example/SLPay/getPromptMsg", apiParams, handler);
	}

	/**创建指定的群
	 *
	 * @param context
	 * @param uuid
	 * @param num
	 * @param ccId
	 * @param type 群类型
	 * @param name 群名
	 * @param handler
	 */
	public void createGroupWithType(Context context, String uuid, int num, String ccId,String type,String name, QGHttpHandler<SmsGroupCreateBean> handler) {
		// Posts to the same createGroup endpoint as createGroup, adding type and name. The reply
		// is parsed as SmsGroupCreateBean instead of Mygroup.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("num", num + "");
		params.put("ccid", ccId);
		params.put("type", type);
		params.put("name", name);
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/User/createGroup", params, handler);
	}

	/**
	 * 消息列表
	 * @param uuid
	 * @param p	页码
	 * @param pagesize	分页大小
	 * @param handler
	 */
	public void getSmsList(Context context, String uuid, int p,int pagesize, QGHttpHandler<SmsListRecBean> handler) {
		// The page number and page size go as decimal text: p 2 and pagesize 20 give "2" and "20".
		// The request goes through getInstance(60000).
		RequestParams basicparams = new RequestParams();
		basicparams.put("uuid", uuid);
		basicparams.put("p", p + "");
		basicparams.put("pagesize", pagesize + "");
		HttpManager.getInstance(60000).sendPost(context, "http://api2.campus.example/Bsms/get_list_byccid", basicparams, handler);
	}
	/**
	 * 消息详情
	 * @param uuid
	 * @param oid	所有者ID
	 * @param sid	消息ID
	 * @param handler
	 */
	public void getSmsInfo(Context context, String uuid, String oid,String sid, QGHttpHandler<SmsDetailRecBean> handler) {
		// sid is posted under the key id, next to oid. The reply is parsed as SmsDetailRecBean.
		RequestParams basicparams = new RequestParams();
		basicparams.put("uuid", uuid);
		basicparams.put("oid", oid);
		basicparams.put("id", sid);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bsms/get_info", basicparams, handler);
	}
	/**
	 * 提交作业
	 * @param context
	 * @param uuid
	 * @param nid
	 * @param content
	 * @param photo
	 * @param voice
	 * @param handler
	 */
	public void submitHomework(Context context, String uuid, String nid, String content, String photo, String voice, QGHttpHandler<StatusBean> handler) {
		// photo and voice are strings passed through as given. This method uploads no files; it
		// only posts those strings with uuid, nid and content.
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("nid", nid);
		params.put("content", content);
		params.put("photo", photo);
		params.put("voice", voice );
		HttpManager.getInstance().sendPost(context, "http://api.campus.example/Notification/submitHomework", params, handler);
	}

	/**
	 * privacy goes under the key private and year as decimal text, so privacy 1 becomes "1". oid,
	 * title and desc pass through unchanged.
	 */
	public void createAlbum(Context context, String uuid, String oid, String title, int privacy, String desc, int year, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("title", title);
		params.put("private", privacy + "");
		params.put("desc", desc);
		params.put("year", year + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Balbum/create", params, handler);
	}
	/**
	 * owner is posted under oid and the album id under id.
	 */
	public void removeAlbum(Context context, String uuid, String id, String owner, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", id);
		params.put("oid", owner);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Balbum/remove", params, handler);
	}

	/**
	 * Same field set as createAlbum plus an id. owner becomes oid and tid becomes id, and privacy
	 * again travels as private.
	 */
	public void modifyAlbumInfo(Context context, String uuid, String owner, String tid, String title, int privacy, String desc, int year, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", owner);
		params.put("id", tid);
		params.put("title", title);
		params.put("private", privacy + "");
		params.put("desc", desc);
		params.put("year", year + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Balbum/modify_info", params, handler);
	}
	/**
	 * Paged by p and pagesize, both as decimal text. The reply is parsed as AblumListBean.
	 */
	public void getAlbumList(Context context, String uuid, int p,int pagesize, QGHttpHandler<AblumListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Balbum/get_list_byccid", params, handler);
	}
	/**
	 * Delegates with list_type 0. The List/ByType pairs for exams, honors, announcements,
	 * homework, blogs, files and campaigns follow the same pattern.
	 */
	public void getVideoList(Context context, String uuid, int p,int pagesize, QGHttpHandler<VideoListBean> handler){
		getVideoListByType(context,uuid,p,pagesize,0,handler);
	}
	/**
	 * list_type is the only field that sets this apart from the default listing. It is sent as
	 * decimal text next to the paging fields.
	 */
	public void getVideoListByType(Context context, String uuid, int p,int pagesize,int list_type, QGHttpHandler<VideoListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "" );
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BVIDEO_GET_LIST_BY_CCID_URL, params, handler);
	}
	/**
	 * Posts uuid, oid and id to the video info URL constant. The reply is parsed as
	 * VideoResultBean.
	 */
	public void getVideoInfo(Context context, String uuid,String oid,String id, QGHttpHandler<VideoResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id );
		HttpManager.getInstance().sendPost(context, ApiUrls.BVIDEO_GET_INFO_URL, params, handler);
	}
	/**
	 * albumId is sent under the key oid, so this endpoint picks the album through that field.
	 * Paging works as in getAlbumList.
	 */
	public void getAlbumMediaList(Context context, String uuid, String albumId, int p,int pagesize, QGHttpHandler<AblumListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", albumId);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Balbum/get_list", params, handler);
	}
	/**
	 * This and the two token requests below post only uuid and differ only in endpoint. Each reply
	 * is parsed as TokenBean.
	 */
	public void getCommonToken(Context context, String uuid, QGHttpHandler<TokenBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Cloud/get_common_token", params, handler);
	}
	public void getVideoToken(Context context, String uuid, QGHttpHandler<TokenBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Cloud/get_video_token", params, handler);
	}
	public void getAnnounceAudioToken(Context context, String uuid, QGHttpHandler<TokenBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Cloud/get_announce_audio_token", params, handler);
	}
	/**
	 * time is in milliseconds and becomes whole seconds by integer division, so 90500 gives "90".
	 * mobile is always "1", albumId goes as album_id and path as medias.
	 */
	public void createPhoto(Context context, String uuid, String oid, String albumId, String desc,String path,long time, QGHttpHandler<PhotoResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("album_id", albumId);
		params.put("desc", desc);
		params.put("mobile", "1");
		params.put("medias", path);
		params.put("mediatime",time/1000+"");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bphoto/create", params, handler);
	}
	/**
	 * fileSize and the seconds value of time go as decimal text, with time divided by 1000 as in
	 * createPhoto. oid and oids are both posted as given.
	 */
	public void createVideo(Context context, String uuid,String oid,String oids,String title ,String desc,String cloudPath,long time,long fileSize, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("oids", oids);
		params.put("filesize", fileSize + "");
		params.put("title", title);
		params.put("desc", desc);
		params.put("mobile", "1");
		params.put("medias",cloudPath);
		params.put("mediatime",time/1000+"");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bvideo/create", params, handler);
	}
	/**
	 * Posts oid, id and the paging fields. The reply is parsed as PhotoListBean.
	 */
	public void getPhotoList(Context context, String uuid, String oid,String id, int p,int pagesize, QGHttpHandler<PhotoListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bphoto/get_list", params, handler);
	}
	/**
	 * Photo counterpart of getVideoListByType. No wrapper supplies list_type 0 here, so callers
	 * always pass it.
	 */
	public void getPhotoListByCcid(Context context, String uuid, int p,int pagesize,int list_type, QGHttpHandler<PhotoListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bphoto/get_list_byccid", params, handler);
	}
	/**
	 * photoId is sent under photo_id rather than id.
	 */
	public void getPhotoItem(Context context, String uuid, String oid,String photoId, QGHttpHandler<PhotoItemResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("photo_id", photoId);
		HttpManager.getInstance().sendPost(context, ApiUrls.BPHOTO_GET_INFO_URL, params, handler);
	}
	/**
	 * Paged video list for a single oid, unlike getVideoList, which sends no oid.
	 */
	public void getVideoListByOid(Context context, String uuid, String oid, int p,int pagesize, QGHttpHandler<VideoListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bvideo/get_list", params, handler);
	}

	/**
	 * Video removal names the item as id, while removePhoto below uses photo_id.
	 */
	public void removeVideo(Context context, String uuid, String oid, String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bvideo/remove", params, handler);
	}

	/**
	 * The id parameter goes out as photo_id, matching getPhotoItem.
	 */
	public void removePhoto(Context context, String uuid, String oid, String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("photo_id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bphoto/remove", params, handler);
	}

	/**
	 * time is milliseconds and becomes whole seconds for examtime, so 90500 gives "90". type goes
	 * as exam_type and sendSms as decimal text.
	 */
	public void createExam(Context context, String uuid, String oid, int type,String title,String subject ,long time,String data,int sendSms, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("title",title);
		params.put("subject", subject);
		params.put("examtime",time/1000+"");
		params.put("exam_type", type + "");
		params.put("data", data);
		params.put("sendsms",sendSms+"");
		HttpManager.getInstance().sendPost(context,"http://api2.campus.example/Bexam/create", params, handler);
	}
	/**
	 * Posts uuid, oid and id to the exam removal endpoint.
	 */
	public void removeExam(Context context, String uuid, String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id);
		HttpManager.getInstance().sendPost(context,"http://api2.campus.example/Bexam/remove", params, handler);
	}

	public void getExamList(Context context, String uuid,int p,int pagesize, QGHttpHandler<ScoreListBean> handler){
		getExamListByCcid(context,uuid,p,pagesize,0,handler);
	}
	/**
	 * Same paging and list_type fields as the other ByCcid listings. The reply is parsed as
	 * ScoreListBean.
	 */
	public void getExamListByCcid(Context context, String uuid,int p,int pagesize,int list_type, QGHttpHandler<ScoreListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "" );
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context,"http://api2.campus.example/Bexam/get_list_byccid", params, handler);
	}
	/**
	 * Posts uuid, oid and id to BEXAM_GET_INFO_URL. The reply is parsed as ScoreResultBean.
	 */
	public void getExamInfo(Context context, String uuid,String oid,String id, QGHttpHandler<ScoreResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id );
		HttpManager.getInstance().sendPost(context,ApiUrls.BEXAM_GET_INFO_URL, params, handler);
	}

	/**
	 * token is posted as its own form field here, together with oid and the paging fields.
	 */
	public void getHonorList(Context context, String uuid, String token, String oid, int p,int pagesize,QGHttpHandler<HonorListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("token", token);
		params.put("oid", oid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhonor/get_list", params, handler);
	}

	/**
	 * Delegates to getHonorListByType with list_type 0.
	 */
	public void getHonorListByCcid(Context context, String uuid, String token, int p,int pagesize,QGHttpHandler<HonorListBean> handler) {
		getHonorListByType(context, uuid, token, p, pagesize, 0, handler);
	}

	/**
	 * Differs from getHonorList in sending no oid and adding list_type. token is still posted.
	 */
	public void getHonorListByType(Context context, String uuid, String token,int p,int pagesize, int list_type,QGHttpHandler<HonorListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("token", token);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		params.put("list_type",list_type+"");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhonor/get_list_byccid", params, handler);
	}

	/**
	 * desc is posted as content. sendsms is already a string here, whereas createExam takes an
	 * int.
	 */
	public void createHonor(Context context, String uuid, String oid,String title, String desc, String img, String data, String sendsms, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("title", title);
		params.put("content", desc);
		params.put("img", img);
		params.put("data", data);
		params.put("sendsms", sendsms);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhonor/create", params, handler);
	}

	/**
	 * Posts uuid, oid and id. The reply is parsed as HonorInfoReceiver.
	 */
	public void getHonorInfo(Context context, String uuid, String token,String oid,String id, QGHttpHandler<HonorInfoReceiver> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhonor/get_info", params, handler);
	}

	/**
	 * Posts the usual three identifying fields, uuid, oid and id, to the honor removal endpoint.
	 */
	public void removeHonor(Context context,String uuid,String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhonor/remove", params, handler);
	}

	/**
	 * Same fields as createExam except that sendsms is always "0". examTime is divided by 1000, so
	 * 90500 ms becomes "90".
	 */
	public void createTempExam(Context context,String uuid,String oid,int examType,String title,String subject,long examTime,String data, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("title", title);
		params.put("subject", subject);
		params.put("examtime", examTime / 1000 + "");
		params.put("exam_type", examType + "" );
		params.put("data", data);
		params.put("sendsms", "0");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bexam/create_temp", params, handler);
	}

	/**
	 * Posts uuid and oid. The reply is parsed as ScoreTempBean.
	 */
	public void getCreateTempExam(Context context,String uuid,String oid, QGHttpHandler<ScoreTempBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bexam/get_create_temp", params, handler);
	}

	/**
	 * oid is posted under the plural key oids. mobile "1" and top_type "0" are fixed values.
	 */
	public void createAnnounce(Context context,String uuid,String oid,int sendsms,BannounceBean bean, QGHttpHandler<NotifRecBean> handler){
		RequestParams params = new RequestParams();
		// When bean is null no field is added, not even uuid, yet the POST below still goes out
		// with an empty form. addNotification, by contrast, sends nothing for a null bean.
		if(bean!=null) {
			params.put("uuid", uuid);
			params.put("oids", oid);
			params.put("title", bean.getTitle());
			params.put("content", bean.getContent());
			params.put("announce_type", bean.getAnnounce_type() + "");
			params.put("medias", bean.getMedia());
			params.put("sendsms",sendsms+"");
			params.put("receipt_type", bean.getReceipt_type() + "" );
			// Poll data is attached only when the receipt type is 2. For any other receipt type
			// the poll key is absent.
			if(bean.getReceipt_type()==2){
				params.put("poll",bean.getPolls());
			}
			params.put("mobile","1");
			params.put("top_type","0");
		}
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bannounce2/create", params, handler);
	}

	/**
	 * type is posted as module_type; option and content pass through unchanged.
	 */
	public void createPoll(Context context,String uuid,String oid,String id,String type,String option,String content, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id);
		params.put("option", option);
		params.put("module_type", type);
		params.put("content", content );
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bpoll/create", params, handler);
	}
	/**
	 * Sends the same four fields as getPollList. Its reply is parsed as PollItemBean, while
	 * getPollList's is PollListResultBean.
	 */
	public void getPollMyInfo(Context context,String uuid,String oid,String id,String type, QGHttpHandler<PollItemBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id);
		params.put("module_type", type);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bpoll/get_myinfo" , params, handler);
	}
	public void getPollList(Context context,String uuid,String oid,String id,String type, QGHttpHandler<PollListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id);
		params.put("module_type", type);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bpoll/get_list", params, handler);
	}

	/**
	 * Posts uuid, oid and id to the announcement removal endpoint.
	 */
	public void removeAnnounce(Context context,String uuid,String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bannounce2/remove", params, handler);
	}

	public void getAnnounceList(Context context,String uuid,int p,int pagesize, QGHttpHandler<BannounceListResultBean> handler){
		getAnnounceListByCcid(context,uuid,p,pagesize,0,handler);
	}

	/**
	 * Uses the paging fields plus list_type, all as decimal text. The reply is parsed as
	 * BannounceListResultBean.
	 */
	public void getAnnounceListByCcid(Context context,String uuid,int p,int pagesize,int list_type, QGHttpHandler<BannounceListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p",p+"");
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bannounce2/get_list_byccid", params, handler);
	}
	/**
	 * Posts uuid, oid and id. The reply is parsed as BannounceDetailResultBean.
	 */
	public void getAnnounceInfo(Context context,String uuid,String oid,String id, QGHttpHandler<BannounceDetailResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid",oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bannounce2/get_info", params, handler);
	}
	/**
	 * The reply is parsed as NotifRecDetailRecBean, the same type getReceipt and
	 * getHomeworkReceiptList use.
	 */
	public void getAnnounceReceiptList(Context context, String uuid,String oid,String id, QGHttpHandler<NotifRecDetailRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bannounce2/get_receiptlist", params, handler);
	}

	/**
	 * The int receipt is posted as decimal text alongside the three identifying fields.
	 */
	public void setAnnounceReceipt(Context context, String uuid,String oid,String id,int receipt, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("receipt", receipt + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/bannounce2/set_receipt", params, handler);
	}


	/**
	 * moduleType is posted under owner_oid and owner under owner. These comment calls go to the
	 * events host, not the second API host that createComment uses.
	 */
	public void addComment(Context context, String uuid,String owner,String moduleType,String tid,String content,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("owner", owner);
		params.put("owner_oid", moduleType);
		params.put("tid",tid);
		params.put("content",content);
		HttpManager.getInstance().sendPost(context, "http://events.campus.example/Qxt/addComment", params, handler);
	}
	/**
	 * cid is posted as id, together with tid and content.
	 */
	public void addReply(Context context, String uuid,String tid,String cid,String content,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", cid);
		params.put("content", content);
		params.put("tid",tid);
		HttpManager.getInstance().sendPost(context, "http://events.campus.example/Qxt/addReply", params, handler);
	}
	/**
	 * The int module_type is sent as comment_type and feedbackType as source_type.
	 */
	public void createComment(Context context, String uuid,String oid,String cid,String content,int module_type,String feedbackType,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", cid);
		params.put("content", content);
		params.put("comment_type", module_type + "");
		params.put("source_type", feedbackType);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bcomment/create", params, handler);
	}
	/**
	 * type is sent as comment_type, the same key createComment uses.
	 */
	public void removeComment(Context context, String uuid,String oid,String id,int type,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("comment_type", type + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bcomment/remove", params, handler);
	}
	/**
	 * deleteComment and deleteReply post identical fields (uuid, id and tid) and differ only in
	 * endpoint.
	 */
	public void deleteComment(Context context, String uuid,String tid,String id,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", id);
		params.put("tid", tid);
		HttpManager.getInstance().sendPost(context, "http://events.campus.example/Qxt/deleteComment", params, handler);
	}
	public void deleteReply(Context context, String uuid,String tid,String replyId,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id", replyId);
		params.put("tid", tid);
		HttpManager.getInstance().sendPost(context, "http://events.campus.example/Qxt/deleteReply", params, handler);
	}
	public void getComments(Context context, String uuid,String oid,String moduleType,String tid,QGHttpHandler<CommentWorkListBean> handler){
		RequestParams params = new RequestParams();
		// A GET whose query string is built by concatenation in the order owner, owner_oid, uuid,
		// tid. For oid "5", moduleType "2", uuid "u" and tid "9" it yields
		// ?owner=5&owner_oid=2&uuid=u&tid=9.
		String url = "http://events.campus.example/Qxt/comments" + "?owner="+oid + "&owner_oid="+moduleType+"&uuid="+uuid + "&tid="+tid;
		// The cast makes the call bind to the sendGet overload whose third parameter is a HashMap;
		// the other GET calls below use the same cast.
		HttpManager.getInstance().sendGet(context, url, (HashMap<String, String>)null, handler);
	}

	public void getCommentList(Context context, String uuid, String oid, String id, QGHttpHandler<CommentListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bcomment/get_list", params, handler);
	}

	public void getHomeworkList(Context context, String uuid,int p,int pagesize, QGHttpHandler<HomeWorkListReceiveBean> handler){
		getHomeworkListByCcid(context,uuid,p,pagesize,0,handler);
	}
	/**
	 * Same paging and list_type fields as the other ByCcid listings. The reply is parsed as
	 * HomeWorkListReceiveBean.
	 */
	public void getHomeworkListByCcid(Context context, String uuid,int p,int pagesize,int list_type, QGHttpHandler<HomeWorkListReceiveBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhomework/get_list_byccid", params, handler);
	}
	/**
	 * Posts uuid, oid and id. The reply is parsed as HomeworkResultBean.
	 */
	public void getHomeworkDetail(Context context, String uuid,String oid,String id, QGHttpHandler<HomeworkResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhomework/get_info", params, handler);
	}
	public void createHomework(Context context, String uuid,String token,String oids,String title,String content,int homeworkType,String medias,int sendSms,int receiptType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		// token is posted as a form field. homeworkType, sendSms and receiptType go as decimal
		// text further down.
		params.put("token",token);
		// 含"["时按多个oid提交，否则按单个oid提交
		if (oids.contains("[")){
			// For "[3,4]" this branch posts oid as an empty string and oids as "[3,4]". A null
			// oids throws NullPointerException from contains before anything is sent.
			params.put("oid","");
			params.put("oids",oids);
		}else {
			// For "3" the value goes in oid and oids is sent empty, so both keys are present
			// whichever branch runs.
			params.put("oid",oids);
			params.put("oids","");
		}
		params.put("title",title);
		params.put("content", content);
		params.put("homework_type",homeworkType+"");
		params.put("medias", medias);
		params.put("sendsms", sendSms+"");
		params.put("receipt_type",receiptType+"");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhomework/create", params, handler);
	}

	/**
	 * Posts uuid, oid and id to the homework removal endpoint.
	 */
	public void removeHomework(Context context, String uuid,String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhomework/remove", params, handler);
	}

	/**
	 * The int receipt is posted as decimal text, as in setAnnounceReceipt.
	 */
	public void setHomeworkReceipt(Context context,String uuid,String oid,String id,int receipt, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id",id);
		params.put("receipt", receipt + "");
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhomework/set_receipt", params, handler);
	}

	/**
	 * The reply is parsed as NotifRecDetailRecBean.
	 */
	public void getHomeworkReceiptList(Context context, String uuid,String oid,String id, QGHttpHandler<NotifRecDetailRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, "http://api2.campus.example/Bhomework/get_receiptlist", params, handler);
	}

	public void shareBjMedia(Context context,String uuid,String oid,String bjPhotoId,String media,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		// The user's uuid goes under bj_uuid. title is always empty, mobile is "1", and bjPhotoId
		// goes as bj_photo_id.
		params.put("bj_uuid", uuid);
		params.put("medias",media);
		// The current time in milliseconds becomes whole seconds by integer division, so 90500
		// gives "90".
		params.put("mediatime",System.currentTimeMillis()/1000+"");
		params.put("title", "");
		params.put("oid",oid);
		params.put("bj_photo_id",bjPhotoId);
		params.put("mobile","1");
		HttpManager.getInstance().sendPost(context, ApiUrls.PHOTO_BJ2_SPACE_URL, params, handler);
	}
	public void shareBjVideoToSpace(Context context,String uuid,String oid,String meida_id,String title,String media,int duration,String thumb,QGHttpHandler<StatusBean> handler){
		// meida_id is logged at warning level and then posted as bj_media_id. duration goes as
		// media_length in decimal text, and bj_token is always empty.
		LogUtils.logWarningWithTag("QGHttpRequest","meida_id : "+ meida_id);
		RequestParams params = new RequestParams();
		params.put("bj_token", "");
		params.put("bj_uuid", uuid);
		params.put("oid",oid);
		params.put("bj_media_id",meida_id);
		params.put("title",title);
		params.put("medias",media);
		params.put("media_length",duration+"");
		params.put("thumb",thumb);
		HttpManager.getInstance().sendPost(context, "http://space.campus.example/Api/Video/bj2Space", params, handler);
	}

	/**
	 * The form has no uuid field. The user is named by external_uuid, with externalType as decimal
	 * text and blogId as external_blog_id.
	 */
	public void externalBlogToSpace(Context context,String externalUuid,int externalType,String title,String content,String oid,String blogId,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("external_uuid", externalUuid);
		params.put("external_type",externalType+"");
		params.put("title",title);
		params.put("content",content);
		params.put("oid", oid);
		params.put("external_blog_id",blogId);
		HttpManager.getInstance().sendPost(context, "http://space.campus.example/Api/Blog/external2Space", params, handler);
	}

	public void getBlogList(Context context, String uuid,int p,int pagesize, QGHttpHandler<BlogReceiveBean> handler){
		getBlogListByType(context,uuid,p,pagesize,0,handler);
	}
	/**
	 * Paging and list_type go as decimal text to the blog list URL constant. The reply is parsed
	 * as BlogReceiveBean.
	 */
	public void getBlogListByType(Context context, String uuid,int p,int pagesize,int list_type, QGHttpHandler<BlogReceiveBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BBLOG_GET_LIST_BY_CCID_URL, params, handler);
	}
	/**
	 * Posts uuid, oid and id. The reply is parsed as BlogResultBean.
	 */
	public void getBlogInfo(Context context, String uuid,String oid,String id, QGHttpHandler<BlogResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BBLOG_GET_INFO_URL, params, handler);
	}
	/**
	 * Posts uuid, oids, title, content and blog_type as decimal text.
	 */
	public void createBlog(Context context, String uuid,String token,String oids,String title,String content,int blog_type, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oids",oids);
		params.put("title",title);
		params.put("content", content);
		params.put("blog_type", blog_type + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BBLOG_CREATE_URL, params, handler);
	}

	/**
	 * Posts uuid, oid and id to BBLOG_REMOVE_URL.
	 */
	public void removeBlog(Context context, String uuid,String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BBLOG_REMOVE_URL, params, handler);
	}

	public void getFileList(Context context, String uuid,int p,int pagesize, QGHttpHandler<FileListBean> handler){
		getFileListByType(context,uuid,p,pagesize,0,handler);
	}
	/**
	 * Paging and list_type go to the file list URL constant. The reply is parsed as FileListBean.
	 */
	public void getFileListByType(Context context, String uuid,int p,int pagesize,int list_type, QGHttpHandler<FileListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BFILE_GET_LIST_BY_CCID_URL, params, handler);
	}
	/**
	 * Posts uuid, oid and id. The reply is parsed as FileItemBean.
	 */
	public void getFileInfo(Context context, String uuid,String oid,String id, QGHttpHandler<FileItemBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BFILE_GET_INFO_URL, params, handler);
	}
	/**
	 * Posts uuid, oid and id to BFILE_REMOVE_URL.
	 */
	public void removeFile(Context context, String uuid,String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BFILE_REMOVE_URL, params, handler);
	}
	/**
	 * mediatime is divided by 1000 into whole seconds. The form goes to BFILE_CREATE_URL with
	 * mobile fixed at "1".
	 */
	public void createAlbumMedia(Context context, String uuid,String oid,String oids,String medias,long mediatime, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("oids", oids);
		params.put("mobile", "1");
		params.put("medias", medias);
		params.put("mediatime", mediatime / 1000 + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BFILE_CREATE_URL, params, handler);
	}

	/**
	 * moduleType travels as module_type next to oid and id. mediatime is in milliseconds and is
	 * posted as whole seconds.
	 */
	public void createAttachMedia(Context context, String uuid,String moduleType,String oid,String id,String medias,long mediatime, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("module_type", moduleType);
		params.put("mobile", "1");
		params.put("medias", medias);
		params.put("mediatime", mediatime / 1000 + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTACHFILE_CREATE_URL, params, handler);
	}

	/**
	 * The argument names differ from the keys on the wire: title is posted as module_type and oids
	 * as id, while the int oid becomes decimal text.
	 */
	public void getCompaignMediaAllList(Context context, String uuid, String title, int oid, String oids, QGHttpHandler<CompaignMediaBeanAllListResult> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid + "");
		params.put("id", oids);
		params.put("module_type", title);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTACHFILE_GET_LIST_URL, params, handler);
	}

	/**
	 * Uses the same key mapping as getCompaignMediaAllList but posts to the GET_MYLIST URL
	 * constant. The reply is parsed as CompaignMediaBeanListResult.
	 */
	public void getCompaignMediaList(Context context, String uuid, String title,int oid,String oids, QGHttpHandler<CompaignMediaBeanListResult> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid + "");
		params.put("id", oids);
		params.put("module_type", title);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTACHFILE_GET_MYLIST_URL, params, handler);
	}

	/**
	 * Posts to the same list URL constant as getCompaignMediaAllList, but with a string oid, and
	 * the reply is parsed only as StatusBean.
	 */
	public void getCompaignMediaInfo(Context context, String uuid, String title,String oid,String oids, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", oids);
		params.put("module_type", title);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTACHFILE_GET_LIST_URL, params, handler);
	}

	/**
	 * title is posted as module_type and oids as id. removeModuleItem posts the same four keys to
	 * the same URL constant.
	 */
	public void removeCompaignMedia(Context context, String uuid, String title,String oid,String oids, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", oids);
		params.put("module_type", title);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTACHFILE_REMOVE_URL, params, handler);
	}
	public void getCompaignList(Context context, String uuid,int p,int pagesize, QGHttpHandler<CompaignListRecBean> handler){
		getCompaignListByType(context,uuid,p,pagesize,0,handler);
	}
	/**
	 * Paging and list_type go to BTASK_GET_LIST_BY_CCID_URL. The reply is parsed as
	 * CompaignListRecBean.
	 */
	public void getCompaignListByType(Context context, String uuid,int p,int pagesize,int list_type, QGHttpHandler<CompaignListRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p", p + "");
		params.put("pagesize", pagesize + "");
		params.put("list_type", list_type + "");
		HttpManager.getInstance().sendPost(context, ApiUrls.BTASK_GET_LIST_BY_CCID_URL, params, handler);
	}
	/**
	 * Posts uuid, oid and id. The reply is parsed as ComaignItemBean.
	 */
	public void getCompaignItem(Context context, String uuid,String oid,String id, QGHttpHandler<ComaignItemBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BTASK_GET_INFO_URL, params, handler);
	}

	/**
	 * ownerOid is posted as owner_oid and owner as owner, matching addComment's keys. The request
	 * goes to the events host.
	 */
	public void addCompaignView(Context context, String uuid, String ownerOid,String tid,String owner, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("owner", owner);
		params.put("owner_oid", ownerOid);
		params.put("tid", tid);

		HttpManager.getInstance().sendPost(context, "http://events.campus.example/Qxt/addView", params, handler);
	}


	/**
	 * The int oid is converted to decimal text. The reply is parsed as CompaignSubmitRecBean.
	 */
	public void getCompaignSubmitList(Context context,String uuid,int oid,String id, QGHttpHandler<CompaignSubmitRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid + "");
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BTASK_GET_SUBMIT_LIST_URL, params, handler);
	}

	/**
	 * Built like getCompaignSubmitList but sent to the announcement receipt URL constant. The
	 * reply is parsed as AnnounceReceiptSubmitListBean.
	 */
	public void getAnnounceReceiptSubmitList(Context context,String uuid,int oid,String id, QGHttpHandler<AnnounceReceiptSubmitListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid + "");
		params.put("id", id);
		HttpManager.getInstance().sendPost(context, ApiUrls.BANNOUNCE2_RECEIPT_LIST_ALT_URL, params, handler);
	}




	/**
	 * title goes under module_type. The form is identical in keys to removeCompaignMedia's and
	 * goes to the same URL constant.
	 */
	public void removeModuleItem(Context context,String uuid,String title,String oid,String id, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("module_type",title);
		HttpManager.getInstance().sendPost(context,ApiUrls.BATTACHFILE_REMOVE_URL, params, handler);
	}
	/**
	 * The ten addCollect methods post the same form (uuid, oid, id, and collect_type as decimal
	 * text) and differ only in the ApiUrls constant. This one uses the announcement constant.
	 */
	public void addCollectOne(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BANNOUNCE_SET_COLLECT_URL, params, handler);
	}

	/**
	 * Same form; sent to BTASK_SET_COLLECT_URL.
	 */
	public void addCollectTwo(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BTASK_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BHOMEWORK_SET_COLLECT_URL.
	 */
	public void addCollectThree(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BHOMEWORK_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BSMS_SET_COLLECT_URL.
	 */
	public void addCollectFour(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BSMS_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BPHOTO_SET_COLLECT_URL.
	 */
	public void addCollectFive(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BPHOTO_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BVIDEO_SET_COLLECT_URL.
	 */
	public void addCollectSix(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BVIDEO_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BBLOG_SET_COLLECT_URL.
	 */
	public void addCollectSeven(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BBLOG_SET_COLLECT_URL, params, handler);
	}

	/**
	 * Same form; sent to BEXAM_SET_COLLECT_URL.
	 */
	public void addCollectEight(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BEXAM_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BFILE_SET_COLLECT_URL.
	 */
	public void addCollectNine(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BFILE_SET_COLLECT_URL, params, handler);
	}
	/**
	 * Same form; sent to BHONOR_SET_COLLECT_URL.
	 */
	public void addCollectTen(Context context,String uuid,String oid,String id,int collectType, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("id", id);
		params.put("collect_type",collectType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BHONOR_SET_COLLECT_URL, params, handler);
	}

	/**
	 * The four getNotice methods each post uuid and oid to a subtotal URL constant, and all four
	 * parse the reply as BannounceListResultBean. This one uses the announcement constant.
	 */
	public void getNoticeOne(Context context,String uuid,String oid, QGHttpHandler<BannounceListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BANNOUNCE_GET_SUBTOTAL_URL, params, handler);
	}
	/**
	 * Same form, sent to the homework subtotal constant.
	 */
	public void getNoticeTwo(Context context,String uuid,String oid, QGHttpHandler<BannounceListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BHOMEWORK_GET_SUBTOTAL_URL, params, handler);
	}

	/**
	 * Same form, sent to the exam subtotal constant.
	 */
	public void getNoticeThree(Context context,String uuid,String oid, QGHttpHandler<BannounceListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BEXAM_GET_SUBTOTAL_URL, params, handler);
	}
	/**
	 * Same form, sent to the honor subtotal constant.
	 */
	public void getNoticeFour(Context context,String uuid,String oid, QGHttpHandler<BannounceListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BHONOR_GET_SUBTOTAL_URL, params, handler);
	}

	/**
	 * listType goes as list_type in decimal text. No wrapper supplies a default here, so callers
	 * always pass it.
	 */
	public void getLiveList(Context context,String uuid,int p,int pagesize,int listType, QGHttpHandler<LiveListRecBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("p",p+"");
		params.put("pagesize",pagesize+"");
		params.put("list_type",listType+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BLIVE_GET_LIST_BY_CCID_URL, params, handler);
	}
	/**
	 * The live calls name an item by id and topoid rather than oid. The reply is parsed as
	 * LiveResultBean.
	 */
	public void getLiveInfo(Context context,String uuid,String id,String topoid, QGHttpHandler<LiveResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id",id);
		params.put("topoid",topoid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BLIVE_GET_INFO_URL, params, handler);
	}
	/**
	 * Posts the same three fields as getLiveInfo to the push-info constant. The reply is parsed as
	 * LivePublishResultBean.
	 */
	public void publishLive(Context context,String uuid,String id,String topoid, QGHttpHandler<LivePublishResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id",id);
		params.put("topoid",topoid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BLIVE_GET_PUSH_INFO_URL, params, handler);
	}
	/**
	 * Same three fields again, sent to the status constant. The reply is parsed as
	 * LiveStatusResultBean.
	 */
	public void getLiveStatus(Context context,String uuid,String id,String topoid, QGHttpHandler<LiveStatusResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("id",id);
		params.put("topoid",topoid);
		HttpManager.getInstance().sendPost(context, ApiUrls.BLIVE_GET_STATUS_INFO_URL, params, handler);
	}

	/**
	 * Posts uuid and topoid, with search_type always "0". The reply goes to a handler typed for
	 * LessonListResultBean.
	 */
	public void getLessonList(Context context,String uuid,String token,String topoid, QGHttpHandler<LessonListResultBean> resultBeanQGHttpHandler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("topoid", topoid);
		params.put("search_type","0");
		HttpManager.getInstance().sendPost(context,ApiUrls.BLESSON_GET_LIST_URL, params, resultBeanQGHttpHandler);
	}
	/**
	 * Posts uuid, oid, topoid and id. The reply is parsed as LessonItemBean.
	 */
	public void getLessonItem(Context context,String uuid,String oid,String topoid,String id, QGHttpHandler<LessonItemBean> resultBeanQGHttpHandler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("topoid", topoid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context,ApiUrls.BLESSON_GET_INFO_URL, params, resultBeanQGHttpHandler);
	}
	/**
	 * Same four fields, sent to BLESSON_CREATE_REGISTER_URL. removeLessonItem sends them to the
	 * matching remove constant.
	 */
	public void updateLessonItem(Context context,String uuid,String oid,String topoid,String id, QGHttpHandler<StatusBean> resultBeanQGHttpHandler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("topoid", topoid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context,ApiUrls.BLESSON_CREATE_REGISTER_URL, params, resultBeanQGHttpHandler);
	}
	/**
	 * Same four fields, sent to BLESSON_REMOVE_REGISTER_URL.
	 */
	public void removeLessonItem(Context context,String uuid,String oid,String topoid,String id, QGHttpHandler<StatusBean> resultBeanQGHttpHandler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid);
		params.put("topoid", topoid);
		params.put("id", id);
		HttpManager.getInstance().sendPost(context,ApiUrls.BLESSON_REMOVE_REGISTER_URL, params, resultBeanQGHttpHandler);
	}

	/**
	 * Posts uuid alone. The reply is parsed as RoleList.
	 */
	public void getRoleList(Context context,String uuid, QGHttpHandler<RoleList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		HttpManager.getInstance().sendPost(context, ApiUrls.USER_GET_ROLELIST_BY_SCHOOL_URL, params,handler);
	}


	/**
	 * type goes as decimal text. This reads the SETTING_OVERALL constant, which is the one
	 * saveAttendRule writes.
	 */
	public void getAttendSetList(Context context,String uuid,String oid,int type,QGHttpHandler<AttendSetList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type",type+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTEND_GET_SETTING_OVERALL_URL, params,handler);
	}

	/**
	 * data is a string the caller has already serialised. This writes to the ATTEND_LIST constant,
	 * which getAttendRuleList reads.
	 */
	public void saveAttendConfig(Context context,String uuid,String oid,int type,String data,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type",type+"");
		params.put("data",data);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTEND_MODIFY_ATTEND_LIST_URL, params,handler);
	}

	/**
	 * Same fields as saveAttendConfig, but sent to the SETTING_OVERALL constant that
	 * getAttendSetList reads.
	 */
	public void saveAttendRule(Context context,String uuid,String oid,int type,String data,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type",type+"");
		params.put("data",data);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTEND_MODIFY_SETTING_OVERALL_URL, params,handler);
	}

	/**
	 * Same fields as getAttendSetList, but sent to the ATTEND_LIST constant that saveAttendConfig
	 * writes. Both parse the reply as AttendSetList.
	 */
	public void getAttendRuleList(Context context,String uuid,String oid,int type,QGHttpHandler<AttendSetList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type",type+"");
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTEND_GET_ATTEND_LIST_URL, params,handler);
	}

	/**
	 * oids is posted under the singular key oid. startTime and endTime are passed through as
	 * strings.
	 */
	public void getAttendReport(Context context,String uuid,String oids,String type,String startTime,String endTime,QGHttpHandler<AttendReportBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oids);
		params.put("type",type);
		params.put("start_time",startTime);
		params.put("end_time",endTime);
		HttpManager.getInstance().sendPost(context, ApiUrls.BATTEND_GET_STATISTIC_URL, params,handler);
	}

	/**
	 * This call, bindAttendCard and unbindAttendCard all send the fixed type "40". This one parses
	 * the reply as AttendSetList.
	 */
	public void getAttendSetDefault(Context context, String uuid, String oid, QGHttpHandler<AttendSetList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type","40");
		HttpManager.getInstance().sendPost(context, ApiUrls.USER_GET_SPECIALUSER_IN_CLASS_URL, params,handler);
	}

	/**
	 * Same fields as getAttendSetDefault plus ccid, sent to the create constant.
	 */
	public void bindAttendCard(Context context, String uuid, String oid, String ccid, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type","40");
		params.put("ccid",ccid);
		HttpManager.getInstance().sendPost(context, ApiUrls.USER_CREATE_SPECIALUSER_IN_CLASS_URL, params,handler);
	}

	/**
	 * Same fields as bindAttendCard, sent to the remove constant.
	 */
	public void unbindAttendCard(Context context, String uuid, String oid, String ccid, QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid);
		params.put("type","40");
		params.put("ccid",ccid);
		HttpManager.getInstance().sendPost(context, ApiUrls.USER_REMOVE_SPECIALUSER_IN_CLASS_URL, params,handler);
	}

	public void getCompainWorkList(Context context, String uuid, String tid, int p, QGHttpHandler<CompainWorkList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("p",p+"");
		// The GET query is built by concatenation as uuid, tid and p, with p as decimal text, so p
		// 1 ends the query with &p=1.
		String url = "http://events.campus.example/Qxt/works" + "?uuid="+uuid +"&tid="+tid+"&p="+p;
		HttpManager.getInstance().sendGet(context,url, (HashMap<String, String>)null,handler);
	}
	/**
	 * A POST with uuid, tid, owner and owner_oid. The reply is parsed as StatusBean.
	 */
	public void toggleVote(Context context,String uuid ,String tid, String owner,String ownerOid,QGHttpHandler<StatusBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("owner",owner);
		params.put("owner_oid",ownerOid);
		HttpManager.getInstance().sendPost(context,"http://events.campus.example/Qxt/toggleVote",params,handler);
	}
	public void getVoteList(Context context,String uuid ,String tid,int p,QGHttpHandler<CompainWorkVoteList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("p",p+"");
		// The query puts uuid, tid and p in that order. The reply is parsed as
		// CompainWorkVoteList.
		String url = "http://events.campus.example/Qxt/votes" + "?uuid="+uuid+"&tid="+tid+"&p="+p;
		HttpManager.getInstance().sendGet(context,url, (HashMap<String, String>)null,handler);
	}
	public void getViewList(Context context,String uuid ,String tid,int p,QGHttpHandler<CompainWorkVoteList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("p",p+"");
		// Same query shape as getVoteList but sent to the views path, with the same reply type.
		String url = "http://events.campus.example/Qxt/views" +"?uuid="+ uuid+"&tid="+tid+"&p="+p;
		HttpManager.getInstance().sendGet(context,url, (HashMap<String, String>)null,handler);
	}
	public void getVotedWorks(Context context,String uuid ,String tid,int p,QGHttpHandler<CompainWorkList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("p",p+"");
		// Same query shape again; the reply is parsed as CompainWorkList.
		String url = "http://events.campus.example/Qxt/votedWorks" + "?uuid="+uuid+"&tid="+tid+"&p="+p;
		HttpManager.getInstance().sendGet(context,url, (HashMap<String, String>)null, handler);
	}
	public void getClassWorks(Context context, String uuid ,String tid ,int oid,int p,QGHttpHandler<CompainWorkList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("oid",oid+"");
		params.put("p",p+"");
		// The query puts p first, then oid, tid and uuid; the int oid and p are appended as
		// decimal text.
		String url = "http://events.campus.example/Qxt/classWorks" + "?p="+p+"&oid="+oid+"&tid="+tid+"&uuid="+uuid;
		HttpManager.getInstance().sendGet(context,url, (HashMap<String, String>)null,handler);
	}

	public void getGradeWorks(Context context, String uuid ,String tid ,int oid,int p,QGHttpHandler<CompainWorkList> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("oid",oid+"");
		params.put("p",p+"");
		// Same query order as getClassWorks, sent to the grade path.
		String url = "http://events.campus.example/Qxt/gradeWorks" + "?p="+p+"&oid="+oid+"&tid="+tid+"&uuid="+uuid;
		HttpManager.getInstance().sendGet(context,url, (HashMap<String, String>)null,handler);
	}
	public void getCompainWork(Context context,String uuid ,String tid,String owner,int ownerOid,QGHttpHandler<CompainWorkDetailResult> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("tid",tid);
		params.put("owner",owner);
		params.put("owner_oid",ownerOid+"");
		// The int ownerOid is appended as decimal text after owner, followed by tid and uuid.
		String url = "http://events.campus.example/Qxt/work" + "?owner="+owner+"&owner_oid="+ownerOid+"&tid="+tid+"&uuid="+uuid;
		HttpManager.getInstance().sendGet(context,url,(HashMap<String, String>)null, handler);
	}
	/**
	 * moduleType goes as module_type, the int oid as decimal text, and title is the new value. The
	 * reply is parsed as CompainWorkDetailResult.
	 */
	public void modifyAttachDir(Context context,String uuid ,String moduleType,int oid,String id,String title,QGHttpHandler<CompainWorkDetailResult> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("oid",oid+"");
		params.put("id",id);
		params.put("title",title);
		params.put("module_type",moduleType);
		HttpManager.getInstance().sendPost(context,"http://api2.campus.example/Battachfiledir/modify_info", params, handler);
	}
	/**
	 * Posts uuid, oid as text, id and module_type. The reply is parsed as CompaignWorkTitleResult.
	 */
	public void getAttachDirInfo(Context context,String uuid ,String moduleType,int oid,String id,QGHttpHandler<CompaignWorkTitleResult> handler){
		RequestParams params = new RequestParams();
		params.put("uuid", uuid);
		params.put("oid", oid + "");
		params.put("id", id);
		params.put("module_type", moduleType);
		HttpManager.getInstance().sendPost(context,"http://api2.campus.example/Battachfiledir/get_info", params, handler);
	}

	/**
	 * The bank calls share one shape: uuid, a Signature field and a Plain message from a
	 * BankMsgUtil builder, all posted to one fees endpoint through getInstance(60000). Only the
	 * builder and a few extra fields tell the requests apart. This one uses buildCardVerifyRequest
	 * and adds returnNewid "1".
	 */
	public void validateBankCard(Context context, String uuid, BankBean bankInfo, QGHttpHandler<CheckBankBean> handler){
		// If the builder or sendPost throws, the exception is caught and dropped. In that case the
		// handler is never called, so callers get no failure callback.
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			params.put("returnNewid","1");
			String str = BankMsgUtil.buildCardVerifyRequest(bankInfo);
			params.put("Plain",str);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns",params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildSmsVerifyRequest, and pmsetNewId travels as cusSettingNewId.
	 */
	public void submitBankSettingId(Context context, String uuid, BankBean bankInfo, String pmsetNewId, final QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			params.put("cusSettingNewId",pmsetNewId);
			String str = BankMsgUtil.buildSmsVerifyRequest(bankInfo);
			params.put("Plain",str);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns",params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * buildBankListRequest takes no bank data, so the only caller-specific field is uuid.
	 */
	public void requestBankSign(Context context, String uuid, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String str = BankMsgUtil.buildBankListRequest();
			params.put("Plain",str);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns",params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildPaymentRequest.
	 */
	public void requestBankBind(Context context, String uuid, BankBean bankInfo, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String str = BankMsgUtil.buildPaymentRequest(bankInfo);
			params.put("Plain",str);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns",params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildPayStatusRequest.
	 */
	public void requestBankUnbind(Context context, String uuid, BankBean bankInfo, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String str = BankMsgUtil.buildPayStatusRequest(bankInfo);
			params.put("Plain",str);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns",params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildOrderQueryRequest.
	 */
	public void requestBankQuery(Context context, String uuid, BankBean bankInfo, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String str = BankMsgUtil.buildOrderQueryRequest(bankInfo);
			params.put("Plain",str);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns",params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildTransferRequest. orderId goes as order_id, pmsetNewId as cus_id, and
	 * the fixed platform value is added as in login.
	 */
	public void payBankOrder(Context context, String uuid, BankBean bankInfo, String orderId, String pmsetNewId, String sysVersion, String appVersion, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String plain = BankMsgUtil.buildTransferRequest(bankInfo);
			params.put("Plain",plain);
			params.put("order_id",orderId);
			params.put("cus_id",pmsetNewId);
			params.put("platform","2");
			// platform_info is a one-element JSON array built by concatenation. sysVersion "osv"
			// and appVersion "appv" give [{"os_version": "osv", "app_version": "appv"}].
			params.put("platform_info","[{\"os_version\": \"" + sysVersion+"\", \"app_version\": \""+appVersion+"\"}]");
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns" ,params,handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildBindCheckRequest.
	 */
	public void requestBankRefund(Context context, String uuid, BankBean bankInfo, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String content = BankMsgUtil.buildBindCheckRequest(bankInfo);
			params.put("Plain", content);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns", params, handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildPlainRequest.
	 */
	public void requestBankPay(Context context, String uuid, BankBean bankInfo, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			String content = BankMsgUtil.buildPlainRequest(bankInfo);
			params.put("Plain", content);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns", params, handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Plain comes from buildCardImageRequest. pmsetNewId travels as cusSettingNewId, as in
	 * submitBankSettingId.
	 */
	public void updateBankSettingId(Context context, String uuid, BankBean bankInfo, String pmsetNewId, QGHttpHandler<CodeBean> handler){
		try{
			RequestParams params = new RequestParams();
			params.put("uuid",uuid);
			params.put("Signature","");
			params.put("cusSettingNewId",pmsetNewId);
			String content = BankMsgUtil.buildCardImageRequest(bankInfo);
			params.put("Plain",content);
			HttpManager.getInstance(60000).sendPost(context,"https://fees.campus.example/index/testbjns", params, handler);
		}catch (Exception ex){

		}
	}
	/**
	 * Unlike the bank calls, this goes through the default HttpManager and posts uuid alone. The
	 * reply is parsed as BillListBean.
	 */
	public void getBillDetailList(Context context, String uuid,QGHttpHandler<BillListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		HttpManager.getInstance().sendPost(context, "https://fees.campus.example/bill/get_detail_list",params, handler);
	}
	/**
	 * bankCode is posted under bank_id. The reply is parsed as BankCardListResultBean.
	 */
	public void getBankCardList(final Context context, String uuid, String bankCode, final QGHttpHandler<BankCardListResultBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("bank_id",bankCode);
		HttpManager.getInstance().sendPost(context, "https://fees.campus.example/card/get_bankcard_list", params, handler);
	}
	/**
	 * orderId is posted under order_id. The reply is parsed as BillListDetailBean.
	 */
	public void getBillDetailInfo(Context context, String uuid, String orderId,QGHttpHandler<BillListDetailBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("order_id",orderId);
		HttpManager.getInstance().sendPost(context, "https://fees.campus.example/bill/get_detail_info", params, handler);
	}
	/**
	 * schId is posted under sch_id. The reply is parsed as SchoolSupportBankListBean.
	 */
	public void getSchoolPaySettingInfo(Context context, String uuid, String schId, QGHttpHandler<SchoolSupportBankListBean> handler){
		RequestParams params = new RequestParams();
		params.put("uuid",uuid);
		params.put("sch_id",schId);
		HttpManager.getInstance().sendPost(context, "https://fees.campus.example/bank/get_pay_setting_info_by_schid", params, handler);
	}




}
