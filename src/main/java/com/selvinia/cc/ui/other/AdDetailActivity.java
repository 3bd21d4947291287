/*
 * Shows a web page in a WebView, loading the URL passed in the launching intent's "url" extra.
 * Both the hardware back key and the top-left back action first step back through the WebView
 * history. Once no earlier page remains, it opens the main screen if the "isLogin" preference is
 * true, otherwise the login screen, and finishes itself.
 */
package com.selvinia.cc.ui.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.LogUtils;

/**
 * 广告显示页面
 */
public class AdDetailActivity extends BaseActivity {
	private WebView webView;
	private String url;
	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.addetail, null);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.webview);
		
		webView = (WebView) findViewById(R.id.webview);
		// JavaScript, file access and zoom are set here, before initData loads the URL.
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		this.changeLeftContent("广告详情");
		url= getIntent().getStringExtra("url");
		LogUtils.debug("====url===="+url);
		webView.loadUrl(url);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and initPrefs
		// decides where to go.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			initPrefs();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 根据登录状态跳转到主页或登录页
	private void initViews() {
		// With no stored value the default is false, so the login screen opens.
		if (shareUtil.getBoolean("isLogin", new boolean[]{false})) {
			Intent intent = new Intent(AdDetailActivity.this,
					MainActivity.class);
			AdDetailActivity.this.startActivity(intent);
		} else {
			Intent intent = new Intent(AdDetailActivity.this,
					LoginActivity.class);
			AdDetailActivity.this.startActivity(intent);
		}
		// Finishing removes this page, so going back from the next screen does not return here.
		AdDetailActivity.this.finish();	
	}
	
	/**
	 * 左上角返回事件
	 */
	@Override
	protected void back() {
	initPrefs();
	}
	
	private void initPrefs() {
		if (webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
		} else {
			initViews();
		}
	}
}
