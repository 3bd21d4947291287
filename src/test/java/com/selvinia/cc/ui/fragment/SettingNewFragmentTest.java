package com.selvinia.cc.ui.fragment;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.other.CCBrowser2Activity;
import com.selvinia.cc.ui.other.BundledPagesTest;
import com.selvinia.cc.ui.person.PersonInfo;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingNewFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private View settings;
	private ActivityController<MainActivity> controller;

	@Before
	public void openTheMineTab() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (androidx.fragment.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown instanceof SettingNewFragment) {
				settings = shown.getView();
			}
		}
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void signingOutTellsThePlatformAndReturnsToSignIn() throws Exception {
		platform.reply("api.campus.example", "/Account/doLogout", "{\"status\":1}");

		settings.findViewById(R.id.btExitLogin).performClick();
		// the question, then 确定 and 取消 under it; the single 确定 is for dialogs with one button
		OnScreen.assertAsksAboveConfirmAndCancel(ShadowDialog.getLatestDialog(), "确定退出登录?").performClick();

		assertEquals("u-1", platform.await("/Account/doLogout", 10000).param("uuid"));
		assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass());
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", true));
	}

	@Test
	public void theTabShowsTheVersionAndClosesCleanly() {
		assertTrue(((TextView) settings.findViewById(R.id.space_version)).getText().toString().startsWith("当前版本 "));

		controller.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theAdSwitchStandsBesideItsWordAndATapTurnsItOff() {
		controller.visible();
		View adSwitch = settings.findViewById(R.id.iv_advert);
		assertEquals("个性化推荐", ((TextView) ((ViewGroup) adSwitch.getParent()).getChildAt(0)).getText().toString());
		OnScreen.assertOnScreen(adSwitch);

		adSwitch.performClick();
		assertEquals(1, SharePrefrenceUtil.instance(app).getInt("key_advert_1"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theWeChatRowTellsWhetherTheUsersNumberIsBound() throws Exception {
		Clientuser user = org.litepal.LitePal.findFirst(Clientuser.class);
		user.setMobile("13800000000");
		user.save();
		SharePrefrenceUtil.instance(app).saveString("webchat_token", "t-1");
		platform.reply("wxmp.portal.example", "/api/wxnotice/wxbind/query", "{\"success\":true,\"code\":0,\"time\":\"1\","
				+ "\"data\":{\"o-1\":{\"openId\":\"o-1\",\"mobile\":\"13800000000\",\"subscribe\":true}}}");
		// back on the tab, its row asks again and shows 已绑定 within itself
		controller.pause().resume().visible();

		TextView bound = settings.findViewById(R.id.wx_bind);
		assertTrue(Screens.until(() -> bound.isShown() && "已绑定".equals(bound.getText().toString())));
		View row = settings.findViewById(R.id.btWxBind);
		assertOnScreen(row, bound);
		int[] in = new int[2], at = new int[2];
		row.getLocationOnScreen(in);
		bound.getLocationOnScreen(at);
		assertTrue(at[1] >= in[1] && at[1] + bound.getHeight() <= in[1] + row.getHeight());
	}

	@Test
	public void theUserRowOpensPersonalInfo() throws Exception {
		settings.findViewById(R.id.llUserInfo).performClick();

		assertEquals(PersonInfo.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void aboutOpensTheAppsOwnAboutPage() throws Exception {
		settings.findViewById(R.id.llAbout).performClick();
		Intent next = Screens.nextStarted();
		CCBrowser2Activity about = Robolectric.buildActivity(CCBrowser2Activity.class, next).setup().get();

		String page = shadowOf((WebView) about.findViewById(R.id.activity_ccbrowser_WenView_web)).getLastLoadedUrl();
		assertEquals("关于CC空间", BundledPagesTest.pageTitle(page));
		assertEquals("关于CC空间", about.tvCenter.getText().toString());
	}
}
