/*
 * Hosts a resource library web page in a WebView for the current user and connects it to native
 * screens. initData builds the per-user entry address and initWebView configures and loads it;
 * switching user or selecting tab 3 rebuilds the address and reloads. The WebViewClient records
 * each started page in startUrl, and isResourcePage compares that page with the entry address's
 * host before the script bridge will refresh the page or open or share mini programs. Image links
 * and long-pressed images open an image viewer, and file inputs launch a system picker whose
 * result returns through onActivityResult.
 */
package com.selvinia.cc.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MiniProgramBean;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.chat.ChatComplainActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.MainTabDataObserver;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.UpdateDonwloadManager;
import com.selvinia.cc.ui.person.AdvertSetActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 资源
 */

public class Resources2Fragment extends BaseFragment  implements SwitchUserDataObserver, UpdateDonwloadManager.UploadFailListener,View.OnClickListener, MainTabDataObserver {
	/**
	 * Entry address for the current user, rebuilt by getUrl on creation, on user switch and on tab
	 * 3; it is also passed into the page's refresh call.
	 */
	String url ;
	WebView webView;
	private LinearLayout layout_view;

	String classname = null;
	Button btn_prev;
	Button btn_Refresh;
	RelativeLayout rl_bottombar;
	Button btn_Next;
	String smsUrl = null;
	/**
	 * Address of the last page the WebView started loading, written by onPageStarted; it stays
	 * null until the first load, so isResourcePage returns false before then.
	 */
	private String startUrl;
	private int tag;

	private boolean isFromClass;
	private boolean isHomeTag = true;
	boolean isFromSms ;
	boolean isFromVersionInfo;

	@Override
	public void initData(Bundle savedInstanceState) {
		getDataIntent();
		initTitle();
		// url must be computed before initWebView loads it, and webView must already have been set
		// by findViews.
		url = getUrl();
		initWebView();
		// Registering the WebView for a context menu routes its long presses to
		// onCreateContextMenu.
		registerForContextMenu(webView);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.activity_ccbrowser2, null);

		return view;
	}


	@Override
	public void switchUser() {
		// The user's CCID is part of the address, so it is rebuilt before reloading; initWebView
		// reapplies settings, clients and the bridge and loads the new address.
		url = getUrl();
		initWebView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setListener, so neither subject keeps calling back into a
		// destroyed fragment.
		SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
		MainTabManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@JavascriptInterface
	private void initWebView() {
		//设置webview的缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		//设置支持DomStoarge:
		webView.getSettings().setDomStorageEnabled(true);
		//不支持缩放
		webView.getSettings().setSupportZoom(false);
		//设置User-Agent
		String userAgent = "XWG_Android/" + Utils.getVersionName(getActivity());
		// Replaces the default user agent entirely with the app tag plus version name, so pages
		// see only this string.
		webView.getSettings().setUserAgentString(userAgent);
		//设置加载进来的页面自适应手机屏幕
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 开启混合模式加载
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		//不阻止加载网络图片
		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(wvc);
		DebugUtils.error("资源url:"+url);
		webView.loadUrl(url);
		// Exposes AndroidtoJs to page scripts as the global object xwg.
		webView.addJavascriptInterface(new AndroidtoJs(), "xwg");

		webView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Request code that ties a picker result in onActivityResult back to these choosers.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * The single-Uri callback is stored by the openFileChooser overloads, the array callback by
	 * onShowFileChooser; onActivityResult answers and clears only the array callback.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;
	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			switch (tag) {
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

		}

		// Each overload stores the callback and opens a chooser over openable content; this one
		// asks for any type, the other two for images, and acceptType is not read.
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Keeps the callback for onActivityResult and returns true to tell the WebView the app
			// will deliver the result; fileChooserParams is not read, so the picker always asks
			// for images.
			mUploadMessages = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			return true;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled pick, a missing intent or empty data yields null, which the WebView treats
		// as no file chosen; otherwise the chosen Uri is wrapped in a one-element array.
		if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessages != null) {
			mUploadMessages.onReceiveValue(intent == null || resultCode != android.app.Activity.RESULT_OK || intent.getData() == null ? null : new Uri[]{intent.getData()});
			// Cleared so a later result cannot be delivered to a callback that was already
			// answered.
			mUploadMessages = null;
		}
	}
	WebViewClient wvc = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A URL equal to the page that last started loading is loaded again in this WebView
			// and the event is consumed.
			if (startUrl != null && startUrl.equals(url)) {
				view.loadUrl(url);

			} else {
				try {
					// Only addresses ending exactly in .jpg or .png open the native viewer, as a
					// one-image list at position 0; a link ending in photo.png opens the viewer,
					// and returning true keeps the WebView on its current page.
					if ((url.endsWith(".jpg")) || (url.endsWith(".png"))) {
						ArrayList<String> images = new ArrayList<String>();
						images.add(url);
						Intent intent1 = new Intent(getActivity(), ShowImageViewActivity.class);
						intent1.putExtra("select_image", images);
						intent1.putExtra("position", 0);
						startActivity(intent1);
					} else {
						// Any other address, or an exception such as one from a null url, falls
						// back to default handling, which lets the WebView load it.
						return super.shouldOverrideUrlLoading(view, url);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Records the start of every navigation; the reload check above and isResourcePage
			// both compare against this value.
			startUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The WebView is focusable only while the fragment is resumed; onPause clears it again.
		webView.setFocusable(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.setFocusable(false);

	}

	private void getDataIntent() {
	}

	private void initTitle() {
	}

	private String getUrl() {
		// Embeds the current user's CCID from XwgUtils in the path, with a redirect query naming
		// the library study path.
		return "https://resources.example/login/xwg/" + XwgUtils.getUserCCID(getContext()) + "?redirect=/resource/library/study";
	}

	/**
	 * Both values are read once into locals. Returns true only when the last started page uses
	 * https and its host matches the entry address's host, ignoring case; an https page on the
	 * same host passes, while an http page or any other host fails.
	 */
	private boolean isResourcePage() {
		String current = startUrl;
		String home = url;
		if (current == null || home == null) {
			return false;
		}
		Uri page = Uri.parse(current);
		String homeHost = Uri.parse(home).getHost();
		return "https".equalsIgnoreCase(page.getScheme()) && homeHost != null && homeHost.equalsIgnoreCase(page.getHost());
	}

	@Override
	public void findViews() {
		layout_view = (LinearLayout) view.findViewById(R.id.layout_view);
		webView = (WebView) view.findViewById(R.id.activity_ccbrowser_WenView_web);
		btn_prev = (Button) view.findViewById(R.id.activity_ccbrowser_Button_prev);
		btn_Next = (Button) view.findViewById(R.id.activity_ccbrowser_Button_next);
		btn_Refresh = (Button) view.findViewById(R.id.activity_ccbrowser_Button_refresh);
		rl_bottombar = (RelativeLayout) view.findViewById(R.id.activity_ccbrowser_RL_bottombar);
	}

	@Override
	public void setListener() {
		// switchUser and clickTab arrive through these two subjects.
		SwitchUserManagerSubject.getInstance().registerDataSubject(this);
		MainTabManagerSubject.getInstance().registerDataSubject(this);

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Only non-empty URLs ending in .apk go on, as message 10001 with the URL in obj;
				// handleMessage is called directly on the calling thread rather than queued
				// through the handler.
				if(!StringUtil.isEmpty(url)){
					DebugUtils.error("url");
					//url：下载链接
					if(url.endsWith(".apk")){ //判断是否apk文件
						Message msg = new Message() ;
						msg.what = 10001 ;
						msg.obj = url ;
						handler .handleMessage(msg);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.tvAdvert) {
			// The popup is dismissed before either the advert settings or the complaint screen is
			// opened.
			PopupWindowUtil2.getInstance().dismissPopuWindow();
			AdvertSetActivity.actionStart(getActivity());
		} else if (id == R.id.tvComplain) {
			PopupWindowUtil2.getInstance().dismissPopuWindow();
			Intent intent = new Intent(getActivity(), ChatComplainActivity.class);
			startActivity(intent);
		}
	}

	private WeakRefHandler handler = new WeakRefHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			int msgType = msg.what;
		}
	};

	/**
	 * 供JS调用的接口，被JS调用的方法必须加入@JavascriptInterface注解
	 */
	class AndroidtoJs {
		@JavascriptInterface
		public void clickOnAndroid() {
			// Bridge methods run on a background thread, so WebView calls are posted to the UI
			// thread. Nothing happens unless the current page passes isResourcePage and a network
			// is available.
			if (!isResourcePage()) {
				return;
			}
			if (NetworkUtils.hasNetWork(getActivity())) {
				webView.post(new Runnable() {

					@Override
					public void run() {
						// Calls the page's own refresh function with the entry address as a
						// single-quoted argument.
						webView.loadUrl("javascript:refresh('" + url + "')");
					}
				});
			}

		}

		@JavascriptInterface
		public void payAction(final String order_id) {
			DebugUtils.error("====h5==="+order_id);
			webView.post(new Runnable() {

				@Override
				public void run() {
					DebugUtils.error("====payResult==="+order_id);
					// Echoes the order id back to the page's payResult function; each double quote
					// is escaped with a backslash so the value stays inside the quoted argument,
					// so id a"b becomes payResult("a\"b").
					webView.loadUrl("javascript:payResult(\"" + order_id.replaceAll("\"", "\\\\\\\"") + "\")");

				}
			});
		}


		//jsbridge 跳转至小程序
		@JavascriptInterface
		public void openMiniProgram(String appId, String userName, String path, int type){
			// Same page check as clickOnAndroid; the four arguments go unchanged to XwgUtils to
			// open the mini program.
			if (!isResourcePage()) {
				return;
			}
			DebugUtils.error("跳转至小程序：" + appId + ";username:" + userName + ";path:" + path);
			XwgUtils.openCCFlashTransferMiniProgram(getActivity(), path, userName,appId,type);
		}

		//jsbridge 转发小程序给微信用户
		@JavascriptInterface
		public void forwardMiniProgram(String json) {
			if (!isResourcePage()) {
				return;
			}
			DebugUtils.error("转发小程序给微信用户：" + json);
			// Empty JSON is skipped; otherwise Gson maps it to MiniProgramBean, and sharing runs
			// only when the result is non-null, which it is not for a JSON null literal.
			if (!StringUtil.isEmpty(json)) {
				MiniProgramBean miniProgramBean = new Gson().fromJson(json, MiniProgramBean.class);
				if (miniProgramBean != null){
					XwgUtils.shareCCFlashTransferMiniProgram(getActivity(), miniProgramBean);
				}
			}
		}

	}

	@Override
	public void onFail() {

	}

	@Override
	public void modifyClassCoverSuccess() {
	}

	private void initUmengEvent() {
		try {
			// Reports one analytics event per known tag value; other tags report nothing, and any
			// exception is printed and ignored.
			switch (tag) {
				case 5:
					MobclickAgent.onEvent(getActivity(), "banner");
					break;
				case 8:
					MobclickAgent.onEvent(getActivity(), "bootsplash_banner");
					break;
				case 6:
					MobclickAgent.onEvent(getActivity(), "xjf_index_banner");
					break;
				case 7:
					MobclickAgent.onEvent(getActivity(), "xjf_account_banner");
					break;
				case 10:
					MobclickAgent.onEvent(getActivity(), "square");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The hit test describes the element last touched, which is the one that was long-pressed.
		final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
		//如果是图片类型或者是带有图片链接的类型
		if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
				webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			//设置长按弹出的item
			menu.add(0, 1, 0, "查看图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					try {

						//打开图片查看页面
						String url = webViewHitTestResult.getExtra();
						// getExtra holds the image address; an invalid address does nothing and a
						// launch failure shows a toast. Returning false leaves the click
						// unconsumed so normal menu handling still runs.
						if (URLUtil.isValidUrl(url)) {
							ArrayList<String> images = new ArrayList<String>();
							images.add(url);
							Intent intent = new Intent(getActivity(), ShowImageViewActivity.class);
							intent.putExtra("select_image", images);
							intent.putExtra("position", 0);
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(),"查看失败",Toast.LENGTH_LONG).show();

					}
					return false;
				}
			});
		}
	}

	@Override
	public void clickTab(int pos) {
		// Position 3 is this resource tab; selecting it rebuilds the address for the current user
		// and reloads.
		if (pos == 3) {
			//资源2
			url = getUrl();
			initWebView();
		}
	}
}
