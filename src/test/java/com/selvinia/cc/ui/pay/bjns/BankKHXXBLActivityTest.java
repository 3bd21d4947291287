package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertTrue;

import android.app.Application;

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

@RunWith(RobolectricTestRunner.class)
public class BankKHXXBLActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBankAskingForCareerAndHomeAddressShowsThoseRows() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"verify_status\":\"3\"}",
				BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"FildName\":\"CareerType|HomeAddr\"}}");

		BankKHXXBLActivity form = Robolectric.buildActivity(BankKHXXBLActivity.class).setup().visible().get();

		assertTrue(Screens.until(() -> form.findViewById(R.id.submit).isShown()));
		// submitting needs a career, an address type and an address, so their rows are offered
		OnScreen.assertShownOnlyIf(true, form, R.id.layout_career, R.id.layout_address_type, R.id.layout_address);
	}
}
