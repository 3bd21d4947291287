package com.selvinia.cc.ui.person.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenBankCodeActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theCodeTextedToThePhoneIsTypedAndSentNotFilledInFromTheBanksReply() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		BankBean card = new BankBean();
		card.setMobilePhone("13900000000");
		card.setBankCardNo("6222000011112222");
		OpenBankCodeActivity screen = Robolectric.buildActivity(OpenBankCodeActivity.class,
				new Intent(app, OpenBankCodeActivity.class).putExtra("bank_info", card).putExtra("code", "sms-0")).setup().visible().get();
		EditText codeBox = screen.findViewById(R.id.etCode);
		// the code from the card check that led here is not shown either
		assertEquals("", codeBox.getText().toString());

		// a new code is asked for; both forms of the bank's reply carry the code it texted
		for (String reply : new String[] {"{\"code\":0,\"RespCode\":\"00\",\"SmsCode\":\"sms-1\",\"cusSettingNewId\":\"cs-1\"}",
				"<Packet><Plain>RespCode=00|SmsCode=sms-2</Plain></Packet>"}) {
			platform.reply("fees.campus.example", "/index/testbjns", reply);
			screen.findViewById(R.id.btnRefresh).performClick();
			assertTrue(answered());
			assertEquals("", codeBox.getText().toString());
		}

		codeBox.setText("123456");
		screen.right_mark.performClick();
		assertTrue(answered());
		assertTrue(platform.requests().stream().anyMatch(r -> r.param("Plain").startsWith("TranAbbr=OUTERBANKREGISTNEW|")
				&& r.param("Plain").contains("|MsgValidate=123456|")));
	}

	/** The loading box shown while the bank is asked closes once its reply has been handled. */
	private static boolean answered() throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog loading = ShadowDialog.getLatestDialog();
			if (loading != null && !loading.isShowing()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
