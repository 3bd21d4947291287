package com.selvinia.cc.ui.pay.ms;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MsBankCardActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aFailedCardListKeepsTheBoundCardForTheNextVisit() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no_secret\":\"6222 **** 2222\",\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}",
				BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list", 500, "");

		Robolectric.buildActivity(MsBankCardActivity.class).setup().visible();
		assertTrue(Screens.until(() -> ShadowToast.showedToast("网络连接超时，请重试")));

		MsBankCardActivity again = Robolectric.buildActivity(MsBankCardActivity.class).setup().visible().get();
		ListView cards = again.findViewById(R.id.listview_bank);
		assertTrue(OnScreen.shown(cards));
		OnScreen.assertRowsRead(cards, R.id.card_type, "ICBC");
	}
}
