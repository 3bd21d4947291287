/*
 * Shows the accounts linked to the signed-in user and switches the session to the one the user
 * taps. initData loads the list over HTTP; a tap runs transfer, and the steps that follow hand off
 * to each other through numbered messages on one handler. A successful switch goes: clear the
 * local login, log in with the target CCID (message 5), save the login data (message 6), log out
 * the old UUID (message 2), then refresh the list (100005). Login failures offer a retry or a
 * return to the original account. The current CCID, mobile, password and UUID are kept in fields
 * between these steps.
 */
package com.selvinia.cc.ui.person;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MultiUserRecBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.TopInfoItemBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * The host can watch a switch through OnChangeUserListener; the list is disabled while a switch is
 * in progress, so taps cannot overlap.
 */
public class SwitchUserView extends LinearLayout implements AdapterView.OnItemClickListener {

	private ListView lvUserList;
	private List<Contactinfo> switchUserList;
	private SwitchUserAdapter switchUserAdapter;
	private Context context;
	/**
	 * CCID of the row last tapped, set in onItemClick.
	 */
	String ccid;//要切换的
	/**
	 * Holds the last tapped contact, not the signed-in one; retry reuses it, and 100005 makes its
	 * CCID the current one.
	 */
	Contactinfo currentContactInfo;
	Contactinfo clickContactInfo;
	/**
	 * UUID of the session being left, captured in transfer before the new login so dologout ends
	 * the old session.
	 */
	String currentUUID;
	/**
	 * Stays the original account's CCID until message 100005, so cancelling a retry logs back into
	 * that account.
	 */
	String currentCCID; //保存当前用户CCID
	String currentMobile;
	String currentPasswd;
	String targetCCID;
	
	private OnChangeUserListener onChangeUserListener;
	
	/**
	 * Set to true only when loading the account list times out (message 3).
	 */
	boolean isGetDataFail = false;
	
	public interface OnChangeUserListener {
		void startChangeForUI();
		void endChangerForUI();
	}

	public SwitchUserView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public SwitchUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);

	}

	private void initView(Context context) {
		this.context = context;
		// The layout is inflated without a parent and then added with MATCH_PARENT params, so it
		// fills this view.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_switch_user, null);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(ll, llp);
		// The lookup works because the inflated layout has just been added as a child.
		lvUserList = (ListView) findViewById(R.id.user_list_view);
		lvUserList.setOnItemClickListener(this);
	}

	/**
	 * The adapter starts with an empty list because getMultiUsers is asynchronous; message 1 later
	 * fills it with the fetched users.
	 */
	public void initData() {
		switchUserList = new ArrayList<>();
		getMultiUsers();
		switchUserAdapter = new SwitchUserAdapter(context, switchUserList);
		lvUserList.setAdapter(switchUserAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(onChangeUserListener!=null){
			onChangeUserListener.startChangeForUI();
		}
		SharePrefrenceUtil.instance(context).getString("mobile");
		SharePrefrenceUtil.instance(context).getString("password");
		Contactinfo user = (Contactinfo) parent.getItemAtPosition(position); 
		ccid = user.getCcid();
		// currentCCID is read only once; after that, message 100005 keeps it up to date.
		if (TextUtils.isEmpty(currentCCID)) {
			currentCCID = XwgUtils.getUserCCID(context);
		}
		currentContactInfo = user;
		transfer(user);
		// transfer disables the list when it starts a switch, so an enabled list here means it
		// returned early and the UI change must end now; otherwise the handler ends it when a
		// 100001-or-higher message arrives.
		if (lvUserList.isEnabled() && onChangeUserListener != null) {
			onChangeUserListener.endChangerForUI();
		}
	}
	
	public void setOnChangeUserListener(OnChangeUserListener onChangeUserListener){
		this.onChangeUserListener = onChangeUserListener;
	}
	
	/**
	 * Only status 1 replaces switchUserList and triggers message 1; other statuses leave the list
	 * empty and the UI unchanged.
	 */
	private void getMultiUsers() {
		QGHttpRequest.getInstance().getMultiUser(context, XwgUtils.getUserUUID(context), new QGHttpHandler<MultiUserRecBean>(context, true) {
			@Override
			public void onGetDataSuccess(MultiUserRecBean t) {

				if (t.getStatus() == 1) {
					switchUserList = t.getUsers();
					handler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onNetWorkTimeOut() {
				handler.sendEmptyMessage(3);
			}
			@Override
			public void onNetWorkFailure() {
				handler.sendEmptyMessage(4);
			}
			@Override
			public void onKick() {
				DebugUtils.error("-100 获取多用户接口 --");
				super.onKick();
			}
		});
	}
	
	/**
	 * All async callbacks report back here by message code: 1–6 drive list loading and the switch
	 * steps, and 100001 and up are final outcomes of a switch.
	 */
	WeakRefHandler	handler = new WeakRefHandler(context) {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				lvUserList.setEnabled(true);
				// A null current CCID is passed on the first load; after a switch, 100005 passes
				// the new one.
				switchUserAdapter.setData(switchUserList, null);
				switchUserAdapter.notifyDataSetChanged();
				break;
			case 2:
				dologout();
				break;
			case 3:
				 isGetDataFail = true;//超时
				try {
					// The popup's listener callbacks take no action, so it only tells the user
					// that loading failed.
					PopupWindowUtil.getInstance().initCancelOkView(context, lvUserList, new OKListenter() {
						
						@Override
						public void okClick(String s) {
						}
						
						@Override
						public void okClick() {
						}
						@Override
						public void cancelClick() {
						}
					},"获取失败","重新获取数据");
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.showToast(context, getResources().getString(R.string.str_network_failed));
				break;
			case 5:
				// Message 5 comes from copyPreData after the local login has been cleared; it
				// carries the credentials and the CCID to log into.
				String mobile = msg.getData().getString("key_cur_mobile");
				String passwd = msg.getData().getString("key_cur_passwd");
				String ccid = msg.getData().getString("ccid");
				AddLoginNextTask(mobile, passwd, ccid,lvUserList,handler);
				break;
			case 6:
				// Message 6 carries the logged-in Clientuser as a Serializable and the password,
				// taken from orgGetTopInfoMultiUser or multiUserLoginSuccess.
				Clientuser data = (Clientuser)msg.getData().getSerializable("key_login_data");
				String passwd1 = msg.getData().getString("key_login_passwd");
				loginOperateData(data, passwd1, handler);
				break;
			case 100001:
			case 100007:
			case 100006:
				// Login failure, network failure and timeout all re-enable the list and offer a
				// retry.
				lvUserList.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				showRetryPop();
				break;
			case 100002:
				hasChanged = false;
				lvUserList.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				// Password changed on the server: the local login is cleared and an exit dialog is
				// shown.
				XwgUtils.existLogin(context);
				new LoadingDialog(context).loadingExitDialog(getResources().getString(R.string.str_multiuser_passwd_haschanged));
				
				break;
			case 100003:
			case 100004:
				hasChanged = false;
				lvUserList.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				XwgUtils.existLogin(context);
				new LoadingDialog(context).loadingExitDialog(getResources().getString(R.string.str_multiuser_phone_haschanged));
					break;
			case 100005:
				//退出登录
				XwgService.actionStart(getContext());
				// The switch is complete, so the tapped contact becomes the current account and
				// the adapter is told which row that is.
				currentCCID = currentContactInfo.getCcid();
				switchUserAdapter.setData(switchUserList, currentCCID);
				switchUserAdapter.notifyDataSetChanged();
				lvUserList.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				break;
			case 100009:
				break;
			default:
				lvUserList.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				break;
			}
			// Ends the host's UI change for each final outcome; for example 100005 ends it, while
			// the step messages 1–6 and 100009 do not.
			if (msg.what >= 100001 && msg.what != 100009 && onChangeUserListener != null) {
				onChangeUserListener.endChangerForUI();
			}
		};
	};
	
	/**
	 * Every callback, success or failure, sends 100005, so the switch finishes locally even if the
	 * server logout fails.
	 */
	public void dologout() {
		QGHttpRequest.getInstance().doLogout(context, currentUUID, new QGHttpHandler<StatusBean>(context,false) {
			@Override
			public void onNetWorkTimeOut() {
				handler.sendEmptyMessage(100005);
			}
			@Override
			public void onNetWorkFailure() {
				handler.sendEmptyMessage(100005);
			}
			@Override
			public void onKick() {
				DebugUtils.error("-100 切换用户 退出登录接口--");
				handler.sendEmptyMessage(100005);
			}
			@Override
			public void onGetDataSuccess(StatusBean t) {
				handler.sendEmptyMessage(100005);
			}
		});
	}

	
	//切换用户的 登录接口
	boolean hasChanged = false;
	/**
	 * Sends the same login request as AddLoginNextTask but reports to this view's own handler;
	 * status 1 sends nothing.
	 */
	public void AddLoginNextTaskUser(final String username, String passwd, String ccid){
		String umengDeviceToken = Utils.getUmengDeviceToken(context);
		QGHttpRequest.getInstance().addLoginRequest(context, username, passwd, umengDeviceToken, ccid, new QGHttpHandler<Clientuser>(context,false) {
			@Override
			public void onGetDataSuccess(Clientuser t) {
				// Status 2 maps to 100002 (password changed), 3 and 4 to the phone-changed codes,
				// and -1 or any other status to 100001.
				switch (t.getStatus()) {
				case -1:
					handler.sendEmptyMessage(100001);
					break;
				case 1:
					//登陆成功
					break;
				case 2:
				
					handler.sendEmptyMessage(100002);
					break;
				case 3:
					handler.sendEmptyMessage(100003);
					break;
				case 4:
					handler.sendEmptyMessage(100004);
					break;
				default:
					handler.sendEmptyMessage(100001);
					break;
				}
			}
			
			@Override
			public void onNetWorkFailure() {
				handler.sendEmptyMessage(100006);
			}
			@Override
			public void onNetWorkTimeOut() {
				DebugUtils.error("登录  超时---");
				handler.sendEmptyMessage(100007);
			}
			@Override
			public void onKick() {
				handler.sendEmptyMessage(100001);
			}
		});
	}

	
	//显示重试
	private void showRetryPop() {
		// OK retries the switch to the tapped contact; Cancel logs back into the account that was
		// current before the switch.
		OKListenter okListenter = new OKListenter() {		
			@Override
			public void okClick() {
				transfer(currentContactInfo);
			}
			@Override
			public void okClick(String s) {}
			@Override
			public void cancelClick() {
				AddLoginOtherCCID(currentCCID);
			}
		};
		PopupWindowUtil.getInstance().initCancelOkView(context, lvUserList, okListenter, "操作失败", "重试");
	}

	/**
	 * Shows a waiting popup that cannot be dismissed with Back, then logs in with the saved
	 * current credentials and the given CCID.
	 */
	protected void AddLoginOtherCCID(String curCCID) {
		PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(context, lvUserList);
		copyPreData(currentMobile, currentPasswd, curCCID);
			
	}
	
	private synchronized void copyPreData(final String currentMobile, final String currentPasswd, final String ccid) {
		// Runs on the handler's thread: the local login is cleared before message 5 starts the new
		// login.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				XwgUtils.existLogin(context);
				Message msg5 = Message.obtain();
				msg5.what = 5;
				Bundle bundle = new Bundle();
				bundle.putString("key_cur_mobile", currentMobile);
				bundle.putString("key_cur_passwd", currentPasswd);
				bundle.putString("ccid", ccid);
				msg5.setData(bundle);
				handler.sendMessage(msg5);
			}
		});
	}

	//做切换用户的处理
	private synchronized void transfer(Contactinfo contactInfo) {
			// The list is disabled before the checks; every early return re-enables it so
			// onItemClick can end the UI change.
			if (NetworkUtils.hasNetWork(context)) {
				lvUserList.setEnabled(false);
				//切换用户
				if (contactInfo == null || TextUtils.isEmpty(currentCCID) || currentCCID.equals(contactInfo.getCcid())) {
					lvUserList.setEnabled(true);
					return;
				}
				
				//保存当前用户的 mobile 、  passwd 
				getCurrentMobileAndPasswd();
				if (TextUtils.isEmpty(currentMobile) || TextUtils.isEmpty(currentPasswd)) {
					lvUserList.setEnabled(true);
					Utils.showToast(context, "手机号或密码不能为空");
					return;
				}
				targetCCID = contactInfo.getCcid();
				currentUUID = XwgUtils.getUserUUID(context);
				// 存在多账号登录
				hasChanged = true;
				AddLoginOtherCCID(targetCCID);
			} else {
				lvUserList.setEnabled(true);
				Utils.showToast(context, getResources().getString(R.string.str_network_failed));
				return;
			}
	}

	public void getCurrentMobileAndPasswd() {
		Clientuser curClientUser = null;
		// The first stored Clientuser row is preferred; if there is none, or its mobile or
		// password is empty, the shared user from XwgUtils is used instead.
		List<Clientuser> localclientUsers = LitePal.findAll(Clientuser.class);
		if (localclientUsers != null && localclientUsers.size() > 0) {
			curClientUser = localclientUsers.get(0);
		}
		if (curClientUser == null || StringUtil.isEmpty(curClientUser.getMobile()) || StringUtil.isEmpty(curClientUser.getPasswd())) {

			Clientuser user = XwgUtils.getShareUser();
				currentMobile = user.getMobile();
				currentPasswd = user.getPasswd();
		} else {
			currentMobile = curClientUser.getMobile();
			currentPasswd = curClientUser.getPasswd();
		}
	}

	
	/**
	 * Posts to the given handler so processing, saving and the logout message (2) run in order on
	 * its thread.
	 */
	protected synchronized void loginOperateData(final Clientuser data, final String passwd, final Handler handler) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				getPushsAndLogics(data);
				saveLoginData(data, passwd);
				handler.sendEmptyMessage(2);
			}
		});
		
	}
	
	/**
	 * Flattens the push and logic arrays into JSON array strings for storage, e.g. push {"a","b"}
	 * becomes ["a","b"]; empty or null arrays leave the stored field unchanged.
	 */
	private void getPushsAndLogics(Clientuser clientuser) {
		JSONArray array;
		if (clientuser.push != null && clientuser.push.length > 0) {
			 array = new JSONArray();
			for (String logic : clientuser.push) {
				array.put(logic);
			}
			clientuser.setPushs(array.toString());
		}
		if (clientuser.logic != null && clientuser.logic.length > 0) {
			array = new JSONArray();
			for (String logic : clientuser.logic) {
				array.put(logic);
			}
			clientuser.setLogics(array.toString());
		}
		if (clientuser.usertype != null && clientuser.usertype.size() > 0) {
			clientuser.setUsertypes(MessageUtil.parseUserType(clientuser.usertype));
		}
	}
	
	/**
	 * If the stored first row has a different CCID, the database is deleted and the new user
	 * inserted; if it has the same CCID, that row is updated; if no row is stored, the user is
	 * inserted. Exceptions are printed and the rest of the save is skipped.
	 */
	protected void saveLoginData(Clientuser clientuser, String passwd) {
		try {
			UserInfoSf.getInstance().saveUserInfo(context, clientuser);
			List<Clientuser> clientUsers = LitePal.findAll(Clientuser.class);
			if (clientUsers!=null&&clientUsers.size()>0) {//如果之前库里有信息
				Clientuser usr = clientUsers.get(0);
				if (usr != null && !usr.getCcid().equals(clientuser.getCcid())) {//如果之前库里的信息和 本次的信息 CCid 不同 就删除之前的数据库
					XwgUtils.deleteDatabse(context);
					clientuser.setPasswd(passwd);
					saveUserData(clientuser, passwd);
				}else{
					updateUserData(clientuser, passwd);
				}
			}else{
				clientuser.setPasswd(passwd);
				saveUserData(clientuser,passwd);
			}
			// initConfigData runs after the user is stored, so XwgUtils.getUserCCID reads the new
			// account's CCID.
			SharePrefrenceUtil.instance(context).initConfigData(XwgUtils.getUserCCID(context));//初始化设置
			SharePrefrenceUtil.instance(context).saveBoolean("isLogin", true);
			SharePrefrenceUtil.instance(context).saveString("phone", clientuser.getMobile());
			SharePrefrenceUtil.instance(context).saveString("user_info", new Gson().toJson(clientuser));
			SharePrefrenceUtil.instance(context).saveString("user_info_types", new Gson().toJson(clientuser));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates only the listed columns on rows matching the user's CCID; other columns keep their
	 * stored values.
	 */
	public void updateUserData(Clientuser user, String passwd) {
		ContentValues cv = new ContentValues();
		cv.put("passwd", passwd);
		cv.put("mobile", user.getMobile());
		cv.put("uuid", user.getUuid());
		cv.put("pushs", user.getPushs());
		cv.put("logics", user.getLogics());
		cv.put("usertypes", user.getUsertypes());
		cv.put("multiuser", user.getMultiuser());
		String ccidStr = "ccid=?";
		String ccids = user.getCcid();
		LitePal.updateAll(Clientuser.class, cv, ccidStr,ccids);
	}
	public void saveUserData(Clientuser user, String passwd) {
		try {
			// save() inserts a new row; the password is then set again so the JSON written to
			// preferences includes it.
			user.save();
			user.setPasswd(passwd);
			SharePrefrenceUtil.instance(context).saveString("user_info", new Gson().toJson(user));
			SharePrefrenceUtil.instance(context).saveString("user_info_types", new Gson().toJson(user));
			XwgUtils.getShareChatMessageData(context);
			
			int msgSwitch = SharePrefrenceUtil.instance(context).getInt("msg_switch",-1);
			// The value just read is replaced by XwgUtils.getMsgSwitch before saving; is_by below
			// is handled the same way.
			msgSwitch = XwgUtils.getMsgSwitch(context);
			SharePrefrenceUtil.instance(context).saveInt("msg_switch", msgSwitch);
			DebugUtils.error("msg_switch multiUser:", msgSwitch+"");
			int isBy = SharePrefrenceUtil.instance(context).getInt("is_by",-1);
			isBy = XwgUtils.getIsBy(context);
			SharePrefrenceUtil.instance(context).saveInt("is_by", isBy);
			DebugUtils.error("is_by multiUser:", isBy+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs into the given CCID; status 1 goes on to orgGetTopInfoMultiUser, and other statuses
	 * send the same failure codes as AddLoginNextTaskUser.
	 */
	public void AddLoginNextTask(final String username, String passwd, String ccid,final ListView lv,final Handler multiUserHandler){
		String umengClientId = Utils.getUmengDeviceToken(context);
		QGHttpRequest.getInstance().addLoginRequest(context, username, passwd, umengClientId, ccid, new QGHttpHandler<Clientuser>(context,false) {
			@Override
			public void onGetDataSuccess(final Clientuser clientuser) {
				if (clientuser!=null) {
					switch (clientuser.getStatus()) {
					case -1:
						multiUserHandler.sendEmptyMessage(100001);
						break;
					case 1:
						orgGetTopInfoMultiUser(clientuser,username,passwd,umengClientId,multiUserHandler);
						break;
					case 2:
						multiUserHandler.sendEmptyMessage(100002);
						break;
					case 3:
						multiUserHandler.sendEmptyMessage(100003);
						break;
					case 4:
						multiUserHandler.sendEmptyMessage(100004);
						break;
					default:
						multiUserHandler.sendEmptyMessage(100001);
						break;
					}
				}else{
					lv.setEnabled(true);
				}
			}

			@Override
			public void onNetWorkFailure() {
				// Failure callbacks re-enable the list themselves before reporting, because the
				// handler's retry path may not run.
				lv.setEnabled(true);
				multiUserHandler.sendEmptyMessage(100006);
			}
			@Override
			public void onNetWorkTimeOut() {
				lv.setEnabled(true);
				DebugUtils.error("登录  超时---");
				multiUserHandler.sendEmptyMessage(100007);
			}
			@Override
			public void onKick() {
				lv.setEnabled(true);
				multiUserHandler.sendEmptyMessage(100001);
			}
		});
	}
	private void orgGetTopInfoMultiUser(final Clientuser clientuser,final String mobile, final String passwd, final String umengclientid,final Handler multiUserHandler) {
		// The top-info request runs only when the first user type has a positive id; otherwise the
		// login is finished right away.
		if (clientuser.usertype!=null&&clientuser.usertype.size()>0&&clientuser.usertype.get(0)!=null&&clientuser.usertype.get(0).id>0) {
			int orgId = clientuser.usertype.get(0).id;
			QGHttpRequest.getInstance().orgGetTopInfo(context, clientuser.getUuid(),orgId,new QGHttpHandler<TopInfoItemBean>(context) {
				
				@Override
				public void onNetWorkTimeOut() {
					multiUserHandler.sendEmptyMessage(100001);
				}
				
				@Override
				public void onNetWorkFailure() {
					multiUserHandler.sendEmptyMessage(100001);
				}
				
				@Override
				public void onGetDataSuccess(TopInfoItemBean t) {
					// Without item properties no school type is saved, and the login is finished
					// through multiUserLoginSuccess.
					if (t.item!=null&&t.item.propetity!=null) {
						int mSchooltype = t.item.propetity.schooltype;
						SharePrefrenceUtil.instance(SwitchUserView.this.context).saveInt("school_type", mSchooltype);
						clientuser.setClientid(umengclientid);
						clientuser.setMobile(mobile);
						// Both paths stamp the client id, the mobile and OS type "2" before
						// sending message 6.
						clientuser.setOstype("2");
						Message message = Message.obtain();
						message.what = 6;
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_login_data", clientuser);
						bundle.putString("key_login_passwd", passwd);
						message.setData(bundle);
						multiUserHandler.sendMessage(message);
					}else{
						multiUserLoginSuccess(clientuser,mobile,passwd,umengclientid,multiUserHandler);
					}
				}
			});
		}else{
			multiUserLoginSuccess(clientuser,mobile,passwd,umengclientid,multiUserHandler);
		}
	}
	private void multiUserLoginSuccess(Clientuser clientuser,String mobile,String passwd,String umengclientid,Handler multiUserHandler) {
		clientuser.setClientid(umengclientid);
		clientuser.setMobile(mobile);
		clientuser.setOstype("2");
		Message message = Message.obtain();
		message.what = 6;
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_login_data", clientuser);
		bundle.putString("key_login_passwd", passwd);
		message.setData(bundle);
		// This path also writes the user JSON to preferences before message 6; saveLoginData
		// writes it again later.
		SharePrefrenceUtil.instance(context).saveString("user_info", new Gson().toJson(clientuser));
		SharePrefrenceUtil.instance(context).saveString("user_info_types", new Gson().toJson(clientuser));
		multiUserHandler.sendMessage(message);
	}
	
}
