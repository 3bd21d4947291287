package com.selvinia.cc.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareDetailActivity extends BaseActivity {
  WebView webView;

  ProgressBar progressBar;
  /**
   * Built during construction, before onCreate runs setupWebView.
   */
  WebChromeClient chromeClient = new ChromeClient(this);
  WebViewClient webViewClient = new WebClient(this);
  private String detailUrl;
  /**
   * Starts as detailUrl and follows every non-objc link loaded; refresh and share both use it.
   */
  String currentUrl;

  /**
   * Filled by isMyShareEditable and read by showBigImage, so a picture opens with the list the
   * page sent last.
   */
  private ArrayList<String> imageList = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setupWebView runs after super.onCreate, and the webView field must already be set by then.
    changeLeftContent("加载中");// 加载网页时显示加载中
    readDetailUrl();
    setupWebView();
  }

  private void readDetailUrl() {
    detailUrl = getIntent().getStringExtra("detailUrl");
  }

  @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
  private void setupWebView() {
    webView.getSettings().setJavaScriptEnabled(true);// 支持Js
    int density =
        getResources().getDisplayMetrics().densityDpi;
    WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.CLOSE;
    // Low density zooms CLOSE, medium MEDIUM and high FAR; any other density keeps CLOSE.
    switch (density) {
      case DisplayMetrics.DENSITY_LOW:
        zoomDensity = WebSettings.ZoomDensity.CLOSE;
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        break;
      case DisplayMetrics.DENSITY_HIGH:
        zoomDensity = WebSettings.ZoomDensity.FAR;
        break;
    }
    webView.getSettings().setDefaultZoom(zoomDensity);
    webView.setWebChromeClient(chromeClient);// 可以实现进度条处理
    webView.setWebViewClient(webViewClient);
    webView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小
    webView.getSettings().setUseWideViewPort(true);
    // Old cache is dropped before the app cache is set up.
    webView.clearCache(true);
    webView.getSettings().setDomStorageEnabled(true);
    // 1024 * 1024 * 8 = 8388608 bytes.
    webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置应用缓存最大可达空间 单位byte
    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();// 获取缓存路径
    webView.getSettings().setAppCachePath(appCachePath);// 设置应用缓存路径
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
    // The page sees JsBridge as window.demo.
    webView.addJavascriptInterface(new JsBridge(this), "demo");
    currentUrl = detailUrl;
    // Opens at 39 percent scale.
    webView.setInitialScale(39);
    webView.loadUrl(detailUrl);// 加载网页
    LogUtil.debug("ShareDetailActivity", detailUrl);
  }

  WeakRefHandler handler = new ShareDetailHandler(this, this);

  View.OnClickListener doneClickListener = new DoneClickListener(this);

  View.OnClickListener editClickListener = new EditClickListener(this);

  View.OnClickListener backClickListener = new BackClickListener(this);

  View.OnClickListener closeClickListener = new CloseClickListener(this);

  View.OnClickListener shareClickListener = new ShareClickListener(this);

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }



final void handleJsCall(String url) {
    url = url.replace("objc://", "");
    String temUrl = url;
    String[] words = url.split("/");
    for(String word:words) {
    	LogUtil.debug("function", word);
    }
    if(words[0].equals("isMyMessageEditable")){
    	if(words[1].equals("true")){
    	// The edit image is set through the handler, while the click listeners are set at once.
    	handler.post(new EnableEditRunnable(this));
    	right.setOnClickListener(editClickListener);
		layout_back.setOnClickListener(backClickListener);
		}else{
			right_mark.setVisibility(View.GONE);
			layout_back.setOnClickListener(new BackOnlyClickListener(this));
		}
    }else if(words[0].equals("isMyShareEditable")) {
    	 try {
			// A missing words[2] is caught below, leaving imageList unchanged; the flag in
			// words[1] is still applied.
			String str = URLDecoder.decode(words[2],"utf-8");
			LogUtil.debug("str", str);
			temUrl = URLDecoder.decode(str,"utf-8");
			LogUtil.debug("str", temUrl);
			imageList.clear();
			List<String> list = Arrays.asList(temUrl.split(","));
			imageList.addAll(list);
			LogUtil.debug("str", imageList.get(0));
		
    	 } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
	        e.printStackTrace();
	    }
    	 if(words[1].equals("true")){
        	handler.post(new EnableShareRunnable(this));
        	 }else{
        			right.setVisibility(View.GONE);
        		}
    } else if (words[0].equals("goBackMyShare")) {  // then judge what's the function it will be done
    	// The "viewId" result is set only while the right button shows, which means the share was
    	// the user's own.
    	if(right.getVisibility()==View.VISIBLE){
			 Intent intent = new Intent();
    		   setResult(RESULT_OK, intent.putExtra("viewId", words[1]));
        }
    	back();
    }
    else if(words[0].equals("showBigImage")){
    	try {
    	// A non-numeric or missing words[1] is caught, and no viewer opens.
    	startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image", imageList)
				.putExtra("position", Integer.valueOf(words[1])).putExtra("from", "notice"));
    	} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
    }
}

  @SuppressLint("InflateParams")
  @Override
  protected View getCenterView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_sharing_circle, null);
  }

  @Override
  protected void findViews() {
    webView = (WebView) findViewById(R.id.sharing_webview);
    progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void initData() {

  }
  
  /**
   * The screen only posts runnables to it; the screen is held weakly.
   */
  static final class ShareDetailHandler extends WeakRefHandler {

    ShareDetailHandler(ShareDetailActivity activity, Context context) {
      super(context);
    }
  }

  /**
   * The page's "demo" object: clickOnAndroid asks the page to reload its data for the address
   * shown, on the UI thread.
   */
  static final class JsBridge {
    final ShareDetailActivity activity;

    JsBridge(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void clickOnAndroid() {
      // Methods exposed to JavaScript run on a WebView background thread, so the reload is posted
      // to the UI thread.
      activity.handler.post(new Runnable() {
        @Override
        public void run() {
          activity.webView.loadUrl("javascript:refresh(" + jsString(activity.currentUrl) + ")");
        }
      });
    }

    private static String jsString(String s) {
      StringBuilder sb = new StringBuilder("'");
      for (char c : String.valueOf(s).toCharArray()) {
        if (c < 128 && Character.isLetterOrDigit(c)) {
          sb.append(c);
        } else {
          // OR-ing in 0x10000 gives five hex digits, and dropping the first leaves four with
          // leading zeros: '/' is 0x2f, which becomes "1002f", then "002f".
          sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
        }
      }
      return sb.append('\'').toString();
    }
  }

  /**
   * Title "left|centre" of the page goes to the title bar; the progress bar shows until the page
   * has loaded.
   */
  static final class ChromeClient extends WebChromeClient {
    final ShareDetailActivity activity;

    ChromeClient(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (!TextUtils.isEmpty(title)) {
        // "A|B" puts A on the left and B in the centre; a title with no bar only sets the left.
        String[] titles = title.split("\\|");
        activity.changeLeftContent(titles[0]);
        // The centre is set only if the bar has a centre view.
        if (titles.length > 1 && activity.tvCenter != null) {
          activity.changeCenterContent(titles[1]);
        }
      }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
      super.onProgressChanged(view, progress);
      // The bar hides at 100 and shows again when a new load reports less.
      activity.progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
      activity.progressBar.setProgress(progress);
    }
  }

  /**
   * objc:// addresses are calls from the page; other links load here and become the address
   * shown.
   */
  static final class WebClient extends WebViewClient {
    final ShareDetailActivity activity;

    WebClient(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtil.debug("shouldOverrideUrlLoading", url);
      if (url.contains("objc://")) {
        activity.handleJsCall(url);
      } else {
        activity.currentUrl = url;
        view.loadUrl(url);
      }
      // Always true: calls are handled here, and links are loaded by hand so currentUrl is updated
      // first.
      return true;
    }
  }

  /**
   * My message can be edited: the edit button shows (the caller sets its click).
   */
  static final class EnableEditRunnable implements Runnable {
    final ShareDetailActivity activity;

    EnableEditRunnable(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.changeRightImage(R.drawable.edit_blue);
    }
  }

  /**
   * The share is mine: the button to pass it on shows.
   */
  static final class EnableShareRunnable implements Runnable {
    final ShareDetailActivity activity;

    EnableShareRunnable(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      activity.changeRightImage(R.drawable.square_menu_share);
      activity.right.setOnClickListener(activity.shareClickListener);
    }
  }

  /**
   * Puts the page's messages into delete mode; "完成" ends it.
   */
  static final class EditClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    EditClickListener(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Calls the page's deleteMessage() and turns the button into "完成", whose click ends delete
      // mode.
      activity.webView.loadUrl("javascript:deleteMessage()");
      activity.changeRightMarkButton("完成");
      activity.right_mark.setOnClickListener(activity.doneClickListener);
    }
  }

  /**
   * Ends delete mode: the edit button is back.
   */
  static final class DoneClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    DoneClickListener(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Calls the page's cancleDeleteMessage() and puts the edit image and its click back on the
      // right button.
      activity.webView.loadUrl("javascript:cancleDeleteMessage()");
      activity.changeRightImage(R.drawable.edit_blue);
      activity.right.setOnClickListener(activity.editClickListener);
    }
  }

  /**
   * Back through the pages opened here, then out of the screen.
   */
  static final class BackClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    BackClickListener(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Walks back through the pages opened in the WebView before leaving the screen.
      if (activity.webView.canGoBack()) {
        activity.webView.goBack();
      } else {
        activity.back();
      }
    }
  }

  /**
   * Back out of the screen at once.
   */
  static final class BackOnlyClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    BackOnlyClickListener(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.back();
    }
  }

  /**
   * Closes the screen.
   */
  static final class CloseClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    CloseClickListener(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.finish();
    }
  }

  /**
   * Passes the share's address on through the apps that can send text.
   */
  static final class ShareClickListener implements View.OnClickListener {
    final ShareDetailActivity activity;

    ShareClickListener(ShareDetailActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      Intent send = new Intent(Intent.ACTION_SEND);
      send.setType("text/plain");
      // Sends the address shown at the time of the click, not the first one opened.
      send.putExtra(Intent.EXTRA_TEXT, activity.currentUrl);
      activity.startActivity(Intent.createChooser(send, "分享"));
    }
  }
}
