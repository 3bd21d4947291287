package com.selvinia.cc.ui.pay.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MsPayAccountActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theAccountShowsItsRowsAndRechargeAndWithdrawalNameTheirAmounts() throws Exception {
		MsPayAccountActivity account = account();
		for (int id : new int[] {R.id.layout_withdraw, R.id.layout_recharge, R.id.layout_bank, R.id.layout_bank_unbind,
				R.id.layout_select_order, R.id.layout_close_account}) {
			assertTrue(app.getResources().getResourceEntryName(id), OnScreen.shown(account.findViewById(id)));
		}

		account.findViewById(R.id.layout_recharge).performClick();
		assertEquals("请输入充值金额", amountHint(Screens.nextStarted(), MsReChargeActivity.class));
		account.findViewById(R.id.layout_withdraw).performClick();
		assertEquals("请输入提现金额", amountHint(Screens.nextStarted(), MsWithdrawalsActivity.class));
	}

	@Test
	public void aRechargeOf50AsksForTheRandomFactorAndOpensThePasswordKeyboard() throws Exception {
		platform.reply("fee.campus.example", "/ms/MELEGenerateRand", "{\"code\":\"DS00000\",\"Random\":\"r-1\",\"RandJnlNo\":\"j-1\"}");
		account().findViewById(R.id.layout_recharge).performClick();
		MsReChargeActivity recharge = Robolectric.buildActivity(MsReChargeActivity.class, Screens.nextStarted()).setup().visible().get();
		((EditText) recharge.findViewById(R.id.account)).setText("50");
		recharge.findViewById(R.id.btn_sure).performClick();

		assertEquals(MsPasswordActivity.class.getName(), Screens.nextStartedClass());
		Robolectric.buildActivity(MsPasswordActivity.class).setup().visible();
		assertNotNull(platform.await("/ms/MELEGenerateRand", 10_000));
		assertTrue(Screens.until(() -> shadowOf(app).getLatestPopupWindow() != null
				&& shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.editTextpassword) != null));
	}

	@Test
	public void aStudentsBillTileOnTheHomePageOpensBank104sBillsWhoseBalanceIsAskedWithTheSchool() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":77,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		platform.reply("fee.campus.example", "/bank/get_pay_setting_info_by_schid", "{\"code\":0,\"bank_id\":\"104\"}");
		platform.reply("fee.campus.example", "/card/get_bankcard_list",
				"{\"code\":0,\"data\":{\"list\":[{\"_id\":\"c-1\",\"verify_status\":\"3\",\"property\":{\"EAcNo\":\"e-1\"}}]}}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View tile = find(main.findViewById(R.id.rv_main), app.getString(R.string.str_menu_xjf));
		while (!tile.isClickable()) {
			tile = (View) tile.getParent();
		}
		tile.performClick();

		Intent started = Screens.nextStarted();
		assertEquals(MsBillListActivity.class.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(MsBillListActivity.class, started).setup().visible();
		assertEquals("77", platform.await("/ms/MEAccountQuery", 10_000).param("sch_id"));
	}

	@Test
	public void aPaidBillWithNoItemsShowsItsAmountInThePaidList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "77");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":1,\"list\":[{\"_id\":\"b-1\",\"status\":1,\"amount\":5000}]}");
		MsBillListActivity bills = Robolectric.buildActivity(MsBillListActivity.class).setup().visible().get();
		assertNotNull(platform.await("/bill/get_detail_list", 10_000));
		Screens.tap(bills.findViewById(R.id.paid));

		assertTrue(Screens.until(() -> bills.paidFragment.listview_paid != null && bills.paidFragment.listview_paid.getChildCount() == 1
				&& "50.00元".contentEquals(((TextView) bills.paidFragment.listview_paid.getChildAt(0).findViewById(R.id.cost)).getText())));
	}

	/** Bank 104's account screen of a signed-in parent with a verified card, once its balance is shown. */
	private MsPayAccountActivity account() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/ms/MEAccountQuery", "{\"code\":\"DS00000\",\"AvailableBalance\":\"80.00\"}");

		MsPayAccountActivity account = Robolectric.buildActivity(MsPayAccountActivity.class).setup().visible().get();
		TextView balance = account.findViewById(R.id.pay_total);
		assertTrue(Screens.until(() -> "80.00".contentEquals(balance.getText())));
		return account;
	}

	private static String amountHint(Intent started, Class<? extends android.app.Activity> screen) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		EditText amount = Robolectric.buildActivity(screen, started).setup().get().findViewById(R.id.account);
		return String.valueOf(amount.getHint());
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
