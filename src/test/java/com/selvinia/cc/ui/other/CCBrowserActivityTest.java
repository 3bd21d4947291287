package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CCBrowserActivityTest {

	@Test
	public void loadsTheUrlItIsHandedUnderItsPageTitle() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCBrowserActivity.class)
				.putExtra("url", "https://campus.example/terms.html").putExtra("from", 3);

		CCBrowserActivity browser = Robolectric.buildActivity(CCBrowserActivity.class, intent).setup().get();

		WebView web = browser.findViewById(R.id.activity_ccbrowser_WenView_web);
		assertEquals("https://campus.example/terms.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("服务条款", browser.tvCenter.getText().toString());
	}

	@Test
	public void secondBrowserShowsTheGivenTitle() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCBrowser2Activity.class)
				.putExtra("url", "https://campus.example/news/1").putExtra("title", "校园新闻");

		CCBrowser2Activity browser = Robolectric.buildActivity(CCBrowser2Activity.class, intent).setup().get();

		WebView web = browser.findViewById(R.id.activity_ccbrowser_WenView_web);
		assertEquals("https://campus.example/news/1", shadowOf(web).getLastLoadedUrl());
		assertEquals("校园新闻", browser.tvCenter.getText().toString());
	}
}
