/*
 * A WebView screen that loads the page named by the intent's "url" extra and exposes a JavaScript
 * bridge to it under the name "xwg". initData reads the extras, sets a fixed title for some "from"
 * tags, configures the WebView and loads the page. onPageStarted records each page URL in
 * startUrl; the bridge methods that open or share mini programs only act while that page is https
 * on the start URL's host. File-chooser callbacks from the page are held until onActivityResult
 * answers them. Downloads ending in ".apk" go through the handler to UpdateDonwloadManager, and a
 * failed download closes the screen.
 */
package com.selvinia.cc.ui.other;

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

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MiniProgramBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.ChatComplainActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.person.AdvertSetActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class ResourcesDetailActivity extends BaseActivity implements	UpdateDonwloadManager.UploadFailListener ,View.OnClickListener{

	WebView webView;
	Button btn_Next,btn_prev,btn_Refresh;
	RelativeLayout rl_bottombar;
	boolean isFromVersionInfo;  //是否来自版本说明
	String url;
	String classname=null;
	/**
	 * The "from" extra (default 0); it picks the fixed title, the analytics event and whether page
	 * titles are shown.
	 */
	private int tag ;
	/**
	 * URL of the page most recently started. shouldOverrideUrlLoading and isResourcePage both read
	 * it.
	 */
	private String  startUrl;
	boolean isFromSms;
	String smsUrl=null;
	private boolean isFromClass;
/**
 * The page's pending upload callback, single-Uri or Uri-array form; each is set when a chooser
 * opens and cleared once onActivityResult answers it.
 */
private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;
    private final static int FILECHOOSER_RESULTCODE = 1;
	private boolean isHomeTag=true;
	private WeakRefHandler handler = new WeakRefHandler(this){

		@Override
		public void handleMessage(Message msg) {
			// Message 10001 carries an apk URL in obj. The download dialog reports failure through
			// onFail, which finishes this screen.
			if (msg.what == 10001) {
				String apkUrl = (String) msg.obj;
				UpdateDonwloadManager dManager = new UpdateDonwloadManager(ResourcesDetailActivity.this, "1", apkUrl);
				dManager.setFailListener(ResourcesDetailActivity.this);
				dManager.showDownloadDialog();
			}
		}
	};

	WebChromeClient wvcc = new WebChromeClient(){
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		// Tags are never negative in the shown code (default 0), so a page title replaces the
		// fixed title from initTitle once the page reports it.
		if (tag>=0) {
			changeCenterContent(title);
		}
		}

        // Each overload stores the single-Uri callback and opens a picker limited to images,
        // except the two-argument form, which allows any type.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			 mUploadMessage = uploadMsg;
	            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	            i.addCategory(Intent.CATEGORY_OPENABLE);
	            i.setType("image/*");
	            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			mUploadMessages = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			return true;
		}

		};
    WebViewClient wvc = new WebViewClient(){
    	// A link equal to startUrl is reloaded in place. A link ending in ".jpg" or ".png" opens
    	// the image viewer, and the WebView stays put. Anything else, or an exception, falls back
    	// to the default handling.
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		if(startUrl != null && startUrl.equals(url)){
    			view.loadUrl(url);
    		}else {
    			try {
    				if (url.endsWith(".jpg") || url.endsWith(".png")) {
    					ArrayList<String> strPhotos = new ArrayList<String>();
    					strPhotos.add(url);
    					Intent intent = new Intent(ResourcesDetailActivity.this, ShowImageViewActivity.class);
    					intent.putExtra("select_image", strPhotos);
    					intent.putExtra("position", 0);
    					startActivity(intent);
    				}else{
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
			startUrl = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Uses rl_bottombar and layout_title, so findViews must have run first. With isClass true,
	 * both bars are hidden.
	 */
	private void getDataIntent() {
		url = this.getIntent().getStringExtra("url");
		tag = getIntent().getIntExtra("from", 0);
		DebugUtils.error("===url==="+url);
		isFromVersionInfo = this.getIntent().getBooleanExtra("isFromVersionInfo", false);
		isFromSms=this.getIntent().getBooleanExtra("fromSms", false);
		isFromClass=this.getIntent().getBooleanExtra("isClass", false);
		if(isFromSms){
			classname=this.getIntent().getStringExtra("classname");
			smsUrl=this.getIntent().getStringExtra("smsUrl");
		}
		if(isFromClass){
			rl_bottombar.setVisibility(View.GONE);
			layout_title.setVisibility(View.GONE);
		}
		initUmengEvent();
	}

	private void initTitle() {
		// Tags 1 to 4 get a fixed title. Other tags keep "加载中" until the page title arrives.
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
			break;
		}
	}


	@JavascriptInterface
	private void initWebView() {
		// Caching is off, so every visit fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(false);
		String userAgent = "XWG_Android" + "/" + Utils.getVersionName(this);
		webView.getSettings().setUserAgentString(userAgent);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(wvc);
		webView.loadUrl(url);
		// Page scripts reach AndroidtoJs as window.xwg.
		webView.addJavascriptInterface(new AndroidtoJs(), "xwg");
		webView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}
	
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

	class AndroidtoJs {
		/** js可以直接调用的方法必须要有此注解*/
		@JavascriptInterface
		public void clickOnAndroid() {
			if (!isResourcePage()) {
				return;
			}
			// Bridge calls arrive off the UI thread, so the WebView is touched only inside post.
			// With no network, nothing happens.
			if(NetworkUtils.hasNetWork(ResourcesDetailActivity.this)) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:refresh('" + url + "')");
					}
				});
			}
		}

		/**
		 * 支付完成回调
		 * @param order_id
		 */
		@JavascriptInterface
		public void payAction(String order_id) {
			DebugUtils.error("====h5===" + order_id);
			webView.post(new Runnable() {
				@Override
				public void run() {
					DebugUtils.error("====payResult===" +order_id);
					// Each double quote in the order id becomes backslash-quote so the id stays
					// inside the JavaScript string. Example: ab"c is sent as payResult("ab\"c").
					webView.loadUrl("javascript:payResult(\"" +
							order_id.replaceAll("\"", "\\\\\\\"") + "\")");
				}
			});
		}

		//跳转至小程序
		@JavascriptInterface
		public void openMiniProgram(String appId, String username, String path, int type) {
			if (!isResourcePage()) {
				return;
			}
			DebugUtils.error("跳转至小程序：" + appId + ";username:" + username + ";path:" + path );
			XwgUtils.openCCFlashTransferMiniProgram(ResourcesDetailActivity.this, path, username, appId, type);
		}

		//转发小程序到微信用户
		@JavascriptInterface
		public void forwardMiniProgram(String json) {
			if (!isResourcePage()) {
				return;
			}
			DebugUtils.error("转发小程序给微信用户：" + json);
			// Empty input is ignored, and so is JSON that parses to null. Malformed JSON makes
			// Gson throw.
			if(!StringUtil.isEmpty(json)){
				MiniProgramBean bean = new Gson().fromJson(json,MiniProgramBean.class);
				if(bean != null){
					XwgUtils.shareCCFlashTransferMiniProgram(ResourcesDetailActivity.this,bean);
				}
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both callback forms are answered. The array form gets null when the result is cancelled
		// or has no data, otherwise a one-element array.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessages != null) {
				mUploadMessages.onReceiveValue(intent == null || resultCode != RESULT_OK || intent.getData() == null ? null : new Uri[]{intent.getData()});
				mUploadMessages = null;
			}
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and closes the screen only when there is none.
		// Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (webView.canGoBack()) {
				webView.goBack();
			} else {

				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	protected void back() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {

			finish();
		}
	}

	@Override
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_ccbrowser2, null);
		return view;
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
		// getDataIntent must run first, because initTitle and initWebView read the tag and url it
		// sets.
		changeCenterContent("加载中");
		getDataIntent();
		initTitle();
		initWebView();
		
		//长按图片弹出菜单查看图片
		registerForContextMenu(webView);
	}

	
	@Override
	protected void setListener() {
		
		webView.setDownloadListener(new DownloadListener() {  
            @Override  
            public void onDownloadStart(String url, String userAgent,  
                    String contentDisposition, String mimetype,long contentLength) {  
            	if (!StringUtil.isEmpty(url)) {
            		DebugUtils.error("url");
            		// Only URLs ending in ".apk" start the update dialog; other downloads are
            		// ignored.
            		if (url.endsWith(".apk")) {
            			Message m = new Message();
            			m.what = 10001;
            			m.obj = url;
            			// handleMessage is called directly, so the dialog is built on the
            			// listener's thread.
            			handler.handleMessage(m);
            		}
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
		// Shares the original intent URL, not the page being viewed, with the current title text
		// as the description.
		ShareLoveDeleteBean bean=new ShareLoveDeleteBean();
		bean.type = QXTTYPE.URL_LINK;
		ShareMessageBean shareMessageBean=new ShareMessageBean();
		shareMessageBean.url = url;
		shareMessageBean.title = "【示例应用】";
		shareMessageBean.description = tvCenter.getText().toString();
		
		bean.shareMessageBean = shareMessageBean;
		ShareLoveDelete.activityStart(this, bean);
	}
	
	private void initUmengEvent() {
		try {
			// Tags 5 to 8 and 10 each log one analytics event; any other tag logs none.
			switch (tag) {
			case 5:
				MobclickAgent.onEvent(this, "banner");
				break;
			case 6:
				MobclickAgent.onEvent(this, "xjf_index_banner");
				break;
			case 7:
				MobclickAgent.onEvent(this, "xjf_account_banner");
				break;
			case 8://启动页banner
				MobclickAgent.onEvent(this, "bootsplash_banner");
				break;
			case 10:
				MobclickAgent.onEvent(this, "square");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail() {
		finish();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		//获得点击对象
		final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
		
		// Only image hits, plain or inside a link, get the view item; getExtra then holds the
		// image URL.
		if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			
			menu.add(0, 1, 0, "查看图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					try {
						String download_Url = webViewHitTestResult.getExtra();
						// An invalid URL does nothing. Any exception shows the "查看失败" toast.
						if (URLUtil.isValidUrl(download_Url)) {
							
							ArrayList<String> strPhotos = new ArrayList<String>();
							strPhotos.add(download_Url);
							Intent intent = new Intent(ResourcesDetailActivity.this, ShowImageViewActivity.class);
							intent.putExtra("select_image", strPhotos);
							intent.putExtra("position", 0);
							startActivity(intent);
						}
					} catch (Exception e) {
						Toast.makeText(ResourcesDetailActivity.this, "查看失败", Toast.LENGTH_LONG).show();
					}
					// Returning false lets normal menu handling continue.
					return false;
				}
			});
		}
		
	}


	@Override
	public void onClick(View v) {
		// For the two handled ids, the popup is dismissed before the next screen opens. Any other
		// id is ignored.
		switch(v.getId()){
			case R.id.tvAdvert:
				PopupWindowUtil2.getInstance().dismissPopuWindow();
				AdvertSetActivity.actionStart(this);
				break;
			case R.id.tvComplain:
				PopupWindowUtil2.getInstance().dismissPopuWindow();
				startActivity(new Intent(this, ChatComplainActivity.class));
				break;
		}
	}
}
