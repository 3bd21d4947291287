package com.brinevik.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面在本 WebView 中打开；加载期间显示等待框（传入时）
 */
public class JsWebViewClient extends WebViewClient {
	private Activity activity;
	private WaitProgressDialog progressDialog;

	public JsWebViewClient(Activity activity, NativePlugin nativePlugin, WaitProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (progressDialog != null && !activity.isFinishing()) {
			progressDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
