package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayAccountNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theAccountShowsItsBalanceAndEveryRowUnderTheBanner() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("cus_id", "c-5");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"AcFreeBal\":\"120.00\"}}");
		platform.reply("fee.campus.example", "/card/get_bankcard_list", "{\"code\":0,\"data\":{\"list\":[]}}");

		PayAccountNewActivity account = Robolectric.buildActivity(PayAccountNewActivity.class).setup().visible().get();
		TextView balance = account.findViewById(R.id.pay_total);
		assertTrue(Screens.until(() -> "120.00元".contentEquals(balance.getText())));
		// The card list came back empty, which clears the account id the screen started with.
		assertTrue(Screens.until(() -> "".equals(XwgcApplication.getInstance().cus_id)));

		for (int id : new int[] {R.id.banner, R.id.layout_withdraw, R.id.layout_recharge, R.id.layout_bank, R.id.layout_bank_unbind,
				R.id.layout_select_order, R.id.layout_xihu, R.id.btn_pay, R.id.layout_recharge_2, R.id.layout_bank_2,
				R.id.layout_select_2, R.id.layout_withdraw_2, R.id.layout_deactive_account_2}) {
			assertTrue(app.getResources().getResourceEntryName(id), OnScreen.shown(account.findViewById(id)));
		}
	}
}
