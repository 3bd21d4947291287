package com.selvinia.cc.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.discovery.classcorner.ClassCornerActivity;
import com.selvinia.cc.ui.share.SharingCircleActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoveryFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theShareCircleAndTheClassCornerOpenTheAddressesThePlatformGave() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Discover/menu", "{\"status\":1,"
				+ "\"shareUrl\":\"http://h5.example/Share/Index/index/uuid/{uuid}/name/{name}\","
				+ "\"classUrl\":\"http://classcorner.example/MobileWebHome/index/uuid/{uuid}\"}");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		DiscoveryFragment discovery = DiscoveryFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();

		PlatformServer.Request sent = platform.await("/Discover/menu", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertTrue(Screens.until(() -> discovery.isDataLoaded));

		assertEquals("分享圈", ((TextView) ((ViewGroup) host.findViewById(R.id.layout_share_circle)).getChildAt(0)).getText().toString());
		assertEquals("晒班级", ((TextView) ((ViewGroup) host.findViewById(R.id.layout_class_corner)).getChildAt(0)).getText().toString());
		assertTrue(host.findViewById(R.id.layout_share_circle).getHeight() > 0 && host.findViewById(R.id.layout_class_corner).getHeight() > 0);
		host.findViewById(R.id.layout_share_circle).performClick();
		Intent circle = Screens.nextStarted();
		assertEquals(SharingCircleActivity.class.getName(), circle.getComponent().getClassName());
		SharingCircleActivity sharing = Robolectric.buildActivity(SharingCircleActivity.class, circle).setup().get();
		WebView page = sharing.findViewById(R.id.sharing_webview);
		assertEquals("http://h5.example/Share/Index/index/uuid/u-1/name/", shadowOf(page).getLastLoadedUrl());

		host.findViewById(R.id.layout_class_corner).performClick();
		Intent corner = Screens.nextStarted();
		assertEquals(ClassCornerActivity.class.getName(), corner.getComponent().getClassName());
		ClassCornerActivity classes = Robolectric.buildActivity(ClassCornerActivity.class, corner).setup().get();
		WebView cornerPage = classes.findViewById(R.id.sharing_webview);
		assertEquals("http://classcorner.example/MobileWebHome/index/uuid/u-1", shadowOf(cornerPage).getLastLoadedUrl());
	}
}
