package com.selvinia.cc.ui.discovery.classcorner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassCornerActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePageOffersClassSwitchingAndNoticeEditingInTheTitleBar() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Intent intent = new Intent(app, ClassCornerActivity.class).putExtra("classUrl", "http://classcorner.example/MobileWebHome/index/uuid/{uuid}");
		ClassCornerActivity corner = Robolectric.buildActivity(ClassCornerActivity.class, intent).setup().get();
		WebView page = corner.findViewById(R.id.sharing_webview);

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "objc://isMultiClass/true");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("切换", corner.right_mark.getText().toString());
		corner.right_mark.performClick();
		assertEquals("javascript:showClass()", shadowOf(page).getLastLoadedUrl());

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "objc://isAnnounceEditable/true");
		shadowOf(Looper.getMainLooper()).idle();
		corner.findViewById(R.id.right).performClick();
		assertEquals("javascript:goToAnnounce()", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void withoutAGivenAddressTheClassPagesOpenOverHttps() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		ClassCornerActivity corner = Robolectric.buildActivity(ClassCornerActivity.class, new Intent(app, ClassCornerActivity.class)).setup().get();
		WebView page = corner.findViewById(R.id.sharing_webview);
		assertEquals("https://classcorner.example/MobileWebHome/index/uuid/u-1", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aLongPageTitleIsCutWithoutStrayCharacters() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Intent intent = new Intent(app, ClassCornerActivity.class).putExtra("classUrl", "http://classcorner.example/MobileWebHome/index/uuid/{uuid}");
		ClassCornerActivity corner = Robolectric.buildActivity(ClassCornerActivity.class, intent).setup().get();
		WebView page = corner.findViewById(R.id.sharing_webview);

		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Corner|abcdefghijklmnopqrstu");
		assertEquals("abcdefghi...", corner.tvCenter.getText().toString());
	}
}
