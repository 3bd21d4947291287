/*
 * Builds an HTML page holding a hidden form that posts the caller's "strContent" payload as soon
 * as it loads, and shows it in a WebView under a style header that caps image width and fixes the
 * zoom level. initData must read the intent extras before initContentData builds the form, because
 * the form embeds the payload. The WebViewClient then watches each https navigation. A URL
 * containing the school address ends the flow: depending on the "from" tag it opens the order list
 * or reports a successful payment, then calls CloseManagerSubject.close() and finishes. Any other
 * https URL is loaded again in the same view. The back key and the back layout use the same exit
 * path, without the payment-success signal.
 */
package com.selvinia.cc.ui.uniform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.CloseManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

public class UniformWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private LinearLayout layout_back_uniform;
    private TextView tvCenterUniform;

    /**
     * Holds the form markup built by initContentData; initData loads it once.
     */
    StringBuilder data = new StringBuilder();

    /**
     * Shown when loading starts; dismissed by onPageFinished or onReceivedError.
     */
    LoadingDialog dialog = new LoadingDialog(UniformWebViewActivity.this);
    private WebSettings mSettings;
    String body;

    private String amount;
    /**
     * Copy of the "from" extra; it chooses which extra action runs on exit.
     */
    private String tag;
    private String order_id;
    private String oid;

    @Override
    protected View getCenterView() {
        View centerView = LayoutInflater.from(this).inflate(R.layout.activity_uniform_web_view, null);
        return centerView;
    }

    /**
     * Starts the page for a result with request code 10001. The orderId argument is stored as
     * "order", which initData reads into the order_id field, while the order_id argument is stored
     * as "oid".
     */
    public static void actionStart(Activity cxt, String strContent, String orderId, String amount, String order_id, String from){
        cxt.startActivityForResult(new Intent(cxt, UniformWebViewActivity.class).putExtra("order", orderId)
                .putExtra("amount", amount).putExtra("strContent", strContent).putExtra("oid", order_id)
                .putExtra("from", from), 10001);
    }

    /**
     * 初始化相关控件
     */
    @Override
    protected void findViews() {
        webview = (WebView) findViewById(R.id.webview);
        layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);
        tvCenterUniform = (TextView) findViewById(R.id.tvCenterUniform);
    }

    @Override
    protected void setListener() {
        layout_back_uniform.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        hideTitle();
        tvCenterUniform.setText(getString(R.string.str_uniform_pay));

        // body must be set before initContentData runs, because that method appends it into the
        // form.
        body = getIntent().getStringExtra("strContent");
        amount = getIntent().getStringExtra("amount");
        order_id = getIntent().getStringExtra("order");
        tag = getIntent().getStringExtra("from");

        initContentData();

        // initContentData always appends the form tags, so this check also passes when body is
        // null or empty, and an empty textarea is then submitted.
        if (!StringUtil.isEmpty(data.toString())) {
            initWebView(data.toString());
        }

    }

    /**
     * 显示和网页类型相关的Html
     */
    private void initWebView(String content) {

        // The dialog stays up until the client's onPageFinished or onReceivedError callback
        // dismisses it.
        dialog.loadingSoft();

        float margin_right = getResources().getDimension(R.dimen.mywebview_margin_right);
        float margin_left = getResources().getDimension(R.dimen.mywebview_margin_left);

        DebugUtils.error("===cc33 strContent===" + content);

        // Gives the CSS pixel limit for images in the style header below.
        int width = getWebPicMaxWidth(margin_right, margin_left);

        DebugUtils.error("haha", "setHtmlContent  the  method has run -----!!!");

        String strContentTmp = XwgUtils.replaceHtmlCotnent(content);

        // mSettings must be assigned before initSettings, which uses it; that method also turns on
        // JavaScript, which the form's submit script needs.
        mSettings = webview.getSettings();
        initSettings();


        // Header caps image width, wraps long words in grey body text, and pins the viewport scale
        // at 1.0 with user zoom off.
        StringBuilder sb = new StringBuilder();
        sb.append("<head>");
        sb.append("<style>");
        sb.append("img{");
        sb.append("max-width:");
        sb.append(width);
        sb.append("px !important;");
        sb.append("}");
        sb.append("</style>");
        sb.append("<style>");
        sb.append("body{");
        sb.append("word-wrap:break-word;");
        sb.append("color:#5c5c5c");
        sb.append("}");
        sb.append("</style>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />");
        sb.append("</head>");
        sb.append(strContentTmp);
        String strNew = null;

        // Both branches load the same string with a null base URL; only the case of the encoding
        // name differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            strNew = sb.toString();
            webview.loadDataWithBaseURL(null, strNew, "text/html", "utf-8", null);
        } else {
            strNew = sb.toString();
            webview.loadDataWithBaseURL(null, strNew, "text/html", "UTF-8", null);
        }

        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request != null){
                    if(request.getUrl() != null){
                        String url = request.getUrl().toString();
                        DebugUtils.error("===cc33 url shouldOverrideUrlLoading1===" + request.getUrl().toString());
                        if(!TextUtils.isEmpty(url) && url.startsWith("https://")){
                            // Shop cart origin opens the order list, and order detail origin
                            // reports payment success; close() and finish() run for every origin,
                            // including a null or empty tag.
                            if(url.contains("https://www.school.example/")){
                                if(!StringUtil.isEmpty(tag)){

                                    if(tag.equals("uniform_shop_cart")){
                                        startActivity(new Intent(UniformWebViewActivity.this, SchoolUniformMyOrderListActivity.class));
                                    }
                                    if(tag.equals("uniform_order_detail")){
                                        CloseManagerSubject.getInstance().paySuccess();
                                    }
                                }

                                CloseManagerSubject.getInstance().close();
                                finish();
                            }else{
                                DebugUtils.error("===cc33 url shouldOverrideUrlLoading1--22222===");
                                webview.loadUrl(url);
                            }
                        }

                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugUtils.error("===cc33 url shouldOverrideUrlLoading2===" + url);
                if(!TextUtils.isEmpty(url) && url.startsWith("https://")){
                    if(url.contains("https://www.school.example/")){
                        if(!StringUtil.isEmpty(tag)){

                            if(tag.equals("uniform_shop_cart")){
                                startActivity(new Intent(UniformWebViewActivity.this, SchoolUniformMyOrderListActivity.class));
                            }
                            if(tag.equals("uniform_order_detail")){
                                CloseManagerSubject.getInstance().paySuccess();
                            }
                        }

                        CloseManagerSubject.getInstance().close();
                        finish();
                    }else{
                        webview.loadUrl(url);
                    }
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismissed on every finish, including about:blank, so the dialog never stays up
                // after a load.
                dialog.dismissDialog();
                DebugUtils.error("cc33 ==url onPageFinished==" + url);
                // The superclass is called only for real URLs, not for about:blank or an empty
                // URL.
                if(!StringUtil.isEmpty(url) && !url.equals("about:blank")){
                    super.onPageFinished(view, url);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dialog.dismissDialog();
                DebugUtils.error("==cc33 url onReceivedError==" + errorCode);
            }
        };
        webview.setWebViewClient(wvc);

    }

    /**
     * Builds a POST form named "xwg" whose only field is a hidden textarea named "context" holding
     * body as is, followed by a script that submits the form as soon as the page is parsed.
     */
    private void initContentData() {
        data.append("<form name=\"xwg\" method=\"post\" ");
        data.append("action=\"https://epay.cmbc.com.cn/appweb/unitypay/unityPayReq.do\">");
        data.append("<textarea name=\"context\" id=\"context\" style=\"display:none\">");
        if (!StringUtil.isEmpty(body)) {
            data.append(body);
        }
        data.append("</textarea>");
        data.append("</form>");
        data.append("<script>document.forms[\"xwg\"].submit();</script>");
    }

    /**
     * 获取网页图片的最大宽度
     */
    private int getWebPicMaxWidth(float margin_right,float margin_left){
        // Subtracts the margins (scaled by density, rounded) plus 40 from the screen width in
        // pixels, then converts back by dividing by density. Example: 1080 px wide, margins
        // summing to 20, density 3 gives 1080 − 60 − 40 = 980, and 980 / 3 + 0.5 gives 327.
        int webview_width = getResources().getDisplayMetrics().widthPixels - (int)(((margin_right+margin_left) * getResources().getDisplayMetrics().density) + 0.5f) - 40;
        int width = (int)((webview_width / getResources().getDisplayMetrics().density) + 0.5f);
        return  width;
    }


    @JavascriptInterface
    private void initSettings() {
        mSettings.setDefaultTextEncodingName("utf-8"); // 设置默认为utf-8
        mSettings.setJavaScriptEnabled(true); // 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        mSettings.setSupportZoom(false); // 设置是否支持变焦
        mSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        mSettings.setLoadWithOverviewMode(true);
        // Transparent background lets the activity's background show behind the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getBackground().setAlpha(0);

    }

    @Override
    public void onBackPressed() {
        if(!StringUtil.isEmpty(tag)){
            if(tag.equals("uniform_shop_cart")){
                startActivity(new Intent(UniformWebViewActivity.this, SchoolUniformMyOrderListActivity.class));
            }
        }

        CloseManagerSubject.getInstance().close();
        finish();
    }

    @Override
    protected void back() {
        super.back();
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered for clicks, in setListener.
        switch (v.getId()) {
            case R.id.layout_back_uniform:
                if(!StringUtil.isEmpty(tag)){

                    if(tag.equals("uniform_shop_cart")){
                        startActivity(new Intent(UniformWebViewActivity.this, SchoolUniformMyOrderListActivity.class));
                    }
                }
                CloseManagerSubject.getInstance().close();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
