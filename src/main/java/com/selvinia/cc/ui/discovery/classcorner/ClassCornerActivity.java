package com.selvinia.cc.ui.discovery.classcorner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 晒班级集合页面
 */
public class ClassCornerActivity extends BaseActivity {

	private WebView webView;
	/**
	 * While true, the back key and back bar finish the activity instead of calling the page's
	 * goBack().
	 */
	private boolean isHome = true;
	private ProgressBar progressBar;
	/**
	 * URLs containing this segment count as home pages when navigating and get the Wi-Fi flag
	 * pushed when they finish loading.
	 */
	private String urlTag = "/MobileWebHome/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.changeLeftContent("加载中");
		// Must run before initWebView, which loads strUrl.
		getDataIntent();
		initWebView();
	}

	/**
	 * url is set only on the default path; strUrl is the address actually loaded and is replaced
	 * by the failing URL after a load error.
	 */
	private String url;
	private String strUrl;

	private void getDataIntent() {
		String intentUrl = this.getIntent().getStringExtra("classUrl");
		String uuid = XwgUtils.getUserUUID(getApplicationContext());
		if (TextUtils.isEmpty(intentUrl)) {
			url = "https://classcorner.example/MobileWebHome";
			strUrl = url + '/' + "index" + "/" + "uuid" + "/" + uuid;
		} else {
			String replacedUrl = intentUrl.replace("{uuid}", uuid);
			strUrl = replacedUrl;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	private void initWebView() {
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);
		webView.getSettings().setJavaScriptEnabled(true);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		
		// Only exactly 240 dpi zooms far and exactly 160 dpi medium; every other density, such as
		// 320 or 480, gets CLOSE.
		if (density == 240) {
			webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		} else if (density == 160) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else {
			webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		}

		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(wvc);
		
		webView.getSettings().setUseWideViewPort(true);
		// Clearing the cache here makes each opening fetch fresh content even though LOAD_DEFAULT
		// allows cached pages.
		webView.clearCache(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.getSettings().setAppCacheMaxSize((long) (1024*1024*8));
		String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setAllowFileAccess(true);
		
		webView.setInitialScale(39);
		
		//设置JsInterface用于在线程中刷新UI
		webView.addJavascriptInterface(new Object(){
			
			@SuppressWarnings("unused")
			public void clickOnAndroid() {
		        //子线程。通知JS通过AJAX重新加载数据
				handler.post(new Runnable() {
					
					@SuppressLint("NewApi")
					@Override
					public void run() {
						 // Passes strUrl to the page's refresh function, so after a load error it
						 // retries the failing address stored by onReceivedError.
						 webView.loadUrl("javascript:refresh('"+strUrl+"')");  
					}
				});
		    }
		}, "demo");
		webView.loadUrl(strUrl);
		DebugUtils.debug("ClassCornerActivity", strUrl);
	}

	/**
	 * All deferred view changes in this class go through this handler, including the 2-second
	 * re-enable of the publish button.
	 */
	private WeakRefHandler handler = new WeakRefHandler(this){};
	
	WebChromeClient wvcc = new WebChromeClient() {
		// A title may hold a subtitle after '|': for "Album|Spring trip" the left shows Album and
		// the centre Spring trip; a subtitle of 18 or more bytes in the default charset is
		// shortened by StringUtil.strbyte and given "...".
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				DebugUtils.debug("webview title", title);
				String[] titles = title.split("\\|");
				changeLeftContent(titles[0]);
				if (titles.length > 1 && titles[1] != null
						&& tvCenter != null) {
					String titlesub;
					if (titles[1].getBytes().length >= 18) {
						titlesub = StringUtil.strbyte(titles[1]) + "...";
					} else {
						titlesub = titles[1];
					}
					changeCenterContent(titlesub);
					
				}
			}
		}
		
		@Override
		public void onProgressChanged(WebView view, int progress) {
		      super.onProgressChanged(view, progress);
		      if(progressBar.getVisibility() == View.GONE){
		    	  progressBar.setVisibility(View.VISIBLE);
		      }
		      if(progress == 100){
		    	  progressBar.setVisibility(View.GONE);
		      }
		      progressBar.setProgress(progress);
		      progressBar.postInvalidate();
		}

	};

	WebViewClient wvc = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DebugUtils.debug("shouldOverrideUrlLoading", url);
			if (!url.contains("objc://")) {
				isHome = false;
				// Reaching a home URL rewires the back bar to close the activity; any other page
				// makes it call the page's goBack() and hide the edit button.
				if(url.contains(urlTag)){
					isHome = true;
					layout_back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							back();
						}
					});
				}else{
					layout_back.setOnClickListener(backListener);
				}
				view.loadUrl(url);
			} else {
				praseFunctionUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Home pages are told whether the device is on Wi-Fi, passed as a quoted string.
			if(url.contains(urlTag)){
				webView.loadUrl("javascript:isWifi('"+XwgUtils.isWifi(getApplicationContext())+"')");
			}
			DebugUtils.debug("onPageFinished", url);
		}

		// Replaces the page with the bundled error.html and sets isHome so back then closes the
		// activity; the failing URL is kept in strUrl for the page's retry through clickOnAndroid.
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			isHome = true;
			// Exceptions from stopLoading and clearView are swallowed so the error page still
			// loads.
			try {
				view.stopLoading();
			} catch (Exception e) {
			}
			try {
				view.clearView();
			} catch (Exception e) {
			}
			view.loadUrl("file:///android_asset/error.html");
			strUrl = failingUrl;
			super.onReceivedError(webView, errorCode, description, failingUrl);
		}

	};
	
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			webView.loadUrl(url);
			return false;
		}
	};

	private void praseFunctionUrl(String url) {
		String urlStr = url.replace("objc://", "");
		String[] fun = urlStr.split("/");
		for (String function : fun) {
			DebugUtils.debug("function", function);
		}
		// "true" shows a switch button that asks the page to open its class picker; any other
		// value hides that button.
		if (fun[0].equals("isMultiClass")) {
			if(fun[1].equals("true")){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						changeRightMarkButton("切换");
						right_mark.setOnClickListener(onMultiClassListener);
					}
				});
				
			}else{
				right_mark.setVisibility(View.GONE);
			}

		} else if (fun[0].equals("isAnnounceEditable")) {
			// "true" shows the edit image, whose tap opens the announcement editor; otherwise both
			// right-hand controls are hidden.
			if(fun[1].equals("true")){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						changeRightImage(R.drawable.edit_blue);
						right.setOnClickListener(goToAnnounceListener);
					}
				});
			}else{
				right_mark.setVisibility(View.GONE);
				right.setVisibility(View.GONE);
			}
		} else if (fun[0].equals("addAnnounceSuccess")) {
			// After a post, the edit button is restored, the page is sent back, and the publish
			// button re-enabled even before its 2-second timer runs out.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					changeRightImage(R.drawable.edit_blue);
					right.setOnClickListener(goToAnnounceListener);
					
					//发布班级通知，返回到首页
					webView.loadUrl("javascript:goBack()");
					right_mark.setEnabled(true);
				}
			});
		} else if (fun[0].equals("addHomeworkSuccess")) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					changeRightImage(R.drawable.edit_blue);
					right.setOnClickListener(goToHomeworkListener);
					//发布作业成功，返回到首页
					webView.loadUrl("javascript:goBack()");
					right_mark.setEnabled(true);
				}
			});
			
		}else if (fun[0].equals("isHomeworkEditable")) {
			// Besides the edit button, this also points the back bar at the page's goBack().
			if(fun[1].equals("true")){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						changeRightImage(R.drawable.edit_blue);
					}
				});
				
				right.setOnClickListener(goToHomeworkListener);
				layout_back.setOnClickListener(backListener);
				
			}else{
				right_mark.setVisibility(View.GONE);
				right.setVisibility(View.GONE);
			}
		} else if(fun[0].equals("showInputMethod")){//隐藏软键盘并弹出日期选择
			hideSoftInput();
			handler.post(new Runnable() {

				@Override
				public void run() {
					
					PopupWindowUtil.getInstance().initConfirmDateView(
							getApplicationContext(), webView, new OKListenter() {
								
								@Override
								public void okClick(String content) {
									// The chosen date text is handed to the page's
									// setHomeworkTime.
									webView.loadUrl("javascript:setHomeworkTime('"+content+"')");
								}
								
								@Override
								public void okClick() {
									
								}
								
								@Override
								public void cancelClick() {
									
								}
							});
					
				}
			});
		}else if(fun[0].equals("addPhoto")){
			// Both ids come straight from the command path and are passed as extras to the
			// photo-sending screen.
			final String gid = fun[1];
			final String cid = fun[2];
			
			handler.post(new Runnable() {

				@Override
				public void run() {
					Intent intnet = new Intent(ClassCornerActivity.this,SendImageActivity.class);
					intnet.putExtra("action", "ClassCornerActivity");
					intnet.putExtra("gid", gid);
					intnet.putExtra("cid", cid);
					startActivity(intnet);
				}
			});
		}else if (fun[0].equals("setPhotoNumber")) {//修改当前选中图片数量
			final String text1 = fun[1];
			final String text2 = fun[2];
			handler.post(new Runnable() {
				
				@Override
				public void run() {
						changeCenterContent(text1+"/"+text2);
				}
			});
			
		}else if (fun[0].equals("setPhotoNumber")) {//修改当前选中图片数量
			final String text1 = fun[1];
			final String text2 = fun[2];
			handler.post(new Runnable() {
				
				@Override
				public void run() {
						changeCenterContent(text1+"/"+text2);
				}
			});
			
		}else if (fun[0].equals("setAlbumImages")) {
			try {
				// The list is URL-decoded twice before splitting on commas: "a%252Cb" becomes
				// "a%2Cb", then "a,b", giving two paths.
				String str = URLDecoder.decode(fun[1],"utf-8");
				DebugUtils.debug("str", str);
				String sss = URLDecoder.decode(str,"utf-8");
				DebugUtils.debug("str", sss);
				// Cleared first so the list only holds the latest album sent by the page.
				imgs.clear();
				String[] ss = sss.split(",");
				List<String> list = Arrays.asList(ss);
				for (int i = 0; i < list.size(); i++) {
					String path = list.get(i);
					filterPath(path);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}else if (fun[0].equals("showBigImage")) {
			// Opens the image viewer on the list from the last setAlbumImages command, starting at
			// the index in fun[1]; a non-numeric index throws NumberFormatException from
			// Integer.valueOf.
			Intent intent = new Intent(this,
					ViewImageActivity.class);
			intent.putStringArrayListExtra("select_image",
					(ArrayList<String>) imgs);
			intent.putExtra("position", Integer.valueOf(fun[1]));
			intent.putExtra("from", "notice");
			startActivity(intent);// 查看大图
		}
	}
	
	/**
	 * Image URLs for the viewer, rebuilt by each setAlbumImages command and read by showBigImage.
	 */
	private List<String> imgs = new ArrayList<String>();

	// 图片取小
	private void filterPath(String path){
		// For images.example paths a size suffix of half the two display values is added and the
		// extension repeated: with 1080 and 1920, a/b.jpg becomes a/b.jpg!t540x960.jpg. A path
		// without a dot makes substring throw, since lastIndexOf returns -1.
		if (path.contains("images.example")) {
			int pointIndex = path.lastIndexOf(".");
			String ext = path.substring(pointIndex, path.length());
			String url = path + "!t"+ (XwgUtils.getDisplayWidthHeight()[0]/2) +"x"+ (XwgUtils.getDisplayWidthHeight()[1]/2) + ext;
			imgs.add(url);
		}else if (path.contains("qiniudn.com")){
			// Paths on the second host get a fixed 500 by 500 query; all other paths are kept
			// unchanged.
			String url = path + "?imageView2/0/w/" + 500 + "/h/" + 500;
			imgs.add(url);
		}else{
			imgs.add(path);
		}
	}
	
	/**
	 * 切换互动管理的班级
	 */
	private OnClickListener onMultiClassListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			webView.loadUrl("javascript:showClass()");
		}
	};

	/**
	 * 班级通知编辑
	 */
	private OnClickListener goToAnnounceListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			changeRightMarkButton("发布");
			webView.loadUrl("javascript:goToAnnounce()");
			// The publish button is rebound each time the editor opens; after a tap it stays
			// disabled for 2 seconds so quick repeat taps do not post twice.
			right_mark.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					webView.loadUrl("javascript:addAnnounce()");
					right_mark.setEnabled(false);
					handler.postDelayed(new Runnable() {
						
						@SuppressLint("NewApi")
						@Override
						public void run() {
							right_mark.setEnabled(true);
						}
					}, 2000);
					
				}
			});
		}
	};

	/**
	 * 作业编辑
	 */
	private OnClickListener goToHomeworkListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			webView.loadUrl("javascript:goToHomework()");
			changeRightMarkButton("发布");
			right_mark.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same 2-second lock as the announcement publish button, here guarding
					// addHomework().
					webView.loadUrl("javascript:addHomework()");
					right_mark.setEnabled(false);
					handler.postDelayed(new Runnable() {
						
						@SuppressLint("NewApi")
						@Override
						public void run() {
							right_mark.setEnabled(true);
						}
					}, 2000);
				}
			});
		}
	};
	
	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hides the edit button because the page it belonged to is being left.
			webView.loadUrl("javascript:goBack()");
			right.setVisibility(View.GONE);
		}
	};

	/**
	 * 作业添加
	 */
	private OnClickListener addHomeworkListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			webView.loadUrl("javascript:addHomework()");
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isHome == true) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && isHome == false) {
			if(right.getVisibility() == View.VISIBLE){
				right.setVisibility(View.GONE);
			}
			webView.loadUrl("javascript:goBack()");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_sharing_circle, null);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.sharing_webview);
		progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
	}

	@Override
	protected void setListener() {
		// Starting back-bar behaviour; navigation and the isHomeworkEditable command replace this
		// listener later.
		layout_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHome) {
					back();
				} else {
					webView.loadUrl("javascript:goBack()");
					if(right.getVisibility() == View.VISIBLE){
						right.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An application-wide flag, set elsewhere, triggers one reload on return and is cleared so
		// later resumes do not reload again.
		if(XwgcApplication.getInstance().isRefreshAlbum){
			webView.reload();
			XwgcApplication.getInstance().isRefreshAlbum = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 999:// 刷新网页中的分享信息
				String ss = data.getExtras().getString("data");
				webView.loadUrl("javascript:refreshShareInfo('" + escapeJsString(ss) + "')");
				break;
			case 998:
				String viewId = data.getStringExtra("viewId");
				webView.loadUrl("javascript:removeMyShare('" + viewId + "')");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
		// Cookies are dropped on exit, so the next opening starts without the previous session.
		clearCookies();
	}

	/**
	 * Backslashes are escaped first so those added for quotes and line breaks are not doubled:
	 * it's followed by a newline becomes it\'s\n as literal characters. U+2028 and U+2029 are
	 * escaped because JavaScript treats them as line breaks inside strings. Null is returned as
	 * null.
	 */
	private static String escapeJsString(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	
	private void clearCookies() {  
		CookieSyncManager.createInstance(this.getApplicationContext());    //Creates singleton if needed  
		CookieManager cookieManager=CookieManager.getInstance();  
		// CookieManager is shared by every WebView in the app, so this clears cookies of all
		// sites, not only this page's.
		cookieManager.removeAllCookie();    
	}
	
}
