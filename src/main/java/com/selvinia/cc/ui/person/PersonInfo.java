/*
 * Shows the signed-in user's profile: head photo, name, gender, birthday, phone, class and school,
 * with rows that open editors for each field. Fields are filled from XwgUtils lookups in init and
 * initGroupData during initData. Two app-local broadcasts and three observer subjects refresh
 * them; these are registered in initData and setListener and removed in onDestroy. A head change
 * runs mediaSelect, then uploadHeadImage (token request), then uploadFile (Qiniu upload keyed by
 * the user's CCID), then updatePersonData and a "10000" broadcast. The imgpath field is shared by
 * mediaSelect, the upload callback and ChangeIconReceiver.
 */
package com.selvinia.cc.ui.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.HeadDataObserver;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfo extends BaseActivity implements View.OnClickListener, HeadDataObserver, MediaDataObserver, ContactDataObserver {

	RelativeLayout rlPhoto, rlName, rlGender, rlBirth, rlPhone, rlPsw,
			personinfo_wxbind_rl;
	ImageView ivPhoto;
	public static final int HEAD_SET_CODE = 1000;
	TextView tvName, tvGender, tvBirth, tvPhone;
	DisplayImageOptions options;
	GestureDetector mDetector;
	UserInfoReceiver userInfoReceiver;
	ChangeIconReceiver changeHeadReceiver;
	/**
	 * Profile record behind the text fields. It stays null until init's lookup finds one or
	 * UserInfoReceiver delivers one; the gender and birthday clicks do nothing while it is null.
	 */
	Contactinfo info = null;
	/**
	 * First entry of XwgUtils.getClassList(), assigned only in initGroupData.
	 */
	private Mygroup group;
	TextView tv_class, tv_school;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.personinfo, null);
	}

	@Override
	protected void findViews() {
		rlPhoto = (RelativeLayout) findViewById(R.id.personinfo_userphoto_rl);
		rlName = (RelativeLayout) findViewById(R.id.personinfo_username_rl);
		rlGender = (RelativeLayout) findViewById(R.id.personinfo_usergender_rl);
		rlBirth = (RelativeLayout) findViewById(R.id.personinfo_userbirthday_rl);
		rlPhone = (RelativeLayout) findViewById(R.id.personinfo_userphonenum_rl);
		rlPsw = (RelativeLayout) findViewById(R.id.personinfo_userpswdmodif_rl);
		personinfo_wxbind_rl = (RelativeLayout) findViewById(R.id.personinfo_wxbind_rl);
		ivPhoto = (ImageView) findViewById(R.id.personinfo_userphoto_iv);
		tvName = (TextView) findViewById(R.id.personinfo_username_tv);
		tvGender = (TextView) findViewById(R.id.personinfo_usergender_tv);
		tvBirth = (TextView) findViewById(R.id.personinfo_birthday_tv);
		tvPhone = (TextView) findViewById(R.id.personinfo_phonenum_tv);
		tv_class=(TextView)findViewById(R.id.tv_class);
		tv_school=(TextView)findViewById(R.id.tv_school);

	}

	@Override
	protected void setListener() {
		// Registering here pairs with the unregister in onDestroy; notifyContactData then receives
		// class updates while the screen exists.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		rlPhoto.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlGender.setOnClickListener(this);
		rlBirth.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlPsw.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);
		personinfo_wxbind_rl.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Order matters: options must be built before init, which passes it to displayImageHead.
		// Any exception skips every later step, including registering the receivers.
		try{
			mDetector = new GestureDetector(this,
					new GestureListener(this));
			HeadManagerSubject.getInstance().registerDataSubject(this);
			MediaManagerSubject.getInstance().registerDataSubject(this);
			changeCenterContent(getResources().getString(R.string.str_personinfo));
			options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
			init();
			initGroupData();
			registUserNameReceiver();
			registChangeHeadReceiver();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Listens for the user-info-loaded broadcast that UserInfoReceiver handles.
	 */
	private void registUserNameReceiver() {
		userInfoReceiver = new UserInfoReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("xwgcc.userinfo.getsuccess");
		registerAppReceiver(userInfoReceiver, filter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the receiver is registered as not exported, so only broadcasts from this app
		// reach it. Older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Action "10000" is the one uploadFile's success callback sends, scoped to this package.
	 */
	private void registChangeHeadReceiver() {
		changeHeadReceiver = new ChangeIconReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("10000");
		registerAppReceiver(changeHeadReceiver, filter);
	}

	/**
	 * Reloads the profile from XwgUtils each time, including when UserInfoReceiver calls it. The
	 * head is shown at size 128 from the CCID-based URL before clearImageDataByccid runs for that
	 * CCID.
	 */
	private void init() {
		String ccid = XwgUtils.getUserCCID(PersonInfo.this);
		info = XwgUtils.getUserInfo(PersonInfo.this, ccid);
		if (!TextUtils.isEmpty(ccid)) {
			String imgurl = ImageUtil.getQiniuHeadUrl(ccid, 128);
			DebugUtils.error("====imgurl===" + imgurl);
			ImageUtil.displayImageHead(PersonInfo.this, imgurl, ivPhoto, options);
			XwgUtils.logImg("personinfo url init", imgurl);
			ImageUtil.clearImageDataByccid(getApplicationContext(), ccid);
		}
		if (info != null) {
			String name = info.getName();
			int gender = info.getGender();
			String phone = info.getMobile();
			String birthday = info.getBirthday();
			tvName.setText(name);
			// Gender 0 shows blank, 1 shows 男 and 2 shows 女. Any other value leaves the previous
			// text in place.
			switch (gender) {
				case 0:
					tvGender.setText("");
					break;
				case 1:
					tvGender.setText("男");
					break;
				case 2:
					tvGender.setText("女");
					break;
			}
			// Empty or null birthday and phone are shown as an empty string rather than left
			// unchanged.
			if (!TextUtils.isEmpty(birthday)) {
				tvBirth.setText(birthday);
			} else {
				tvBirth.setText("");
			}
			if (TextUtils.isEmpty(phone)) {
				tvPhone.setText("");
			} else {
				tvPhone.setText(phone);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		// mDetector is null if initData failed before creating it. The caught exception then falls
		// through, and the event is reported as consumed.
		try {
			return mDetector.onTouchEvent(evt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The photo and gender rows are gated by XwgUtils.initBiye. When it returns false, message
		// 100014 with a no-permission text goes to baseHandler and nothing opens.
		if (id == R.id.personinfo_wxbind_rl) {
			WebChatBindSetActivity.actionStart(PersonInfo.this);
		} else if (id == R.id.personinfo_userphoto_rl) {
			// 去换头像
			if (!XwgUtils.initBiye(getApplicationContext())) {
				baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
				return;
			}
			// isclip=1 is passed to the album screen. The head change itself starts when
			// mediaSelect receives a path.
			startActivity(new Intent(this, PhotoListActivity.class).putExtra("isclip",1));
		} else if (id == R.id.personinfo_username_rl) {
			// 去改用户名
			Intent intent = new Intent(this, EditUserDetail.class);
			// EditUserDetail is told which field to edit by edituserdetail_type: 1 is the name,
			// and 8 (below) is the birthday with the current value passed along.
			intent.putExtra("edituserdetail_type", 1);
			startActivity(intent);
		} else if (id == R.id.personinfo_usergender_rl) {
			// 弹出pop
			if (!XwgUtils.initBiye(getApplicationContext())) {
				baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
				return;
			}
			if (info != null) {
				// The popup gets the current info record so it can work with the existing gender.
				PopupWindowUtil.getInstance().initGenderView(PersonInfo.this, rlGender, info);
			}
		} else if (id == R.id.personinfo_userbirthday_rl) {
			// 去改生日
			if (info != null) {
				Intent intent = new Intent(this, EditUserDetail.class);
				intent.putExtra("edituserdetail_type", 8);
				intent.putExtra("birthday", info.getBirthday());
				startActivity(intent);
			}
		} else if (id == R.id.personinfo_userphonenum_rl) {
			// 去改电话号码
			Intent intent = new Intent(this, ChangePhoneNumberNewActivity.class);
			startActivity(intent);
		} else if (id == R.id.personinfo_userpswdmodif_rl) {
			// 去改密码
			Intent intent = new Intent(this, EditPassWd.class);
			startActivity(intent);
		}else if(id==R.id.personinfo_userphoto_iv){
			//查看头像
			gotoDisplayImage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check on userInfoReceiver decides whether both receivers are unregistered,
		// because the two are registered one after the other in initData.
		if(userInfoReceiver!=null){
			unregisterReceiver(userInfoReceiver);
			unregisterReceiver(changeHeadReceiver);
		}
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
		HeadManagerSubject.getInstance().unregisterDataSubject(this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);

	}

	/**
	 * Asks the server for an upload token for this user's UUID. Status 1 passes the token and path
	 * on to uploadFile; any other status shows a failure toast. A null message does nothing.
	 */
	private void uploadHeadImage(final String filePath) {
		try{
			QGHttpRequest.getInstance().getFaceToken(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), new QGHttpHandler<TokenBean>(PersonInfo.this, true) {

				@Override
				public void onGetDataSuccess(TokenBean message) {
					if (message != null) {
						if (message.status == 1) {
							String token = message.token;
							uploadFile(token, filePath);
						} else {
							Utils.showToast(getApplicationContext(), "修改失败");
						}
					}
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(getApplicationContext(), R.string.str_network_failed);

				}

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}

			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	protected void uploadFile(String token, final String filePath) {
		try{
			// An empty path or a file that no longer exists ends the flow silently, with no toast.
			if (!StringUtil.isEmpty(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					UploadOptions uploadOptions = new UploadOptions(null, null, false, null, null);
					DebugUtils.error("====上传文件token====");
					UploadManager uploadManager = new UploadManager();
					// The object key is the user's CCID, the same id getQiniuHeadUrl builds the
					// display URL from.
					uploadManager.put(file, XwgUtils.getUserCCID(getApplicationContext()),
							token, new UpCompletionHandler() {

								@Override
								public void complete(String key,// 所上传文件的名称
													 ResponseInfo rinfo, JSONObject response) {
									DebugUtils.error("qiniutest", key + "======" + response + "===" + rinfo);
									// A non-null response means success. The cached head for the
									// CCID is cleared, and the 128 URL is sent to the server via
									// updatePersonData. The local imgpath is broadcast so
									// ChangeIconReceiver can show it immediately. If the response
									// has no "key", the JSONException skips everything after that
									// read.
									if (response != null) {
										try {
											DebugUtils.error((String) response.get("key"));
											ImageUtil.clearImageDataByccid(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
											String imgurl = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
											updatePersonData(imgurl);
											XwgUtils.logImg("PersonInfo chaned url", imgurl);
											Utils.showToast(getApplicationContext(), "修改成功");
											sendBroadcast(new Intent("10000").setPackage(getPackageName()).putExtra("imgurl", imgpath));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if (rinfo != null) {
										DebugUtils.error("====rinfo.statusCode==="+rinfo.statusCode);
										// A 406 status restarts the whole flow from
										// uploadHeadImage, so a new token is fetched before the
										// file is uploaded again. Other statuses, or no info at
										// all, show an upload failure toast.
										if (rinfo.statusCode == 406) {
											uploadHeadImage(filePath);
										} else {
											Utils.showToast(PersonInfo.this,"上传文件失败");
										}
									} else {
										Utils.showToast(PersonInfo.this,"上传文件失败");
									}
								}
							}, uploadOptions);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	protected void updatePersonData(final String imgurl) {
		// Field type 5 with the head URL is sent to the user-detail endpoint. The success result
		// is ignored; only network failure and timeout produce toasts.
		QGHttpRequest.getInstance().editUserDetail(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), 5, imgurl, new QGHttpHandler<StatusBean>(PersonInfo.this, true) {
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onGetDataSuccess(StatusBean message) {
			}
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

		});
	}

	private void gotoDisplayImage() {
		// The 240-size head URL goes both as a one-item list at position 0 and as the "url" extra,
		// with "from" set to "head".
		ArrayList<String> select_image = new ArrayList<>();
		select_image.add(ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 240));
		startActivity(new Intent(this, ViewImageActivity.class)
		.putStringArrayListExtra("select_image", select_image)
		.putExtra("position", 0)
		.putExtra("url", ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 240)).putExtra("from", "head"));
	}

	class UserInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the user-info action is handled. A null or missing serialized record leaves the
			// screen unchanged.
			if (intent.getAction().equals("xwgcc.userinfo.getsuccess")) {
				Contactinfo info = (Contactinfo) (intent.getSerializableExtra("userinfo"));
				if (info != null) {
					PersonInfo.this.info = info;
					init();
				}
			}
		}

	}

	/**
	 * 头像修改后显示本地选中的图片
	 *
	 */
	class ChangeIconReceiver extends BroadcastReceiver {

		/**
		 * The logged "imgurl" extra and the displayed file both come from imgpath, because
		 * uploadFile puts that same field into the broadcast. Posting to ivPhoto runs the display
		 * on the view's thread.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugUtils.error("====imgurl===" +intent.getStringExtra("imgurl"));
			ivPhoto.post(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().displayImage("file://"+imgpath, ivPhoto,options);
				}
			});
		}
	}

	@Override
	public void refreshHeadImageView(final String imgurl) {
		String imgurl2 = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
		DebugUtils.error("====imgurl===" + imgurl2);
		ImageUtil.displayImageHead(getApplicationContext(), imgurl2, ivPhoto, options);
	}

	/**
	 * Local path of the head photo being uploaded. It is set in mediaSelect and read by the upload
	 * callback and ChangeIconReceiver.
	 */
	private String imgpath;

	@Override
	public void mediaSelect(String imgpath) {
		// An empty path is ignored. imgpath is assigned only after uploadHeadImage returns.
		if (!StringUtil.isEmpty(imgpath)) {
			uploadHeadImage(imgpath);
			this.imgpath = imgpath;
		}
	}

	@Override
	public void mediaSelect(ArrayList<MediaData> paths, int openTag) {
	}


	private void initContactData() {
		// Runs only while the application's isGetNetworkData flag is false. After 300 ms, an empty
		// or null class list triggers message 10013 to request contact data.
		if (!XwgcApplication.getInstance().isGetNetworkData) {
			baseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					List<Mygroup> list = XwgUtils.getClassList();
					if (list == null || (list != null && list.size() == 0)) {
						// 请求联系人数据
						handler.sendEmptyMessage(10013);
					}
				}
			}, 300);
		}
	}

	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// The flag is checked again because it may have changed between posting 10013 and
			// handling it. Only then is getHttpLoginData called.
			if (msg.what == 10013) {
				// 请求数据
				if (!XwgcApplication.getInstance().isGetNetworkData) {
					getHttpLoginData();
				}
			}
		}
	};


	private void initGroupData() {
		// The first class in the list fills the class and school labels; empty names leave the
		// labels as they were. Both branches call initContactData, which decides for itself
		// whether a fetch is needed.
		List<Mygroup> lists= XwgUtils.getClassList();
		if(lists != null &&lists.size()>0){
			group= lists.get(0);
			if(group!=null){
				if(!StringUtil.isEmpty(group.getName())){
					tv_class.setText(group.getName());
				}
				if(!StringUtil.isEmpty(group.getPname())){
					tv_school.setText(group.getPname());
				}
			}
			initContactData();
		}else{
			initContactData();
		}
	}

	@Override
	public void notifyContactData(Mygroup group, String mygroupImageUrl, int count) {
		// Only groups of type "1" or "3" update the labels. The image URL and count arguments are
		// not used.
		if(group!=null&&("1".equals(group.getType())||"3".equals(group.getType()))){
			if(!StringUtil.isEmpty(group.getName())){
				tv_class.setText(group.getName());
			}
			if(!StringUtil.isEmpty(group.getPname())){
				tv_school.setText(group.getPname());
			}
		}
	}

	@Override
	public void notifyGroupView() {

	}

	@Override
	public void notifyGroupData() {

	}

	@Override
	public void notifyPublicData() {

	}
}
