package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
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

@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {

	private static final String BILL = "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":113,"
			+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0,\"bus_no\":\"bus-1\"}}";

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aBalanceEqualToTheBillIsOfferedThePaymentNotARecharge() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"verify_status\":\"3\"}",
				BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + BILL + "}");
		// 1.13 yuan, exactly the bill's 113 fen
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"AcFreeBal\":\"1.13\"}}");
		Intent open = new Intent(app, BillDetailActivity.class).putExtra("be_paid", true)
				.putExtra("bill", new Gson().fromJson(BILL, BillBankBean.class));
		BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
		Button pay = detail.findViewById(R.id.btn_pay);
		assertTrue(Screens.until(pay::isEnabled));

		pay.performClick();

		assertTrue(Screens.until(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			TextView asked = shown == null ? null : shown.getContentView().findViewById(R.id.content);
			return asked != null && "是否确定支付此账单?".equals(asked.getText().toString());
		}));
	}
}
