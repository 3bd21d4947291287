package com.selvinia.cc.ui.other;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

/**
 * Shows a page bundled with the app, given in the "path" extra; "from" picks the title as in
 * CCBrowserActivity.
 */
public class WebLocalActivity extends BaseActivity {

    WebView webView;
    RelativeLayout rl_bottombar;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.browser, null);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
        rl_bottombar = (RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar);
    }

    @Override
    protected void setListener() {
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initData() {
        rl_bottombar.setVisibility(View.GONE);
        switch (getIntent().getIntExtra("from", 0)) {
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
        webView.loadUrl(getIntent().getStringExtra("path"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
