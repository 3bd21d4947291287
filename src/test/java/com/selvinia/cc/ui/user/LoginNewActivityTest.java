package com.selvinia.cc.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.selvinia.cc.ui.user.LoginActivityTest.shownHint;

import android.app.Application;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule("platform/login");

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signInAfterTheGuidePostsTheCredentialsAndOpensMain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("show_privates", true);
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();

		((EditText) login.findViewById(R.id.mobile_et)).setText("13800000000");
		((EditText) login.findViewById(R.id.passwd_et)).setText("secret123");
		login.findViewById(R.id.login_login_bt).performClick();

		PlatformServer.Request request = platform.await("/Account/doLogin", 10000);
		assertEquals("13800000000", request.param("mobile"));
		assertEquals(DataFormatUtil.md5("secret123"), request.param("passwd"));
		assertEquals(MainActivity.class.getName(), Screens.nextStartedClass());
		assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90", LitePal.findFirst(Clientuser.class).getUuid());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theInputsSayWhatTheyTakeAndTheRegisterLinkShowsItsWord() {
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().visible().get();

		assertEquals("请输入手机号", shownHint(login.findViewById(R.id.mobile_et)));
		assertEquals("请输入密码", shownHint(login.findViewById(R.id.passwd_et)));
		TextView register = login.findViewById(R.id.login_register_bt);
		assertEquals("注册账号", register.getText().toString());
		assertTrue(register.getWidth() > 0 && register.getGlobalVisibleRect(new Rect()));
	}
}
