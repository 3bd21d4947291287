package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoaddingActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartShowsTheGuide() throws Exception {
		Robolectric.buildActivity(LoaddingActivity.class).setup();

		assertEquals(PreviewActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void startAfterTheGuideWithNoUserGoesToSignIn() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isFirstStart", false);
		platform.reply("api.campus.example", "/Common/getAdvertise", "{\"status\":1}");

		Robolectric.buildActivity(LoaddingActivity.class).setup();

		assertNotNull(platform.await("/Common/getAdvertise", 10000));
		assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void startWithASignedInUserOpensMain() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(app);
		prefs.saveBoolean("isFirstStart", false);
		prefs.saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Common/getAdvertise", "{\"status\":1}");

		Robolectric.buildActivity(LoaddingActivity.class).setup();

		assertEquals(MainActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void aSplashAdvertShowsWithSkipAndATapOpensItsPage() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isFirstStart", false);
		platform.reply("api.campus.example", "/Common/getAdvertise",
				"{\"status\":1,\"advimg\":\"https://cdn.example/splash.png\",\"advclickurl\":\"https://h5.example/promo\"}");

		LoaddingActivity splash = Robolectric.buildActivity(LoaddingActivity.class).setup().get();

		assertNotNull(platform.await("/Common/getAdvertise", 10000));
		assertTrue(Screens.until(() -> splash.findViewById(R.id.btnSkip).getVisibility() == View.VISIBLE));
		splash.findViewById(R.id.ivAd).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(AdDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://h5.example/promo", next.getStringExtra("url"));
	}
}
