package com.selvinia.cc.ui.pay.bjns_teacher;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReChargeTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aSignQueryWithNoStatusStillRecharges() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000099998888\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		// the bank answers the sign query with 00 and no sign status
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\"}}");

		ReChargeTeacherActivity recharge = Robolectric.buildActivity(ReChargeTeacherActivity.class).setup().visible().get();
		((EditText) recharge.findViewById(R.id.account)).setText("50");
		recharge.findViewById(R.id.btn_sure).performClick();

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.param("Plain") != null
				&& r.param("Plain").startsWith("TranAbbr=WEECH|"))));
	}
}
