/*
 * Serves as the abstract base for the app's screens. onCreate inflates a shared frame with a title
 * bar and a central container, fills the container from getCenterView, then calls the subclass
 * hooks findViews, initData(Bundle), setListener and initData in that order. Title-bar widgets are
 * reached through show, hide and change helpers, and their clicks go to overridable hooks. The
 * class also runs the login flow: addLoginRequest sends credentials, optional school-type and
 * multi-user lookups follow, and saveLoginData writes the user to LitePal and preferences before
 * opening MainActivity. Numbered messages on baseHandler carry login errors, permission prompts,
 * background contact and group syncing, and storage work back to the UI thread.
 */
package com.selvinia.cc.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.GroupListBean;
import com.selvinia.cc.bean.MultiUserRecBean;
import com.selvinia.cc.bean.TopInfoItemBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Contactlist;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgInnerService;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.other.LoaddingActivity;
import com.selvinia.cc.ui.user.LoginNewActivity;
import com.selvinia.cc.ui.widget.CircleImage2View;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.StatusBarUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * Subclasses supply the centre view and the four abstract hooks. They inherit the title bar,
 * loading indicators, keyboard helpers, the login pipeline and the group and contact sync, all of
 * which share this instance's fields and baseHandler.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Written once, by the static block below. It stays false when the property lookup throws.
	 * setMIUIStatusBarDarkMode and getStatusBarLightMode read it to choose the reflective
	 * status-bar path.
	 */
	private static boolean isMiUi;

	public ImageView iv_search, iv_edit;

	static {
		try {
			// The hidden SystemProperties class is reached by reflection. Its get method is
			// static, so passing the Class object as the receiver is accepted by Method.invoke.
			Class clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getDeclaredMethod("get", String.class);
            String s = (String) method.invoke(clazz, "ro.miui.ui.version.name");
            // miui 系统如果等于V6或在V6之上的版本能正常使用
			isMiUi = s.compareTo("V6") >= 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by initByTeacher from XwgUtils. While it is true, saveLoginData neither sets isLogin nor
	 * opens the main page, and saveUserData skips the 100008 sync. setLoginButtonEnable and a
	 * successful AddLoginNextTaskUser reset it to false.
	 */
	private boolean is_by_teacher = false;

	protected ImageView back, right, ivLogo, ivset;

	protected LinearLayout layout_back, layout_center, layout_title, layout_tab;

	protected CircleImage2View head;

	protected Button btnSaveAndLogin;

	public TextView user_name, user_school, user_type;

	public TextView rightSecond;

	public Button bt_login, tab_left, tab_right;

	public Button right_mark;

	public TextView left;

	public View centerView, title_bottom_line;

	protected XwgcApplication app;

	public LinearLayout layout_right, layout_user;

	public TextView right_tv;

	/**
	 * Central dispatcher for the numeric codes used across this class. Network callbacks and
	 * helper threads send here so that dialogs, toasts and button states change through one
	 * handler instead of on the callback's thread.
	 */
	public WeakRefHandler baseHandler = new WeakRefHandler(BaseActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Codes 100001 to 100004 all call dismissLoginView first, which removes the
				// waiting popup and re-enables both login buttons, and then show a dialog
				// explaining why the login failed.
				case 100001: // 登录失败网络请求错误
					dismissLoginView();
					DialogNewActivity.actionStart(getApplicationContext(), "登录失败");
					break;

				case 100002: // 帐号或密码错误
					dismissLoginView();
					DialogNewActivity.actionStart(getApplicationContext(),
							"帐号或密码不正确");
					break;

				case 100003:// 无此帐号
					dismissLoginView();
					DialogNewActivity.actionStart(getApplicationContext(),
							"无此帐号");
					break;

				case 100004: // 无登录权限
					dismissLoginView();
					DialogNewActivity.actionStart(getApplicationContext(),
							"无登录权限");
					break;

				// Sent by loginSuccess after the user data is stored. dismissLoginView re-enables
				// the buttons first and the following lines disable them again, so the net result
				// after a successful login is both buttons disabled.
				case 100005:
					dismissLoginView();
					if (bt_login != null)
						bt_login.setEnabled(false);
					if (btnSaveAndLogin != null)
						btnSaveAndLogin.setEnabled(false);
					break;

				case 100006: // 网络错误
					dismissLoginView();
					Utils.showToastSpecifiedLoc(getApplicationContext(),
							"网络连接失败，请检查您的网络设置", yOffset);
					break;

				case 100007: // 网络超时
					dismissLoginView();
					Utils.showToastSpecifiedLoc(getApplicationContext(),
							"网络连接超时，请重试", yOffset);
					break;

				case 100008:
					// delayMillis is shared with getGroupDetail and only ever increases in the
					// shown code. The first sync therefore runs after 200 ms, a later one after
					// 400 ms, and so on.
					delayMillis += 200;
					postDelayed(new Runnable() {
						@Override
						public void run() {
							getHttpLoginData();
						}
					}, delayMillis);
					
					break;

				case 100009:
					PopupWindowUtil.getInstance().dismissPopuWindow();
					break;

				// Codes 100010 and 100012 both receive a Mygroup in msg.obj. A null object is
				// ignored.
				case 100010: // 数据库存储数据
					Mygroup mg = (Mygroup) msg.obj;
					if (mg != null) {
						XwgUtils.initContactDataDetail(getApplicationContext(), mg, false);
					}
					break;
				// Posted by getGroupData, once per batch of at most 50 group ids. A batch with a
				// zero count or an empty id string is dropped before any detail request is made.
				case 100011:// 分发任务，每个只允许50个
					ContactHolder holder = (ContactHolder) msg.obj;
					if (holder != null && holder.contactNumber > 0 && !StringUtil.isEmpty(holder.strCcids)) {
						getGroupDetail(holder.contactNumber, holder.strCcids);
					}
					break;
				case 100012:// 数据库存储数据
					Mygroup groupInfo = (Mygroup) msg.obj;
					if (groupInfo != null) {
						MessageUtil.saveGroupDetailData(groupInfo);
					}
					break;
				case 100013:// 获取联系人详情
					// Posted by getContactData with every contact ccid plus the user's own ccid,
					// serialized as one JSON array string.
					ContactHolder contactHolder = (ContactHolder) msg.obj;
					if (contactHolder != null && contactHolder.contactNumber > 0 && !StringUtil.isEmpty(contactHolder.strCcids)) {
						XwgUtils.getContactDetail(getApplicationContext(), contactHolder.contactNumber, contactHolder.strCcids, null);
					}
					break;
				case 100014:
					// Codes 100014, 100015, 100018 and 100019 expect a String message in msg.obj.
					// Each dialog is anchored to layout_center, so it needs the activity still
					// alive, because onDestroy nulls that field.
					String login_dialog = (String) msg.obj;
					XwgUtils.showDialog(BaseActivity.this, layout_center, login_dialog);
					break;
				case 100015:
					String object = (String) msg.obj;
					XwgUtils.showBankDialog(BaseActivity.this, layout_center, object);
					break;

				case 100016:
					XwgUtils.showDialog(BaseActivity.this, layout_center, "您没有使用此功能的权限！");
					break;
				case 100017:
					XwgUtils.showDialog(BaseActivity.this, layout_center, "您所在的学校未开通此功能");
					break;
				case 100018:
					String content = (String) msg.obj;
					XwgUtils.showMsBankDialog(BaseActivity.this, layout_center, content);
					break;

				case 100019:
					String msBankTeacher = (String) msg.obj;
					XwgUtils.showBankDialogTeacher(BaseActivity.this, layout_center, msBankTeacher);
					break;
				case 100020:
					// Codes 100020 to 100023 show the same settings dialog and differ only in the
					// string resource describing which permission is missing.
					XwgUtils.showExternalStorageDialog(BaseActivity.this, layout_center, getString(R.string.str_external_storage_set));
					break;
				case 100021:
					XwgUtils.showExternalStorageDialog(BaseActivity.this, layout_center, getString(R.string.str_record_audio_set));
					break;
				case 100022:
					XwgUtils.showExternalStorageDialog(BaseActivity.this, layout_center, getString(R.string.str_camera_set));
					break;
				case 100023:
					XwgUtils.showExternalStorageDialog(BaseActivity.this, layout_center, getString(R.string.str_location_set));
					break;
				default:
					// Any other code lands here and closes the LoadingDialog, if one exists.
					dismissProgressDialog();
					break;
			}
		}
	};

	/**
	 * delayMillis spaces out the sync and group-detail requests. yOffset is the vertical toast
	 * offset saved by addLoginRequest and used by the 100006 and 100007 toasts.
	 */
	int delayMillis;
	int yOffset;
	/**
	 * Created lazily by showProgressDialog and set back to null by dismissProgressDialog.
	 */
	LoadingDialog dialog;
	protected SharePrefrenceUtil shareUtil;

	/**
	 * 初始化视图需要使用的数据
	 */
	protected abstract void initData();

	/**
	 * 初始化所有的view对象
	 */
	protected abstract void findViews();

	/**
	 * 设置所有的监听
	 */
	protected abstract void setListener();

	/**
	 * 获取到中间这部分需要替换的主页面
	 */
	protected abstract View getCenterView();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initParentView, because every findViewById there depends
		// on the inflated main layout. getCenterView is therefore called before the subclass
		// findViews, and before shareUtil and app are set. One try block wraps all the steps, so
		// an exception in one hook skips every step after it, including the status bar colour and
		// the push agent start.
		super.onCreate(savedInstanceState);
		try {
			XwgcApplication.getInstance().addActivity(this);
			setContentView(R.layout.main);
			initParentView();
			initParentData();
			findViews();
			initData(savedInstanceState);
			setListener();
			initData();
			StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_30));
			PushAgent.getInstance(BaseActivity.this).onAppStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			XwgUtils.resetBadgeCount(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The analytics agent needs matching onResume and onPause calls, so onPause below mirrors
		// this line.
		MobclickAgent.onResume(this);
		// The login and loading screens are left out, so the inner service is started only from
		// screens shown after startup or sign-in.
		if (!(this instanceof LoginNewActivity) && !(this instanceof LoaddingActivity)) {
			XwgInnerService.actionStart(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Optional hook that receives the saved state. It runs after findViews and before setListener.
	 */
	public void initData(Bundle savedInstanceState) {

	}

	/**
	 * 初始化子面View
	 */
	private void initParentView() {
		// MATCH_PARENT on both axes makes the subclass view fill the whole centre container.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		user_school = (TextView) findViewById(R.id.user_school);
		user_type = (TextView) findViewById(R.id.user_type);
		user_name = (TextView) findViewById(R.id.user_name);
		head = (CircleImage2View) findViewById(R.id.head);
		layout_user = (LinearLayout) findViewById(R.id.layout_user);
		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		layout_title = (LinearLayout) findViewById(R.id.layout_title);
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		layout_tab = (LinearLayout) findViewById(R.id.layout_tab);
		tvCenter = (TextView) findViewById(R.id.tvCenter);
		progressBar = (ProgressBar) findViewById(R.id.title_progressbar);
		back = (ImageView) findViewById(R.id.back);
		right = (ImageView) findViewById(R.id.right);
		rightSecond = (TextView) findViewById(R.id.rightSecond);
		right_mark = (Button) findViewById(R.id.right_mark);
		tab_left = (Button) findViewById(R.id.tab_left);
		tab_right = (Button) findViewById(R.id.tab_right);
		left = (TextView) findViewById(R.id.left);
		ivLogo = (ImageView) findViewById(R.id.ivLogo);
		title_bottom_line = findViewById(R.id.title_bottom_line);
		ivset = (ImageView) findViewById(R.id.ivset);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		right_tv = (TextView) findViewById(R.id.right_tv);
		// The subclass view is created here, before findViews. A getCenterView that relies on
		// fields set in findViews, or on shareUtil, sees them unset.
		centerView = getCenterView();
		if (centerView != null) {
			layout_center.addView(centerView, lp);
		}
		// A fixed dark grey is the default title colour. Subclasses replace it through
		// changeTitleBg or changeTitleBgColor.
		layout_title.setBackgroundColor(Color.parseColor("#333333"));
		// Must follow the findViewById calls, because it attaches listeners to those views and
		// would throw on null ones.
		setParentListener();
	}

	/**
	 * 初始化数据
	 */
	private void initParentData() {
		// Runs after initParentView, so none of the parent view setup can use these two fields.
		shareUtil = SharePrefrenceUtil.instance(this);
		app = (XwgcApplication) getApplication();
	}

	private void setParentListener() {
		// Each title-bar widget forwards its click to a protected or public hook, so subclasses
		// override the hook instead of replacing the listener.
		layout_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightClick();
			}
		});
		rightSecond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rightSecondClick();
			}
		});

		right_mark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightMarkClick();
			}
		});
		tab_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabLeftClick();
			}
		});
		tab_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tabRightClick();
			}
		});
		// isHidesoftware is read once, at this point during onCreate. To keep the touch listener
		// off, a subclass must set it to false before super.onCreate, for example in a field
		// initializer.
		clickContentHideKeyword();
	}

	/**
	 * 点击内容界面隐藏键盘
	 */
	private void clickContentHideKeyword() {
		if (isHidesoftware) {
			layout_center.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							hideSoftInput();
							break;

						default:
							break;
					}
					// Returning false leaves the touch unconsumed, so child views of the centre
					// container still get their clicks and scrolls after the keyboard is hidden.
					return false;
				}
			});
		}
	}

	/**
	 * Defaults to true, so every screen hides the keyboard on a touch in the content area unless
	 * it opts out before onCreate.
	 */
	public boolean isHidesoftware = true;

	/**
	 * Empty defaults. Subclasses override only the title-bar actions they use.
	 */
	protected void rightClick() {
	};
	
	protected void rightSecondClick() {};

	protected void rightMarkClick() {

	}

	protected void back() {
		// The keyboard is hidden while the window is still attached. After finish, the window
		// token may no longer be usable.
		hideSoftInput();
		finish();
	}

	public TextView tvCenter;

	String[] permissions = {Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.RECORD_AUDIO,//录音的
	};

	/**
	 * Unregisters this activity from the application's list. The fields are then set to null, so
	 * any later call to changeCenterContent or showLoading finds no container or title view.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		XwgcApplication.getInstance().removeActivity(this);
		if (layout_center != null) {
			layout_center = null;
		}
		if (centerView != null) {
			centerView = null;
		}
		if (tvCenter != null) {
			tvCenter = null;
		}
		if (shareUtil != null) {
			shareUtil = null;
		}
	}

	/**
	 * 将中间替换布局内容替换成此文字内容
	 * 
	 * @param centerText
	 *            中间布局将展示的文字
	 */
	public void changeCenterContent(String centerText) {
		// The null check lets callers use this method after onDestroy without effect.
		if (tvCenter != null) {
			tvCenter.setVisibility(View.VISIBLE);
			tvCenter.setText(centerText);
		}
	}

	/**
	 * 在中间布局已有文字后追加此文字内容
	 * 
	 * @param centerText
	 *            中间布局将追加的文字
	 */
	public void addCenterContent(String centerText) {
		// Widens the title to its maximum width and appends the text in full-width parentheses.
		// For example, "Notices" plus "loading" becomes "Notices（loading）", a second call with the
		// same text leaves it unchanged, and an empty title is not changed at all.
		if (tvCenter != null) {
			tvCenter.setVisibility(View.VISIBLE);
			tvCenter.setWidth((int) getResources().getDimension(R.dimen.title_center_width_max));
			String contentText = tvCenter.getText().toString();
			if (!StringUtil.isEmpty(contentText) && !contentText.contains(centerText)) {
				tvCenter.setText(contentText+"（"+centerText+"）");
			}
		}
	}
	/**
	 * 移出加载中
	 */
	public void removeAddCenterContent() {
		// Restores the normal width and drops the last five characters, but only when the title
		// starts with the loading prefix. Any exception, such as a null tvCenter after onDestroy
		// or a title shorter than five characters, is swallowed and leaves the title as it was.
		try {
			String contentText = tvCenter.getText().toString();
			if (StringUtil.isEmpty(contentText)) {
				return;
			}
			if (contentText.startsWith("正在加载")) {
				tvCenter.setWidth((int) getResources().getDimension(R.dimen.title_center_width));
				tvCenter.setText(contentText.substring(0,contentText.length()-5));
			}
		}catch (Exception e){

		}

	}

	protected void changeCentenImageView(int resId) {
		// The resource is set before the view becomes visible, so the old image is never shown.
		ivset.setImageResource(resId);
		ivset.setVisibility(View.VISIBLE);
	}

	protected void hideCenterImageView() {
		ivset.setVisibility(View.GONE);
	}

	ProgressBar progressBar;

	public void showCenterProgressBar() {
	}

	public void hideCenterProgressBar() {
		// Called from network callbacks, so the view work is posted through baseHandler instead of
		// touching the views on the caller's thread. It hides the bar and also removes any loading
		// suffix from the title.
		baseHandler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				removeAddCenterContent();
			}
		});
	}

	public void hideTitle() {
		// Hides the bottom line as well. showTitle restores only the title layout, so the line
		// stays hidden until something else shows it.
		layout_title.setVisibility(View.GONE);
		title_bottom_line.setVisibility(View.GONE);
	};

	public void showTitle() {
		layout_title.setVisibility(View.VISIBLE);
	}

	public void hideBack() {
		back.setVisibility(View.GONE);
		left.setVisibility(View.GONE);
	}

	public void hideLogo() {
		ivLogo.setVisibility(View.GONE);
	}

	public void changeRightImage(int resId) {
		// Unlike changeRight, this also hides the text button, so only the icon occupies the
		// right-hand slot.
		right_mark.setVisibility(View.GONE);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(resId);
	}

	public void changeRight(int resId) {
		right.setVisibility(View.VISIBLE);
		right.setImageResource(resId);
	}

	public void changeRightImageSecond(int resId) {
		rightSecond.setVisibility(View.VISIBLE);
		// The resource is set as the background of the text view, not as its text or as a compound
		// drawable.
		rightSecond.setBackgroundResource(resId);
	}

	public void hideRight() {
		right.setVisibility(View.GONE);
		right_mark.setVisibility(View.GONE);
	}
	public void hideRightSecond(){
		rightSecond.setVisibility(View.GONE);
	}
	public void hideRightAllView(){
		// Hides the icon, the text button and the second right-hand view together.
		hideRight();
		hideRightSecond();
	}

	public void changeLeftContent(String content) {
		// Showing left-hand text also brings back the back arrow, even after hideBack was called.
		left.setVisibility(View.VISIBLE);
		left.setText(content);
		back.setVisibility(View.VISIBLE);

	}

	public void changeTitleBg(int background) {
		layout_title.setBackgroundResource(background);
	}

	public void changeTitleBgColor(int background) {
		layout_title.setBackgroundColor(background);
	}

	protected void hideBackView() {
		// Hides the whole left container, which also removes the click target that calls back().
		layout_back.setVisibility(View.GONE);
	}

	protected void showBackView() {
		layout_back.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
	}

	protected void showMainTitleBackView() {
		// Keeps the left container and its click target but hides the arrow image, so the area
		// stays clickable without an arrow.
		layout_back.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
	}

	/**
	 * Works in screen pixels. For example, a view at screen y 300 with a visible frame top of 50
	 * gives 300 - 50 - 71 = 179. A null view returns 0.
	 */
	public int getYLoc(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (v != null) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int y = location[1];
			Rect r = new Rect();
			// 获取不包括标题栏的内容高度
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			return y - r.top - 71;// 71是上面的标题栏的高度
		}
		return 0;
	}

	/**
	 * 保存登录返回的用户信息
	 * 
	 * @param info
	 */
	protected void saveLoginData(final Clientuser info, String pwd) {
		try {
			UserInfoSf.getInstance().saveUserInfo(this, info);
			XwgUtils.deleteIcometServerSF(this);
			UserInfoSf.getInstance().saveUserInfo(this, info);
			// The first stored Clientuser decides the cleanup. With no stored user, an empty ccid
			// or the same ccid, only the other databases are cleared. With a different ccid,
			// deleteDatabse clears the store before the new user is written. In every branch the
			// password is set on info before saveUserData persists it.
			List<Clientuser> listUser = LitePal.findAll(Clientuser.class);
			Clientuser mInfo = null;
			if (listUser != null && listUser.size() > 0) {
				mInfo = listUser.get(0);
				if (mInfo == null || StringUtil.isEmpty(mInfo.getCcid()) || mInfo.getCcid().equals(info.getCcid()) ) {
					XwgUtils.deleteOtherDatabse(getApplicationContext());
					info.setPasswd(pwd);
					saveUserData(info,pwd);
				} else if (!StringUtil.isEmpty(mInfo.getCcid()) && !mInfo.getCcid().equals(info.getCcid())) {
					XwgUtils.deleteDatabse(this);
					info.setPasswd(pwd);
					saveUserData(info,pwd);
				}
			} else {
				XwgUtils.deleteOtherDatabse(getApplicationContext());
				info.setPasswd(pwd);
				saveUserData(info,pwd);
			}
			// Runs after the user row is saved, so the configuration is set up for the ccid that
			// XwgUtils reports.
			SharePrefrenceUtil.instance(this).initConfigData(XwgUtils.getUserCCID(this));
			if (!is_by_teacher) {
				SharePrefrenceUtil.instance(this).saveBoolean("isLogin", true);
			}
			SharePrefrenceUtil.instance(this).saveString("phone", info.getMobile());
			// A one-time migration: while the stored flag reads 0, the database on external
			// storage is deleted, then the flag is set to 1 so later logins skip this.
			if (SharePrefrenceUtil.instance(this).getInt(Constants.KEY_DATABASE_UP) == 0) {
				FileUtils.deleteSDDataBase();
				SharePrefrenceUtil.instance(this).saveInt(Constants.KEY_DATABASE_UP, 1);
			}
			if (!is_by_teacher) {
				goMainPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception anywhere above still moves a normal login to the main page. Only the
			// teacher-switch path stays on the current screen.
			if (!is_by_teacher) {
				goMainPage();
			}
		}
	}

	/**
	 * Overwrites the listed columns on every Clientuser row whose ccid matches. The args array
	 * holds the where clause followed by its bound value.
	 */
	public void updateUserData(Clientuser info, String pwd) {
		ContentValues values = new ContentValues();
		values.put("passwd", pwd);
		values.put("mobile", info.getMobile());
		values.put("uuid", info.getUuid());
		values.put("pushs", info.getPushs());
		values.put("logics", info.getLogics());
		values.put("usertypes", info.getUsertypes());
		values.put("multiuser", info.getMultiuser());
		String[] args = {"ccid=?",info.getCcid()};
		LitePal.updateAll(Clientuser.class, values,args);
	}

	protected void goMainPage() {
		// Finishing after starting MainActivity removes this screen from the back stack, so Back
		// from the main page does not return here.
		Intent intent = new Intent(BaseActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	public void saveUserData(Clientuser info, String pwd) {
		try {
			// save inserts the object first, and then updateUserData writes the password and the
			// flattened push, logic and user-type columns onto that row. One try block covers all
			// steps, so a failure skips the preferences, the sync trigger and the switch setup.
			info.save();
			updateUserData(info, pwd);
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(info));
			SharePrefrenceUtil.instance(this).saveString("user_info_types", new Gson().toJson(info));
			if (!is_by_teacher) {
				// Message 100008 schedules getHttpLoginData after the growing delay, so contacts
				// and groups are fetched only after the new user is stored.
				baseHandler.sendEmptyMessage(100008);//更新联系人和群组的数据
			}
			XwgUtils.getShareChatMessageData(getApplicationContext());
			initMsgSwitchByData(info);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMsgSwitchByData(Clientuser info) {
		// Stores the message switch and is_by values that XwgUtils reports for the current user in
		// preferences, under the keys msg_switch and is_by.
		int msg_switch = SharePrefrenceUtil.instance(getApplicationContext()).getInt("msg_switch", -1);
		msg_switch  = XwgUtils.getMsgSwitch(this);
		SharePrefrenceUtil.instance(this).saveInt("msg_switch",msg_switch);
		int is_by = SharePrefrenceUtil.instance(getApplicationContext()).getInt("is_by", -1);
		is_by  = XwgUtils.getIsBy(this);
		SharePrefrenceUtil.instance(this).saveInt("is_by",is_by);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput() {
		// peekDecorView returns null while no decor view exists yet, and the null check turns that
		// case into a no-op instead of a crash.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 显示软键盘
	 */
	public void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the current state, so calling it while the keyboard is already
		// open closes it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 登录网络请求方法
	 **/
	protected void addLoginRequest(final String phone, final String pwd, final int y) {
		// Stored for the network error toasts that baseHandler shows for codes 100006 and 100007.
		yOffset = y;
		// The popup's dismiss listener re-enables the login buttons, so closing it by any route
		// unlocks the form again.
		showLoading();
		final String devicetoken = Utils.getUmengDeviceToken(BaseActivity.this);
		DebugUtils.error("ID Login_ANDROID_ID : " + devicetoken);
		QGHttpRequest.getInstance().addLoginRequest(getApplicationContext(), phone, pwd, devicetoken, "",new QGHttpHandler<Clientuser>(getApplicationContext(),false) {

			@Override
			public void onGetDataSuccess(Clientuser data) {
				PopupWindowUtil.getInstance().dismissPopuWindow();
				if (data != null) {
					// Server status codes map to handler codes: 1 goes on to the school-type
					// lookup, 2 to 4 map to 100002 to 100004, and -1 or any unknown value maps to
					// 100001.
					switch (data.getStatus()) {
						case 1:
							// 成功
							orgGetTopInfo(data, phone, pwd, devicetoken);
							break;
						case -1:
							baseHandler.sendEmptyMessage(100001);
							break;
						case 2:
							baseHandler.sendEmptyMessage(100002);
							break;
						case 3:
							baseHandler.sendEmptyMessage(100003);
							break;
						case 4:
							baseHandler.sendEmptyMessage(100004);
							break;
						default:
							baseHandler.sendEmptyMessage(100001);

					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				// Failure and timeout handlers re-enable both buttons directly and also through
				// the dismissLoginView run by handler codes 100006 and 100007.
				baseHandler.sendEmptyMessage(100006);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				if (bt_login != null)
					bt_login.setEnabled(true);
				if (btnSaveAndLogin != null)
					btnSaveAndLogin.setEnabled(true);
			}

			@Override
			public void onNetWorkTimeOut() {
				DebugUtils.error("登录  超时---");
				baseHandler.sendEmptyMessage(100007);
				if (bt_login != null)
					bt_login.setEnabled(true);
				if (btnSaveAndLogin != null)
					btnSaveAndLogin.setEnabled(true);
			}
		});
	}

	/**
	 * 多用户选择后的登录请求
	 * 
	 * @param phone
	 * @param pwd
	 * @param ccid
	 * @param lv
	 * @param baseHandler2
	 */
	public void AddLoginNextTask(final String phone, final String pwd, final String ccid, final ListView lv, final Handler baseHandler2) {
		// Same login request with a chosen ccid, for a caller that shows a list of accounts.
		// Status-code results go to the caller's handler baseHandler2, while network errors and
		// kicks go to baseHandler. The list view is re-enabled on the error paths and on a null
		// result.
		final String devicetoken = Utils.getUmengDeviceToken(BaseActivity.this);
		QGHttpRequest.getInstance().addLoginRequest(getApplicationContext(), phone, pwd, devicetoken,ccid, new QGHttpHandler<Clientuser>(BaseActivity.this,false) {


			@Override
			public void onGetDataSuccess(Clientuser data) {
				if (data != null) {
					switch (data.getStatus()) {
						case 1:
							orgGetTopInfoMultiUser(data, phone, pwd, devicetoken, baseHandler2);
							break;
						case -1:
							baseHandler2.sendEmptyMessage(100001);
							break;
						case 2:
							baseHandler2.sendEmptyMessage(100002);
							break;
						case 3:
							baseHandler2.sendEmptyMessage(100003);
							break;
						case 4:
							baseHandler2.sendEmptyMessage(100004);
							break;
						default:
							baseHandler2.sendEmptyMessage(100001);
					}
				} else {
					lv.setEnabled(true);
				}
			}

			@Override
			public void onNetWorkFailure() {
				lv.setEnabled(true);
				baseHandler.sendEmptyMessage(100006);
			}

			@Override
			public void onNetWorkTimeOut() {
				lv.setEnabled(true);
				DebugUtils.error("登录  超时---");
				baseHandler.sendEmptyMessage(100007);
			}

			@Override
			public void onKick() {
				lv.setEnabled(true);
				baseHandler.sendEmptyMessage(100001);
			}
		});
	}


	/**
	 * Second login step for the teacher switch, sent with the ccid picked by getUserMultiUsers.
	 * is_by_teacher is cleared before dispatching, so saveLoginData in this step sets isLogin and
	 * opens the main page.
	 */
	public void AddLoginNextTaskUser(final String phone, final String pwd, final String ccid) {
		final String devicetoken = Utils.getUmengDeviceToken(BaseActivity.this);
		QGHttpRequest.getInstance().addLoginRequest(getApplicationContext(), phone, pwd, devicetoken,ccid, new QGHttpHandler<Clientuser>(BaseActivity.this,false) {
			@Override
			public void onGetDataSuccess(Clientuser data) {
				   is_by_teacher = false;
					switch (data.getStatus()) {
						case 1:
							// 成功
							orgGetTopInfoMultiUserLogin(data, phone, pwd, devicetoken);
							break;
						case -1:
							baseHandler.sendEmptyMessage(100001);
							break;
						case 2:
							baseHandler.sendEmptyMessage(100002);
							break;
						case 3:
							baseHandler.sendEmptyMessage(100003);
							break;
						case 4:
							baseHandler.sendEmptyMessage(100004);
							break;
						default:
							baseHandler.sendEmptyMessage(100001);

					}
			}

			@Override
			public void onNetWorkFailure() {
				baseHandler.sendEmptyMessage(100006);
			}

			@Override
			public void onNetWorkTimeOut() {
				DebugUtils.error("登录  超时---");
				baseHandler.sendEmptyMessage(100007);
			}
			@Override
			public void onKick() {
				baseHandler.sendEmptyMessage(100001);
			}
		});
	}


	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 300 by 300 pixels and returned as
		// inline data. The result comes back to onActivityResult with request code 3, which
		// subclasses must match.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	};

	/**
	 * 添加数据到数据库
	 * 
	 * @param info
	 */
	protected void saveContactData(Contactinfo info) {
		// A null info is ignored. If a row with this ccid already exists, only the five listed
		// columns are updated. Otherwise save inserts the whole object as a new row.
		if (info != null) {
			Contactinfo localContact = MessageUtil.getContactInfoByccid(info.getCcid());
			info.setIntros(MessageUtil.parseIntro(info.intro));
			if (localContact != null) {
				ContentValues values = new ContentValues();
				values.put("background", info.getBackground());
				values.put("mobile", info.getMobile());
				values.put("name", info.getName());
				values.put("followtype", info.getFollowtype());
				values.put("gender", info.getGender());
				String[] args = {"ccid=?", info.getCcid() };
				LitePal.updateAll(Contactinfo.class, values, args);
			} else {
				info.save();
			}
		}
	}

	public void changeRightMarkButton(String content) {
		// INVISIBLE keeps the icon's space in the layout, so the text button does not shift
		// neighbouring views, and clearing the bitmap drops the old icon.
		right.setImageBitmap(null);
		right.setVisibility(View.INVISIBLE);
		right_mark.setVisibility(View.VISIBLE);
		right_mark.setText(content);
	}

	public void changeRightMark(String content) {
		right_mark.setVisibility(View.VISIBLE);
		right_mark.setText(content);
	}

	public void intentHome() {
		// Sends the user to the launcher without finishing this activity, which stays in its task.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	public void showLoading() {
		// Posting to the main looper lets login callbacks on any thread call this. The popup is
		// attached to layout_center, so it needs the view hierarchy from onCreate.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				PopupWindowUtil.getInstance().initWaitingProgress(BaseActivity.this, layout_center, null);
				PopupWindowUtil.getInstance().popuWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								if (bt_login != null)
									bt_login.setEnabled(true);
								if (btnSaveAndLogin != null)
									btnSaveAndLogin.setEnabled(true);
							}
						});
					}
				});
	}
		/**
		 * Only dismisses the popup. The login buttons are re-enabled by the dismiss listener set
		 * in showLoading or by dismissLoginView.
		 */
		public void removeLoading() {
			//回调可能在子线程中，切到主线程去除加载中的等待框
			android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}
			});
	}

	public void showProgressDialog() {
		// The dialog is reused while it exists. Because dismissProgressDialog sets it to null, the
		// next call creates a new one.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.loadingSoft();
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismissDialog();
			dialog = null;
		}
	}

	public synchronized void getHttpLoginData() {
		new Thread() {
			public void run() {
				super.run();
				// XwgcApplication.isGetNetworkData is shared across all activities. It is set here
				// and cleared by the group-list callbacks on success, timeout and failure, and
				// while it is true further calls return without fetching.
				if (XwgcApplication.getInstance().isGetNetworkData) {
					return;
				}
				XwgcApplication.getInstance().isGetNetworkData = true;
				getGroupData();
				getContactData();
			};
		}.start();
	}



	public synchronized void getContactData() {
		try {
			new Thread() {
				@Override
				public void run() {
					super.run();
					QGHttpRequest.getInstance().getContactList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), new QGHttpHandler<Contactlist>(getApplicationContext(),false) {

						@Override
						public void onGetDataSuccess(Contactlist data) {
							// The user's own ccid is appended to the server list before counting.
							// For example, 3 returned contacts give a JSON array of 4 and
							// contactNumber 4. An empty or null list, a network failure or a
							// timeout sends nothing.
							if (data != null && data.ccid != null && data.ccid.size() > 0) {
								Message msg = new Message();
								data.ccid.add(XwgUtils.getUserCCID(getApplicationContext()));
								JSONArray array = new JSONArray(data.ccid);
								ContactHolder holder = new ContactHolder();
								holder.contactNumber = array.length();
								holder.strCcids = array.toString();
								msg.obj = holder;
								msg.what = 100013;
								baseHandler.sendMessage(msg);
							}
						}

						@Override
						public void onNetWorkFailure() {

						}

						@Override
						public void onNetWorkTimeOut() {

						}
					});
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public synchronized void getGroupData() {
		new Thread() {
			public void run() {
				// The worker thread posts at once with zero delay, so the group-list request is
				// started from baseHandler's thread rather than the short-lived worker.
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						QGHttpRequest.getInstance().getgrouplist(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
								new QGHttpHandler<GroupListBean>(getApplicationContext(),false) {

									@Override
									public void onGetDataSuccess(final GroupListBean data) {
										// Cleared before parsing, so a later sync can start even
										// if the code below throws.
										XwgcApplication.getInstance().isGetNetworkData = false;
										try {
											if (data != null && data.gid != null && data.gid.size() > 0) {
												SharePrefrenceUtil.instance(getApplicationContext()).saveInt("groups_szie", 1);
												SharePrefrenceUtil.instance(getApplicationContext()).saveString("group_gids", new Gson().toJson(data.gid));
												// Splits the ids into batches of 50, with a last
												// partial batch. For example, 120 ids give number 2
												// and remainder 20, so number becomes 3 and the
												// counts are 50, 50 and 20. 100 ids give two batches
												// of 50. 50 or fewer ids take the single-message
												// branch.
												if (data.gid.size() > 50) {
													int number = data.gid.size() / 50;
													int mNumber = data.gid.size() % 50;
													if (mNumber > 0) {
														number += 1;
													}
													for (int i = 0; i < number; i++) {
														// MessageUtil supplies the ids for slice i + 1 of
														// number, counting from 1, and each slice is sent as
														// its own 100011 message.
														String gids = MessageUtil.getGidBySize(data.gid, i + 1, number);
														Message msg = new Message();
														ContactHolder holder = new ContactHolder();
														if (i != (number - 1)) {
															holder.contactNumber = 50;
															holder.strCcids = gids;
														} else {
															if (mNumber > 0) {
																holder.contactNumber = mNumber;
																holder.strCcids = gids;
															} else {
																holder.contactNumber = 50;
																holder.strCcids = gids;
															}
														}
														msg.obj = holder;
														msg.what = 100011;
														baseHandler.sendMessage(msg);
													}
												} else {
													Message msg = new Message();
													ContactHolder holder = new ContactHolder();
													JSONArray array = new JSONArray(data.gid);
													holder.contactNumber = data.gid.size();
													holder.strCcids = array.toString();
													msg.obj = holder;
													msg.what = 100011;
													baseHandler.sendMessage(msg);
												}
											} else {
												// An empty or missing group list with status -1
												// means the user has no groups. Local groups are
												// deleted, observers are told to refresh, and
												// groups_szie is set to -1.
												if (data.status == -1) {
													LitePal.deleteAll(Mygroup.class);
													ContactManagerSubject.getInstance().notifyGroupView();
													SharePrefrenceUtil.instance(getApplicationContext()).saveInt("groups_szie", -1);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onNetWorkTimeOut() {
										// Timeouts and failures clear the shared flag as well,
										// otherwise getHttpLoginData would never fetch again.
										hideCenterProgressBar();
										XwgcApplication.getInstance().isGetNetworkData=false;
									}

									@Override
									public void onNetWorkFailure() {
										hideCenterProgressBar();
										XwgcApplication.getInstance().isGetNetworkData=false;
									}
								});

					}
				}, 0);

			};
		}.start();
	}


	protected synchronized void getGroupDetail(final int groupNumber, final String groups) {
		new Thread() {
			@Override
			public void run() {
				// The delay is read when this thread posts the runnable. The runnable then adds
				// 200 when it runs, which raises the delay for batches posted after it.
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						delayMillis += 200;
						QGHttpRequest.getInstance().getgroupdetail(getApplicationContext(),
								XwgUtils.getUserUUID(getApplicationContext()), groupNumber, groups,
								new QGHttpHandler<GroupDetailBean>(getApplicationContext(),false) {

									@Override
									public void onGetDataSuccess(final GroupDetailBean data) {
										hideCenterProgressBar();
										if (data != null && data.group != null && data.group.size() > 0) {
											try {
												for (Mygroup info : data.group) {
													try {
														if (info != null) {
															// The group's ccid JSON text is re-serialized into
															// members before saving. A group that fails here is
															// skipped by the inner catch, so the other groups in
															// the batch are still stored.
															info.setMembers(new JSONArray(info.getCcid()).toString());
															MessageUtil.saveGroupDetailData(info);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												// Observers are notified once per batch, after every
												// group in it has been saved.
												ContactManagerSubject.getInstance().notifyGroupData();
											} catch (Exception e) {
											}
										}
									}

									@Override
									public void onNetWorkTimeOut() {
										hideCenterProgressBar();
									}

									@Override
									public void onNetWorkFailure() {
										hideCenterProgressBar();
									}
								});
					}
				}, delayMillis);
			};
		}.start();
	}

	public void showTabView(String left, String right) {
		// Shows the tab bar and starts with the left tab selected by colouring it.
		layout_tab.setVisibility(View.VISIBLE);
		tab_left.setText(left);
		tab_right.setText(right);
		tabLeftClick();
	}

	public void tabLeftClick() {
		// The selected tab is marked only by text colour: white for selected, dark grey for the
		// other.
		tab_left.setTextColor(getResources().getColor(R.color.white));
		tab_right.setTextColor(getResources().getColor(R.color.darkGray));
	}

	public void tabRightClick() {
		tab_left.setTextColor(getResources().getColor(R.color.darkGray));
		tab_right.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Shared by the handler's error codes. Removing the popup also runs its dismiss listener, and
	 * the buttons are set to enabled directly as well.
	 */
	private void dismissLoginView() {
		removeLoading();
		if (bt_login != null)
			bt_login.setEnabled(true);
		if (btnSaveAndLogin != null)
			btnSaveAndLogin.setEnabled(true);
	}

	/**
	 * The school-type lookup runs only when the first usertype entry exists and has a positive id,
	 * otherwise the flow goes straight to loginSuccess. On success the user JSON and, when
	 * present, the school type are saved, and initByTeacher runs in both cases. Failure or timeout
	 * reports 100001.
	 */
	private void orgGetTopInfo(final Clientuser data, final String mobile, final String pwd, final String devicetoken) {
		if (data.usertype != null && data.usertype.size() > 0 && data.usertype.get(0) != null && data.usertype.get(0).id > 0) {
			int userType = data.usertype.get(0).id;
			QGHttpRequest.getInstance().orgGetTopInfo(this, data.getUuid(), userType, new QGHttpHandler<TopInfoItemBean>(BaseActivity.this) {

				@Override
				public void onGetDataSuccess(TopInfoItemBean topInfo) {
					SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info", new Gson().toJson(data));
					SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info_types", new Gson().toJson(data));
					if (topInfo.item != null && topInfo.item.propetity != null) {
						int schooltype = topInfo.item.propetity.schooltype;
						SharePrefrenceUtil.instance(BaseActivity.this).saveInt("school_type", schooltype);
						initByTeacher(data, mobile, pwd, devicetoken);
					}else {
						initByTeacher(data, mobile, pwd, devicetoken);
					}
				}

				@Override
				public void onNetWorkFailure() {
					baseHandler.sendEmptyMessage(100001);
				}

				@Override
				public void onNetWorkTimeOut() {
					baseHandler.sendEmptyMessage(100001);
				}
			});

		}else {
			loginSuccess(data, mobile, pwd, devicetoken);
		}
	}

	private void loginSuccess(final Clientuser info, final String phone, final String pwd, final String devicetoken){
		// Device token, phone and OS type "2" are set on info first, so they are included in the
		// database row and the JSON saved afterwards. saveLoginData may open the main page before
		// 100005 disables the buttons.
		info.setClientid(devicetoken);
		info.setMobile(phone);
		info.setOstype("2");
		getPushsAndLogics(info);
		saveLoginData(info,pwd);
		SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info", new Gson().toJson(info));
		SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info_types", new Gson().toJson(info));
		baseHandler.sendEmptyMessage(100005);
	}

	/**
	 * 获取学校类型
	 * @param data
	 * @param phone
	 * @param pwd
	 * @param devicetoken
	 */
	private void orgGetTopInfoMultiUser(final Clientuser data, final String phone, final String pwd, final String devicetoken, final Handler baseHandler2) {
		// Multi-account variant. Both outcomes end in message 6 on baseHandler2, carrying the user
		// under key_login_data and the password under key_login_passwd. Nothing is written to the
		// database here, and only the path without top info writes the user_info preferences.
		if (data.usertype != null && data.usertype.size() > 0 && data.usertype.get(0) != null && data.usertype.get(0).id > 0) {
			int userType = data.usertype.get(0).id;
			QGHttpRequest.getInstance().orgGetTopInfo(this, data.getUuid(), userType, new QGHttpHandler<TopInfoItemBean>(BaseActivity.this) {

				@Override
				public void onGetDataSuccess(TopInfoItemBean topInfo) {
					if (topInfo.item != null && topInfo.item.propetity != null) {
						int schooltype = topInfo.item.propetity.schooltype;
						SharePrefrenceUtil.instance(BaseActivity.this).saveInt("school_type", schooltype);
						data.setClientid(devicetoken);
						data.setMobile(phone);
						data.setOstype("2");
						Message msg = Message.obtain();
						msg.what = 6;
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_login_data", data);
						bundle.putString("key_login_passwd", pwd);
						msg.setData(bundle);
						baseHandler2.sendMessage(msg);
					}else {
							multiUserLoginSuccess(data, phone, pwd, devicetoken, baseHandler2);
					}
				}

				@Override
				public void onNetWorkFailure() {
					baseHandler2.sendEmptyMessage(100001);
				}

				@Override
				public void onNetWorkTimeOut() {
					baseHandler2.sendEmptyMessage(100001);
				}
			});

		}else {
			multiUserLoginSuccess(data, phone, pwd, devicetoken, baseHandler2);
		}
	}


	/**
	 * 获取学校类型
	 * @param data
	 * @param mobile
	 * @param pwd
	 * @param devicetoken
	 */
	private void orgGetTopInfoMultiUserLogin(final Clientuser data, final String mobile, final String pwd, final String devicetoken) {
		// Used by the teacher switch. Every path ends in loginOperateDataUser, which sets the
		// token, mobile and OS type again whether or not this branch already did.
		if (data.usertype != null && data.usertype.size() > 0 && data.usertype.get(0) != null && data.usertype.get(0).id > 0) {
			int userType = data.usertype.get(0).id;
			QGHttpRequest.getInstance().orgGetTopInfo(this, data.getUuid(), userType, new QGHttpHandler<TopInfoItemBean>(BaseActivity.this) {
				@Override
				public void onGetDataSuccess(TopInfoItemBean topInfo) {
					if (topInfo.item != null && topInfo.item.propetity != null) {
						int schooltype = topInfo.item.propetity.schooltype;
						SharePrefrenceUtil.instance(BaseActivity.this).saveInt("school_type", schooltype);
						data.setClientid(devicetoken);
						data.setMobile(mobile);
						data.setOstype("2");
							loginOperateDataUser(data, mobile, pwd, devicetoken);
					}else {
						loginOperateDataUser(data, mobile, pwd, devicetoken);
					}
				}

				@Override
				public void onNetWorkFailure() {
					baseHandler.sendEmptyMessage(100001);
				}

				@Override
				public void onNetWorkTimeOut() {
					baseHandler.sendEmptyMessage(100001);
				}
			});

		}else {
			loginOperateDataUser(data, mobile, pwd, devicetoken);
		}
	}



	/**
	 * Builds the same message-6 bundle as the top-info branch and also saves the user JSON before
	 * sending, so the caller's handler finds the preferences already written.
	 */
	private void multiUserLoginSuccess(final Clientuser info, final String phone, final String pwd, final String devicetoken, final Handler baseHandler2){
		info.setClientid(devicetoken);
		info.setMobile(phone);
		info.setOstype("2");
		Message msg = Message.obtain();
		msg.what = 6;
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_login_data", info);
		bundle.putString("key_login_passwd", pwd);
		msg.setData(bundle);
		SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info", new Gson().toJson(info));
		SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info_types", new Gson().toJson(info));
		baseHandler2.sendMessage(msg);
	}



	/**
	 * Same saving sequence as loginSuccess, but it sends no 100005, so the login buttons keep
	 * whatever state they had.
	 */
	private void loginOperateDataUser(final Clientuser data, final String mobile, final String pwd, final String devicetoken) {
		data.setClientid(devicetoken);
		data.setMobile(mobile);
		data.setOstype("2");
		getPushsAndLogics(data);
		saveLoginData(data,pwd);
		SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info", new Gson().toJson(data));
		SharePrefrenceUtil.instance(BaseActivity.this).saveString("user_info_types", new Gson().toJson(data));
	}

	/**
	 * Flattens the server arrays into JSON array strings for the database columns. For example,
	 * push {"a","b"} becomes ["a","b"]. A null or empty array leaves the existing column value
	 * unchanged.
	 */
	private void getPushsAndLogics(Clientuser data) {
		if (data.push!= null && data.push.length>0) {
			JSONArray push = new JSONArray();
			for (String pushItem : data.push) {
				push.put(pushItem);
			}
			data.setPushs(push.toString());
		}
		if (data.logic!= null && data.logic.length>0) {
			JSONArray push = new JSONArray();
			for (String logicItem : data.logic) {
				push.put(logicItem);
			}
			data.setLogics(push.toString());
		}
		if (data.usertype!= null && data.usertype.size()>0) {
			data.setUsertypes(MessageUtil.parseUserType(data.usertype));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void requestPermission(String permission, int requestCode) {
		// Requests the permission only when it is missing. When it is already granted no dialog
		// appears and onRequestPermissionsResult is not called for this requestCode.
		if (!PermissionUtils.isGranted(this, permission)) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
		}
	}

	public void requestPermission2(String permission1, String permission2, int requestCode) {
		// If either permission is missing both are requested together, so the result callback
		// reports both under one request code.
		if (!PermissionUtils.isGranted(this, permission1) || !PermissionUtils.isGranted(this, permission2)) {
			ActivityCompat.requestPermissions(this, new String[]{permission1, permission2}, requestCode);
		}
	}

	public void hideBottomTitleView() {
		title_bottom_line.setVisibility(View.GONE);
	}


	private void initByTeacher(final Clientuser data, final String phone, final String pwd, final String devicetoken) {
		// The teacher switch needs both the stored teacher flag and a multi-user login. Otherwise
		// the ordinary loginSuccess path saves the account and opens the main page.
		is_by_teacher = XwgUtils.getIsByTeacher(getApplicationContext());
		if (is_by_teacher && XwgUtils.isMultiuserLogin()) {
			getUserMultiUsers(data, phone, pwd, devicetoken);
		} else {
			loginSuccess(data, phone, pwd, devicetoken);
		}
	}

	/**
	 * 获取多用户接口数据
	 * @param data
	 * @param phone
	 * @param pwd
	 * @param devicetoken
	 */
	private void getUserMultiUsers(final Clientuser data, final String phone, final String pwd, final String devicetoken) {
		// Fetches the accounts linked to this login. The first entry that XwgUtils.filterByTeacher
		// keeps is passed to transferUser for a second login. An empty list, a bad status or an
		// exception re-enables the login button and shows a failure dialog through code 100014.
		QGHttpRequest.getInstance().getMultiUser(this, XwgUtils.getUserUUID(this), new QGHttpHandler<MultiUserRecBean>(BaseActivity.this,false) {
			@Override
			public void onGetDataSuccess(MultiUserRecBean data) {
				if (data != null && data.getStatus()==1 && data.getUsers() != null && data.getUsers().size() > 0) {
					if (data != null && data.getUsers() != null && data.getUsers().size() > 0) {
						try {
							List<Contactinfo> list = XwgUtils.filterByTeacher(data.getUsers());
							if (list != null && list.size() > 0) {
								Contactinfo contactInfo = list.get(0);
								if (contactInfo != null) {
									transferUser(phone, pwd, contactInfo);
								} else {
									setLoginButtonEnable();
								}
							} else {
								setLoginButtonEnable();
								Message msg = baseHandler.obtainMessage(100014, "登录失败");
								msg.sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							setLoginButtonEnable();
							Message msg = baseHandler.obtainMessage(100014, "登录失败");
							msg.sendToTarget();
						}
					}
				} else {
					setLoginButtonEnable();
					Message msg = baseHandler.obtainMessage(100014, "登录失败");
					msg.sendToTarget();
				}
			}
			@Override
			public void onNetWorkFailure() {
				setLoginButtonEnable();
				baseHandler.sendEmptyMessage(100006);
			}

			@Override
			public void onNetWorkTimeOut() {
				setLoginButtonEnable();
				baseHandler.sendEmptyMessage(100007);
			}
			@Override
			public void onKick() {
				setLoginButtonEnable();
				// Re-enables the button before the base handler's default kick handling runs.
				super.onKick();
			}
		});
	}

	//切换用户登录
	private synchronized void transferUser(String mobile, String password, Contactinfo contactInfo) {
		// Needs network access and non-empty credentials. XwgUtils.existLogin runs before the
		// second login request, which is sent with the chosen account's ccid.
		if (NetworkUtils.hasNetWork(this)) {
			if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
				XwgUtils.existLogin(getApplicationContext());
				AddLoginNextTaskUser(mobile, password, contactInfo.getCcid());
			} else {
				DialogNewActivity.actionStart(getApplicationContext(), "手机号或密码不能为空");
				setLoginButtonEnable();
			}
		} else {
			//无网络情况
			setLoginButtonEnable();
			baseHandler.sendEmptyMessage(100006);
		}
	}

	private void setLoginButtonEnable() {
		// Clears the teacher flag so the next login is treated as a normal one. Only bt_login is
		// re-enabled, and btnSaveAndLogin is left as it is.
		is_by_teacher = false;
		if (bt_login != null) {
			bt_login.setEnabled(true);
		}
	}



	private void setMIUIStatusBarDarkMode() {
		// Reflection reads the dark-mode flag constant and passes it as both the value and the
		// mask to setExtraFlags. Any lookup failure is printed and leaves the status bar
		// unchanged.
		if (isMiUi) {
			Class<? extends Window> clazz = getWindow().getClass();
			try {
				int darkModeFlag = 0;
				Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				extraFlagField.invoke(getWindow(), darkModeFlag, darkModeFlag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 设置状态栏图标为深色和魅族特定的文字风格
	 * 可以用来判断是否为Flyme用户
	 *
	 * @param window     需要设置的窗口
	 * @param dark 是否把状态栏字体及图标颜色设置为深色
	 * @return boolean 成功执行返回true
	 */
	public static boolean setMeiZuDarkMode(Window window, boolean dark) {
		// Returns false on Android N and above without touching the window, and callers read false
		// as not applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上不在支持
			return false;
		}

		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				// Sets or clears one bit in the hidden flags field. For example, value 0b0100 with
				// bit 0b0001 becomes 0b0101 when dark and stays 0b0100 when not. setAttributes
				// then applies the modified parameters to the window.
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}



	/**
	 * 获取状态栏字体颜色的设置方式
	 * @return 1:MIUI 2:Flyme 3:android6.0
	 */
	private int getStatusBarLightMode(){
        // Detection has side effects. A true result from setMeiZuDarkMode has already applied dark
        // icons, and the Android M branch already sets the light-status-bar flags, so
        // setStatusBarDarkMode applies the same change a second time.
        int result = 0;
        if (isMiUi) {
        	//MIUI 系统的
        	result = 1;
        }else if (setMeiZuDarkMode(getWindow(),true)){
        	//魅族系统的
            result = 2;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	//android6.0以上系统状态栏字体可以改颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            result = 3;
        }
        return result;
    }


	/**
	 * 设置状态栏字体为深色
	 */
	protected void setStatusBarDarkMode(){
		// Type 0, when no mechanism applies, leaves the status bar unchanged.
		int type = getStatusBarLightMode();
		if (type == 1) {
			setMIUIStatusBarDarkMode();
		}else if (type == 2){
			setMeiZuDarkMode(getWindow(),true);
		}else if (type == 3){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	@Override
	public Resources getResources() {
		// Every resource lookup resets the font scale to 1. For example, a system scale of 1.3 is
		// set back to 1.0, so sp text and dimensions such as the title widths above are sized as
		// at the default scale.
		Resources res = super.getResources();
		//调整字体到系统默认的标准大小
		if (res != null){
			Configuration config = res.getConfiguration();
			if (config != null && config.fontScale != 1) {
				config.fontScale = 1;
				res.updateConfiguration(config,res.getDisplayMetrics());
			}
		}
		return res;
	}


}
