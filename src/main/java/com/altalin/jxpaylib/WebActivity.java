/*
 * Shows a portrait WebView that POSTs an order id to a URL taken from the launching intent, then
 * reports back to the screen that started it. JXApiImpl fills the origin, orderId and url extras.
 * The page can call closeView or notifyResult on the nativeBridge object, and both set flag. When
 * the user presses back, taps the pay_back view, or the page calls closeView, intentStart
 * relaunches the class named by origin. It passes jx_type and a jx_code of -1 if flag is set, or 0
 * otherwise; these are the values JXApiImpl.handleIntent turns into onPaySuccess or onPayCancel.
 */
package com.altalin.jxpaylib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.altalin.jxpaylib.util.StatusUtil;

public class WebActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    /**
     * Class name of the launching context, read from the "origin" extra; intentStart uses it as
     * the screen to return to.
     */
    private String origin;

    /**
     * Set true only by the page through JsTransfer and never cleared, so once it is set every
     * later return reports jx_code -1.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_web);

        //设置状态栏颜色
        StatusUtil.setStatusColor(this, Color.parseColor("#424b52"));

        //获取组件
        progressBar = findViewById(R.id.progressbar);
        WebView webView = findViewById(R.id.webview);

        //隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //设置WebView属性
        WebSettings webSettings = webView.getSettings();
        // With MIXED_CONTENT_NEVER_ALLOW, a secure page cannot load plain-http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //不阻塞网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        //允许执行js代码
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //禁用缩放控件
        webSettings.setBuiltInZoomControls(false);
        //添加与js交互的方法
        webView.addJavascriptInterface(new JsTransfer(), "nativeBridge");

        //禁用浏览器打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default result, false, lets this WebView load the link itself instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100 hides the bar. Any lower value, for example 30 when a later
                // navigation starts, makes the bar visible again and moves it to that value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

        });

        //设置超链接去浏览器打开
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here; the URL goes to whichever app handles ACTION_VIEW
                // for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            origin = extras.getString("origin");
            extras.getInt("orderType");
            String url = extras.getString("url");
            // The body is the form pair orderId=<value>, so an id of A12 becomes the bytes of
            // "orderId=A12" in the platform default charset. JXApiImpl passes an empty string for
            // a null id, which gives just "orderId=".
            byte[] postData = ("orderId=" + extras.getString("orderId")).getBytes();
            // Nothing is loaded when the intent carries no extras.
            webView.postUrl(url, postData);
        }

        RelativeLayout relativeLayout = findViewById(R.id.pay_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentStart();
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of origin in the task to the front and
     * removes the activities above it, this one included.
     */
    private void intentStart() {
        //回调返回
        Intent intent = new Intent();
        intent.setClassName(WebActivity.this, origin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("jx_type", "jxpay");
        // The -1/0 mapping must match JXApiImpl.handleIntent, which treats -1 as success and 0 as
        // cancel.
        if (flag) {
            bundle.putInt("jx_code", -1);
        } else {
            bundle.putInt("jx_code", 0);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intentStart();
        }
        // After reporting, the key still goes to super, so the default back handling runs as well.
        return super.onKeyDown(keyCode, event);
    }

    private class JsTransfer {

        @JavascriptInterface
        public void closeView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flag = true;
                    intentStart();
                }
            });
        }

        @JavascriptInterface
        public void notifyResult() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only records the result; the return to origin waits for back, pay_back or
                    // closeView.
                    flag = true;
                }
            });
        }
    }

}
