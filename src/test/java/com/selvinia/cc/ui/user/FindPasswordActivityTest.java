package com.selvinia.cc.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.ui.user.LoginActivityTest.shownHint;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private FindPasswordActivity typeAndConfirm(String phone) {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) find.findViewById(R.id.findpswd_phone)).setText(phone);
		find.findViewById(R.id.findpswd_btnext).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();
		return find;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aConfirmedNumberGetsACodeAndTheCodeScreenSendsTheCodeTyped() throws Exception {
		platform.reply("api22.app.example", "/Account/getAuthcode", "{\"status\":1}");
		platform.reply("api22.app.example", "/Account/checkAuthcode", "{\"status\":-200}");
		// the sign-in's 忘记密码
		Robolectric.buildActivity(LoginNewActivity.class).setup().get().findViewById(R.id.login_findpasswd_tv).performClick();
		assertEquals(FindPasswordActivity.class.getName(), Screens.nextStartedClass());

		typeAndConfirm("13800000000");

		PlatformServer.Request request = platform.await("/Account/getAuthcode", 10000);
		assertEquals("13800000000", request.param("mobile"));
		Intent next = Screens.nextStarted();
		assertEquals(FillVerificationCodeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000000", next.getStringExtra("phone"));
		// the code box stands above 下一步, which sends it
		FillVerificationCodeActivity fill = Robolectric.buildActivity(FillVerificationCodeActivity.class, next).setup().visible().get();
		EditText code = fill.findViewById(R.id.etCode);
		View send = fill.findViewById(R.id.btnNext);
		assertOnScreen(code, send);
		int[] box = new int[2], at = new int[2];
		code.getLocationInWindow(box);
		send.getLocationInWindow(at);
		assertTrue(box[1] + code.getHeight() <= at[1]);
		code.setText("4321");
		send.performClick();
		assertEquals("4321", platform.await("/Account/checkAuthcode", 10000).param("authcode"));
	}

	@Test
	public void anUnknownUserStaysOnThisScreen() throws Exception {
		platform.reply("api22.app.example", "/Account/getAuthcode", "{\"status\":-1}");

		typeAndConfirm("13800000000");

		platform.await("/Account/getAuthcode", 10000);
		assertNull(Screens.nextStarted());
	}

	@Test
	public void anInvalidNumberIsNotSent() throws Exception {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		((EditText) find.findViewById(R.id.findpswd_phone)).setText("23800000000");
		find.findViewById(R.id.findpswd_btnext).performClick();

		assertNull(Screens.nextStarted());
		assertTrue(platform.requests().isEmpty());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachStepsBoxesSayWhatTheyTakeAndThePasswordsShowDots() {
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().visible().get();
		assertEquals("请输入手机号", shownHint(find.findViewById(R.id.findpswd_phone)));
		Intent code = new Intent().putExtra("phone", "13800000000");
		FillVerificationCodeActivity fill = Robolectric.buildActivity(FillVerificationCodeActivity.class, code).setup().visible().get();
		assertEquals("请输入验证码", shownHint(fill.findViewById(R.id.etCode)));
		Intent set = new Intent().putExtra("authcode", "4321").putExtra("phone", "13800000000");
		SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class, set).setup().visible().get();
		assertEquals("请输入密码", shownHint(password.findViewById(R.id.etPassword)));
		assertEquals("输入确认密码", shownHint(password.findViewById(R.id.etPasswordConfirm)));
		// the new password and its confirmation show dots, as the sign-in's password box does
		for (int box : new int[] {R.id.etPassword, R.id.etPasswordConfirm}) {
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) password.findViewById(box)).getInputType());
		}
		// each box's focus line (input_black once it takes focus) underlines it
		password.findViewById(R.id.etPasswordConfirm).requestFocus();
		int[][] lines = {{R.id.etPassword, R.id.ivPassword}, {R.id.etPasswordConfirm, R.id.ivPasswordConfirm}};
		for (int[] boxAndLine : lines) {
			View box = password.findViewById(boxAndLine[0]), line = password.findViewById(boxAndLine[1]);
			assertEquals(box.getBottom(), line.getTop());
			assertEquals(box.getWidth(), line.getWidth());
			assertTrue(line.getHeight() > 0 && line.getHeight() < box.getHeight() / 4);
		}
	}
}
