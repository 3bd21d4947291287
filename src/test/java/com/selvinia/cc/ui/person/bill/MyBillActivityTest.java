package com.selvinia.cc.ui.person.bill;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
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
public class MyBillActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBillsToPayAreAskedForByTheUsersAccount() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("student_number", "s-42");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("pay.campus.example", "/SLPay/getObligations", "{\"status\":1,\"list\":[]}");

		MyBillActivity screen = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		// the two tabs carry their words (the code only colours them)
		assertEquals("待缴费 已缴费", ((TextView) screen.findViewById(R.id.be_paid)).getText() + " " + ((TextView) screen.findViewById(R.id.paid)).getText());

		PlatformServer.Request sent = platform.await("/SLPay/getObligations", 10000);
		// the account goes as ccid, as the first commit's SLPay requests (XwgApiClient.getBills, getCards) send it
		assertEquals("20000001", sent.param("ccid"));
	}
}
