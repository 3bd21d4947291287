/*
 * Shows a bundled local HTML page in a WebView inside the BaseActivity frame and lets that page
 * pick files for upload. onCreate sets a placeholder header and configures the WebView. The chrome
 * client then replaces the header with the page title. When the page asks for a file, it stores
 * the upload callback in mUploadMessage and launches a system chooser. onActivityResult hands the
 * chosen Uri back to that stored callback and clears it, so each chooser request is answered once.
 * The view client keeps link clicks from navigating and logs any code parameter found in the
 * finished URL.
 */
package com.selvinia.cc.ui.person;

import android.app.Activity;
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

public class ContactUsActivity extends BaseActivity {
    /**
     * Pending upload callback from the page; set by each openFileChooser variant, then consumed
     * and nulled in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Gate for header updates: page titles replace the header only while this is 0, which is the
     * field's default value.
     */
    int tag;
    /**
     * Request code that onActivityResult matches to recognise replies from the file chooser.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    String path = "file:///android_asset/about_contact.html";

    public static void actionStart(Activity mContext) {
        mContext.startActivity(new Intent(mContext, ContactUsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeCenterContent("加载中");
        // webView is read here, so it must already be assigned from findViews by the time
        // super.onCreate returns.
        initWebView();
    }


    /**
     * Action by Web View.
     */
    @JavascriptInterface
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Both clients are attached before loadUrl so the first page's title and finish events
        // reach them.
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(wvc);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);//关键点
        // WebView takes the initial scale as a percentage of the page's natural size.
        webView.setInitialScale(39);
        webView.loadUrl(path);
    }

    WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tag == 0) {
                changeCenterContent(title);
            }
        }

        // The single-argument variant filters the chooser to images.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
           startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // This variant accepts any file type, whatever acceptType holds.
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    };
    /**
     * 将选中的文件交给等待中的上传回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback there is no page request to answer, so the result is
            // dropped.
            if (null == mUploadMessage)
                return;
            // A cancelled pick or an empty intent yields null, which tells the page that no file
            // was chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Clearing the callback keeps a later result from reaching one that was already
            // answered.
            mUploadMessage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)     //这里判断按的健为是否为back键
        {
            // Back closes the screen at once rather than stepping back through the page history.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    WebViewClient wvc = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading any clicked link, so the view stays on
            // the bundled file.
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            String str = view.getUrl();
            if (str != null && str.contains("code=")) {
                // Takes everything after the first "code=". For example, "...?code=ab12&x=1" gives
                // "ab12&x=1". The value is only logged.
                String s = str.substring(str.indexOf("code=") + 5, str.length());
                DebugUtils.debug("CCBrowserActivity", "code=LLLLLLLl---" + s);
            }
            super.onPageFinished(view, url);
        }
    };

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_contact_us, null);
    }


    WebView webView;
    Button btn_prev, btn_Next, btn_Refresh;
    RelativeLayout rl_bottombar;

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
        btn_prev = (Button) findViewById(R.id.activity_ccbrowser_Button_prev);
        btn_Next = (Button) findViewById(R.id.activity_ccbrowser_Button_next);
        btn_Refresh = (Button) findViewById(R.id.activity_ccbrowser_Button_refresh);
        rl_bottombar = (RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focusability follows the activity's foreground state: it is set on resume and cleared on
        // pause.
        webView.setFocusable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.setFocusable(false);
    }
}
