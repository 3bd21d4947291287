package com.selvinia.cc.ui.person.bill;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalsActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBankIsAskedToPayOutTheAmountEntered() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000099998888\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\"}", BankCardResultBean.class).save();
		WithdrawalsActivity withdrawal = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();

		((EditText) withdrawal.findViewById(R.id.account)).setText("100");
		withdrawal.findViewById(R.id.btn_sure).performClick();

		PlatformServer.Request sent = platform.await("/index/testbjns", 10000);
		assertTrue(String.valueOf(sent), sent != null && sent.param("Plain").startsWith("TranAbbr=WEEWDH|")
				&& sent.param("Plain").contains("|Amount=100.0|"));
	}
}
