package com.selvinia.cc.ui.pay.ms;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MsReChargeActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aLoneDecimalPointAsTheAmountAsksForACorrectAmount() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		MsReChargeActivity recharge = Robolectric.buildActivity(MsReChargeActivity.class).setup().visible().get();
		((EditText) recharge.findViewById(R.id.account)).setText(".");
		recharge.findViewById(R.id.btn_sure).performClick();

		assertTrue(has(shadowOf(app).getLatestPopupWindow().getContentView(), "请输入正确的充值金额"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static boolean has(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (has(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
