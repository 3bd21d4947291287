package com.selvinia.cc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a piece of rich-text HTML (a notice, a blog, a homework) with the given side margins.
 * Links open through the listener instead of in the view; a tap on an image reports its address,
 * its index and the addresses of all images in the content; a finished load reports them too.
 */
public class MyWebView extends WebView {

	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']",
			Pattern.CASE_INSENSITIVE);

	private MyWebViewListener myWebViewListener;
	private final ArrayList<String> imgUrls = new ArrayList<String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface MyWebViewListener {
		void overrideUrlLoading(String url);

		void jsImgClick(String imageUrl, int position, ArrayList<String> allImgArray);

		void pageFinished(WebView webView, String url, ArrayList<String> allImgArray);
	}

	public MyWebView(Context context) {
		super(context);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		addJavascriptInterface(new ImageClickInterface(), "imagelistner");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (myWebViewListener != null) {
					myWebViewListener.overrideUrlLoading(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every image reports its own address when tapped.
				view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img');"
						+ "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){"
						+ "window.imagelistner.openImage(this.src);}}})()");
				if (myWebViewListener != null) {
					myWebViewListener.pageFinished(view, url, imgUrls);
				}
			}
		});
	}

	public void setMyWebViewListener(MyWebViewListener myWebViewListener) {
		this.myWebViewListener = myWebViewListener;
	}

	/** Margins are in dp, right first, then left. */
	public void setHtmlContent(String html, int right, int left) {
		loadContent(html, right, left, "");
	}

	/** As setHtmlContent, and images shrink to the view's width. */
	public void setHtmlContent2(String html, int right, int left) {
		loadContent(html, right, left, "img{max-width:100%;height:auto;}");
	}

	/** As setHtmlContent2, over a transparent background, for a live room's introduction. */
	public void setLiveHtmlContent(String html, int right, int left) {
		setBackgroundColor(Color.TRANSPARENT);
		loadContent(html, right, left, "img{max-width:100%;height:auto;}body{background:transparent;}");
	}

	private void loadContent(String html, int right, int left, String css) {
		if (html == null) {
			html = "";
		}
		imgUrls.clear();
		Matcher m = IMG_SRC.matcher(html);
		while (m.find()) {
			imgUrls.add(m.group(1));
		}
		String page = "<html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\"/>"
				+ "<style>body{margin:0;padding:0 " + right + "px 0 " + left + "px;word-wrap:break-word;}"
				+ css + "</style></head><body>" + html + "</body></html>";
		loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
	}

	private class ImageClickInterface {
		@JavascriptInterface
		public void openImage(final String src) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (myWebViewListener != null) {
						int position = imgUrls.indexOf(src);
						myWebViewListener.jsImgClick(src, position < 0 ? 0 : position, imgUrls);
					}
				}
			});
		}
	}
}
