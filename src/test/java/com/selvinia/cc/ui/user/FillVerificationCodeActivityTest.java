package com.selvinia.cc.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillVerificationCodeActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private void enterCode(String code) {
		Intent start = new Intent().putExtra("phone", "13800000000");
		FillVerificationCodeActivity fill = Robolectric.buildActivity(FillVerificationCodeActivity.class, start).setup().get();
		((EditText) fill.findViewById(R.id.etCode)).setText(code);
		fill.findViewById(R.id.btnNext).performClick();
	}

	@Test
	public void aRightCodeOpensSetPasswordWithTheCodeAndPhone() throws Exception {
		platform.reply("api22.app.example", "/Account/checkAuthcode", "{\"status\":1}");

		enterCode("4321");

		PlatformServer.Request request = platform.await("/Account/checkAuthcode", 10000);
		assertEquals("13800000000", request.param("mobile"));
		assertEquals("4321", request.param("authcode"));
		Intent next = Screens.nextStarted();
		assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4321", next.getStringExtra("authcode"));
		assertEquals("13800000000", next.getStringExtra("phone"));
	}

	@Test
	public void aWrongCodeStaysOnThisScreen() throws Exception {
		platform.reply("api22.app.example", "/Account/checkAuthcode", "{\"status\":-200}");

		enterCode("0000");

		platform.await("/Account/checkAuthcode", 10000);
		assertNull(Screens.nextStarted());
	}

	@Test
	public void resendingAsksForANewCode() throws Exception {
		platform.reply("api22.app.example", "/Account/getAuthcode", "{\"status\":1}");
		Intent start = new Intent().putExtra("phone", "13800000000");
		FillVerificationCodeActivity fill = Robolectric.buildActivity(FillVerificationCodeActivity.class, start).setup().get();

		fill.findViewById(R.id.btnRefresh).performClick();

		assertEquals("13800000000", platform.await("/Account/getAuthcode", 10000).param("mobile"));
	}
}
