/*
 * Shows a web page named by the launching intent in a WebView and links that page with native
 * code. onCreate reads the intent extras, sets the title, fills a tip text and only then
 * configures and loads the WebView, so url and the other intent fields are set before the first
 * load. Page scripts reach the app through the app bridge. File inputs open a system chooser whose
 * pick comes back through onActivityResult, and every link is handled inside this WebView. The
 * activity closes on the back key, through a click listener on the WebView, or when certain URLs
 * are requested.
 */
package com.selvinia.cc.ui.wjx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

public class WjxCCBrowserActivity extends BaseActivity {
	WebView webView;
	Button btn_prev, btn_Next, btn_Refresh;
	// 其中 1是“关于曲向通”、 2是“常见问题”、 3是“服务条款”、 4是“联系我们”
	int tag;
	/**
	 * Start page from the "url" extra. It is also compared in shouldOverrideUrlLoading to tell
	 * whether navigation returned to it, and it is passed escaped into the page's refresh call.
	 */
	String url;
	boolean isFromVersionInfo;
	boolean isFromSms;
	private boolean isFromClass;
	String classname = null;
	/**
	 * Read only when fromSms is true; a navigation to exactly this URL closes the activity.
	 */
	String smsUrl = null;
	private String key_from;
	/**
	 * True while the last intercepted navigation targets the start url, false after a move to any
	 * other page.
	 */
	private boolean isHomeTag = true;
	RelativeLayout rl_bottombar;
	private LinearLayout layout_wjx_tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows a loading title first; initTitle or onReceivedTitle may replace it later.
		changeCenterContent("加载中");
		getDataIntent();
		initTitle();
		initWjxTips();
		initWebView();
	}

	private void getDataIntent() {
		url = getIntent().getStringExtra("url");
		key_from = getIntent().getStringExtra("from");
		DebugUtils.error("===url===" + url);
		isFromVersionInfo = getIntent().getBooleanExtra("isFromVersionInfo",false);
		isFromSms = getIntent().getBooleanExtra("fromSms", false);
		isFromClass = getIntent().getBooleanExtra("isClass", false);
		if (isFromSms) {
			classname = getIntent().getStringExtra("classname");
			smsUrl = getIntent().getStringExtra("smsUrl");
		}
		// Hides the bottom bar and title bar for class launches. These views must already be bound
		// when onCreate calls this, so findViews has to run first.
		if (isFromClass){
			rl_bottombar.setVisibility(View.GONE);
			layout_title.setVisibility(View.GONE);
		}
		// The analytics call is wrapped so that a failure there is only printed and cannot stop
		// the activity from starting.
		try {
			if (tag == 5) {
				MobclickAgent.onEvent(this, "banner");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * tag: 1 是“关于曲向通”、2 是“常见问题” ， 3是“服务条款” ， 4是“联系我们”、5是广告
	 */
	private void initTitle() {
		// Tags 1 to 4 pick a fixed string title. Any other tag keeps the current title, which
		// onReceivedTitle replaces for tags 0 and 5.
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

		}
	}

	@JavascriptInterface
	private void initWebView() {
		// Pages load fresh from the network each time instead of from the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 设置支持选择文件
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(wvc);
		// 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // The wide viewport with an initial scale of 39 percent opens the page zoomed out.
        webView.setInitialScale(39);
		webView.loadUrl(url);
		//网页与原生交互
		webView.addJavascriptInterface(new AndroidtoJs(), "app");
		webView.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View v) {WjxCCBrowserActivity.this.finish();}});
	}
	
	/**
	 * Bridge methods run on a WebView background thread, so each one posts its JavaScript call
	 * back to the view's thread with webView.post.
	 */
	class AndroidtoJs {
		@JavascriptInterface
		public void clickOnAndroid() {
			//网络连接
			if(NetworkUtils.hasNetWork(WjxCCBrowserActivity.this)){
				webView.post(new Runnable() {
					@Override
					public void run() {
						// Backslashes are doubled before quotes are escaped so the URL stays a
						// valid single-quoted JS string; for example, a'b becomes a\'b. A null url
						// reaches the page as the text null.
						String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
						webView.loadUrl("javascript:refresh('"+safeUrl+"')");
					}
				});
			}
		}
		//向完成页面H5客户端传递订单号						
		@JavascriptInterface
		public void payAction(final String order_id) {
			DebugUtils.error("====h5===" + order_id);
			webView.post(new Runnable() {
				@Override
				public void run() {
					DebugUtils.error("====payResult===" + order_id);
					// Same escaping for a double-quoted string, with backslashes first so the
					// backslashes added for quotes are not doubled again; for example, a"b becomes
					// a\"b.
					webView.loadUrl("javascript:payResult(\"" + order_id.replace("\\", "\\\\").replace("\"", "\\\"") + "\")");
				}
			});
		}
	}

	/**
	 * The openFileChooser overloads fill the single-Uri callback and onShowFileChooser fills the
	 * array callback. onActivityResult answers whichever one is set and then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;
	/**
	 * Request code that ties each chooser intent to the branch in onActivityResult.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;// 表单的结果回调

	/**
	 * 解决文件上传的问题
	 */
	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// For tags 0 and 5 the page's own title becomes the screen title.
			if (tag == 0 || tag == 5) {
				changeCenterContent(title);
			}
		}

		// These overloads carry no @Override because WebChromeClient has no such public methods.
		// Only the two-argument one opens any file type; the others limit the chooser to images.
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			WjxCCBrowserActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"),FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			WjxCCBrowserActivity.this.startActivityForResult(Intent.createChooser(i,"File Browser"),FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {

			mUploadMessage = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  		      
				intent.addCategory(Intent.CATEGORY_OPENABLE);  
		        intent.setType("image/*"); 
		        WjxCCBrowserActivity.this.startActivityForResult(Intent.createChooser(intent,"File Chooser"),FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			mUploadMessages = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			WjxCCBrowserActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			// Returning true tells WebView that the callback will be answered, which happens in
			// onActivityResult.
			return true;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessages != null) {
				// A cancelled pick, no data or no Uri answers with null, so the page still gets a
				// reply even when nothing was chosen.
				mUploadMessages.onReceiveValue(data == null || resultCode != RESULT_OK || data.getData() == null ? null : new Uri[]{data.getData()});
				mUploadMessages = null;
			}
			if (null == mUploadMessage)
				return;
			// The single-Uri callback gets the picked Uri, or null on cancel or when there is no
			// data.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	WebViewClient wvc = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL keeps all navigation in this WebView. smsUrl or the
			// fixed exit URL closes the screen, and any other URL is loaded here.
			if(!TextUtils.isEmpty(smsUrl) && url.equals(smsUrl)){
				finish();
			}else if (url.equals("http://school.example/MobileWebHome/index/ccid/www.baidu.com")) {
				finish();
			}else{
				if (url.equals(WjxCCBrowserActivity.this.url)) {
					isHomeTag = true;
				} else {
					isHomeTag = false;
				}
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DebugUtils.error("==url==" + url);
			if (!StringUtil.isEmpty(url)) {
				// Loading a URL that contains this path sets RESULT_OK for the caller; otherwise
				// the result is left as it was.
				if (url.contains("/wjx/join/completemobile2")) {
					setResult(RESULT_OK);
				}
			}

			String showStr = view.getUrl();
			if (showStr != null) {
				if (showStr.contains("code=")) {
					// Adding 5 skips the five characters of "code=", so a URL ending "?code=ab"
					// gives "ab", together with anything after it. The value is only logged, and
					// the tip visibility is left unchanged in this branch.
					String sub_uid = showStr.substring(showStr.indexOf("code=")+5,showStr.length());
					DebugUtils.debug("WjxCCBrowserActivity","code=LLLLLLLl---"+sub_uid);
				}else if (!StringUtil.isEmpty(key_from) && key_from.equals("wjx_query")) {
					layout_wjx_tip.setVisibility(View.VISIBLE);
				}else{
				    layout_wjx_tip.setVisibility(View.GONE);
				}
			}
			
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The bundled error page replaces a failed load only when there is no network. Other
			// errors leave the WebView's own error display.
			if (!NetworkUtils.hasNetWork(WjxCCBrowserActivity.this)) {
				view.loadUrl("file:///android_asset/error.html");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity instead of stepping back through WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.browser, null);
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
		btn_prev = (Button) findViewById(R.id.activity_ccbrowser_Button_prev);
		btn_Next = (Button) findViewById(R.id.activity_ccbrowser_Button_next);
		btn_Refresh = (Button) findViewById(R.id.activity_ccbrowser_Button_refresh);
		rl_bottombar = (RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar);
		wjx_tips = (TextView) findViewById(R.id.wjx_tips);
		layout_wjx_tip = (LinearLayout) findViewById(R.id.layout_wjx_tip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus is given on resume and taken away on pause, and each change is paired with the
		// matching analytics session call.
		webView.setFocusable(true);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.setFocusable(false);
		MobclickAgent.onPause(this);
	}

	private TextView wjx_tips;

	private void initWjxTips(){
		String ccid = XwgUtils.getUserCCID(getApplicationContext());
		// The format placeholder in the tips string receives the value from getUserCCID; wjx_tips
		// must already be bound by findViews.
		String text = String.format(getString(R.string.str_wjx_tips), ccid);
		wjx_tips.setText(text);
		wjx_tips.setVisibility(View.VISIBLE);
	}
}
