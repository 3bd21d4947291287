package com.selvinia.cc.ui.pay.bjns;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

/**
 * Shows the account opening agreement (个人电子账户开户及缴费服务协议书) that the open-account
 * screens link to, as a page bundled with the app.
 */
public class BankAgreementWebActivity extends BaseActivity {

	/**
	 * The bundled agreement page. No such page is in this tree yet.
	 */
	static final String AGREEMENT_PAGE = "file:///android_asset/bank_agreement.html";

	WebView webView;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.browser, null);
	}

	@Override
	protected void findViews() {
		webView = (WebView) findViewById(R.id.activity_ccbrowser_WenView_web);
		((RelativeLayout) findViewById(R.id.activity_ccbrowser_RL_bottombar)).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		changeCenterContent(agreementName(getString(agreementText())));
		webView.loadUrl(agreementPage());
	}

	/**
	 * The sentence that names the agreement in 《》.
	 */
	protected int agreementText() {
		return R.string.str_open_bank_agreement;
	}

	protected String agreementPage() {
		return AGREEMENT_PAGE;
	}

	/**
	 * The agreement's name between 《 and 》, e.g. "《协议书》" in the sentence gives "协议书".
	 */
	static String agreementName(String text) {
		int start = text.indexOf("《");
		int end = text.indexOf("》");
		if (start < 0 || end <= start) {
			return text;
		}
		return text.substring(start + 1, end);
	}
}
