/*
 * Hosts a class web page in a WebView and bridges it to native features. onCreate builds the
 * address from the intent's "url" extra, sets up the WebView and loads it; the page uses the
 * "demo" JavaScript object to hide the keyboard, check connectivity or ask for a photo. A photo
 * request posts ImagePathTask on the handler, which sets waitingForPhoto and starts the camera
 * writing to photoPath; onActivityResult then hands that path to the page's getImage. File inputs
 * go through ClassChromeClient, whose callbacks are answered in onActivityResult, and
 * ClassWebViewClient keeps atRoot current so back calls the page's goBack until the root is
 * reached.
 */
package com.selvinia.cc.ui.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.io.File;

public class ClassActivity extends BaseActivity {
	
	private WebView webView;
	private String url;
	/**
	 * Kept apart from REQUEST_TAKE_PHOTO so onActivityResult can tell a chooser result from a
	 * camera result.
	 */
	private static final int FILE_CHOOSER_REQUEST = 1;
	/**
	 * Methods of a JavaScript interface run on a WebView thread rather than the main thread, so UI
	 * work from the bridge is posted through this handler.
	 */
	final WeakRefHandler handler = new WeakRefHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUrl();
		// setupWebView dereferences webView, so webView must already be assigned from findViews
		// when this runs.
		setupWebView();
	}

	/**
	 * 初始化url
	 */
	private void initUrl() {
		// Without the extra, getStringExtra gives null and the address becomes the text
		// "null/sys/android".
		url = getIntent().getStringExtra("url") + "/sys/android";
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView() {
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Density picks the default zoom: 240 dpi gives FAR, 160 dpi gives MEDIUM, and every other
		// value, 320 dpi included, gives CLOSE.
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
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);


		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);

		// 保存表单数據
		webView.getSettings().setSaveFormData(true);

		// 不保存密碼
		webView.getSettings().setSavePassword(false);

		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setAllowFileAccess(true);
		
		webView.getSettings().setLightTouchEnabled(true);

		//java开启js交互
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBlockNetworkImage(false);
		
		// The argument is a percentage of the page's natural scale.
		webView.setInitialScale(39);
		// "demo" is the name under which the page's scripts reach WebAppInterface.
		webView.addJavascriptInterface(new WebAppInterface(), "demo");
		webView.loadUrl(url);

	}
	
	/**
	 * Set by ImagePathTask before the camera starts and cleared by every onActivityResult, so only
	 * the next result can deliver a photo.
	 */
	boolean waitingForPhoto;
	public String photoPath;//拍照路径
	
	public static int REQUEST_TAKE_PHOTO = 10000;
	/**
	 * 拍照
	 * @param name 名称
	 */
	@SuppressLint("SdCardPath")
	public void takePhoto(String name){
		
		System.out.println("----start to take photo2 ----");
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra("android.intent.extra.title", "TakePhoto");
		String sdPath=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?
				Environment.getExternalStorageDirectory().getAbsolutePath():Environment.getRootDirectory().getAbsolutePath();
		String path=sdPath+"/"+"webview_camera";
		File parentPath=new File(path);
		if(!parentPath.exists()){
			parentPath.mkdirs();
		}
		photoPath=path+"/"+name;
		System.out.println("----taking photo fileFullName: "+photoPath);
		getImageByCamera.putExtra("mime_type", "image/jpeg");
		// EXTRA_OUTPUT makes the camera write the full image to photoPath instead of returning a
		// thumbnail in the result.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		startActivityForResult(getImageByCamera, REQUEST_TAKE_PHOTO);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	final class WebAppInterface {
		public void hideKeyboard() {
			hideSoftInput();
		}

		public boolean isOnline() {
			return CommonUtil.isNetworkConnected(ClassActivity.this);
		}

		// Returns whatever photoPath holds at call time; the new path is only set later, when the
		// posted task runs on the main thread.
		public String getImagePath() {
			handler.post(new ImagePathTask(this));
			LogUtil.debug("ClassActivity", photoPath);
			return photoPath;
		}

	};

	@Override
	public void hideSoftInput() {
		// peekDecorView returns null before the window is set up, and then nothing is hidden.
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Compared with each new address in ClassWebViewClient to decide whether the page is at its
	 * root.
	 */
	static String BASE_URL;

	static {
		BASE_URL = "http://campus.example/MobileWebHome/";
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	private void showVisitDialog(String url){
		VisitCancelListener cancelListener = new VisitCancelListener(this);
		VisitConfirmListener confirmListener = new VisitConfirmListener(this, url);
		PopupHelper.getInstance().showConfirm(this, webView, cancelListener, confirmListener, "即将访问\n" + url);
	}

	/**
	 * The single-Uri callback comes from openFileChooser and the array callback from
	 * onShowFileChooser; each is cleared once answered.
	 */
	ValueCallback<Uri> filePathCallback;
	ValueCallback<Uri[]> filePathsCallback;
	/**
	 * Starts true, so back leaves the screen until a link moves the page off its root address.
	 */
	boolean atRoot = true;
	WebChromeClient chromeClient = new ClassChromeClient(this);
	boolean autoLoad = true;
	WebViewClient webViewClient=new ClassWebViewClient(this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILE_CHOOSER_REQUEST) {
			// A cancelled pick or an empty result becomes null, which tells the WebView that
			// nothing was chosen.
			Uri selectedImage = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
			if (filePathsCallback != null) {
				filePathsCallback.onReceiveValue(selectedImage == null ? null : new Uri[] { selectedImage });
				filePathsCallback = null;
			}
			// Returning here skips the photo branch below, which could not match this request code
			// anyway.
			if (filePathCallback == null)
				return;
			filePathCallback.onReceiveValue(selectedImage);
			filePathCallback = null;
        } 
		// Calls the page's getImage with the saved path and the literal "111"; the flag is cleared
		// on both branches so a later result cannot reuse it.
		if (waitingForPhoto&&requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			String jsString = "javascript:getImage('" + photoPath + "','"+"111"+"')";
			webView.loadUrl(jsString);
			waitingForPhoto = false;
		}else {
			waitingForPhoto = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Off the root, back is handed to the page's own goBack script and consumed; at the root
		// the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !atRoot) {
			webView.loadUrl("javascript:goBack()");
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_class, null);
		return view;
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.class_webview);
		changeLeftContent("班级园地");
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Asked by the page for a picture: the camera takes one into photoPath, and the page gets it
	 * through getImage when the camera returns.
	 */
	final class ImagePathTask implements Runnable {

		ImagePathTask(WebAppInterface bridge) {
		}

		@Override
		public void run() {
			waitingForPhoto = true;
			takePhoto(System.currentTimeMillis() + ".jpg");
		}
	}

	/**
	 * Stays on the page.
	 */
	static final class VisitCancelListener implements View.OnClickListener {
		final ClassActivity activity;

		VisitCancelListener(ClassActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			PopupHelper.getInstance().dismissPopup();
		}
	}

	/**
	 * Opens the address outside the app.
	 */
	static final class VisitConfirmListener implements View.OnClickListener {
		final ClassActivity activity;
		final String url;

		VisitConfirmListener(ClassActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	/**
	 * A file field of the page picks a picture; the answer goes back through filePathCallback
	 * in onActivityResult.
	 */
	static final class ClassChromeClient extends WebChromeClient {
		final ClassActivity activity;

		ClassChromeClient(ClassActivity activity) {
			this.activity = activity;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			activity.filePathCallback = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// A pending callback is answered with null before being replaced, so the WebView never
			// waits on an abandoned chooser.
			if (activity.filePathsCallback != null) {
				activity.filePathsCallback.onReceiveValue(null);
			}
			activity.filePathsCallback = filePathCallback;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST);
			// Returning true tells the WebView that the app shows the chooser and will answer
			// filePathCallback.
			return true;
		}
	}

	/**
	 * Links load in the page while autoLoad is on; the page is at its root on the class home
	 * address, where back leaves the screen.
	 */
	static final class ClassWebViewClient extends WebViewClient {
		final ClassActivity activity;

		ClassWebViewClient(ClassActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.debug("ClassActivity", url);
			// atRoot is true only for an exact match with the loaded address or BASE_URL; any
			// other text, even a trailing slash, counts as off the root.
			activity.atRoot = url.equals(activity.url) || url.equals(BASE_URL);
			// With autoLoad on, the link loads in the same view and true stops the default
			// handling; otherwise the WebView loads it itself.
			if (activity.autoLoad) {
				view.loadUrl(url);
				return true;
			}
			return false;
		}
	}
}
