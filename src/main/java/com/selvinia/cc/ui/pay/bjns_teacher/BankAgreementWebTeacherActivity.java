/*
 * Shows a bundled HTML agreement page in a WebView, with the header showing a loading text until
 * the page title arrives. onCreate sets that header and calls initWebView. initWebView wires a
 * chrome client, which handles title updates and file picking, and a view client, which handles
 * links and logs when a page finishes, then loads the asset path. A file pick started by the
 * chrome client stores its callback in mUploadMessage, and onActivityResult hands the picked Uri,
 * or null, to that callback and clears it. The back key closes the screen rather than stepping
 * back through page history.
 */
package com.selvinia.cc.ui.pay.bjns_teacher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;

/***************************************************************
 * Description:
 *银行卡绑定协议
 ****************************************************************/

public class BankAgreementWebTeacherActivity extends BaseActivity {
	WebView webView;
	Button btn_prev;
	Button btn_Next;
	Button btn_Refresh;
	RelativeLayout rl_bottombar;
	String path = "file:///android_asset/bank_agreement.html";
	/**
	 * onReceivedTitle copies the page title into the header only while this is 0, which is the int
	 * default when nothing sets it.
	 */
	int tag;
	private boolean isHomeTag = true;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so file-pick
     * results are told apart from any other result.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Holds the WebView's pending upload callback from the moment a chooser opens until its result
	 * returns; every openFileChooser overload sets it, and onActivityResult answers it once and
	 * clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeCenterContent("加载中");
		// initWebView uses webView straight away, so webView must already have been found by this
		// point.
		initWebView();
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_bank_agreement_web, null);
	}
	
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
		btn_prev = (Button) findViewById(R.id.activity_ccbrowser_Button_prev);
		btn_Next = (Button) findViewById(R.id.activity_ccbrowser_Button_next);
		btn_Refresh = (Button)findViewById(R.id.activity_ccbrowser_Button_refresh);
		rl_bottombar = (RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar);
	}

	@Override
	protected void setListener() {
		
	}
	WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {

			super.onReceivedTitle(view, title);
			
			int p = tag;
			if (p == 0) {
				changeCenterContent(title);
			}
		}
		  // These overloads are not in the public WebChromeClient API, so they carry no @Override;
		  // older WebView releases find them by signature, and each argument count matches a
		  // different release.
		  public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	        	mUploadMessage = uploadMsg;
	            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	            i.addCategory(Intent.CATEGORY_OPENABLE);
	            i.setType("image/*");
	            startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
	 		}
	      
		 	// This form takes a raw ValueCallback and ignores acceptType, offering any file type
		 	// instead of images only.
		 	public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
		 		mUploadMessage = uploadMsg;
		 		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		 		i.addCategory(Intent.CATEGORY_OPENABLE);
		 		i.setType("*/*");
		 		startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
		 	}

		 	// capture and acceptType are ignored; like the one-argument form, it offers images
		 	// only.
		 	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
		 		mUploadMessage = uploadMsg;
		        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		        i.addCategory(Intent.CATEGORY_OPENABLE);
		        i.setType("image/*");
		        startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
		 		}
	};

	
	@JavascriptInterface
	private void initWebView() {

		// JavaScript and DOM storage are turned on so scripts in the agreement page can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		webView.getSettings().setBuiltInZoomControls(true);  
        //设置可以支持缩放 
        webView.getSettings().setUseWideViewPort(true);
        // setInitialScale takes a percentage, so the page opens at 39% of its size.
        webView.setInitialScale(39);
		webView.loadUrl(path);
	}



	WebViewClient webViewClient = new WebViewClient() {

		// Load errors are ignored, so a failed load leaves the WebView as it is and shows no
		// message.
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}

		// Returning true tells the WebView the URL was handled; nothing here loads it, so links
		// tapped in the page do not navigate.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return true;
		};
		
		@Override
		public void onPageFinished(WebView view, String url) {

			// Reads the WebView's current URL rather than the url argument.
			String url2 = view.getUrl();
			
			if (url2!=null&&url2.contains("code=")) {
				
				// Takes everything after the first "code=", including any later parameters: for
				// "...?code=ab&x=1" it yields "ab&x=1". The value is only logged.
				String code = url2.substring(url2.indexOf("code=")+5, url2.length());
				
				DebugUtils.debug("CCBrowserActivity", "code=LLLLLLLl---"+code);
				
			}
			super.onPageFinished(view, url);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results for other request codes are ignored here.
		if (requestCode == FILECHOOSER_RESULTCODE) {

	        if (null == mUploadMessage) return;
	        // A cancelled pick, or a result that carries no Intent, delivers null to the callback.
	        Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();
	        mUploadMessage.onReceiveValue(result);
	        // Cleared so a later result cannot reach a callback that was already answered; the
	        // null check above then returns early.
	        mUploadMessage = null;

	    }
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes the activity instead of calling webView.goBack, so page history is never
		// walked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Focus is allowed while resumed and taken away in onPause.
		webView.setFocusable(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		webView.setFocusable(false);
	}
}
