package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumberNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bothNumbersAreVerifiedThenTheUserSignsInWithTheNewOne() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"mobile\":\"13800000000\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Account/getModifyMobileAuthCode", "{\"status\":1}");
		platform.reply("api.school.example", "/User/editUserMobile", "{\"status\":1}");
		ChangePhoneNumberNewActivity screen = Robolectric.buildActivity(ChangePhoneNumberNewActivity.class).setup().get();

		screen.findViewById(R.id.get_sms_code).performClick();
		PlatformServer.Request code = platform.await("/Account/getModifyMobileAuthCode", 10000);
		assertEquals("13800000000", code.param("mobile"));
		assertEquals("u-1", code.param("uuid"));
		((EditText) screen.findViewById(R.id.reg_code)).setText("1111");
		((EditText) screen.findViewById(R.id.reg_mobile2)).setText("13900000000");
		((EditText) screen.findViewById(R.id.reg_code2)).setText("2222");
		screen.findViewById(R.id.modify_btn).performClick();

		PlatformServer.Request change = platform.await("/User/editUserMobile", 10000);
		assertEquals("13900000000", change.param("mobile2"));
		assertEquals("2222", change.param("code2"));
		assertEquals("13800000000", change.param("mobile"));
		assertEquals("1111", change.param("code"));
		assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass());
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", true));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachBoxSaysWhatItTakesAndEachNumberHasItsCodeButton() {
		ChangePhoneNumberNewActivity screen = Robolectric.buildActivity(ChangePhoneNumberNewActivity.class).setup().visible().get();

		int[] boxes = {R.id.reg_code, R.id.reg_mobile2, R.id.reg_code2, R.id.get_sms_code, R.id.get_sms_code2};
		String[] words = {"请输入验证码", "请输入新换手机号", "请输入验证码", "获取验证码", "获取验证码"};
		for (int i = 0; i < boxes.length; i++) {
			TextView box = screen.findViewById(boxes[i]);
			assertOnScreen(box);
			assertEquals(words[i], String.valueOf(box instanceof EditText ? box.getHint() : box.getText()));
		}
	}
}
