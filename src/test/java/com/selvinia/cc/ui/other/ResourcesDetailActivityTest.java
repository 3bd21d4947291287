package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourcesDetailActivityTest {

	@Test
	public void onlyTheResourcePagesHostReachesTheMiniProgramBridge() {
		String home = "https://ccgc.example/login/xwg/20000001?redirect=/resource/library/default";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourcesDetailActivity.class).putExtra("url", home);
		ResourcesDetailActivity detail = Robolectric.buildActivity(ResourcesDetailActivity.class, intent).setup().get();
		WebView web = detail.findViewById(R.id.activity_ccbrowser_WenView_web);
		ResourcesDetailActivity.AndroidtoJs bridge = (ResourcesDetailActivity.AndroidtoJs) shadowOf(web).getJavascriptInterface("xwg");

		// a link on the page leads to another site, whose page asks for a mini program
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.school.example/news", null);
		bridge.openMiniProgram("wx-app", "gh-user", "pages/index", 0);
		assertFalse(ShadowToast.showedToast("您还未安装微信客户端"));

		// back on the resource pages the same call goes on to WeChat, which isn't installed here
		shadowOf(web).getWebViewClient().onPageStarted(web, home, null);
		bridge.openMiniProgram("wx-app", "gh-user", "pages/index", 0);
		assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
	}
}
