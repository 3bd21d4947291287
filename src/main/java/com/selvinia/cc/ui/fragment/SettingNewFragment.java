/*
 * A settings and help tab that shows the signed-in user's avatar, CC number and name, and opens
 * help pages, account screens and a logout flow. It also toggles a stored ad-personalisation flag
 * and shows a webchat bind label. The bind label is filled by a background query whose result
 * reaches the UI thread through mHandelr as message 10001. Two ad paths share the fragment. One is
 * NativeUnifiedAD: its onADLoaded callback posts MSG_INIT_AD, and the handler then calls initAd
 * and showAd. The other is a NativeAd that loadAd2 places in mAdContainer. Observer subjects and a
 * broadcast receiver are registered in setListener and initData, and onDestroy unregisters them,
 * so both registration steps and the teardown must stay paired.
 */
package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.WebChatQueryBeanResBean;
import com.selvinia.cc.bean.WebChatServiceQueryBindBean;
import com.selvinia.cc.bean.WebChatTokenResBean;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.HttpPostUtil;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.MainTabDataObserver;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.RedPointDataObserver;
import com.selvinia.cc.ui.observer.RedPointManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.CCBrowser2Activity;
import com.selvinia.cc.ui.person.DeactivateAccountActivity;
import com.selvinia.cc.ui.person.DiscoveryMainActivity;
import com.selvinia.cc.ui.person.MultiUser;
import com.selvinia.cc.ui.person.PersonInfo;
import com.selvinia.cc.ui.person.WebChatBindSetActivity;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.JsonUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 帮助与设置
 */
public class SettingNewFragment extends BaseFragment implements View.OnClickListener,
		SwitchUserDataObserver,RedPointDataObserver, ContactDataObserver, MainTabDataObserver,
		NativeADUnifiedListener, UnifiedBannerADListener {
	/**
	 * Toggle image for the personalised-recommendation switch. onClick swaps it between the on and
	 * off drawables and stores the new state under "key_advert_1".
	 */
	private ImageView  iv_advert;
	/**
	 * Bind-status label. The handler makes it visible on message 10001 and picks its text and
	 * colour from bind_status.
	 */
	private TextView wx_bind;

	private boolean mIsLoadAndShow; // 用来区分本次广告拉取是普通拉取还是加载并展示一体的广告

	

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		// A null root means the layout's root attributes are not resolved against a parent
		// container at inflation time.
		return inflater.inflate(R.layout.fragment_setting_new, null);
	}

	public static SettingNewFragment newInstance() {
		return new SettingNewFragment();

	}

	@Override
	public void findViews() {
		// The ad containers are looked up first. bannerContainer starts hidden, and only showAd
		// makes it visible.
		mContainer = view.findViewById(R.id.native_ad_container);

		mAdContainer = view.findViewById(R.id.ad_container_rl);
		bannerContainer = view.findViewById(R.id.layout_banner3);
		bannerContainer.setVisibility(View.GONE);
	
		llvip = view.findViewById(R.id.llvip);
		spaceVersion = view.findViewById(R.id.space_version);
		llswitchUser = view.findViewById(R.id.llswitchUser);
		btExitLogin = (LinearLayout) view.findViewById(R.id.btExitLogin);
		btWxBind = view.findViewById(R.id.btWxBind);
		iv_new_person =  view.findViewById(R.id.iv_new_person);
		iv_new_community =  view.findViewById(R.id.iv_new_community);
		iv_new_discovery =  view.findViewById(R.id.iv_new_discovery);
		layout_cp = view.findViewById(R.id.layout_cp);
		iv_advert = view.findViewById(R.id.iv_advert);
		wx_bind =  view.findViewById(R.id.wx_bind);
		// Runs last because it reads btExitLogin, which must already be found above.
		initViewData();
	}

	@Override
	public void setListener() {
		// Only this subject is registered here. The other three are registered in initData, and
		// onDestroy unregisters all four.
		MainTabManagerSubject.getInstance().registerDataSubject(this);
		iv_advert.setOnClickListener(this);
		view.findViewById(R.id.llUserInfo).setOnClickListener(this);
		view.findViewById(R.id.llIntro).setOnClickListener(this);
		llvip.setOnClickListener(this);
		view.findViewById(R.id.llDiscovery).setOnClickListener(this);
		view.findViewById(R.id.llorderinfo).setOnClickListener(this);
		view.findViewById(R.id.llPriva).setOnClickListener(this);
		view.findViewById(R.id.llNotify).setOnClickListener(this);
		view.findViewById(R.id.llHelp).setOnClickListener(this);
		view.findViewById(R.id.llAbout).setOnClickListener(this);
		view.findViewById(R.id.btExitLogin).setOnClickListener(this);
		view.findViewById(R.id.btWxBind).setOnClickListener(this);
		view.findViewById(R.id.check_version).setOnClickListener(this);
		view.findViewById(R.id.llCache).setOnClickListener(this);
		view.findViewById(R.id.llFollow).setOnClickListener(this);
		view.findViewById(R.id.llSearch).setOnClickListener(this);
		view.findViewById(R.id.llQxt).setOnClickListener(this);
		view.findViewById(R.id.lldeleteAccount).setOnClickListener(this);
		view.findViewById(R.id.llswitchUser).setOnClickListener(this);
		// Only stored here: no click listener is attached to this view.
		llPrivaData = view.findViewById(R.id.llPrivaData);
		view.findViewById(R.id.llAgreement).setOnClickListener(this);
		view.findViewById(R.id.llPrivate).setOnClickListener(this);
		view.findViewById(R.id.llContact).setOnClickListener(this);
		view.findViewById(R.id.llcp).setOnClickListener(this);
		view.findViewById(R.id.btnCopy).setOnClickListener(this);
		view.findViewById(R.id.llcommnuity).setOnClickListener(this);
		view.findViewById(R.id.llcompaign).setOnClickListener(this);
		view.findViewById(R.id.llZhux).setOnClickListener(this);
	}

	/**
	 * Picks the exit button's left margin from the user record. If multiuser is above 0, or there
	 * is no user record, the switch-user row shows and the margin is dp_left_15. If multiuser is 0
	 * or less, the row is hidden and the margin is dp_left_3. Each call builds fresh WRAP_CONTENT
	 * params, so repeated calls from initUserDataView never stack margins.
	 */
	private void initViewData() {
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
		// Read through getUserData here, while initUserDataView reads the avatar and CC number
		// through getShareUser.
		Clientuser clientuser = XwgUtils.getUserData();
		if (clientuser != null) {
			if (clientuser.getMultiuser()>0){
				//多用户
				view.findViewById(R.id.llswitchUser).setVisibility(View.VISIBLE);
				lp2.setMargins((int)getContext().getResources().getDimension(R.dimen.dp_left_15), 0, 0, 0); //通过自定义坐标来放置你的控件  
				btExitLogin.setLayoutParams(lp2);
			}else{
				//非多用户
				view.findViewById(R.id.llswitchUser).setVisibility(View.GONE);
				lp2.setMargins((int)getContext().getResources().getDimension(R.dimen.dp_left_3), 0, 0, 0); //通过自定义坐标来放置你的控件  
				btExitLogin.setLayoutParams(lp2);
			}
		}else{
			view.findViewById(R.id.llswitchUser).setVisibility(View.VISIBLE);
			lp2.setMargins((int)getContext().getResources().getDimension(R.dimen.dp_left_15), 0, 0, 0); //通过自定义坐标来放置你的控件  
			btExitLogin.setLayoutParams(lp2);
		}
	}

	private TextView llPrivaData;
	private FrameLayout mCustomContainer;
	private MediaView mMediaView;
	private ImageView mImagePoster;

	private LinearLayout btExitLogin,btWxBind;
	private View llswitchUser;

	/**
	 * Created in initData with this fragment as its listener, so onADLoaded and onNoAD are
	 * delivered here.
	 */
	protected NativeUnifiedAD mAdManager;

	/**
	 * Request size passed to loadData. onADLoaded uses only the first returned item.
	 */
	private static final int AD_COUNT = 1;
	/**
	 * The two what-codes below are handled by mHandelr alongside the literal codes 10001 and
	 * 100014.
	 */
	private static final int MSG_INIT_AD = 10;
	private static final int MSG_VIDEO_START = 11;

	private boolean mPlayMute = true;
	private NativeAdContainer mContainer; // 自渲染容器
	/**
	 * Receives the view delivered by the NativeAd in loadAd2, which sizes it before requesting.
	 */
	private RelativeLayout mAdContainer;
	/**
	 * The latest native ad. loadAd destroys it before a new request, and layoutWithOrientation
	 * scales by its picture size.
	 */
	private NativeUnifiedADData mAdData;

	private int adWidth, adHeight;
	private boolean isAdFullWidth, isAdAutoHeight;

	private boolean mBindToCustomView;

	/**
	 * Set by loadAd and cleared in onADLoaded, so a second loadAd while a request is pending
	 * returns early.
	 */
	private boolean mLoadingAd = false;
	private boolean mLoadSuccess;

	/**
	 * Width and height in dp for loadAd2, which resets them to 0 and 180 each time. A width of 0
	 * is replaced by the screen width.
	 */
	private int mAdWidth = 0;
	private int mAdHeight = 180;

	// 微信绑定
	private int bind_status = 0,my_bind_status=0;
	/**
	 * Webchat access token, cached in shared preferences under "webchat_token". initWebchatData
	 * fetches it only when the cache is empty.
	 */
	private String token;
	/**
	 * Sent as the mobile open id in the bind query body.
	 */
	private String open_id;

	/**
	 * Created in loadAd2. onResume resumes it and onDestroy destroys it.
	 */
	private NativeAd mNativeAd;

	/**
	 * Carries UI work posted from the ad callback and from the bind-query worker thread.
	 * MSG_INIT_AD carries the ad data, MSG_VIDEO_START swaps the poster for the media view, 10001
	 * refreshes the bind label, and 100014 shows its String obj in a dialog. Any other code, such
	 * as 10003, matches no case. The whole switch is inside one try, so a failure while handling a
	 * message is printed instead of thrown.
	 */
	private WeakRefHandler mHandelr = new WeakRefHandler(getContext()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case MSG_INIT_AD:
					NativeUnifiedADData data = (NativeUnifiedADData) msg.obj;
					initAd(data);
					// The extra-info values are only logged. A null map throws here after initAd
					// has already run, and the catch below absorbs it.
					Map<String, Object> map = data.getExtraInfo();
					Object object1 = map.get("mp");
					Object request_id = map.get("request_id");
					Object token = map.get("token");
					DebugUtils.error("eCPMLevel = " + data.getECPMLevel() + "， ECPM: " + data.getECPM()
							+ " ,videoDuration = " + data.getVideoDuration() + ", testExtraInfo:" + object1 + ", token:"
							+ token + ", request_id:" + request_id);
					DebugUtils.error("widget_info:" + map.get("widget_info"));
					break;
				case MSG_VIDEO_START:
					mImagePoster.setVisibility(View.GONE);
					mMediaView.setVisibility(View.VISIBLE);
					break;
			
				// bind_status 1 shows str_xwg_393 in color_73, and -1 shows str_xwg_392 in
				// color_72. With 0 the label becomes visible but keeps whatever text it had.
				case 10001:
					wx_bind.setVisibility(View.VISIBLE);
					if (bind_status==1){
						wx_bind.setText(getString(R.string.str_xwg_393));
						wx_bind.setTextColor(getContext().getResources().getColor(R.color.color_73));
					}else if(bind_status==-1){
						wx_bind.setText(getString(R.string.str_xwg_392));
						wx_bind.setTextColor(getContext().getResources().getColor(R.color.color_72));
					}
					break;
					case 100014:
						String msgg = (String) msg.obj;
						XwgUtils.showDialog(getContext(), view, msgg);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Attached to the banner and native ads only when USE_CUSTOM_DIALOG is true.
	 */
	public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

		@Override
		public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
		}
	};
	/**
	 * Static and mutable, so a change affects every instance. It is read in onADReceive and
	 * onADLoaded.
	 */
	public static boolean USE_CUSTOM_DIALOG = false;
	private TextView llvip;
	private ImageView iv_new_person,iv_new_community,iv_new_discovery;
	private LinearLayout layout_cp;
	private TextView spaceVersion;
	/**
	 * Created and registered by registUserNameReceiver from initData, and unregistered in
	 * onDestroy.
	 */
	UserInfoReceiver userInfoReceiver;
	/**
	 * Placement id string passed to NativeUnifiedAD in initData. It is protected so a subclass can
	 * supply its own.
	 */
	protected String getPosId() {
		return "YOUR_POS_ID";
	}
	/**
	 * This and getMaxVideoDuration both return 0, which initData passes unchanged to the ad
	 * manager's duration setters.
	 */
	private int getMinVideoDuration() {
		return 0;
	}
	private int getMaxVideoDuration() {
		return 0;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		try {
			mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
			mAdManager.setMinVideoDuration(getMinVideoDuration());
			mAdManager.setMaxVideoDuration(getMaxVideoDuration());
			mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
			layoutWithOrientation();
			// spaceVersion is looked up in findViews. If it were still null here, setText would
			// throw, and the catch would skip the receiver and observer registrations below.
			spaceVersion.setText("当前版本 " + XwgUtils.getVersionName(getActivity()));
			registUserNameReceiver();
			SwitchUserManagerSubject.getInstance().registerDataSubject(this);
			RedPointManagerSubject.getInstance().registerDataSubject(this);
			ContactManagerSubject.getInstance().registerDataSubject(this);
			getNewMsgNumb();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-applies the switch-user layout, then loads the avatar. Loading, empty and failed loads
	 * all fall back to default_icon, cached in memory and on disk, with corner radius 20. It then
	 * fills the CC number, and the name only when a Contactinfo exists for that ccid; otherwise
	 * the previous name stays.
	 */
	private void initUserDataView() {
		try {
			initViewData();
			Clientuser clientuser = XwgUtils.getShareUser();
			if (clientuser != null) {
				// The avatar URL is built from the ccid with a size argument of 200.
				String url = ImageUtil.getQiniuHeadUrl(clientuser.getCcid(), 200);
				ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.ivHead),
						new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
								.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon)
								.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(20))
								.build());
				((TextView) view.findViewById(R.id.phone)).setText("CC号："+clientuser.getCcid());
				Contactinfo me = XwgUtils.getUserInfo(getContext(), clientuser.getCcid());
				if (me != null) {
					((TextView) view.findViewById(R.id.name)).setText(me.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		try {
			super.onResume();
			initUserDataView();
			initWebchatData();
			if (mNativeAd != null) {
				mNativeAd.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// A stored 1 shows the on image and stores 0. Any other stored value shows off and stores
		// 1. For example, a stored 1 followed by a tap gives the on image and writes 0 to both the
		// application field and preferences, so the in-memory and saved values agree.
		if (v.getId() == R.id.iv_advert) {
			//个性化推荐
			int advert_status = SharePrefrenceUtil.instance(getContext()).getInt(
					"key_advert_1");
			if (advert_status == 1) {
				iv_advert.setImageResource(R.drawable.on);
				advert_status = 0;
			}else{
				iv_advert.setImageResource(R.drawable.off);
				advert_status = 1;
			}
			XwgcApplication.getInstance().advert_status=advert_status;
			SharePrefrenceUtil.instance(getContext()).saveInt("key_advert_1",advert_status);
		}else if (v.getId() == R.id.llUserInfo) {
			startActivity(new Intent(getActivity(), PersonInfo.class));
		} else if (v.getId() == R.id.llvip) {
		} else if (v.getId() == R.id.llorderinfo) {
		} else if (v.getId() == R.id.llPriva) {
		} else if (v.getId() == R.id.llNotify) {
		} else if (v.getId() == R.id.llCache) {

		} else if (v.getId() == R.id.llHelp) {
			// The help, intro, agreement, privacy and contact rows open CCBrowser2Activity with a
			// url extra. The privacy page also passes from=111.
			Intent helpIntent = new Intent(getActivity(), CCBrowser2Activity.class);
			helpIntent.putExtra("url","https://cc.portal.example/Public/html/1.%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98.html");
			startActivity(helpIntent);
		} else if (v.getId() == R.id.llAbout) {
			Intent helpIntent = new Intent(getActivity(), CCBrowser2Activity.class);
			// Unlike the other pages, this one loads a page bundled in the app's assets and passes
			// a title.
			helpIntent.putExtra("title", "关于CC空间");
			helpIntent.putExtra("url", "file:///android_asset/about.html");
			startActivity(helpIntent);
		} else if (v.getId() == R.id.llIntro) {
			Intent helpIntent = new Intent(getActivity(), CCBrowser2Activity.class);
			helpIntent.putExtra("url","https://cc.portal.example/Public/html/4.关于我们.html");
			startActivity(helpIntent);
		} else if (v.getId() == R.id.btExitLogin) {
			loginOut();
		} else if (v.getId() == R.id.btWxBind) {
			WebChatBindSetActivity.actionStart(getContext());
		} else if (v.getId() == R.id.right) {
			switchUser(v);
		} else if (v.getId() == R.id.check_version) {
			checkVersion();
		} else if (v.getId() == R.id.llFollow) {

		} else if (v.getId() == R.id.llSearch) {

		} else if (v.getId() == R.id.llQxt) {
			gotoQxtApp();
		} else if (v.getId() == R.id.lldeleteAccount) {
		} else if (v.getId() == R.id.llswitchUser) {
			startActivity(new Intent(getContext(), MultiUser.class));
		} else if (v.getId() == R.id.llAgreement) {
			Intent intent = new Intent(getActivity(), CCBrowser2Activity.class);
			intent.putExtra("url","https://cc.portal.example/Public/html/2.用户协议.html");
			startActivity(intent);
		} else if (v.getId() == R.id.llPrivate) {
			Intent intent = new Intent(getActivity(), CCBrowser2Activity.class);
			intent.putExtra("url","https://cc.portal.example/Public/html/3.隐私政策.html");
			intent.putExtra("from",111);
			startActivity(intent);
		} else if (v.getId() == R.id.llContact) {
			Intent intent = new Intent(getActivity(), CCBrowser2Activity.class);
			intent.putExtra("url","https://cc.portal.example/Public/html/5.联系我们.html");
			startActivity(intent);
		} else if ((v.getId() == R.id.llcp)||(v.getId() == R.id.btnCopy)||(v.getId() == R.id.llcommnuity)||(v.getId() == R.id.llcompaign)) {
		} else if (v.getId() == R.id.llDiscovery) {
			DiscoveryMainActivity.actionStart(getContext());
		} else if (v.getId() == R.id.llZhux) {
			DeactivateAccountActivity.actionStart(getContext());
		}
	}

	/**
	 * Confirmation dialog that outside touches cannot dismiss. Only its confirm button calls
	 * dologout.
	 */
	private void loginOut() {
		CommonDialog dialog = new CommonDialogNew2.Builder(getActivity())
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dologout();
					}
				}).setContent("确定退出登录?").setOutTouchDismiss(false).create();
		dialog.show();
	}

	private void requestLoginOut() {

	}

	@Override
	public void switchUser() {
		initUserDataView();
	}

	/**
	 * Opens another app through a custom-scheme VIEW intent. If nothing handles the scheme,
	 * startActivity throws ActivityNotFoundException, which lands in the catch and shows an
	 * install-prompt toast.
	 */
	public void gotoQxtApp() {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("qxt://user:8888")));
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(getActivity(), "请安装最新校园通App");
		}

	}

	@Override
	public void onDestroy() {
		if (mBannerView != null) {
			mBannerView.destroy();
		}
		if (mNativeAd != null) {
			mNativeAd.destroy();
		}
		if(getActivity() != null){
			getActivity().unregisterReceiver(userInfoReceiver);
		}
		super.onDestroy();
		MainTabManagerSubject.getInstance().unregisterDataSubject(this);
		SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
		RedPointManagerSubject.getInstance().unregisterDataSubject(this);
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Count of Chat rows with isnew of at least 1, set by getNewMsgNumb and getNewMsgNumb2.
	 */
	int newmsg = 0;


	@Override
	public void clickTab(int tabIndex) {
	}

	@Override
	public void notifyTab(int tabIndex) {
		if (tabIndex == 4) {
			if(newmsg>0){
				iv_new_discovery.setVisibility(View.VISIBLE);
			}else{
				iv_new_discovery.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void clearNotifyTab(int tabIndex) {
		if (tabIndex == 4) {
			getNewMsgNumb2();
			if(newmsg>0){
				iv_new_discovery.setVisibility(View.VISIBLE);
			}else{
				iv_new_discovery.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showTitleRedPoint(int tabIndex) {
		if (tabIndex==4) {
			iv_new_person.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideTileRedPoint(int tabIndex) {
		if (tabIndex == 4) {
			iv_new_person.setVisibility(View.GONE);

		}
	}

	@Override
	public void modifyClassCoverSuccess() {

	}

	@Override
	public void notifyPublicData() {

	}

	@Override
	public void notifyGroupView() {

	}

	@Override
	public void notifyGroupData() {

	}

	@Override
	public void notifyContactData(Mygroup g, String from, int ignore) {

	}

	private void goWeb(String url, int from) {
		// Same launch pattern as the onClick branches, with the from extra supplied by the caller.
		Intent i = new Intent(getContext(), CCBrowser2Activity.class);
		i.putExtra("url", url).putExtra("from", from);
		startActivity(i);
	}




	/**
	 * Shows a no-title dialog with the update_progress layout before the check.
	 * XwgUtils.checkVersion receives that dialog along with true and an empty string.
	 */
	private void checkVersion() {
		Dialog progress = new Dialog(getContext(), R.style.Dialog);
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setContentView(R.layout.update_progress);
		progress.show();
		XwgUtils.checkVersion(getContext(), true,progress,"");
	}

	/**
	 * A status of 1, -200 or -100 ends the local session through existTask. Any other status only
	 * dismisses the popup, so the user stays logged in. A timeout also ends the local session,
	 * while a network failure keeps it and shows a toast.
	 */
	private void dologout() {
		String uuid = XwgUtils.getUserUUID(getContext());
		QGHttpRequest.getInstance().doLogout(getContext(), uuid,
				new QGHttpHandler<StatusBean>(getContext(), true) {

					@Override
					public void onGetDataSuccess(StatusBean result) {
						if (result.status == 1 || result.status == -200 || result.status == -100) {
							existTask();
						} else {
							PopupWindowUtil.getInstance().dismissPopuWindow();
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						existTask();
					}

					@Override
					public void onNetWorkFailure() {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
					}

				});

	}

	/**
	 * XwgUtils.existLogin runs off the main thread. The UI steps then run in onPostExecute on the
	 * main thread: dismiss the popup, call exist2login, finish the activity and broadcast the
	 * finish action. finish only schedules the activity's end, so getActivity() still returns it
	 * for the broadcast. If the fragment detaches first, the resulting exception is caught.
	 */
	private void existTask() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				XwgUtils.existLogin(getContext());
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				try {
					PopupWindowUtil.getInstance().dismissPopuWindow();
					XwgUtils.exist2login(getContext());
					getActivity().finish();
					Intent minit = new Intent("com.selvinia.finish.main");
					getActivity().sendBroadcast(minit);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		task.execute();
	}

	// ---------------begin 用户信息同步-----------------------
	private void registUserNameReceiver() {
		// Registered on the hosting activity, not on a global context, which is why onDestroy
		// unregisters through getActivity().
		userInfoReceiver = new UserInfoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("xwgcc.userinfo.getsuccess");
		getActivity().registerReceiver(userInfoReceiver, intentFilter);

	}

	/**
	 * An inner class so it can call initUserDataView. The serialized "userinfo" extra only gates
	 * the refresh: the views are reloaded from stored user data, not from the extra. A null action
	 * throws inside the try and is printed.
	 */
	class UserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals("xwgcc.userinfo.getsuccess")) {
					Contactinfo me = (Contactinfo) intent.getSerializableExtra("userinfo");
					if (me != null) {
						initUserDataView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	// --------------------------begin Banner广告--------------------------------//
	ViewGroup bannerContainer;
	/**
	 * Banner view whose callbacks reach this fragment through UnifiedBannerADListener. onDestroy
	 * destroys it when non-null.
	 */
	UnifiedBannerView mBannerView;

	@Override
	public void onADReceive() {
		if (mBannerView != null) {
			mLoadSuccess = true;
			DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: "
					+ mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
					+ ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:"
					+ mBannerView.getExtraInfo().get("request_id"));
			// 是否使用自定义的下载二次确认框
			if (USE_CUSTOM_DIALOG) {
				mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
			}
		}

	}

	@Override
	public void onADExposure() {
		DebugUtils.error("onADExposure");
	}

	@Override
	public void onADClosed() {
		DebugUtils.error("onADClosed");
	}

	@Override
	public void onADClicked() {
		DebugUtils.error("onADClicked");
	}

	@Override
	public void onADLeftApplication() {
		DebugUtils.error("onADLeftApplication");
	}

	@Override
	public void onNoAD(AdError adError) {

		String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg());
		DebugUtils.error(" aderror:" + new Gson().toJson(adError));
	}	
	// --------------------------end
	private void layoutWithOrientation() {
		// Starts from the short screen side, the portrait height, and the long side, the landscape
		// height, each less Utils.dip2px(20): a square box. With a picture size, both are scaled to
		// that picture's aspect.
		// Ignoring the inset, a 1080x2340 screen and a 1280x720 picture give 1080*720/1280 = 607
		// for portrait and 2340*720/1280 = 1316 for landscape. Multiplying before dividing keeps
		// the integer result from truncating to 0.
		int screenWith = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
				Resources.getSystem().getDisplayMetrics().heightPixels)
				- Utils.dip2px(getContext(), 20);
		int screenHeight = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
				Resources.getSystem().getDisplayMetrics().heightPixels)
				- Utils.dip2px(getContext(), 20);
		// Without an ad, or when either picture dimension is 0, the unscaled box sizes are kept,
		// which also avoids dividing by zero.
		if (mAdData != null) {
			int videoWidth = mAdData.getPictureWidth();
			int videoHeight = mAdData.getPictureHeight();
			if (videoHeight != 0 && videoWidth != 0) {
				screenWith = screenWith * videoHeight / videoWidth;
				screenHeight = screenHeight * videoHeight / videoWidth;
			}
		}

		// Returns before posting when the container was not found, since the Runnable dereferences
		// it.
		if (bannerContainer == null) {
			return;
		}
		final int finalScreenWith = screenWith;
		final int finalScreenHeight = screenHeight;
		// Posting defers the change until the container is attached and has layout params. An
		// orientation other than landscape or portrait leaves the height unchanged.
		bannerContainer.post(new Runnable() {
			@Override
			public void run() {
				Configuration configuration = getResources().getConfiguration();
				ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();


				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					lp.height = finalScreenHeight;
				} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
					lp.height = finalScreenWith;
				}
				bannerContainer.setLayoutParams(lp);
	

			}
		});
	}


	@Override
	public void onADLoaded(List<NativeUnifiedADData> ads) {
		DebugUtils.error("onADLoaded：");
		try {
			mLoadSuccess = true;
			mLoadingAd = false;
			if (ads == null || ads.size() <= 0) {
				return;
			}
			mContainer.setVisibility(View.VISIBLE);

			// The first ad is bound with a poster ImageView as its only click view before that
			// view is added to mContainer. MSG_INIT_AD is then posted, so initAd runs on a later
			// handler turn.
			Message message = Message.obtain();

			message.what = MSG_INIT_AD;
			mAdData = ads.get(0);
			ImageView img_poster = new ImageView(getContext());
			// 64% of the stored screen width, truncated: a 1080 px screen gives (int) 691.2 = 691
			// px.
			int imgHeight = (int) (0.64 * XwgcApplication.getInstance().screen_width);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
			img_poster.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), img_poster);

			List<View> clickViews=new ArrayList<View>();
			clickViews.add(img_poster);

			mAdData.bindAdToView(getContext(), mContainer, lp, clickViews);
			mContainer.addView(img_poster);

			// Bid reporting runs on every loaded ad, before the download-confirm listener and the
			// MIIT log.
			reportBiddingResult(mAdData);

			if (USE_CUSTOM_DIALOG) {
				mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
			}

			NativeUnifiedADAppMiitInfo miitInfo = mAdData.getAppMiitInfo();
			String logMsg;
			if (miitInfo != null) {
				logMsg = "miit info appName ='" + miitInfo.getAppName() + "', authorName='"
						+ miitInfo.getAuthorName() + "', packageSizeBytes=" + miitInfo.getPackageSizeBytes()
						+ ", permissionsUrl='" + miitInfo.getPermissionsUrl() + "', privacyAgreement='"
						+ miitInfo.getPrivacyAgreement() + "', versionName='" + miitInfo.getVersionName()
						+ "', descriptionUrl='" + miitInfo.getDescriptionUrl() + "'}";
			} else {
				logMsg = "miit info is null";
			}
			DebugUtils.error(logMsg);
			message.obj = mAdData;
			mHandelr.sendMessage(message);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A one-shot gate: showAd runs only while mIsLoadAndShow is true, and the flag is cleared
	 * right after, so a later MSG_INIT_AD does not show again.
	 */
	private void initAd(NativeUnifiedADData ad) {
		if (mIsLoadAndShow) {
			showAd(ad);
			mIsLoadAndShow = false;
		}
		
	}

	/**
	 * Binds the ad to mContainer with pattern-dependent click and mask views. The media view path
	 * is taken only for pattern type 2, and only then is bannerContainer made visible. It ends by
	 * recomputing the container height from the new mAdData.
	 */
	private void showAd(NativeUnifiedADData ad) {
		renderAdUi(ad);

		List<View> clickableViews = new ArrayList<>();
		List<View> customClickViews = new ArrayList<>();
		List<ImageView> maskImageViews = new ArrayList<>();

		// Pattern types 1 and 4 put the poster in both the clickable and the mask lists. Every
		// other type leaves both lists empty.
		switch (ad.getAdPatternType()) {
		case 1:
		case 4:
			clickableViews.add(mImagePoster);
			maskImageViews.add(mImagePoster);
			break;
		default:
			break;
		}

		// Unlike onADLoaded, null layout params are passed here, so the layout params the view
		// already has are used.
		ad.bindAdToView(getContext(), mContainer, null, clickableViews, customClickViews);
		if (!maskImageViews.isEmpty()) {
			ad.bindImageViews(maskImageViews, 0);
		} else if (ad.getAdPatternType() == 2) {
			// Posted rather than done inline, so the poster hides and the media view shows after
			// bindMediaView has returned.
			mHandelr.sendEmptyMessage(MSG_VIDEO_START);
			bindMediaView(ad);
		
			bannerContainer.setVisibility(View.VISIBLE);

			View.OnClickListener startOrResumeVideoListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			};
		} else if (ad.getAdPatternType() == 1
				|| ad.getAdPatternType() == 4) {
			clickableViews.add(mImagePoster);
		}
		ad.setNativeAdEventListener(new NativeADEventListener() {
			@Override
			public void onADExposed() {
				DebugUtils.error("onADExposed: ");
			}

			@Override
			public void onADClicked() {

				DebugUtils.error("onADClicked: ");
			}

			@Override
			public void onADError(AdError error) {
				DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: "
						+ error.getErrorMsg());
			}

			@Override
			public void onADStatusChanged() {
				DebugUtils.error("onADStatusChanged: ");
			}
		});
		ad.bindCTAViews(new ArrayList<View>());
		TextUtils.isEmpty(ad.getCTAText());

		NegativeFeedbackListener negativeFeedbackListener = new NegativeFeedbackListener() {
			@Override
			public void onComplainSuccess() {
				DebugUtils.error("onComplainSuccess ");
			}
		};
		ad.setNegativeFeedbackListener(negativeFeedbackListener);

		// Re-sizes the banner container now that mAdData holds this ad's picture dimensions.
		layoutWithOrientation();
	}

	/**
	 * Video options come from the hosting activity's intent extras. All media callbacks only log.
	 * A missing activity throws inside the try and is printed.
	 */
	private void bindMediaView(NativeUnifiedADData ad) {
    	try {
			Intent intent = this.getActivity().getIntent();
			VideoOption videoOption = getVideoOption(intent);

			ad.bindMediaView(mMediaView, videoOption,

					new NativeADMediaListener() {

						@Override
						public void onVideoInit() {
							DebugUtils.error("onVideoInit: ");

						}
						@Override
						public void onVideoLoading() {
							DebugUtils.error("onVideoLoading: ");

						}

						@Override
						public void onVideoReady() {
							DebugUtils.error("onVideoReady");

						}

						@Override
						public void onVideoLoaded(int i) {
							DebugUtils.error("onVideoLoaded: ");

						}

						@Override
						public void onVideoStart() {
							DebugUtils.error("onVideoStart:" + ad.getVideoCurrentPosition());

						}

						@Override
						public void onVideoPause() {
							DebugUtils.error("onVideoPause: ");

						}

						@Override
						public void onVideoResume() {
							DebugUtils.error("onVideoResume: ");

						}

						@Override
						public void onVideoCompleted() {
							DebugUtils.error("onVideoCompleted: ");
						}

						@Override
						public void onVideoError(AdError error) {
							DebugUtils.error("onVideoError: ");

						}

						@Override
						public void onVideoStop() {
							DebugUtils.error("onVideoStop");

						}

						@Override
						public void onVideoClicked() {
							DebugUtils.error("onVideoClicked");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


	/**
	 * Returns null for a null intent or when "none_option" is true. Otherwise each extra falls
	 * back to a default: network 1, mute true, detail_page_muted false, need_cover true,
	 * need_progress true, enable_detail_page true and enable_user_control false. It is static and
	 * uses only the intent.
	 */
	public static VideoOption getVideoOption(Intent intent) {
		if (intent == null) {
			return null;
		}
		boolean none_option = intent.getBooleanExtra("none_option", false);
		if (none_option) {
			return null;
		}
		VideoOption.Builder builder = new VideoOption.Builder();
		int network = intent.getIntExtra("network", 1);
		builder.setAutoPlayPolicy(network);
		boolean mute = intent.getBooleanExtra("mute", true);
		builder.setAutoPlayMuted(mute);
		boolean detail_page_muted = intent.getBooleanExtra("detail_page_muted", false);
		builder.setDetailPageMuted(detail_page_muted);
		boolean need_cover = intent.getBooleanExtra("need_cover", true);
		builder.setNeedCoverImage(need_cover);
		boolean need_progress = intent.getBooleanExtra("need_progress", true);
		builder.setNeedProgressBar(need_progress);
		boolean enable_detail_page = intent.getBooleanExtra("enable_detail_page", true);
		builder.setEnableDetailPage(enable_detail_page);
		boolean enable_user_control = intent.getBooleanExtra("enable_user_control", false);
		builder.setEnableUserControl(enable_user_control);
		return builder.build();
	}

	/**
	 * Shows the poster for pattern types 1 and 2. Type 4 and all other types leave its visibility
	 * unchanged.
	 */
	private void renderAdUi(NativeUnifiedADData ad) {
		final int adPatternType = ad.getAdPatternType();
		if (adPatternType == 1 || adPatternType == 2) {
			mImagePoster.setVisibility(View.VISIBLE);
		}

	}


	/**
	 * The loading guard stops overlapping requests. resetAdViews runs before the old ad is
	 * destroyed, because it still reads mAdData. The dev-extra map is attached to every request.
	 */
	protected void loadAd(boolean fullWidth) {
		if (mLoadingAd) {
			return;
		}
		mLoadingAd = true;
		resetAdViews();
		if (mAdData != null) {
			mAdData.destroy();
			mAdData = null;
		}

		if (mAdManager != null) {
			Map<String, String> devInfos = new HashMap<>();
			devInfos.put("custom_key", "native_unified");
			devInfos.put("staIn", "com.qq.e.demo");
			devInfos.put("thrmei", "29232329");
			LoadAdParams params = new LoadAdParams();
			params.setDevExtra(devInfos);
			mAdManager.loadData(AD_COUNT, params);
		}
	}

	/**
	 * Screen width in dp plus 0.5, so an int cast rounds to nearest. For example, 1080 px at
	 * density 2.75 gives 392.7 + 0.5 = 393.2, which casts to 393. A density of 0 or less is
	 * treated as 1.
	 */
	public static float getScreenWidthDp(final Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		if (density <= 0) {
			density = 1;
		}
		return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
	}
	/**
	 * Pixels to dp, rounded to nearest by adding 0.5 before truncating: 100 px at density 3.0
	 * gives 33.33 + 0.5, which truncates to 33.
	 */
	public static int px2dip(Context context, float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int)(pxValue / scale + 0.5f);
	}
	/**
	 * 加载信息流广告
	 */
	private void loadAd2() {
		// Builds a NativeAd for the configured space id with a listener and the arguments 5000 and
		// 1, then sizes mAdContainer and requests the ad. The literal strings always parse, giving
		// a width of 0 and a height of 180, so the width always becomes the screen width in dp.
		// The container is set in pixels through dip2px, while loadAd receives the dp values.
		final String SPACE_ID= Constants.SPACE_ID_NATIVE_TYPE_WODESHOUYE;
		mNativeAd = new NativeAd(getContext(), SPACE_ID, new NativeAdListener() {
			@Override
			public void onAdFailed(int errorCode) {
				DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
			}

			@Override
			public void onAdLoaded(View adView) {
				DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
				// Clears any previous ad view, so the container holds one ad at a time.
				if (mAdContainer.getChildCount() > 0) {
					mAdContainer.removeAllViews();
				}
				mAdContainer.setVisibility(View.VISIBLE);
				mAdContainer.addView(adView);
			}

			@Override
			public void onAdShown() {
				DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
			}

			@Override
			public void onAdClosed() {
				DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
				if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
					mAdContainer.removeAllViews();
				}
				if (mAdContainer != null) {
					mAdContainer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAdClosed(View adView) {
				// Removes only the closed view but hides the whole container in either case.
				DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
				if (mAdContainer != null && mAdContainer.getChildCount() > 0 && adView != null) {
					mAdContainer.removeView(adView);
				}
				if (mAdContainer != null) {
					mAdContainer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAdClick() {
				DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
			}

		},5000,1);

		mAdWidth = 0;
		mAdHeight = 180;
		if (!TextUtils.isEmpty("0")) {
			mAdWidth = Integer.parseInt("0");
		}
		if (!TextUtils.isEmpty("180")) {
			mAdHeight = Integer.parseInt("180");
		}

		if (mAdWidth == 0) {
			mAdWidth = (int) SettingNewFragment.getScreenWidthDp(getContext());
		}



		ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
        	layoutParams.width = Utils.dip2px(getContext(), mAdWidth);
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(getContext(), mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }
		mNativeAd.loadAd(mAdWidth,mAdHeight);
	}

	// ---------------------------begin 竞价相关--------------------

	/**
	 * 上报竞价结果
	 */
	private void reportBiddingResult(NativeExpressADView adData) {
		// Reports the win or loss through XwgUtils, then sets a bid ECPM of 300 only when
		// XwgUtils.isNeedSetBidECPM says so. The overload below does the same for unified ad data.
		XwgUtils.reportBiddingWinLoss(adData);
		if(XwgUtils.isNeedSetBidECPM()){
			adData.setBidECPM(300);
		}
	}
	
	private void reportBiddingResult(NativeUnifiedADData adData) {
		XwgUtils.reportBiddingWinLoss(adData);
		if(XwgUtils.isNeedSetBidECPM()){
			adData.setBidECPM(300);
		}
	}
	// ---------------------------end






	private void resetAdViews() {
		// Only logs the current ad's pattern type. It returns when no ad is held.
		if (mAdData == null) {
			return;
		}
		int adPatternType = mAdData.getAdPatternType();
		DebugUtils.error(" patternType:" + adPatternType);


	}



	/**
	 * With a cached token, the bind query starts at once. Otherwise a token is fetched, saved and
	 * then used to query. A response without a token stops the flow silently. Network failures
	 * show a toast on each resume.
	 */
	public void initWebchatData() {
		token = SharePrefrenceUtil.instance(getContext()).getString("webchat_token");
		if (StringUtil.isEmpty(token)) {
			QGHttpRequest.getInstance().webchatServiceGetToken(getContext(),
					new QGHttpHandler<WebChatTokenResBean>(getContext(), false) {

						@Override
						public void onGetDataSuccess(final WebChatTokenResBean result) {
							if (result != null) {
								if (!StringUtil.isEmpty(result.getAccess_token())) {
									token = result.getAccess_token();
									SharePrefrenceUtil.instance(getContext())
											.saveString("webchat_token", token);
									webchatServiceBindQuery();
								}
							}

						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));

						}

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getContext(), "网络连接超时，请重试");
						}
					});
		} else {
			webchatServiceBindQuery();
		}

	}

	/**
	 * synchronized covers only the check and thread start, not the request, which runs on the new
	 * thread. It does nothing without a token or without a logged-in user with a mobile number, so
	 * the label keeps its previous state.
	 */
	private synchronized void webchatServiceBindQuery() {
		try {
			if (!StringUtil.isEmpty(token)) {
				Clientuser loginuser = XwgUtils.getUserData();
				if (loginuser != null && !StringUtil.isEmpty(loginuser.getMobile())) {
					final String mobile = loginuser.getMobile();
					new Thread() {
						@Override
						public void run() {
							super.run();
							String deviceId = XwgUtils.getDeviceId(getContext());
							WebChatServiceQueryBindBean webChatServiceQueryBindBean = new WebChatServiceQueryBindBean();
							webChatServiceQueryBindBean.setMobileOpenId(open_id);
							webChatServiceQueryBindBean.setMobile(mobile);
							String json = new Gson().toJson(webChatServiceQueryBindBean);
							String squery = "https://wxmp.portal.example/api/wxnotice/wxbind/query";
							String url = XwgUtils.getWebChatUrl(squery, token);
							try {
								// A blocking POST on the worker thread, with the URL built from
								// the query address and the token by getWebChatUrl.
								String result_query = HttpPostUtil.postData(url, json);
								// Both statuses are reset before parsing, so a response that
								// matches no branch leaves 0 rather than the previous result.
								my_bind_status=0;
								bind_status=0;
								if (!StringUtil.isEmpty(result_query)) {
									WebChatQueryBeanResBean webChatQueryBeanResBean = JsonUtils.parseData(result_query);
									if (webChatQueryBeanResBean != null && webChatQueryBeanResBean.isSuccess()) {
										if (webChatQueryBeanResBean != null && webChatQueryBeanResBean.getData() != null && webChatQueryBeanResBean.getData().size() > 0) {
											// Each entry's value is converted to a string and
											// parsed into a WebChatUserBean. my_bind_status
											// becomes 1 when any entry's device id equals this
											// device's id. Every entry adds one element, so a
											// non-empty data map yields bind_status 1. For
											// example, one entry carrying this device's id gives 1
											// and 1, and the label shows str_xwg_393.
											Iterator iterator = webChatQueryBeanResBean.getData().keySet().iterator();
											List<WebChatUserBean> webChatUserBeans = new ArrayList<>();
											while (iterator.hasNext()) {
												String tel_openid = (String) iterator.next();
												Object wechat_openid = webChatQueryBeanResBean.getData().get(tel_openid);
												Gson gson = new Gson();
												WebChatUserBean webChatUserBean = gson.fromJson(wechat_openid.toString(), WebChatUserBean.class);
												webChatUserBeans.add(webChatUserBean);
												if (webChatUserBean!=null && !StringUtil.isEmpty(webChatUserBean.getDeviceId()) && webChatUserBean.getDeviceId().equals(deviceId)){
													my_bind_status=1;
												}
											}
											if (webChatUserBeans.size() > 0) {
												bind_status = 1;
											} else {
												bind_status = -1;
											}

											mHandelr.obtainMessage(10001).sendToTarget();


										} else if (webChatQueryBeanResBean != null && webChatQueryBeanResBean.getCode() == 3001) {
											bind_status = -1;
											my_bind_status=-1;
											mHandelr.obtainMessage(10001).sendToTarget();
										}
									} else if (webChatQueryBeanResBean != null && webChatQueryBeanResBean.getCode() == 3001) {
										bind_status = -1;
										my_bind_status=-1;
										mHandelr.obtainMessage(10001).sendToTarget();
									}
								} else {
									// An empty response leaves both statuses at 0. The 10001 sent
									// below then shows the label without changing its text.
									bind_status = 0;
									my_bind_status=0;
								}
								DebugUtils.error("cc33 result_query:" + result_query);
								DebugUtils.error("cc33 bind_status:" + bind_status);
								// 10001 is sent here on every path, so paths that already sent it
								// update the label twice with the same values. 10003 matches no
								// case in mHandelr.
								mHandelr.obtainMessage(10003).sendToTarget();
								mHandelr.obtainMessage(10001).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
								mHandelr.obtainMessage(10003).sendToTarget();
								mHandelr.obtainMessage(10001).sendToTarget();
							}
						}
					}.start();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every Chat row with isnew of at least 1 and stores the count. It also tells
	 * RedPointManagerSubject to show or clear index 3. For example, two unread rows set newmsg to
	 * 2 and call newNotify(3, ...).
	 */
	public void getNewMsgNumb() {
		// 检查未读消息
		try {
			List<Chat> list = LitePal.where("isnew>=?", "1").find(Chat.class);
			if (list != null && list.size() > 0) {
				newmsg = list.size();
				RedPointManagerSubject.getInstance().newNotify(3,getActivity());
			} else {
				newmsg = 0;
				RedPointManagerSubject.getInstance().clearNotify(3,getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same count as getNewMsgNumb, but it does not notify RedPointManagerSubject; clearNotifyTab
	 * uses it to refresh newmsg without raising or clearing red points.
	 */
	public void getNewMsgNumb2() {
		// 检查未读消息
		try {
			List<Chat> list = LitePal.where("isnew>=?", "1").find(Chat.class);
			if (list != null && list.size() > 0) {
				newmsg = list.size();
			} else {
				newmsg = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void switchUser(View v){

	}

	private void deleteAcountDialog(View v){

	}

	public void checkWebchatBind() {
	
	}	
}
