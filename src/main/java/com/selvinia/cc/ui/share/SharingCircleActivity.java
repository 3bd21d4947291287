package com.selvinia.cc.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupHelper;

public class SharingCircleActivity extends BaseActivity {

	/**
	 * Found in findViews; setupWebView dereferences it, so the view must be found before onCreate
	 * reaches that call.
	 */
	WebView webView;
	//是否到了分享圈首页
	boolean atHomePage = true;
	/**
	 * An address counts as the home page when it contains this path anywhere, so the default
	 * address .../Share/Index/index/uuid/... matches too.
	 */
	String homePath = "/Share/Index";
	/**
	 * Set only when the default address is chosen; with an address from the intent it stays null,
	 * and that null is what gets logged after loading.
	 */
	String baseShareUrl;
	String shareUrl;
    /**
     * Third segment of an isFocused call whose flag is true; handed to the share-writing screen as
     * chid.
     */
    String sharingSendable;
	/**
	 * Queue for the UI work posted from the JavaScript bridge and from handleJsCall.
	 */
	WeakRefHandler handler = new SharingCircleHandler(this,this);

	 @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder title until onReceivedTitle replaces it with the page's own title.
		changeLeftContent("加载中");
		// Must run before setupWebView, which loads shareUrl as its first page.
		initShareUrl();
		setupWebView();
	 }
	 
	/**
	 * Builds shareUrl in one of two ways. An empty extra selects the fixed default address, with
	 * uuid and name appended as path segments. Any other value is a template whose {uuid} and
	 * {name} placeholders are replaced: .../list?u={uuid}&n={name} with uuid u1 and name Li gives
	 * .../list?u=u1&n=Li.
	 */
	private void initShareUrl() {
		String intentShareUrl = getIntent().getStringExtra("shareUrl");
		String uuid = CommonUtil.getUuid(this);
		// When there is no contact record for the user's own id, the name is the empty string, and
		// the default address then ends in /name/.
		String name = CommonUtil.getContact(this,
				CommonUtil.getUserCcid(this)) == null ? ""
				: CommonUtil.getContact(this,
						CommonUtil.getUserCcid(this)).getName();
		if("".equals(intentShareUrl)){
			baseShareUrl = "http://h5.example/Share/Index";
			shareUrl = baseShareUrl + "/index"+"/uuid/"+uuid+"/"+"name/"+name+"";
		}else{
			shareUrl = intentShareUrl.replace("{uuid}", uuid).replace("{name}", name);
		}
	}
	 
	/**
	 * 配置WebView
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void setupWebView(){
		webView.getSettings().setJavaScriptEnabled(true);
		// Default zoom by screen density: exactly 240 dpi gets FAR, exactly 160 gets MEDIUM, and
		// any other value, such as 120, 320 or 480, gets CLOSE.
		int density = this.getResources().getDisplayMetrics().densityDpi;
		if (density == 240){
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if (density == 160){
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else{
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		// Titles and load progress go to the chrome client; link clicks and load errors go to the
		// view client. Both are nested classes below.
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		//设置显示缩放近策按钮
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹出窗口
        //清除cache
        webView.clearCache(true);
        //开启DOM storage
        webView.getSettings().setDomStorageEnabled(true); 
        // The application cache is capped at 1024*1024*8 = 8,388,608 bytes and stored in the app's
        // cache directory, which is set just below.
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);  
        //设置Application Caches 缓存目录  
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();  
        webView.getSettings().setAppCachePath(appCachePath);  
        //开启Application Cache存储功能
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Starts the page at 39 percent scale.
        webView.setInitialScale(39);
        webView.loadUrl(shareUrl);//首页加载
		// Page scripts reach the bridge object under the name demo.
		webView.addJavascriptInterface(new SharingCircleJsInterface(this), "demo");
		LogUtil.debug("ShareCircleActivity", baseShareUrl);
 
	}
	 
	
	 /**
	  * Field initialisers run when the activity is constructed, before onCreate, so both clients
	  * exist by the time setupWebView attaches them.
	  */
	 WebChromeClient webChromeClient = new SharingCircleChromeClient(this);

	WebViewClient webViewClient = new SharingCircleWebViewClient(this);

	/**
	 * The back key mirrors the title's back. On the home page it finishes the screen; elsewhere it
	 * hides a visible right button and runs the page's goBack(). The key is consumed in both
	 * cases, and other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && atHomePage) {
			SharingCircleActivity.this.finish();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && !atHomePage) {
			if (right.getVisibility() == View.VISIBLE) {
				right.setVisibility(View.GONE);
			}
			webView.loadUrl("javascript:goBack()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 分享按钮点击
	 */
	View.OnClickListener shareClickListener = new ShareClickListener(this);

	/**
	 * 右侧按钮点击
	 */
	View.OnClickListener rightClickListener = new RightClickListener(this);

	/**
	 * 左侧后退按钮
	 */
	View.OnClickListener backClickListener = new BackClickListener(this);
	/**
	 * 关闭按钮点击
	 */
	View.OnClickListener closeClickListener = new CloseClickListener(this);
	
	/**
	 * 更多菜单点击
	 */
	View.OnClickListener moreClickListener = new MoreClickListener(this);
	
	/**
	 * 更多窗取消按钮点击
	 */
	View.OnClickListener cancelClickListener = new CancelClickListener(this);

	final void handleJsCall(String url) {
		// objc://指令/参数
		url = url.replace("objc://", "");
		String[] args = url.split("/");
		for (String string : args) {
			LogUtil.debug("function", string);
		}
		if (args[0].equals("isMyShareEditable")) {
			if (args[1].equals("true")) {
				// When the flag is true, the title changes are posted to the handler; when it is
				// false, the button is hidden at once.
				handler.post(new MyShareEditableTask(this));
			} else {
				right.setVisibility(View.GONE);
			}
		} else if (args[0].equals("isMyMessageEditable")) {
			if (args[1].equals("true")) {
				handler.post(new MyMessageEditableTask(this));
				// MyMessageEditableTask only swaps the image, so the clicks for delete mode and
				// page back are wired here.
				right.setOnClickListener(rightClickListener);
				layout_back.setOnClickListener(backClickListener);

			} else {
				right_mark.setVisibility(View.GONE);
			}
		} else if (args[0].equals("isFocused")) {
			if (args[1].equals("true")) {
				handler.post(new FocusedTask(this));
				// This is assigned right after posting, and the posted task runs later, so the
				// value is in place before the write-share button it wires can be tapped.
				sharingSendable = args[2];
				LogUtil.debug("ShareCircleActivity","isSharingSendable" + sharingSendable);
			} else {
				right.setVisibility(View.INVISIBLE);
			}
		} else if (args[0].equals("goBackMyShare")) {
			handler.post(new GoBackMyShareTask(this));
			// Steps the page back immediately; the title changes in GoBackMyShareTask follow when
			// the handler runs it.
			webView.loadUrl("javascript:goBack()");
			// 回到分享圈删除成功
		} else if (args[0].equals("deleteMessageSuccess")) {
			// Leaves the page's delete mode and restores what RightClickListener hid: the edit
			// image, the title, the back button and both clicks.
			webView.loadUrl("javascript:cancleDeleteMessage()");
			changeRightImage(R.drawable.edit_blue);
			changeLeftContent("分享圈");
			back.setVisibility(View.VISIBLE);
			layout_back.setOnClickListener(backClickListener);
			right.setOnClickListener(rightClickListener);
		}
	}

	@Override
	protected View getCenterView() {
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(this).inflate(R.layout.activity_sharing_circle, null);
		return view;
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.sharing_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
	}

	/**
	 * Found in findViews; the chrome client shows it with the load percentage and hides it at 100.
	 */
	ProgressBar progressBar;

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// Title back handler installed before the first page loads; the view client swaps it as
		// pages change.
		layout_back.setOnClickListener(new LayoutBackClickListener(this));
	}
	
	/**
	 * Only OK results are used. Request 999 carries the new share under the extra data, which is
	 * escaped and passed to the page's refreshShareInfo. Request 998 carries a removed share's
	 * viewId, which is passed to removeMyShare. Other request codes fall through the switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 999:
				result = data.getExtras().getString("data");
				webView.loadUrl("javascript:refreshShareInfo('"+escapeJsString(result)+"')");
		        break;
			case 998:
				result =data.getStringExtra("viewId");
				webView.loadUrl("javascript:removeMyShare('"+result+"')");
				break;
			}
		}
	}

	/**
	 * Escapes a value for a single-quoted JavaScript literal. Backslashes are replaced first so
	 * that the backslashes added by later replacements are not doubled; then quotes, CR, LF and
	 * the U+2028/U+2029 separators, which end a JavaScript string line, are escaped. Example: a'b
	 * becomes a\'b and a\b becomes a\\b. Null returns null, which the caller's concatenation turns
	 * into the text null.
	 */
	private static String escapeJsString(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	/**
	 * Address part of a share's detail page; such links open in ShareDetailActivity, which answers
	 * 998 with the id of a share it removed.
	 */
	static final String DETAIL_PATH = "/Share/Detail";

	/**
	 * The screen only posts runnables to it; the screen is held weakly.
	 */
	static final class SharingCircleHandler extends WeakRefHandler {

		SharingCircleHandler(SharingCircleActivity activity, Context context) {
			super(context);
		}
	}

	/**
	 * The page's "demo" object: clickOnAndroid asks the page to reload its data for the circle's
	 * address, on the UI thread.
	 */
	static final class SharingCircleJsInterface {
		final SharingCircleActivity activity;

		SharingCircleJsInterface(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void clickOnAndroid() {
			// Bridge methods are called on a WebView background thread, not the UI thread, so
			// loadUrl is posted rather than called directly.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.webView.loadUrl("javascript:refresh('" + activity.shareUrl + "')");
				}
			});
		}
	}

	/**
	 * Title "left|centre" of the page goes to the title bar; the progress bar shows until the page
	 * has loaded.
	 */
	static final class SharingCircleChromeClient extends WebChromeClient {
		final SharingCircleActivity activity;

		SharingCircleChromeClient(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				// Splits on a literal '|', which is escaped because split takes a regex. Example:
				// "Circle|Mine" sets the left text to Circle and the centre to Mine, while
				// "Circle" sets only the left; text after a second '|' is dropped.
				String[] titles = title.split("\\|");
				activity.changeLeftContent(titles[0]);
				// The centre text is set only when the title bar has a centre view.
				if (titles.length > 1 && activity.tvCenter != null) {
					activity.changeCenterContent(titles[1]);
				}
			}
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// Visible at any progress below 100 and hidden once it reaches 100.
			activity.progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
			activity.progressBar.setProgress(progress);
		}
	}

	/**
	 * objc:// addresses are calls from the page; a share's detail opens in its own screen; other
	 * links load here, and the title's back goes back in the page until the home page is reached.
	 */
	static final class SharingCircleWebViewClient extends WebViewClient {
		final SharingCircleActivity activity;

		SharingCircleWebViewClient(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.debug("shouldOverrideUrlLoading", url);
			// Checked with contains, so the marker counts anywhere in the address, and page calls
			// are tested before detail links.
			if (url.contains("objc://")) {
				activity.handleJsCall(url);
			} else if (url.contains(DETAIL_PATH)) {
				// Detail pages open in ShareDetailActivity instead of this WebView, so the circle
				// stays on its current page.
				activity.startActivityForResult(new Intent(activity, ShareDetailActivity.class)
						.putExtra("detailUrl", url), 998);
			} else {
				// Home state is recomputed for every link loaded here: .../Share/Index/... gives
				// true and .../Share/Mine gives false. The title back is then rewired to match.
				activity.atHomePage = url.contains(activity.homePath);
				if (activity.atHomePage) {
					activity.layout_back.setOnClickListener(new LayoutBackClickListener(activity));
				} else {
					activity.layout_back.setOnClickListener(activity.backClickListener);
				}
				// The link is loaded here and true is returned for every address, so the WebView
				// never follows a link on its own.
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A page that fails to load leaves nothing to go back through: back closes the screen.
			activity.atHomePage = true;
			activity.layout_back.setOnClickListener(new LayoutBackClickListener(activity));
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Writes a new share in the followed circle; the new share comes back as 999.
	 */
	static final class ShareClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		ShareClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivityForResult(new Intent(activity, SendShareActivity.class)
					.putExtra("chid", activity.sharingSendable), 999);
		}
	}

	/**
	 * Puts the page's messages into delete mode; deleteMessageSuccess puts the title back.
	 */
	static final class RightClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		RightClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.webView.loadUrl("javascript:deleteMessage()");
			activity.right.setVisibility(View.GONE);
		}
	}

	/**
	 * Back inside the page.
	 */
	static final class BackClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		BackClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.webView.loadUrl("javascript:goBack()");
			activity.right.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes the sharing circle.
	 */
	static final class CloseClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		CloseClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.back();
		}
	}

	/**
	 * Asks whether to leave the sharing circle: confirm closes it, cancel keeps it.
	 */
	static final class MoreClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		MoreClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The confirm window is anchored on the WebView; cancel dismisses it and confirm runs
			// CloseClickListener.
			PopupHelper.getInstance().showConfirm(activity, activity.webView, activity.cancelClickListener,
					activity.closeClickListener, "关闭分享圈吗？");
		}
	}

	/**
	 * Cancel of the more window: the window goes away.
	 */
	static final class CancelClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		CancelClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			PopupHelper.getInstance().dismissPopup();
		}
	}

	/**
	 * My shares can be edited: the edit button shows.
	 */
	static final class MyShareEditableTask implements Runnable {
		final SharingCircleActivity activity;

		MyShareEditableTask(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Uses the same edit image as message mode, but here a tap enters delete mode through
			// rightClickListener.
			activity.changeRightImage(R.drawable.edit_blue);
			activity.right.setOnClickListener(activity.rightClickListener);
		}
	}

	/**
	 * My messages can be edited: the edit button shows (the caller sets its click).
	 */
	static final class MyMessageEditableTask implements Runnable {
		final SharingCircleActivity activity;

		MyMessageEditableTask(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.changeRightImage(R.drawable.edit_blue);
		}
	}

	/**
	 * The circle is followed: the button to write a share shows.
	 */
	static final class FocusedTask implements Runnable {
		final SharingCircleActivity activity;

		FocusedTask(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Swaps the edit image for the add image and points the button at the share-writing
			// screen.
			activity.changeRightImage(R.drawable.publish_add_2);
			activity.right.setOnClickListener(activity.shareClickListener);
		}
	}

	/**
	 * Leaving my shares: the title's button goes and back is the page's back again.
	 */
	static final class GoBackMyShareTask implements Runnable {
		final SharingCircleActivity activity;

		GoBackMyShareTask(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.right.setVisibility(View.GONE);
			// Back now runs the page's goBack() directly instead of checking atHomePage.
			activity.layout_back.setOnClickListener(activity.backClickListener);
		}
	}

	/**
	 * Title back: closes the screen on the home page, else goes back in the page.
	 */
	static final class LayoutBackClickListener implements View.OnClickListener {
		final SharingCircleActivity activity;

		LayoutBackClickListener(SharingCircleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// atHomePage is read at tap time, so an instance created on the home page still steps
			// back in the page after navigation.
			if (activity.atHomePage) {
				activity.back();
			} else {
				if (activity.right.getVisibility() == View.VISIBLE) {
					activity.right.setVisibility(View.GONE);
				}
				activity.webView.loadUrl("javascript:goBack()");
			}
		}
	}
}
