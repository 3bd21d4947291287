package com.selvinia.cc.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule("platform/login");

	private final Application app = RuntimeEnvironment.getApplication();

	private SetPasswordActivity type(String password, String confirm) {
		Intent start = new Intent().putExtra("authcode", "4321").putExtra("phone", "13800000000");
		SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, start).setup().get();
		((EditText) set.findViewById(R.id.etPassword)).setText(password);
		((EditText) set.findViewById(R.id.etPasswordConfirm)).setText(confirm);
		set.findViewById(R.id.btnSaveAndLogin).performClick();
		return set;
	}

	@Test
	public void aNewPasswordIsSavedWithTheCodeThenSignsIn() throws Exception {
		platform.reply("api22.app.example", "/Account/editPasswordByAuthcode", "{\"status\":1}");

		type("newpass1", "newpass1");

		PlatformServer.Request edit = platform.await("/Account/editPasswordByAuthcode", 10000);
		assertEquals("13800000000", edit.param("mobile"));
		assertEquals("4321", edit.param("authcode"));
		assertEquals(DataFormatUtil.md5("newpass1"), edit.param("password"));
		assertEquals(MainActivity.class.getName(), Screens.nextStartedClass());
		PlatformServer.Request login = platform.await("/Account/doLogin", 10000);
		assertEquals(DataFormatUtil.md5("newpass1"), login.param("passwd"));
		assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90", LitePal.findFirst(Clientuser.class).getUuid());
		assertTrue(SharePrefrenceUtil.instance(app).getBoolean("isLogin", false));
	}

	@Test
	public void aRefusedPasswordCanBeSavedAgain() throws Exception {
		platform.reply("api22.app.example", "/Account/editPasswordByAuthcode", "{\"status\":-1}");

		SetPasswordActivity set = type("newpass1", "newpass1");
		platform.await("/Account/editPasswordByAuthcode", 10000);
		assertTrue(Screens.until(() -> "设置密码失败".equals(ShadowToast.getTextOfLatestToast())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Screens.tap(set.findViewById(R.id.btnSaveAndLogin));

		assertTrue(Screens.until(() -> platform.requests().stream()
				.filter(r -> r.path.equals("/Account/editPasswordByAuthcode")).count() == 2));
	}

	@Test
	public void passwordsThatDifferAreNotSent() throws Exception {
		type("newpass1", "newpass2");

		assertEquals(null, Screens.nextStarted());
		assertTrue(platform.requests().isEmpty());
	}
}
