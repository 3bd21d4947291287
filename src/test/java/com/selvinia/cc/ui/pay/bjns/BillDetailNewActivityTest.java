package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillDetailNewActivityTest {

	private static final String BILL = "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,"
			+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0,\"bus_no\":\"bus-1\"}}";

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + BILL + "}");
		XwgcApplication.getInstance().cus_id = "";
	}

	private BillDetailNewActivity pay() throws InterruptedException {
		Intent open = new Intent(app, BillDetailNewActivity.class).putExtra("be_paid", true)
				.putExtra("bill", new Gson().fromJson(BILL, BillBankBean.class));
		BillDetailNewActivity detail = Robolectric.buildActivity(BillDetailNewActivity.class, open).setup().get();
		Button pay = detail.findViewById(R.id.btn_pay);
		assertTrue(shownWithin(pay::isEnabled));
		pay.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		return detail;
	}

	private PlatformServer.Request paymentSent() {
		return platform.requests().stream()
				.filter(r -> r.param("Plain") != null && r.param("Plain").contains("TRDPAY")).findFirst().orElse(null);
	}

	@Test
	public void aPaymentTheBankRefusesLeavesTheBillUnpaid() throws Exception {
		XwgcApplication.getInstance().cus_id = "c-5";
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"verify_status\":\"3\"}",
				BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"01\",\"Message\":\"refused\"}}");

		pay();

		assertTrue(shownWithin(() -> paymentSent() != null));
		assertEquals("ord-1", paymentSent().param("order_id"));
		assertEquals("c-5", paymentSent().param("cus_id"));
		assertTrue(shownWithin(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			return shown != null && textIn(shown.getContentView(), "refused");
		}));
		assertFalse(ShadowToast.showedToast("账单支付成功！"));
	}

	@Test
	public void withoutAnAccountPayingOffersToOpenOneAndSendsNoPayment() throws Exception {
		BillDetailNewActivity detail = pay();
		shadowOf(Looper.getMainLooper()).idle();
		// an unpaid bill shows no pay time, pay number or pay status
		OnScreen.assertShownOnlyIf(false, detail, R.id.pay_time, R.id.pay_number, R.id.pay_type);

		assertTrue(textIn(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.bjxjf_no_account)));
		assertEquals(null, paymentSent());
	}

	@Test
	public void anUnpaidBillPastItsEndOffersNeitherPayNorCancel() {
		String expired = BILL.replace("\"pay_end\":0", "\"pay_end\":1000");
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + expired + "}");
		Intent open = new Intent(app, BillDetailNewActivity.class).putExtra("be_paid", true)
				.putExtra("bill", new Gson().fromJson(expired, BillBankBean.class));
		BillDetailNewActivity detail = Robolectric.buildActivity(BillDetailNewActivity.class, open).setup().get();

		OnScreen.assertShownOnlyIf(false, detail, R.id.btn_pay, R.id.btn_cancel);
		// in their place the row says the bill is past due
		OnScreen.assertShownOnlyIf(true, detail, R.id.layout_expire);
		assertTrue(textIn(detail.findViewById(R.id.layout_expire), "已过期"));
	}

	@Test
	public void aFailedBillTheBankCallsPaidIsCheckedWithTheBankOnce() throws Exception {
		String failed = BILL.replace("\"status\":0", "\"status\":-1");
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + failed + "}");
		platform.reply("fee.school.example", "/bill/refresh_order", "{\"code\":0,\"res\":{\"RespCode\":\"00\",\"list\":[{\"CompFlag\":\"1\"}]}}");
		Intent open = new Intent(app, BillDetailNewActivity.class).putExtra("be_paid", true)
				.putExtra("bill", new Gson().fromJson(failed, BillBankBean.class));
		Robolectric.buildActivity(BillDetailNewActivity.class, open).setup();

		assertTrue(shownWithin(() -> asked("/bill/get_detail_info") >= 2));
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// the bank's answer brings the bill once more, and then nothing more is asked
		assertEquals(2, asked("/bill/get_detail_info"));
		assertEquals(1, asked("/bill/refresh_order"));
	}

	private long asked(String path) {
		return platform.requests().stream().filter(r -> path.equals(r.path)).count();
	}

	private static boolean textIn(android.view.View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (textIn(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
