package com.selvinia.cc.ui.discovery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class ClassCornerActivity extends BaseActivity {
	
	WebView webView;
	ProgressBar progressBar;
	
	/**
	 * Set only on the default path; it stays null when a classUrl is given.
	 */
	String baseUrl;
	String pageUrl;
	/**
	 * While true, back finishes the screen; otherwise back is sent to the page's goBack script.
	 */
	boolean atRoot = true;
	String webHomePath = "/MobileWebHome/";
	WeakRefHandler handler = new ClassCornerHandler(this, this);
	WebChromeClient chromeClient=new ClassCornerChromeClient(this);
	WebViewClient webViewClient=new ClassCornerWebViewClient(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeLeftContent("加载中");
		loadClassUrl();
		configureWebView();
	}

	private void loadClassUrl() {
		String url = getIntent().getStringExtra("classUrl");
		String uuid = CommonUtil.getUuid(getApplicationContext());
		// TextUtils.isEmpty covers both a missing extra and an empty one; with uuid "abc" the
		// address ends in "/index/uuid/abc".
		if (TextUtils.isEmpty(url)) {
			baseUrl = "https://campus.example/MobileWebHome";
			pageUrl = baseUrl + "/index" + "/uuid/" + uuid;
		} else {
			// Every "{uuid}" in the given address is replaced with the device uuid.
			pageUrl = url.replace("{uuid}", uuid);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	private void configureWebView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		final int shotMode = getResources().getDisplayMetrics().densityDpi;
		if (shotMode==DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if (shotMode == DisplayMetrics.DENSITY_MEDIUM){
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		else{
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setUseWideViewPort(true);
		// LOAD_DEFAULT follows HTTP cache headers, but the cache is emptied here, disk files
		// included, before the first load.
		webView.clearCache(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The limit is 1024*1024*8 = 8,388,608 bytes; app cache itself is switched off a few lines
		// below.
		webView.getSettings().setAppCacheMaxSize(1024*1024*8);//设置缓冲大小 8M
		String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();   
		webView.getSettings().setAppCachePath(appCacheDir);  
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.setInitialScale(39);
		webView.addJavascriptInterface(new ClassCornerJsInterface(this), "demo");
		webView.loadUrl(pageUrl);
		LogUtil.debug("ClassCornerActivity", pageUrl);
	}
	
	final void handleScriptCall(String url) {
		url = url.replace("objc://", "");
		String[] messages = url.split("/");
		for(String str:messages) {
			LogUtil.debug("function",str);
		}
		// right_mark and right are title-bar views inherited from BaseActivity; a false flag hides
		// them here on the calling thread.
		if (messages[0].equals("isMultiClass")) {
			if (messages[1].equals("true")) {
				handler.post(new MultiClassTask(this));
			}
			else {
				right_mark.setVisibility(View.GONE);
			}
		}
		else if(messages[0].equals("isAnnounceEditable")) {
			if (messages[1].equals("true")) {
				handler.post(new EditableAnnounceTask(this));
			}
			else {
				right_mark.setVisibility(View.GONE);
				right.setVisibility(View.GONE);
			}
		}
		else if(messages[0].equals("addAnnounceSuccess")){
			handler.post(new AddAnnounceTask(this));
		}
		else if(messages[0].equals("addHomeworkSuccess")){
			handler.post(new AddHomeworkTask(this));
		}
		else if(messages[0].equals("isHomeworkEditable")){
			// Editable homework also installs the click listeners for the right button and the
			// back area.
			if(messages[1].equals("true")){
				handler.post(new HomeworkEditableTask(this));
				right.setOnClickListener(rightClickListener);
				layout_back.setOnClickListener(backClickListener);
			}
			else{
				right_mark.setVisibility(View.GONE);
				right.setVisibility(View.GONE);
			}
		}
		else if (messages[0].equals("showInputMethod")) {
			// The keyboard is hidden first, then the posted task takes over on the main thread.
			hideSoftInput();
			handler.post(new ShowInputMethodTask(this));
		} 
		else if (messages[0].equals("addPhoto")) {
			final String message7 = messages[1];
			final String message8 = messages[2];
			handler.post(new AddPhotoTask(this,message7,message8));
		} 
		else if(messages[0].equals("setPhotoNumber")){
			final String message9=messages[1];
			final String message10=messages[2];
			handler.post(new SetPhotoNumberTask(this, message9,message10));
		}
		else if (messages[0].equals("setPhotoNumber")){

			final String message11=messages[1];
			final String message12=messages[2];
			handler.post(new SetPhotoNumberAltTask(this, message11, message12));
		}
		else if(messages[0].equals("setAlbumImages")){
			// The argument is decoded twice because it arrives double-encoded, for example "%252C"
			// to "%2C" to ","; URLDecoder also turns "+" into a space.
			try{
				String str = URLDecoder. decode(messages[1], "utf-8" );
				LogUtil.debug("str", str);
				str = URLDecoder. decode(str, "utf-8" );
				LogUtil.debug("str", str);
				// The list is cleared first, so it holds only the latest album and indexes from
				// showBigImage refer to it.
				imageUrls.clear();
				List<String> urls =  Arrays.asList(str.split(","));
				for(int i = 0; i < urls.size(); i ++){
					addImageUrl(urls.get(i));
				}
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}catch(ArrayIndexOutOfBoundsException e){
				e.printStackTrace();
			}
		}
		else if(messages[0].equals("showBigImage")){
			// The position comes from Integer.valueOf, so a non-numeric argument throws; the cast
			// holds because imageUrls is created as an ArrayList.
			startActivity(new Intent(ClassCornerActivity.this, ViewImageActivity.class)
					.putStringArrayListExtra("select_image", (ArrayList<String>) imageUrls).putExtra("position", Integer.valueOf(messages[1]))
					.putExtra("from", "notice"));
		}
	}
	
	/**
	 * 按图片所在服务器追加缩略尺寸参数后加入图片列表
	 * @param str 图片地址
	 */
	private void addImageUrl(String str){
		if(str.contains("pictures.example")){
			str = str + "!t" + CommonUtil.getScreenSize()[0]/2
				+ "x" + CommonUtil.getScreenSize()[1]/2 + str.substring(str.lastIndexOf("."), str.length());
			imageUrls.add(str);
		}
		else if(str.contains("qiniudn.com")){
			str = str + "?imageView2/0/w/" + 500 + "/h/" + 500;
			imageUrls.add(str);
		}
		else{
			imageUrls.add(str);
		}
	}
	
	private View.OnTouchListener touchListener = new CornerTouchListener(this);

	private List<String> imageUrls = new ArrayList<String>();

	View.OnClickListener titleClickListener = new TitleClickListener(this);
	View.OnClickListener shareClickListener = new ShareClickListener(this);
	View.OnClickListener rightClickListener = new RightClickListener(this);
	View.OnClickListener backClickListener = new BackClickListener(this);
	private View.OnClickListener rightMarkClickListener = new RightMarkClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// At the root back finishes the screen; elsewhere it hides the right button and asks the
		// page to go back, consuming the key in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && atRoot) {
			finish();
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && !atRoot) {
			if(right.getVisibility() == View.VISIBLE){
				right.setVisibility(View.GONE);
			}
			webView.loadUrl("javascript:goBack()");
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_sharing_circle, null);
		return view;
	}

	@Override
	@SuppressLint("InflateParams")
	protected void findViews() {
		webView = (WebView) findViewById(R.id.sharing_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
	}
	  
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset after reloading, so later resumes do not reload again until it is set
		// once more.
		if(XwgcApplication.getInstance().needRefresh)
		{
			webView.reload();
			XwgcApplication.getInstance().needRefresh = false;
		}
	}
	
	@Override

	protected void setListener() {
		layout_back.setOnClickListener(new LayoutBackClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored; for the two codes below, data is then assumed to be present.
		if(resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// Code 999 passes the escaped "data" extra to refreshShareInfo, and code 998 passes
		// "viewId" to removeMyShare.
		case 999:
			Bundle b2 = data.getExtras();
			String jsonDatas2 = b2.getString("data");
			webView.loadUrl("javascript:refreshShareInfo('" + escapeJsString(jsonDatas2) + "')");
			break;
		case 998:
			String tid=  data.getStringExtra("viewId");
			webView.loadUrl("javascript:removeMyShare('" + tid + "')");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCookies();
	}

	/**
	 * Backslashes are escaped first so the escapes added afterwards are not doubled; "it's"
	 * becomes "it\'s". U+2028 and U+2029 end lines in JavaScript strings, so they are escaped too,
	 * and null comes back as null.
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
     * createInstance readies cookie syncing on older Android before CookieManager is used;
     * removeAllCookie clears every WebView cookie of the app, not only this page's.
     */
    private void clearCookies() {  
        CookieSyncManager.createInstance(getApplicationContext());  
        CookieManager cm = CookieManager.getInstance();  
        cm.removeAllCookie();
    }
}
