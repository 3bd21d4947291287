package com.selvinia.cc.ui.person.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayAccountActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theRowsShowAndRechargeAndWithdrawalNameTheirAmounts() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();

		PayAccountActivity account = Robolectric.buildActivity(PayAccountActivity.class).setup().visible().get();
		for (int id : new int[] {R.id.layout_withdraw, R.id.layout_recharge, R.id.layout_bank, R.id.layout_bank_unbind, R.id.layout_select_order}) {
			assertTrue(app.getResources().getResourceEntryName(id), OnScreen.shown(account.findViewById(id)));
		}

		account.findViewById(R.id.layout_recharge).performClick();
		assertEquals("请输入充值金额", amountHint(Screens.nextStarted(), ReChargeActivity.class));
		account.findViewById(R.id.layout_withdraw).performClick();
		assertEquals("请输入提现金额", amountHint(Screens.nextStarted(), WithdrawalsActivity.class));
	}

	private static String amountHint(Intent started, Class<? extends android.app.Activity> screen) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		EditText amount = Robolectric.buildActivity(screen, started).setup().get().findViewById(R.id.account);
		return String.valueOf(amount.getHint());
	}
}
