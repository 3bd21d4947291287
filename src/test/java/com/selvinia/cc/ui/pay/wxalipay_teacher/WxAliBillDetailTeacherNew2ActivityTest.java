package com.selvinia.cc.ui.pay.wxalipay_teacher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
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
public class WxAliBillDetailTeacherNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTeachersUnpaidBillNamesItsPayButton() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		BillBankBean bill = new Gson().fromJson("{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,"
				+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0}}", BillBankBean.class);

		WxAliBillDetailTeacherNew2Activity detail = Robolectric.buildActivity(WxAliBillDetailTeacherNew2Activity.class,
				new Intent(app, WxAliBillDetailTeacherNew2Activity.class).putExtra("be_paid", true).putExtra("bill", bill)).setup().get();

		Button pay = detail.findViewById(R.id.btn_pay);
		OnScreen.assertOnScreen(pay);
		assertEquals("缴费", pay.getText().toString());
	}
}
