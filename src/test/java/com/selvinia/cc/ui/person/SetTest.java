package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		String user = "{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"mobile\":\"13800000000\"}";
		new Gson().fromJson(user, Clientuser.class).save();
		SharePrefrenceUtil.instance(app).saveString("user_info", user);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void confirmExit() {
		Set set = Robolectric.buildActivity(Set.class).setup().get();
		set.findViewById(R.id.set_exit).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();
	}

	@Test
	public void anOrdinaryAccountIsNotOfferedDeactivation() {
		Set set = Robolectric.buildActivity(Set.class).setup().get();

		assertFalse(set.findViewById(R.id.layout_deleteAccount).isShown());
	}

	@Test
	public void confirmedExitSignsOutAndOpensSignIn() throws Exception {
		platform.reply("api.campus.example", "/Account/doLogout", "{\"status\":1}");

		confirmExit();

		assertEquals("u-1", platform.await("/Account/doLogout", 10000).param("uuid"));
		assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass());
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", true));
	}

	@Test
	public void aRefusedSignOutKeepsTheUserSignedIn() throws Exception {
		platform.reply("api.campus.example", "/Account/doLogout", "{\"status\":-1}");

		confirmExit();

		platform.await("/Account/doLogout", 10000);
		assertNull(Screens.nextStarted());
		assertTrue(SharePrefrenceUtil.instance(app).getBoolean("isLogin", false));
	}
}
