package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BundledPagesTest {

	@Test
	public void thePagesTheScreensLoadFromTheAppsAssetsAreThereWithTheirTitles() throws Exception {
		// as ContactUsActivity, AbountSchoolThroughActivity (隐私政策), BankAgreementWebActivity,
		// BankAgreementWeb2Activity and the browsers with no network (ClassCornerActivity, Wjx*) load them
		assertEquals("联系我们", pageTitle("file:///android_asset/about_contact.html"));
		assertEquals("隐私政策", pageTitle("file:///android_asset/privates_1.html"));
		assertEquals("个人电子账户开户及缴费服务协议书", pageTitle("file:///android_asset/bank_agreement.html"));
		assertEquals("个人身份信息查询及使用授权委托书", pageTitle("file:///android_asset/bank_agreement_2.html"));
		assertEquals("网络连接失败", pageTitle("file:///android_asset/error.html"));
	}

	/** The title of a page at a file:///android_asset/ address, as the app's WebViews would open it. */
	public static String pageTitle(String url) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.replace("file:///android_asset/", ""))) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return page.substring(page.indexOf("<title>") + "<title>".length(), page.indexOf("</title>"));
		}
	}
}
