package com.selvinia.cc.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SharingCircleActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private SharingCircleActivity circle;
	private WebView page;

	@Before
	public void openTheCircle() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Intent intent = new Intent(app, SharingCircleActivity.class).putExtra("shareUrl", "http://h5.example/Share/Index/index/uuid/{uuid}");
		circle = Robolectric.buildActivity(SharingCircleActivity.class, intent).setup().get();
		page = circle.findViewById(R.id.sharing_webview);
	}

	/** The page asks the app for something the way it does: by a link the app intercepts. */
	private void pageOpens(String url) {
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewShareIsPublishedInTheFollowedCircleAndTheCircleRefreshes() throws Exception {
		platform.reply("api.campus.example", "/Share/addShare2", "{\"status\":1,\"id\":\"s-5\"}");
		pageOpens("objc://isFocused/true/c-9");

		circle.findViewById(R.id.right).performClick();
		ShadowActivity.IntentForResult write = shadowOf(circle).getNextStartedActivityForResult();
		assertEquals(SendShareActivity.class.getName(), write.intent.getComponent().getClassName());
		SendShareActivity send = Robolectric.buildActivity(SendShareActivity.class, write.intent).setup().get();
		((EditText) send.findViewById(R.id.send_share_title)).setText("运动会");
		((EditText) send.findViewById(R.id.send_share_content)).setText("今天的接力赛真精彩");
		send.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/Share/addShare2", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("c-9", sent.param("chid"));
		assertEquals("运动会", sent.param("title"));
		assertEquals("今天的接力赛真精彩", sent.param("content"));
		assertTrue(Screens.until(send::isFinishing));
		Intent result = shadowOf(send).getResultIntent();
		shadowOf(circle).receiveResult(write.intent, Activity.RESULT_OK, result);
		assertEquals("javascript:refreshShareInfo('{\"status\":1,\"id\":\"s-5\"}')", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aShareLinkOpensItsDetailAndARemovedShareLeavesThePage() throws Exception {
		pageOpens("http://h5.example/Share/Detail/id/s-5");

		ShadowActivity.IntentForResult detail = shadowOf(circle).getNextStartedActivityForResult();
		assertEquals(ShareDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals("http://h5.example/Share/Detail/id/s-5", detail.intent.getStringExtra("detailUrl"));
		assertEquals(998, detail.requestCode);
		shadowOf(circle).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("viewId", "s-5"));
		assertEquals("javascript:removeMyShare('s-5')", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aVolumeKeyOnAnInnerPageLeavesThePageWhereItIs() {
		pageOpens("http://h5.example/Share/Mine/uuid/u-1");

		circle.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("http://h5.example/Share/Mine/uuid/u-1", shadowOf(page).getLastLoadedUrl());
	}
}
