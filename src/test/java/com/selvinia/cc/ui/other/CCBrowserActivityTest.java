package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CCBrowserActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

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

	@Test
	public void aPackageLinkOnThePageIsDownloaded() throws Exception {
		platform.reply("cdn.example", "/tool.apk", "PK-package");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCBrowserActivity.class).putExtra("url", "https://h5.example/tools");
		CCBrowserActivity browser = Robolectric.buildActivity(CCBrowserActivity.class, intent).setup().get();
		WebView web = browser.findViewById(R.id.activity_ccbrowser_WenView_web);

		shadowOf(web).getDownloadListener().onDownloadStart("https://cdn.example/tool.apk", "", "", "application/vnd.android.package-archive", 10);

		assertNotNull(platform.await("/tool.apk", 10000));
		// the downloaded package asks to be installed; the download's thread has ended, so it can't close a later test's window
		assertNotNull(Screens.nextStarted());
	}

	@Test
	public void aFileFieldOnThePageOpensThePickerAndTheChosenPictureReachesThePage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCBrowserActivity.class).putExtra("url", "https://h5.example/upload");
		CCBrowserActivity browser = Robolectric.buildActivity(CCBrowserActivity.class, intent).setup().get();
		WebView web = browser.findViewById(R.id.activity_ccbrowser_WenView_web);
		Uri[][] chosen = new Uri[1][];

		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> chosen[0] = files, null));

		ShadowActivity.IntentForResult picker = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertArrayEquals(new Uri[] { picture }, chosen[0]);
	}
}
