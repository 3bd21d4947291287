/*
 * Shows a web page named by the launching intent in a WebView, adding a title bar, sharing, image
 * viewing, file upload and APK download handling. onCreate reads the intent extras into fields,
 * sets the header from the "from" tag, then configures and loads the WebView, after which each
 * received page title can replace the header. The chrome client stores a pending upload callback
 * and starts a picker, and onActivityResult answers that callback. The download listener passes
 * .apk links through the handler to an update-download dialog whose failure closes the screen.
 * Pages call back into Java through the "app" JavaScript object, whose methods post script calls
 * back onto the WebView.
 */
package com.selvinia.cc.ui.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class CCBrowserActivity extends BaseActivity implements UpdateDonwloadManager.UploadFailListener {

    String classname = null;
    String smsUrl = null;

    private boolean isHomeTag = true;
    String url;
    /**
     * URL of the page whose load most recently started; written in onPageStarted and compared in
     * shouldOverrideUrlLoading.
     */
    private String startUrl;
    /**
     * Value of the "from" extra, 0 when absent; 1 to 4 pick a fixed header, 5 to 8 and 10 pick an
     * analytics event, and any value of 0 or more lets page titles overwrite the header.
     */
    private int tag;
    boolean isFromVersionInfo;
    boolean isFromSms;
    private boolean isFromClass;

    WebView webView;
    /**
     * Pending upload callbacks: the single-Uri form from the openFileChooser overloads, the
     * Uri-array form from onShowFileChooser; each is cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    /**
     * Request code that ties the picker started by the chrome client to onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    Button btn_prev, btn_Next, btn_Refresh;
    RelativeLayout rl_bottombar;

    /**
     * Message 10001 carries an APK URL in obj; it opens the update-download dialog and registers
     * this activity as its fail listener, so a failed download finishes the screen via onFail.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                UpdateDonwloadManager apkint = new UpdateDonwloadManager(CCBrowserActivity.this, "1", (String) msg.obj);
                apkint.setFailListener(CCBrowserActivity.this);
                apkint.showDownloadDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeCenterContent("加载中");
        // Must run before initTitle and initWebView, which read tag and url from the fields it
        // fills.
        getDataIntent();
        initTitle();
        initWebView();
    }

    private void getDataIntent() {
        url = getIntent().getStringExtra("url");
        tag = getIntent().getIntExtra("from", 0);
        DebugUtils.error("===url===" + url);
        isFromVersionInfo = getIntent().getBooleanExtra("isFromVersionInfo", false);
        isFromSms = getIntent().getBooleanExtra("fromSms", false);
        isFromClass = getIntent().getBooleanExtra("isClass", false);
        if (isFromSms) {

            classname = getIntent().getStringExtra("classname");
            smsUrl = getIntent().getStringExtra("smsUrl");
        }
        if (isFromClass) {//来自班级空间，banner跳转，不需要显示title，不让更多菜单弹出
            rl_bottombar.setVisibility(View.GONE);
            layout_title.setVisibility(View.GONE);
        }
        initUmengEvent();
    }

    private void initTitle() {
        // Tags outside 1 to 4 keep the "加载中" placeholder until a page title arrives.
        switch (tag) {
            case 1:
                changeCenterContent(getString(R.string.str_aboutqxt));
                break;
            case 2://常见问题
                changeCenterContent(getString(R.string.str_commonproblem));
                break;
            case 3://服务协议
                changeCenterContent(getString(R.string.str_termofservice));
                break;
            case 4://联系我们
                changeCenterContent(getString(R.string.str_contactus));
                break;
        }
    }

    @JavascriptInterface
    private void initWebView() {
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);

        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // Wide viewport plus overview mode fit the page to the screen width, starting at a 39
        // percent scale.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setInitialScale(39);
        webView.loadUrl(url);

        // Exposes AndroidtoJs to page scripts as window.app.
        webView.addJavascriptInterface(new AndroidtoJs(), "app");
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCBrowserActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (FILECHOOSER_RESULTCODE == requestCode) {
            if (mUploadMessages != null) {
                mUploadMessages.onReceiveValue(intent == null || resultCode != RESULT_OK || intent.getData() == null ? null : new Uri[]{intent.getData()});
                mUploadMessages = null;
            }
            if (null == mUploadMessage) {
                return;
            } else {
                // The single-Uri callback gets the chosen Uri, or null on cancel.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: steps back through WebView history and only closes the screen
        // when there is none.
        if (event.KEYCODE_BACK == keyCode) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Because tag defaults to 0, page titles overwrite the header set in initTitle unless
            // the intent passed a negative "from".
            if (tag >= 0)
                changeCenterContent(title);
        }

        // These overloads carry no @Override; they match the signatures older WebView versions
        // look up to open a single-file picker, storing the callback in mUploadMessage and
        // ignoring acceptType and capture.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Unlike the other picker variants, this overload accepts any MIME type.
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

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this activity will answer filePathCallback, which
            // onActivityResult does.
            mUploadMessages = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }
    };


    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: page A starts loading, so startUrl becomes A; a later request for A is
            // loaded explicitly in this view and marked handled, while any other URL gets the
            // default handling.
            if (startUrl != null && startUrl.equals(url)) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };


    @Override
    protected void back() {
        // Title-bar back follows the same rule as the hardware key: history first, then finish.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            finish();
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.browser, null);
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
    protected void initData() {
        // Registering the WebView makes a long-press call onCreateContextMenu.
        changeRight(R.drawable.detail_more);
        registerForContextMenu(webView);
    }

    @Override
    protected void setListener() {
        //下载APK
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Only non-empty URLs ending in ".apk" are acted on; other downloads are ignored.
                if (!StringUtil.isEmpty(url)) {
                    DebugUtils.error("url");
                    if (url.endsWith(".apk")) {
                        Message msg = new Message();
                        msg.what = 10001;
                        msg.obj = url;
                        // Runs the 10001 branch right away with the APK URL.
                        handler.handleMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toggles WebView focus with the visible lifecycle and reports the session to the
        // analytics agent.
        webView.setFocusable(true);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.setFocusable(false);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Shares the URL from the intent, not the page navigated to later, with the current header
        // text as the description.
        ShareLoveDeleteBean sharemessage = new ShareLoveDeleteBean();
        sharemessage.type = QXTTYPE.URL_LINK;
        ShareMessageBean bean = new ShareMessageBean();
        bean.url = url;
        bean.title = "【希望谷】";
        bean.description = tvCenter.getText().toString();
        sharemessage.shareMessageBean = bean;
        ShareLoveDelete.activityStart(this, sharemessage);
    }

    /**
     * Methods here are called by page scripts off the UI thread, so they post their WebView work
     * through webView.post.
     */
    class AndroidtoJs {

        @android.webkit.JavascriptInterface
        public void clickOnAndroid() {
            // Does nothing without a network; otherwise calls the page's refresh() with the intent
            // URL.
            if (NetworkUtils.hasNetWork(CCBrowserActivity.this)) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        CCBrowserActivity.this.webView.loadUrl("javascript:refresh('" + url + "')");
                    }
                });
            }
        }

        @android.webkit.JavascriptInterface
        public void payAction(final String order_id) {
            DebugUtils.error("====h5===" + order_id);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    DebugUtils.error("====payResult===" + order_id);
                    // Each double quote in the order id becomes a backslash-quote, so a"b is sent
                    // as payResult("a\"b").
                    webView.loadUrl("javascript:payResult(\"" + order_id.replaceAll("\"", "\\\\\\\"") + "\")");
                }
            });
        }
    }

    private void initUmengEvent() {
        try {
            // Tags 5, 6, 7, 8 and 10 each log one analytics event; any other tag logs nothing, and
            // exceptions are printed.
            switch (tag) {
                case 8:
                    //    启动图
                    MobclickAgent.onEvent(this, "bootsplash_banner");
                    break;
                case 5:
                    MobclickAgent.onEvent(this, "banner");
                    break;
                case 6:
                    MobclickAgent.onEvent(this, "xjf_index_banner");
                    break;
                case 7:
                    MobclickAgent.onEvent(this, "xjf_account_banner");
                    break;
                case 10:
                    //    广场
                    MobclickAgent.onEvent(this, "square");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail() {
        // Called by the download manager on failure; closes the browser.
        finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test reflects the long-pressed element; only image or image-link hits get the
        // view-image item.
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, 1, 0, "查看图片")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            try {
                                // getExtra holds the image URL; an invalid URL does nothing,
                                // otherwise the viewer opens with a one-item list at position 0.
                                String path = webViewHitTestResult.getExtra();
                                if (URLUtil.isValidUrl(path)) {
                                    ArrayList<String> listdata = new ArrayList<String>();
                                    listdata.add(path);
                                    Intent intent = new Intent(CCBrowserActivity.this, ShowImageViewActivity.class);
                                    intent.putExtra("select_image", listdata);
                                    intent.putExtra("position", 0);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                Toast.makeText(CCBrowserActivity.this, "查看失败", Toast.LENGTH_LONG).show();
                            }
                            // Returning false leaves the item click to any further default
                            // handling.
                            return false;
                        }
                    });
        }
    }
}
