/*
 * A web page viewer activity that opens the URL from its launching Intent in a WebView and titles
 * itself from the launch tag or from the page. It logs an analytics event chosen by that tag and
 * lets the page pick files. Downloads ending in ".apk" go through a handler to a download dialog.
 * A JavaScript bridge named "app" lets the page call back into the activity. An interstitial ad
 * path builds a fresh ad object on each load, reports its bid result and shows it once after the
 * first successful load.
 */
package com.selvinia.cc.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class AdDetail2Activity extends BaseActivity implements
		UpdateDonwloadManager.UploadFailListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
	String url;
	Button btn_prev, btn_Next, btn_Refresh;
	WebView webView;
	RelativeLayout rl_bottombar;
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Pending callback from the single-Uri file chooser hooks; it is held until onActivityResult
	 * answers it and is then cleared.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser; it is answered and cleared in onActivityResult, as
	 * the single-Uri one is.
	 */
	private ValueCallback<Uri[]> mUploadMessages;
	boolean isFromVersionInfo = false;
	boolean isFromSms = false;
	private boolean isFromClass = false;
	String classname = null;
	String smsUrl = null;
	/**
	 * URL of the most recently started page, set in onPageStarted and compared in
	 * shouldOverrideUrlLoading.
	 */
	private String startUrl;
	/**
	 * Launch tag from the "from" extra: 1 to 4 pick a fixed title in initTitle, 5 to 10 pick an
	 * analytics event in initUmengEvent, and any other value does neither.
	 */
	private int tag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeCenterContent("加载中");
		getDataIntent();
		initTitle();
		initWebView();
		registerForContextMenu(webView);
	}

	private void getDataIntent() {
		url = getIntent().getStringExtra("url");
		tag = getIntent().getIntExtra("from", 0);
		DebugUtils.error("===url===" + url);
		isFromVersionInfo = getIntent().getBooleanExtra("isFromVersionInfo", false);
		isFromSms = getIntent().getBooleanExtra("fromSms", false);
		isFromClass = getIntent().getBooleanExtra("isClass", false);
		if(isFromSms){
			classname = getIntent().getStringExtra("classname");
			smsUrl = getIntent().getStringExtra("smsUrl");
		}
		// Pages opened with "isClass" hide both the bottom bar and the title bar, so they show
		// only the web content.
		if(isFromClass){
			rl_bottombar.setVisibility(View.GONE);
			layout_title.setVisibility(View.GONE);
		}
		initUmengEvent();
	}

	/**
	 * A fixed title set here lasts only until the page reports its own title, since
	 * onReceivedTitle overwrites it whenever tag >= 0. For example tag 2 shows the common-problems
	 * string first, and the page title afterwards.
	 */
	private void initTitle() {
		switch (tag) {
			case 1:
				changeCenterContent(getString(R.string.str_aboutqxt));
				break;
			case 2:
				changeCenterContent(getString(R.string.str_commonproblem));
				break;
			case 3:
				changeCenterContent(getString(R.string.str_termofservice));
				break;
			case 4:
				changeCenterContent(getString(R.string.str_contactus));
				break;
			default:
		}
	}

	@JavascriptInterface
	private void initWebView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(false);
		// Compatibility mode lets an https page load some http sub-resources instead of blocking
		// them all.
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(wvc);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setInitialScale(39);

		XwgUtils.loadWebviewUrl(url, webView);

		// Registers the bridge under the name "app", so page scripts call app.payAction(...) and
		// app.clickOnAndroid().
		webView.addJavascriptInterface(new AndroidtoJs(),"app");


		webView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The tag is never negative when it comes from the extra's default of 0, so in that
			// case the page title always replaces the fixed one.
			if (tag >= 0) {
				changeCenterContent(title);
			}
		}


        // These openFileChooser overloads have no @Override; they are matched by signature, and
        // each stores its callback in mUploadMessage for onActivityResult to answer.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );
        }

        public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent( Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Unlike the other chooser hooks, this overload accepts any MIME type.
            i.setType("*/*");
            startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent( Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult( Intent.createChooser( i, "File Chooser" ), FILECHOOSER_RESULTCODE );

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mUploadMessages = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            // Returning true tells the WebView that the chooser was started and that
            // filePathCallback will be called later.
            return true;
        }
	};

	WebViewClient wvc = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A request for the URL of the page that just started is loaded straight into this
			// view and consumed. Any other URL falls to the default, which returns false and lets
			// the WebView load it itself.
			if (startUrl != null && startUrl.equals(url)) {
				view.loadUrl(url);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			startUrl = url;
		}

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if( requestCode == FILECHOOSER_RESULTCODE )
        {
            if (mUploadMessages != null) {
                // A missing intent, a non-OK result or no data URI all yield null, so the page
                // still gets an answer when the user cancels.
                mUploadMessages.onReceiveValue(intent == null || resultCode != RESULT_OK || intent.getData() == null ? null : new Uri[]{intent.getData()});
                mUploadMessages = null;
            }
            // Both callback kinds are checked because the WebView chooses which hook to call; only
            // one of them is normally pending.
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first and closes the activity only when no earlier
		// page is left. back() does the same for the title bar's back action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void back() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(AdDetail2Activity.this);
		return inflater.inflate(R.layout.activity_ad_detail2, null);
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
		btn_prev = (Button) findViewById(R.id.activity_ccbrowser_Button_prev);
		btn_Next = (Button) findViewById(R.id.activity_ccbrowser_Button_next);
		btn_Refresh = (Button) findViewById(R.id.activity_ccbrowser_Button_refresh);
		rl_bottombar = (RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar);
	}

	@Override
	protected void initData() {
		changeRight(R.drawable.detail_more);
	}

	@Override
	protected void setListener() {
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Empty URLs are ignored; among the rest, only links ending in ".apk" lead to any
				// action.
				if (StringUtil.isEmpty(url))
					return;
				DebugUtils.error("url");
				if (url.endsWith(".apk")) {
					Message m = new Message();
					m.what = 10001;// 下载新版本 apk
					m.obj = url;
					// handleMessage is called directly rather than through sendMessage, so the
					// dialog opens synchronously on the download callback's thread.
					handler.handleMessage(m);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.setFocusable(true);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.setFocusable(false);
		MobclickAgent.onPause(this);
	}


	@Override
	protected void rightClick() {
		super.rightClick();
		ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
		shareLoveDeleteBean.type = QXTTYPE.URL_LINK;
		ShareMessageBean shareMessageBean = new ShareMessageBean();
		shareMessageBean.url = url;
		shareMessageBean.title = "【希望谷】";
		// The share description is whatever the title bar shows at that moment, which is usually
		// the page title after onReceivedTitle.
		shareMessageBean.description = tvCenter.getText().toString();
		shareLoveDeleteBean.shareMessageBean = shareMessageBean;
		ShareLoveDelete.activityStart(this, shareLoveDeleteBean);
	}

	private void initUmengEvent(){
		try{
			switch (tag){
				case 5:{
					// Each case logs one named event with the URL as its value; for example tag 6
					// reports "xjf_index_banner".
					MobclickAgent.onEvent(this, "banner", url);
				}break;
				case 6:{
					MobclickAgent.onEvent(this, "xjf_index_banner", url);
				}break;
				case 7:{
					MobclickAgent.onEvent(this,"xjf_account_banner",url);
				}break;
				case 8:{
					MobclickAgent.onEvent(this,"bootsplash_banner",url);
				}break;
				case 9:{
					MobclickAgent.onEvent(this,"xjf_dialog_banner",url);
				}break;
				case 10:{
					MobclickAgent.onEvent(this,"square",url);
				}break;
				default:break;

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10001) {
				String donwloadUrl = (String) msg.obj;
				// The manager gets this activity as its fail listener, so a failed download ends
				// the activity through onFail.
				UpdateDonwloadManager downloadManager = new UpdateDonwloadManager(AdDetail2Activity.this, "1", donwloadUrl);
				downloadManager.setFailListener(AdDetail2Activity.this);
				downloadManager.showDownloadDialog();
			}
		}
	};

	/**
	 * implements UploadFailListener
	 */
	@Override
	public void onFail() {
		finish();
	}

	protected String getPosId() {
		return "YOUR_INTERSTITIAL_POS_ID";
	}



	private UnifiedInterstitialAD iad;
	private boolean mLoadSuccess;
	private boolean isRenderFail;
	private String currentPosId;
	public static boolean USE_CUSTOM_DIALOG = false;

	/**
	 * mLoadSuccess is reset before loading so onADReceive is the only place that sets it true for
	 * the new ad.
	 */
	protected void loadAd() {
		try {
			mLoadSuccess = false;
			iad = getIAD();
			setVideoOption();
			iad.loadAD();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void setVideoOption() {
		VideoOption.Builder builder = new VideoOption.Builder();
		VideoOption option = builder.build();
		// Both the in-feed autoplay and the detail page start muted.
		option = builder.setAutoPlayMuted(true).setDetailPageMuted(true).build();
		this.iad.setVideoOption(option);
	}


	/**
	 * Any previous ad is closed and destroyed before a new one is made, and isRenderFail is reset
	 * so a failed render of the old ad does not block the new one.
	 */
	private UnifiedInterstitialAD getIAD() {
		if (iad != null) {
			iad.close();
			iad.destroy();
		}
		isRenderFail = false;
		String posId = getPosId();
		iad = new UnifiedInterstitialAD(this, posId, this);
		iad = new UnifiedInterstitialAD(this, posId, this);
		iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
			@Override
			public void onComplainSuccess() {
				DebugUtils.error("onComplainSuccess");
			}
		});
		iad.setMediaListener(this);
		iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
		// Records which position id the current ad was built with.
		currentPosId = posId;
		return iad;
	}

	/**
	 * Cleared after the first show, so later successful loads only cache the ad and do not display
	 * it.
	 */
	private boolean mIsLoadAndShow = true; // 加载成功后自动展示一次

	@Override
	public void onADReceive() {
		mLoadSuccess = true;
		DebugUtils.error("广告加载成功 ！ ");
		DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));
		if(USE_CUSTOM_DIALOG){
			iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
		}
		// The bid result is reported before the show check, so it is reported even when the ad is
		// not shown.
		reportBiddingResult(iad);
		if (mIsLoadAndShow && isAdValid(mLoadSuccess, this.iad != null && this.iad.isValid(), true)) {
			// onRenderFail sets this flag; if it is set, the loaded ad is kept unshown and
			// mIsLoadAndShow stays true.
			if (!isRenderFail) { // 渲染失败时不展示
				mIsLoadAndShow = false;
				this.iad.show();
			}
		}
	}

	@Override
	public void onVideoCached() {
		DebugUtils.error("onVideoCached");
	}

	@Override
	public void onNoAD(AdError adError) {
		if (adError != null)
			DebugUtils.error(adError.getErrorCode() + adError.getErrorMsg());
	}

	@Override
	public void onADOpened() {
		DebugUtils.error("onADOpened");
	}

	@Override
	public void onADExposure() {
		DebugUtils.error("onADExposure");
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
	public void onADClosed() {
		DebugUtils.error("onADClosed");
	}

	@Override
	public void onRenderSuccess() {
		DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
	}

	@Override
	public void onRenderFail() {
		DebugUtils.error("onRenderFail");
		// Read by onADReceive to suppress the automatic show.
		isRenderFail = true;
	}

	/**
	 * 视频部分回调，非视频广告可忽略
	 */
	@Override
	public void onVideoInit() {
		DebugUtils.error("onVideoInit");
	}

	@Override
	public void onVideoLoading() {
		DebugUtils.error("onVideoLoading");
	}

	@Override
	public void onVideoReady(long l) {
		DebugUtils.error("onVideoReady, duration = " + l);
	}

	@Override
	public void onVideoStart() {
		DebugUtils.error("onVideoStart");
	}

	@Override
	public void onVideoPause() {
		DebugUtils.error("onVideoPause");
	}

	@Override
	public void onVideoComplete() {
		DebugUtils.error("onVideoComplete");
	}

	@Override
	public void onVideoError(AdError adError) {
		DebugUtils.error("onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
	}

	@Override
	public void onVideoPageOpen() {
		DebugUtils.error("onVideoPageOpen");
	}

	@Override
	public void onVideoPageClose() {
		DebugUtils.error("onVideoPageClose");
	}

	public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

		@Override
		public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

		}
	};

	private void reportBiddingResult(UnifiedInterstitialAD ad) {
		XwgUtils.reportBiddingWinLoss(ad);
		if (XwgUtils.isNeedSetBidECPM()) {
			// Called only when XwgUtils.isNeedSetBidECPM() is true; otherwise no bid price is set
			// on the ad.
			ad.setBidECPM(300);
		}
	}

	/**
	 * The result is always adValid; the other two arguments only choose what gets logged. For
	 * example (true, false, true) logs "invalid" and returns false, (true, true, true) logs
	 * nothing and returns true, and (false, true, true) logs the load-first hint and still returns
	 * true.
	 */
	public static boolean isAdValid(boolean mLoadSuccess, boolean adValid,
									boolean showTip) {
		if (!mLoadSuccess) {
			DebugUtils.error("请加载广告成功后再进行校验 ！ ");
		} else if (!showTip || !adValid) {
			DebugUtils.error("广告" + (adValid ? "有效" : "无效"));
		}
		return adValid;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();

		// The menu item is added only when the long-pressed element is an image or an image inside
		// a link; other hits get the default menu.
		if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

			menu.add(0, 1, 0, "查看图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					try {
						// For these hit types getExtra holds the image URL; invalid URLs are
						// skipped silently.
						String url = webViewHitTestResult.getExtra();
						if (URLUtil.isValidUrl(url)) {
							ArrayList<String> arrayList = new ArrayList<String>();
							arrayList.add(url);
							Intent intent = new Intent(AdDetail2Activity.this, ShowImageViewActivity.class);
							// The viewer receives a one-item list and position 0, so it opens on
							// that single image.
							intent.putExtra("select_image", arrayList);
							intent.putExtra("position", 0);
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(AdDetail2Activity.this, "查看失败", Toast.LENGTH_LONG).show();
					}
					// Returning false lets normal menu item handling continue after the viewer is
					// started.
					return false;
				}
			});
		}
	}

	/**
	 * Page scripts call these methods on a WebView background thread, so each one posts its
	 * loadUrl call to the view's thread.
	 */
	class AndroidtoJs{

		//定义JS需要调用的方法
		//被JS调用的方法必须加入@JavascriptInterface注解
		@JavascriptInterface
		public void payAction(final String order_id){
			DebugUtils.error("====h5==="+order_id);
			webView.post(new Runnable() {
				@Override
				public void run() {
					DebugUtils.error("====payResult==="+order_id);
					// Each double quote in the order id is escaped before it is placed in the
					// script string. For example a"b becomes javascript:payResult("a\"b"), which
					// echoes the id back to the page's payResult function.
					webView.loadUrl("javascript:payResult(\"" + order_id.replaceAll("\"","\\\\\\\"") + "\")");
				}
			});

		}

		@JavascriptInterface
		public void clickOnAndroid(){
			// Nothing happens without a network connection.
			if (NetworkUtils.hasNetWork(AdDetail2Activity.this)){
				webView.post(new Runnable() {
					@Override
					public void run() {
						// This url is the activity's launch URL, not the page's current address.
						webView.loadUrl("javascript:refresh('"+url+"')");
					}
				});
			}
		}
	}
}
