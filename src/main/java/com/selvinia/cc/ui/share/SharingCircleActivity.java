package com.selvinia.cc.ui.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

public class SharingCircleActivity extends BaseActivity {

	WebView webView;
	//是否到了分享圈首页
	boolean atHomePage = true;
	String homePath = "/Share/Index";
	String baseShareUrl;
	String shareUrl;
    String sharingSendable;
	WeakRefHandler handler = new SharingCircleHandler(this,this);

	 @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeLeftContent("加载中");
		initShareUrl();
		setupWebView();
	 }
	 
	private void initShareUrl() {
		String intentShareUrl = getIntent().getStringExtra("shareUrl");
		String uuid = CommonUtil.getUuid(this);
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
		int density = this.getResources().getDisplayMetrics().densityDpi;
		if (density == 240){
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if (density == 160){
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else{
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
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
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);  
        //设置Application Caches 缓存目录  
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();  
        webView.getSettings().setAppCachePath(appCachePath);  
        //开启Application Cache存储功能
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setInitialScale(39);
        webView.loadUrl(shareUrl);//首页加载
		webView.addJavascriptInterface(new SharingCircleJsInterface(this), "demo");
		LogUtil.debug("ShareCircleActivity", baseShareUrl);
 
	}
	 
	
	 WebChromeClient webChromeClient = new SharingCircleChromeClient(this);

	WebViewClient webViewClient = new SharingCircleWebViewClient(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && atHomePage) {
			SharingCircleActivity.this.finish();
			return true;
		}
		if (!atHomePage) {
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
				handler.post(new MyShareEditableTask(this));
			} else {
				right.setVisibility(View.GONE);
			}
		} else if (args[0].equals("isMyMessageEditable")) {
			if (args[1].equals("true")) {
				handler.post(new MyMessageEditableTask(this));
				right.setOnClickListener(rightClickListener);
				layout_back.setOnClickListener(backClickListener);

			} else {
				right_mark.setVisibility(View.GONE);
			}
		} else if (args[0].equals("isFocused")) {
			if (args[1].equals("true")) {
				handler.post(new FocusedTask(this));
				sharingSendable = args[2];
				LogUtil.debug("ShareCircleActivity","isSharingSendable" + sharingSendable);
			} else {
				right.setVisibility(View.INVISIBLE);
			}
		} else if (args[0].equals("goBackMyShare")) {
			handler.post(new GoBackMyShareTask(this));
			webView.loadUrl("javascript:goBack()");
			// 回到分享圈删除成功
		} else if (args[0].equals("deleteMessageSuccess")) {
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

	ProgressBar progressBar;

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		layout_back.setOnClickListener(new LayoutBackClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 999:
				result = data.getExtras().getString("data");
				webView.loadUrl("javascript:refreshShareInfo('"+result+"')");
		        break;
			case 998:
				result =data.getStringExtra("viewId");
				webView.loadUrl("javascript:removeMyShare('"+result+"')");
				break;
			}
		}
	}
}
