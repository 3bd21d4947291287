package com.selvinia.cc.ui.pay.hbzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HbBillDetailActivityTest {

	private static final String BILL = "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,"
			+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0,\"bus_no\":\"bus-1\"}}";

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void payingWithAStoredCustomerPaysThisBill() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		XwgcApplication.getInstance().cus_id = "c-5";
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + BILL + "}");
		// the payment window is read off the platform's time: a daytime one, whatever the hour here
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"status\":1,\"list\":{\"now\":\"2026-03-02 10:00:00\"}}");
		platform.reply("fee.school.example", "/bill/refresh_order", "{\"code\":0,\"res\":{\"code\":\"0\",\"rtnStatus\":\"0\"}}");
		Intent open = new Intent(app, HbBillDetailActivity.class).putExtra("bill", new Gson().fromJson(BILL, BillBankBean.class));
		HbBillDetailActivity detail = Robolectric.buildActivity(HbBillDetailActivity.class, open).setup().get();
		Button pay = detail.findViewById(R.id.btn_pay);
		assertTrue(Screens.until(pay::isEnabled));

		pay.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request sent = platform.await("/SLPay/orderPay", 10000);
		assertNotNull("no order-pay request", sent);
		assertEquals("ord-1", sent.param("order_id"));
		assertEquals("c-5", sent.param("cus_id"));
	}
}
