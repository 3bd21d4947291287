/*
 * Hosts a WebView whose page is named by the loadUrl intent extra and replaces the contents of the
 * title bar container with an inflated title bar. It exposes a NativePlugin to the page as
 * SysClientJs. A touch on the page hides the plugin's keyboard, and JavaScript alerts appear as
 * native dialogs.
 */
package com.brinevik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brinevik.ResourceHelper;

public class WebViewActivity extends Activity implements View.OnTouchListener {
	private WebView webView;
	private NativePlugin nativePlugin;
	private LinearLayout titleBarLayout;
	private String tag;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Layout and view IDs are resolved by name through ResourceHelper. The id lookups take the
		// reflective R path, which returns 0 when a name is missing.
		setContentView(ResourceHelper.getLayoutId(this,
				"activity_webview"));
		webView = (WebView) findViewById(ResourceHelper.getResourceId(this,
				"id", "wv"));
		webView.setOnTouchListener(this);
		View titleBar = LayoutInflater.from(this).inflate(
				ResourceHelper.getLayoutId(this, "xa_title_bar"),
				null);
		titleBarLayout = (LinearLayout) findViewById(ResourceHelper
				.getResourceId(this, "id",
						"title_bar_layout_register"));
		// The container's existing children are removed so only the inflated title bar remains.
		titleBarLayout.removeAllViews();
		titleBarLayout.addView(titleBar);

		String loadUrl = getIntent().getStringExtra("loadUrl");
		LongPressHandler longPressHandler = new LongPressHandler();
		nativePlugin = new NativePlugin(this, webView,
				titleBarLayout);
		WebView webView2 = webView;
		webView2.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = webView2.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setNeedInitialFocus(false);
		// Pages are never taken from the HTTP cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView2.setLongClickable(true);
		webView2.setOnLongClickListener(new LongPressListener(longPressHandler));
		webView2.requestFocusFromTouch();
		webView2.setFocusable(true);
		// Page script reaches the plugin through the global SysClientJs, for example
		// SysClientJs.goLastPage().
		webView2.addJavascriptInterface(nativePlugin, "SysClientJs");
		webView2.setWebViewClient(new JsWebViewClient(this, nativePlugin, null));
		setSupportJsAlert(true);
		webView.loadUrl(loadUrl);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	private void hideKeyboardIfShown() {
		if (nativePlugin.getKeyBoard() != null
				&& nativePlugin.getKeyBoard().getBoardView().getVisibility() == View.VISIBLE) {
			nativePlugin.getKeyBoard().hideKeyboard();
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch-down on the page hides a visible keyboard. Returning false lets the WebView
		// still handle the touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (nativePlugin.getKeyBoard() != null
					&& nativePlugin.getKeyBoard().getBoardView().getVisibility() == View.VISIBLE) {
				nativePlugin.getKeyBoard().hideKeyboard();
			}
		}
		return false;
	}


	@Override
	public void finish() {
		super.finish();
	}

	public void setSupportJsAlert(boolean enable) {
		final WebViewActivity activity = this;
		if (enable) {
			webView.setWebChromeClient(new WebChromeClient() {

				// Returning true tells the WebView the alert is handled here. The page stays
				// paused until result.confirm() runs, and because the dialog cannot be cancelled,
				// the OK button is the only way to confirm.
				@Override
				public boolean onJsAlert(WebView view, String url,
										 String message, final JsResult result) {

					AlertDialog.Builder builder = new AlertDialog.Builder(activity)
							.setTitle("提示：")
							.setMessage(message)
							.setPositiveButton("确定",
									new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											result.confirm();
										}
									});

					builder.setCancelable(false);
					builder.create();
					builder.show();
					return true;
				}
			});
		} else {
			webView.setWebChromeClient(null);
		}
	}

}
