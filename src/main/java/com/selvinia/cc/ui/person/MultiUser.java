/*
 * Lists the accounts linked to the signed-in user's UUID and switches the login to the account the
 * user taps. initData fetches the list, and every network result comes back to the UI thread as a
 * numbered message on handler. A tap runs transfer, which reads the stored mobile and password and
 * shows a waiting popup. copyPreData then clears the current login and sends message 5, which
 * passes the credentials and target ccid to AddLoginNextTask. Message 6 saves the returned login
 * through loginOperateData, and message 2 logs out the old UUID. Message 100005 then marks the
 * target as current. The fields currentCCID, targetCCID, currentUUID and hasChanged carry state
 * between these steps, and hasChanged makes back navigation restart MainActivity.
 */
package com.selvinia.cc.ui.person;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MultiUserRecBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * Acts as its own OKListenter for the popup shown when the list fetch times out: okClick fetches
 * again and cancelClick closes the screen.
 */
public class MultiUser extends BaseActivity implements OKListenter {
	private final String TAG = "MultiUser";
	ListView lv;
	/**
	 * Stays null until getMultiUsers gets a reply with status 1; the adapter shows a null list as
	 * empty.
	 */
	List<Contactinfo> list;
	MultiUserAdapter adapter;

	/**
	 * Read in transfer before the new login starts, so that dologout later ends the previous
	 * session and not the new one.
	 */
	String currentUUID;
	/**
	 * currentCCID is the account marked as current; it becomes targetCCID only when message 100005
	 * arrives, after the old session has been logged out.
	 */
	String currentMobile, currentPasswd, currentCCID;
	/**
	 * Set to true when the list fetch times out (message 3).
	 */
	boolean isGetDataFail = false;

	/**
	 * currentContactInfo is the switch target, which the retry popup reuses. clickContactInfo
	 * keeps the tapped row while the storage permission request is pending.
	 */
	Contactinfo currentContactInfo;
	Contactinfo clickContactInfo;
	String targetCCID;
	/**
	 * Set when a switch starts and cleared when the server reports a changed password or phone;
	 * back() and onBackPressed branch on it.
	 */
	boolean hasChanged = false;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.multiuser, null);
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.multiuser_lv);
	}

	@Override
	protected void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching needs at least two accounts; with one or none, taps do nothing.
				if (list != null && list.size() > 1) {
					// Without storage permission, the tapped row is remembered and the request is
					// sent with code 3. onRequestPermissionsResult then resumes the transfer
					// without checking grantResults.
					if (!PermissionUtils.isGranted(MultiUser.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						clickContactInfo = (Contactinfo) parent.getItemAtPosition(position);
						requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
						return;
					}
					Contactinfo contactinfo = (Contactinfo) parent.getItemAtPosition(position);
					currentContactInfo = contactinfo;
					// The list stays disabled during a switch so that a second tap cannot start
					// another one; the handler enables it again on completion or failure.
					lv.setEnabled(false);
					transfer(contactinfo);
				}
			}

		});
	}

	/**
	 * Starts a switch only when a network is present, currentCCID is set and the target's ccid
	 * differs from it. For example, with currentCCID "A", tapping the row whose ccid is "A" only
	 * enables the list again.
	 */
	synchronized private void transfer(Contactinfo contactinfo) {
		if (NetworkUtils.hasNetWork(this)) {
			lv.setEnabled(false);
			if (contactinfo != null && !TextUtils.isEmpty(currentCCID) && !currentCCID.equals(contactinfo.getCcid())) {
				// The new account is logged in with the current account's mobile and password, so
				// an empty value in either one aborts the switch with a toast.
				getCurrentMobileAndPasswd();
				if (TextUtils.isEmpty(currentMobile) || TextUtils.isEmpty(currentPasswd)) {
					lv.setEnabled(true);
					Utils.showToast(getApplicationContext(), "手机号或密码不能为空");
					return;
				}
				targetCCID = contactinfo.getCcid();
				// The UUID is captured before the login state is cleared by copyPreData.
				currentUUID = XwgUtils.getUserUUID(getApplicationContext());
				hasChanged = true;
				AddLoginOtherCCID(targetCCID);
			} else {
				lv.setEnabled(true);
			}
		} else {
			lv.setEnabled(true);
			Utils.showToast(MultiUser.this, getResources().getString(R.string.str_network_failed));
		}
	}

	/**
	 * Takes the first Clientuser row in the LitePal database. If there is no row, or that row has
	 * an empty mobile or password, it falls back to XwgUtils.getShareUser.
	 */
	public void getCurrentMobileAndPasswd() {
		Clientuser current = null;
		List<Clientuser> users = LitePal.findAll(Clientuser.class);
		if (users != null && users.size() > 0) {
			current = users.get(0);
		}
		if (current == null || StringUtil.isEmpty(current.getMobile()) || StringUtil.isEmpty(current.getPasswd())) {
			Clientuser clientuser = XwgUtils.getShareUser();
			currentMobile = clientuser.getMobile();
			currentPasswd = clientuser.getPasswd();
		} else {
			currentMobile = current.getMobile();
			currentPasswd = current.getPasswd();
		}
	}

	/**
	 * The waiting popup is anchored on lv and can only be closed by the handler, through the
	 * 100005, failure or default cases.
	 */
	protected void AddLoginOtherCCID(String ccid) {
		PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, lv);
		copyPreData(currentMobile, currentPasswd, ccid);
	}

	/**
	 * Handles every asynchronous result on the UI thread. Message 1 means the list loaded, 3 means
	 * a fetch timeout and 4 a fetch network failure. Messages 5, 6, 2 and 100005 are successive
	 * switch steps, 100002 to 100004 mean the account has changed, and 100001, 100006 and 100007
	 * mean the login failed.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100009:
				break;
			case 5:
				String curMobile = msg.getData().getString("key_cur_mobile");
				String curPasswd = msg.getData().getString("key_cur_passwd");
				String ccid = msg.getData().getString("ccid");
				// The same handler is passed on so that the later login steps report back here.
				AddLoginNextTask(curMobile, curPasswd, ccid, lv, handler);
				break;
			case 6:
				Clientuser loginData = (Clientuser) msg.getData().getSerializable("key_login_data");
				String password = msg.getData().getString("key_login_passwd");
				loginOperateData(loginData, password, handler);
				break;
			case 2:
				dologout();
				break;
			case 100005:
				XwgService.actionStart(MultiUser.this);
				// The current marker moves only now, after logout, because the adapter highlights
				// the row whose ccid equals currentCCID.
				currentCCID = targetCCID;
				adapter.setData(list, currentCCID);
				adapter.notifyDataSetChanged();
				lv.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				break;
			case 1:
				lv.setEnabled(true);
				// A null ccid makes the adapter fall back to XwgUtils.getUserCCID when it marks
				// the current row.
				adapter.setData(list, null);
				adapter.notifyDataSetChanged();
				break;
			case 100002:// 密码修改
				// Clearing hasChanged makes back() behave normally, and existLogin drops the login
				// before the exit dialog is shown.
				hasChanged = false;
				lv.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				XwgUtils.existLogin(MultiUser.this);
				new LoadingDialog(MultiUser.this)
						.loadingExitDialog(getResources().getString(R.string.str_multiuser_passwd_haschanged));
				break;
			case 100003:
			case 100004:
				hasChanged = false;
				lv.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				XwgUtils.existLogin(MultiUser.this);
				new LoadingDialog(MultiUser.this)
						.loadingExitDialog(getResources().getString(R.string.str_multiuser_phone_haschanged));
				break;
			case 100001:
			case 100006:
			case 100007:
				lv.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				// The retry popup lets the user repeat the switch or log back into the previous
				// account.
				showRetryPop();
				break;
			case 3:
				isGetDataFail = true;
				// Any exception raised while showing the popup is ignored.
				try {
					PopupWindowUtil.getInstance().initCancelOkView(MultiUser.this, lv, MultiUser.this, "获取失败", "重新获取数据");
				} catch (Exception e) {
				}
				break;
			case 4:
				MultiUser df = MultiUser.this;
				Utils.showToast(df, df.getResources().getString(R.string.str_network_failed));
				break;
			default:
				lv.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				break;
			}
		}
	};

	/**
	 * OK repeats transfer to the same target. Cancel sets targetCCID to currentCCID and logs back
	 * into that account, so message 100005 leaves the current marker where it was.
	 */
	private void showRetryPop() {
		PopupWindowUtil.getInstance().initCancelOkView(this, lv, new OKListenter() {

			@Override
			public void okClick() {
				transfer(currentContactInfo);
			}

			@Override
			public void cancelClick() {
				targetCCID = currentCCID;
				AddLoginOtherCCID(currentCCID);
			}

			@Override
			public void okClick(String coursePackCCID) {

			}

		}, "操作失败", "重试");
	}

	/**
	 * Runs existLogin on a background thread; nothing is done with the result.
	 */
	public void existTask() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				XwgUtils.existLogin(getApplicationContext());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		}.execute();
	}

	/**
	 * The runnable is posted rather than run directly, so existLogin and the message 5 dispatch
	 * run later on the handler's thread instead of inside the calling click.
	 */
	private synchronized void copyPreData(final String currentMobile, final String currentPasswd, final String ccid) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				XwgUtils.existLogin(getApplicationContext());
				Message msg = Message.obtain();
				msg.what = 5;
				Bundle data = new Bundle();
				data.putString("key_cur_mobile", currentMobile);
				data.putString("key_cur_passwd", currentPasswd);
				data.putString("ccid", ccid);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取push与logic
	 * 
	 * @param clientuser
	 */
	private void getPushsAndLogics(Clientuser clientuser) {
		// Stores the push array as a JSON array string, for example ["a","b"] becomes the text
		// ["a","b"]; a null or empty array leaves the stored field as it was.
		if (clientuser.push != null && clientuser.push.length > 0) {
			JSONArray array = new JSONArray();
			for (String string : clientuser.push) {
				array.put(string);
			}
			clientuser.setPushs(array.toString());
		}
		if (clientuser.logic != null && clientuser.logic.length > 0) {
			JSONArray array = new JSONArray();
			for (String string : clientuser.logic) {
				array.put(string);
			}
			clientuser.setLogics(array.toString());
		}
		// The usertype list is converted through MessageUtil.parseUserType only when it has
		// entries.
		if (clientuser.usertype != null && clientuser.usertype.size() > 0)
			clientuser.setUsertypes(MessageUtil.parseUserType(clientuser.usertype));
	}

	@Override
	protected void initData() {
		// The adapter starts with the still-null list, so the screen is empty until getMultiUsers
		// sends message 1.
		changeCenterContent("切换账号");

		adapter = new MultiUserAdapter(this);
		currentCCID = XwgUtils.getUserCCID(this);
		adapter.setData(list, currentCCID);
		lv.setAdapter(adapter);
		getMultiUsers();
	}

	/**
	 * Only a reply with status 1 replaces the list; any other status leaves the screen unchanged.
	 * A network failure sends 4 and a timeout sends 3, which offers a retry.
	 */
	private void getMultiUsers() {
		QGHttpRequest.getInstance().getMultiUser(this, XwgUtils.getUserUUID(this),
				new QGHttpHandler<MultiUserRecBean>(this, true) {

					@Override
					public void onGetDataSuccess(MultiUserRecBean t) {
						if (t.getStatus() == 1) {
							list = t.getUsers();
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onNetWorkFailure() {
						handler.sendEmptyMessage(4);
					}

					@Override
					public void onNetWorkTimeOut() {
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onKick() {
						DebugUtils.error("-100 " + "获取多用户接口 --");
						super.onKick();
					}
				});
	}

	/**
	 * Each outcome, including success, failure, timeout and kick, sends 100005, so the switch
	 * completes whether or not the old session's logout reached the server.
	 */
	public void dologout() {
		QGHttpRequest.getInstance().doLogout(MultiUser.this, currentUUID, new QGHttpHandler<StatusBean>(this, false) {
			@Override
			public void onNetWorkFailure() {
				handler.sendEmptyMessage(100005);
			}

			@Override
			public void onGetDataSuccess(StatusBean t) {
				handler.sendEmptyMessage(100005);
			}

			@Override
			public void onNetWorkTimeOut() {
				handler.sendEmptyMessage(100005);
			}

			@Override
			public void onKick() {
				DebugUtils.error("-100 " + "切换用户 退出登录接口--");
				handler.sendEmptyMessage(100005);
			}

		});
	}

	/**
	 * Clears the current login, then logs in with the given credentials for CCID. Status 1 saves
	 * the user and sends message 2; statuses 2, 3 and 4 map to 100002, 100003 and 100004; any
	 * other status maps to 100001.
	 */
	public void AddLoginRequest(final String mobile, final String passwd, final String CCID, final int type) {
		XwgUtils.existLogin(getApplicationContext());
		final String mUmeng_Device_Token = Utils.getUmengDeviceToken(MultiUser.this);
		QGHttpRequest.getInstance().addLoginRequest(getApplicationContext(), mobile, passwd, mUmeng_Device_Token, CCID,
				new QGHttpHandler<Clientuser>(this, false) {
					@Override
					public void onGetDataSuccess(final Clientuser t) {

						// Parsing and saving run on a new thread, which reports back to the UI
						// only through handler messages.
						new Thread() {
							@Override
							public void run() {
								if (t != null) {
									switch (t.getStatus()) {
									case 1:
										// The device token, mobile and ostype are filled in before
										// saving, because the reply object is what gets stored.
										t.setClientid(mUmeng_Device_Token);
										t.setMobile(mobile);
										t.setOstype("2");

										getPushsAndLogics(t);

										saveLoginData(t, passwd);
										handler.sendEmptyMessage(2);
										break;
									case 2: // 已换密码
										handler.sendEmptyMessage(100002);
										break;
									case 3: // 换手机
										handler.sendEmptyMessage(100003);
										break;
									case 4:
										handler.sendEmptyMessage(100004);
										break;
									case -1:
									default:
										handler.sendEmptyMessage(100001);
										break;
									}
								} else {
									// 更新UI
									lv.setEnabled(true);
								}
							}
						}.start();
					}

					@Override
					public void onNetWorkFailure() {
						lv.setEnabled(true);
						handler.sendEmptyMessage(100006);
					}

					@Override
					public void onNetWorkTimeOut() {
						lv.setEnabled(true);
						DebugUtils.error("登录  超时---");
						handler.sendEmptyMessage(100007);
					}

					@Override
					public void onKick() {
						lv.setEnabled(true);
						handler.sendEmptyMessage(100001);
					}
				});
	}

	@Override
	protected void saveLoginData(Clientuser t, String passwd) {
		try {
			UserInfoSf.getInstance().saveUserInfo(this, t);
			List<Clientuser> users = LitePal.findAll(Clientuser.class);
			if (users != null && users.size() > 0) {
				Clientuser existUser = users.get(0);
				if (existUser != null && !existUser.getCcid().equals(t.getCcid())) {
					XwgUtils.deleteDatabse(getApplicationContext());
					t.setPasswd(passwd);
					saveUserData(t, passwd);
				} else {
					updateUserData(t, passwd);
				}
			} else {
				t.setPasswd(passwd);
				saveUserData(t, passwd);
			}
			SharePrefrenceUtil.instance(getApplicationContext()).initConfigData(XwgUtils.getUserCCID(this));
			SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("isLogin", true);
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("phone", t.getMobile());
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info",
					new Gson().toJson(t));
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types",
					new Gson().toJson(t));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveUserData(Clientuser t, String passwd) {
		try {
			t.save();
			t.setPasswd(passwd);
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info",
					new Gson().toJson(t));
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types",
					new Gson().toJson(t));
			XwgUtils.getShareChatMessageData(getApplicationContext());
			int switchValue = SharePrefrenceUtil.instance(getApplicationContext()).getInt("msg_switch", -1);
			switchValue = XwgUtils.getMsgSwitch(this);
			SharePrefrenceUtil.instance(this).saveInt("msg_switch", switchValue);
			DebugUtils.error("msg_switch multiUser:", switchValue + "");

			switchValue = SharePrefrenceUtil.instance(getApplicationContext()).getInt("is_by", -1);
			switchValue = XwgUtils.getIsBy(this);
			SharePrefrenceUtil.instance(this).saveInt("is_by", switchValue);
			DebugUtils.error("is_by multiUser:", switchValue + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void back() {
		// After a switch, MainActivity is restarted and the SwitchUserManagerSubject observers are
		// told that the user changed.
		if (hasChanged) {
			convertToMainActivity();
			SwitchUserManagerSubject.getInstance().switchUser();
		} else
			super.back();
	}

	@Override
	public void onBackPressed() {
		// Without a switch, any open popup is dismissed before finishing so that it does not
		// outlive the activity.
		if (hasChanged) {
			convertToMainActivity();
			SwitchUserManagerSubject.getInstance().switchUser();
		} else {
			PopupWindowUtil.getInstance().dismissPopuWindow();
			finish();
		}
	}

	private void convertToMainActivity() {
		Intent i = new Intent(this, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity, so the back stack
		// resumes from the main screen.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * Shows one row per account; ccid holds the account to mark as current.
	 */
	private class MultiUserAdapter extends BaseAdapter {

		private List<Contactinfo> alist;
		private Context context;
		DisplayImageOptions options;
		private String ccid;

		public MultiUserAdapter(Context context) {
			this.context = context;
			options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
		}

		public void setData(List<Contactinfo> alist, String ccid) {
			this.alist = alist;
			this.ccid = ccid;
		}

		@Override
		public int getCount() {
			return alist == null ? 0 : alist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list; the position is not otherwise range-checked.
			if (alist != null && alist.size() > 0)
				return alist.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			Contactinfo c = alist.get(position);
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_multiuser, null);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_multiuser_icon_iv);
				holder.ivGender = (ImageView) convertView.findViewById(R.id.item_multiuser_gender_iv);
				holder.tvName = (TextView) convertView.findViewById(R.id.item_multiuser_name_tv);
				holder.tvType = (TextView) convertView.findViewById(R.id.item_multiuser_type_tv);
				holder.tvCC = (TextView) convertView.findViewById(R.id.item_multiuser_cc_tv);
				holder.tvCurrent = (TextView) convertView.findViewById(R.id.item_multiuser_current_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// avatar
			String qiniuHeadUrl = ImageUtil.getQiniuHeadUrl(c.getCcid(), 128);
			if (!StringUtil.isEmpty(qiniuHeadUrl)) {
				ImageUtil.displayImageHead(context, qiniuHeadUrl, holder.ivIcon, options);
			} else {
				holder.ivIcon.setImageResource(R.drawable.head_default_icon);
			}
			holder.ivIcon.setTag(qiniuHeadUrl);

			// gender
			int gender = c.getGender();
			// Gender 1 and 2 show an icon and 0 hides it; other values leave the view as the
			// recycled row had it.
			switch (gender) {
			case 1:
				holder.ivGender.setVisibility(View.VISIBLE);
				holder.ivGender.setImageResource(R.drawable.men_01);
				break;
			case 2:
				holder.ivGender.setVisibility(View.VISIBLE);
				holder.ivGender.setImageResource(R.drawable.female);
				break;
			case 0:
				holder.ivGender.setVisibility(View.INVISIBLE);
			}

			// current
			if (TextUtils.isEmpty(ccid))
				ccid = XwgUtils.getUserCCID(context);
			if (!TextUtils.isEmpty(ccid) && ccid.equals(c.getCcid())) {
				holder.tvCurrent.setVisibility(View.VISIBLE);
			} else
				holder.tvCurrent.setVisibility(View.INVISIBLE);

			// name
			holder.tvName.setText(c.getName());

			try {
				// type
				int type = 0;
				// The type comes from the first org entry only. Types 1 and 2 choose their own
				// label format, and any other type, or no org, uses a third format; the class name
				// is appended only for type 1.
				if (c.org != null && c.org.size() > 0)
					type = c.org.get(0).type;
				switch (type) {
				case 1:
					String pre = String.format(getString(R.string.str_xwg_389), c.getCcid());
					holder.tvType.setText(pre);
					break;
				case 2:
					String pre1 = String.format(getString(R.string.str_xwg_388), c.getCcid());
					holder.tvType.setText(pre1);
					break;
				default:
					String pre2 = String.format(getString(R.string.str_xwg_389_1), c.getCcid());
					holder.tvType.setText(pre2);
					break;
				}

				StringBuilder builder = new StringBuilder();
				if (!StringUtil.isEmpty(c.school_name)) {
					builder.append(c.school_name);
				}
				if (type == 1) {
					if (!StringUtil.isEmpty(c.class_name))
						builder.append(String.format(getString(R.string.str_xwg_389_1), c.class_name));
				}
				holder.tvCC.setText(builder.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		private class Holder {
			ImageView ivIcon;
			ImageView ivGender;
			TextView tvName;
			TextView tvType;
			TextView tvCC;
			TextView tvCurrent;
		}

	}

	@Override
	public void okClick() {
		getMultiUsers();
	}

	@Override
	public void okClick(String coursePackCCID) {

	}

	@Override
	public void cancelClick() {
		finish();
	}

	/**
	 * Runs on the given handler's thread: it serializes the push, logic and usertype values, saves
	 * the login, then sends message 2 to log out the previous session.
	 */
	protected synchronized void loginOperateData(final Clientuser t, final String password, final Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				getPushsAndLogics(t);
				saveLoginData(t, password);
				handler.sendEmptyMessage(2);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Code 3 comes from the item click and resumes the switch with the remembered row.
		case 3:
			try {
				lv.setEnabled(false);
				currentContactInfo = clickContactInfo;
				transfer(clickContactInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Replaces the list with the teacher-filtered users; if filtering throws, the unfiltered users
	 * are kept.
	 */
	private void filterByTeacher(MultiUserRecBean recBean) {
		try {
			list = XwgUtils.filterByTeacher(recBean.getUsers());
		}catch (Exception e){
			e.printStackTrace();
			list = recBean.getUsers();
		}
	}

}
