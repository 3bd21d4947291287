/*
 * Shows a points-ranking web page in a WebView. Intent extras choose the header title and a few
 * display flags. initData asks the server for the page URL for the current user. Only a status of
 * 1 with a non-empty url, taken from either the parsed bean or the raw JSON text, leads to
 * initWebView, which configures and loads the page. The chrome client sends page file-pick
 * requests to a system chooser, and onActivityResult returns the chosen file through the stored
 * callbacks. The view client decides which navigations close the screen, and a JavaScript bridge
 * named "app" lets the page ask for refresh and payment callbacks.
 */
package com.selvinia.cc.ui.wjx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WjxRankResultBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import org.json.JSONObject;

public class WjxRankActivity extends BaseActivity {

    /**
     * Found in findViews, and only configured once a ranking URL has been received.
     */
    WebView webView;
    Button btn_prev;
    Button btn_Next;
    Button btn_Refresh;
    RelativeLayout rl_bottombar;
    String url;// 打开的网页地址
    int tag ;// 接收1.2.3.4  ---> 1为关于 2为常见问题  3为用户使用协议 4为联系客服
    boolean isFromVersionInfo ;//true 来自版本检测 false则相反
    boolean isFromSms;// 是否来自短信页面
    private boolean isFromClass;// 是否来自考勤直播
    /**
     * Both values are read only when the fromSms extra is true, and they stay null otherwise.
     */
    String classname = null;
    String smsUrl = null;
    /**
     * Set by shouldOverrideUrlLoading: true when navigation returns to the starting URL, false for
     * any other page it loads.
     */
    private boolean isHomeTag=true;
    /**
     * Pending picker callbacks: the single-Uri form is used by the openFileChooser overloads and
     * the array form by onShowFileChooser. Each is cleared after delivery so a result is reported
     * only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code that ties onActivityResult back to the picker started by the chrome client.
     */
    private final static int FILECHOOSER_RESULTCODE=1;

    /**
     * Starts with no extras, so tag is 0, every flag is false, and the header follows the page
     * title.
     */
    public static void actionStart(Activity context){
        Intent intent = new Intent(context, WjxRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default header, "积分排行" (points ranking). initTitle replaces it for tags 1 to 4.
        changeCenterContent("积分排行");
        getDataIntent();
        initTitle();
    }

    private void getDataIntent() {
        url = getIntent().getStringExtra("url");
        tag = getIntent().getIntExtra("from",0);
        DebugUtils.error("===url===" + url);
        isFromVersionInfo = getIntent().getBooleanExtra("isFromVersionInfo", false);
        isFromSms = getIntent().getBooleanExtra("fromSms", false);// 是否来自短信页面
        isFromClass = getIntent().getBooleanExtra("isClass", false);// 是否来自考勤直播
        if(isFromSms){
            classname = getIntent().getStringExtra("classname");
            smsUrl = getIntent().getStringExtra("smsUrl");
        }
        // Hiding the bar and the title needs the views to be bound already, so findViews must have
        // run before this point.
        if(isFromClass){
            rl_bottombar.setVisibility(View.GONE);
            layout_title.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        // Tags 1 to 4 get fixed titles. Every other tag keeps the current header, and
        // onReceivedTitle then uses the page title for tags 0 and 5.
        switch (tag) {
            case 1:
                changeCenterContent(getString(R.string.str_aboutqxt));
                break;
            case 2:
                changeCenterContent(getString(R.string.str_commonproblem));
                break;
            case 3:
                changeCenterContent(getString(R.string.str_termofservice));
                break;
            case 4:
                changeCenterContent(getString(R.string.str_contactus));
                break;
            default:
                break;
        }
    }

    // Load Html page into the WebView
    @JavascriptInterface
    private void initWebView() {
        // Caching is turned off so each visit fetches the current ranking instead of a stored
        // copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(wvc);
        webView.getSettings().setBuiltInZoomControls(true);//支持缩放
        webView.getSettings().setUseWideViewPort(true);
        // With a wide viewport the page starts scaled to 39 percent, and built-in zoom lets the
        // user enlarge it.
        webView.setInitialScale(39);

        webView.loadUrl(url);
        webView.addJavascriptInterface(new AndroidtoJs(), "app");
        // Tapping the WebView itself closes the activity.
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WjxRankActivity.this.finish();
            }
        });
    }

    WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tag == 0 || tag == 5)
                changeCenterContent(title);
        }

        // 文件选择回调，不在公开 API 中，因此没有 @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

        }

        // Unlike the other two overloads, this one accepts any MIME type, not just images.
        public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult( Intent.createChooser( i, "File Browser" ), FILECHOOSER_RESULTCODE );
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to calling filePathCallback later. fileChooserParams is
            // ignored and the chooser always asks for images.
            mUploadMessages = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both callback styles are checked, because only one of them is set, depending on which
        // chooser entry point the WebView used.
        if(requestCode==FILECHOOSER_RESULTCODE)
        {
            if (mUploadMessages != null) {
                // A cancelled pick, or a result with no data Uri, delivers null. A picked image
                // delivers a one-element array.
                mUploadMessages.onReceiveValue(intent == null || resultCode != RESULT_OK || intent.getData() == null ? null : new Uri[]{intent.getData()});
                mUploadMessages = null;
            }
            if (null == mUploadMessage) return;
            // The single-Uri callback also gets null when the user cancels.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键直接关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen immediately, even when the WebView has pages it could go back
            // to.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    WebViewClient wvc = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order: the SMS return address closes the screen, then a fixed portal
            // address closes it, then the starting URL marks the home state. Every other URL is
            // loaded in place.
            if (!TextUtils.isEmpty(smsUrl) && url.equals(smsUrl)) {
                finish();
            } else if(url.equals("http://portal.example/MobileWebHome/index/ccid/www.baidu.com")){
                finish();
            } else if(url.equals(WjxRankActivity.this.url)){
                isHomeTag = true;
                view.loadUrl(url);
            }else{
                isHomeTag = false;
                view.loadUrl(url);
            }

            // Returning true after the explicit loadUrl keeps all navigation inside this WebView
            // rather than handing it to another app.
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugUtils.error("==url=="+url);

            // The view's current URL is checked here rather than the url argument.
            String cmUrl = view.getUrl();
            if (null != cmUrl) {
                if (cmUrl.contains("code=")) {
                    // Logs the text after "code=", skipping its five characters, so a URL ending
                    // "?code=ab12" logs "ab12".
                    DebugUtils.debug("WjxRankActivity", "code=LLLLLLLl---" + cmUrl.substring(cmUrl.indexOf("code=") + 5, cmUrl.length()));

                } else if (cmUrl.contains("/wjx/join/completemobile2")) {// 到达完成页面时返回成功结果
                    // Only the result is set and the page stays open, so the caller sees RESULT_OK
                    // whenever this screen later closes.
                    setResult(RESULT_OK);

                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The local error page replaces the failed load only when there is no network. Errors
            // while online are left as they are.
            if (!NetworkUtils.hasNetWork(WjxRankActivity.this))
                view.loadUrl("file:///android_asset/error.html");
        }
    };

    /**
     * Bridge methods run on a WebView background thread, so each one posts its WebView call to run
     * on the UI thread.
     */
    class AndroidtoJs {

        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void clickOnAndroid() {
            if (!NetworkUtils.hasNetWork(WjxRankActivity.this))
                return;
            webView.post(new Runnable() {

                @Override
                public void run() {
                    // JSONObject.quote turns the URL into an escaped JavaScript string literal, so
                    // a URL containing a quote such as a"b becomes "a\"b" and cannot break the
                    // call.
                    webView.loadUrl("javascript:refresh(" + JSONObject.quote(url) + ")");
                }

            });
        }

        @JavascriptInterface
        public void payAction(String order_id) {
            DebugUtils.error("====h5===" + order_id);

            webView.post(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.error("====payResult===" + order_id);
                    webView.loadUrl("javascript:payResult(" + JSONObject.quote(order_id) + ")");
                }
            });
        }
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_wjx_rank, null);
    }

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
    protected void onResume() {
        super.onResume();
        // Focus follows the activity's visibility: it is given on resume and removed on pause.
        webView.setFocusable(true);
        // The analytics session calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.setFocusable(false);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        bwjGetRank();
    }

    private void bwjGetRank() {
        // The request is sent with the stored user UUID. The handler reports network failure and
        // timeout as toasts.
        QGHttpRequest.getInstance().bwjGetRank(this,XwgUtils.getUserUUID(getApplicationContext()),new QGHttpHandler<WjxRankResultBean>(this,true,true) {
            @Override
            public void onGetDataSuccess(WjxRankResultBean wjxRankResultBean) {
                DebugUtils.error("url:"+wjxRankResultBean.url);
                // Both a status of 1 and a non-empty url are needed before the page loads.
                // Otherwise nothing is shown.
                if (wjxRankResultBean.status == 1 && !StringUtil.isEmpty(wjxRankResultBean.url )){
                    url =  wjxRankResultBean.url;
                    initWebView();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String s) {
                super.onGetDataSuccess(s);
                parseData(s);
            }
        });
    }


    /**
     * A missing status or url key throws, and the catch leaves url as it was. A present but empty
     * url still overwrites the field but does not trigger a load. For example, {"status":0}
     * changes nothing.
     */
    private void parseData(String data ) {
        DebugUtils.error("data"+data);
        if (!StringUtil.isEmpty(data)){
            JSONObject jsonObject = null;
            try{
                jsonObject = new JSONObject(data);
                int status = jsonObject.getInt("status");
                if (status == 1){
                    url = jsonObject.getString("url");
                    if (!StringUtil.isEmpty(url)){
                        initWebView();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
