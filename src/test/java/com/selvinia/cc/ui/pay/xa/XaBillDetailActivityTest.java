package com.selvinia.cc.ui.pay.xa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinevik.activity.WebViewActivity;
import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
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

@RunWith(RobolectricTestRunner.class)
public class XaBillDetailActivityTest {

	private static final String BILL = "{\"bill_id\":\"b-2\",\"order_id\":\"ord-2\",\"status\":0,\"amount\":8000,"
			+ "\"bill_item\":{\"bill_id\":\"b-2\",\"subject\":\"Autumn fees\",\"bus_no\":\"bus-2\"}}";

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void payingOpensTheBankPageTheServerNames() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		XwgcApplication.getInstance().cus_id = "c-2";
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + BILL + "}");
		platform.reply("pay.campus.example", "/SLPay/orderPay", "{\"code\":0,\"xa\":{\"url\":\"https://pay.campus.example/xa/page\"}}");
		Intent open = new Intent(app, XaBillDetailActivity.class).putExtra("be_paid", true)
				.putExtra("bill", new Gson().fromJson(BILL, BillBankBean.class));
		XaBillDetailActivity detail = Robolectric.buildActivity(XaBillDetailActivity.class, open).setup().get();
		Button pay = detail.findViewById(R.id.btn_pay);
		assertTrue(Screens.until(pay::isEnabled));
		// an unpaid bill shows no pay time, pay number or pay status
		OnScreen.assertShownOnlyIf(false, detail, R.id.pay_time, R.id.pay_number, R.id.pay_type);
		pay.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		assertEquals("c-2", platform.await("/SLPay/orderPay", 10000).param("cus_id"));
		Intent page = Screens.nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		WebViewActivity bank = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		WebView web = bank.findViewById(R.id.wv);
		assertEquals("https://pay.campus.example/xa/page", shadowOf(web).getLastLoadedUrl());
		LinearLayout titleBar = bank.findViewById(R.id.title_bar_layout_register);
		assertEquals(1, titleBar.getChildCount());
	}
}
