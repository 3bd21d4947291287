package com.selvinia.cc.ui.pay.wxalipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxAliMyBillNewActivityTest {

	private static final String BILL = "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,"
			+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0}}";

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anUnpaidBillOpensAndItsWeChatPaymentWithoutWeChatLeavesItUnpaid() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"status\":1,\"list\":{\"now\":\"2026-03-02 10:00:00\"}}");
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":1,\"list\":[" + BILL + "]}");
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + BILL + "}");
		platform.reply("fee.campus.example", "/card/create_card", "{\"code\":0,\"cus_id\":\"c-5\"}");
		platform.reply("fee.campus.example", "/card/get_bankcard_list", "{\"code\":0,\"data\":{\"list\":[]}}");
		platform.reply("wxpay.campus.example", "/Wxpay/mockapp", "{\"code\":0,\"data\":{\"appid\":\"wx-app\",\"partnerid\":\"p\","
				+ "\"prepayid\":\"pre-1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\",\"trade_id\":\"t-1\"}}");

		WxAliMyBillNewActivity bills = Robolectric.buildActivity(WxAliMyBillNewActivity.class).setup().get();
		PlatformServer.Request list = platform.await("/bill/get_detail_list", 10000);
		assertEquals("9", list.param("schoolId"));
		ListView toPay = bills.findViewById(R.id.listview_paid);
		assertTrue(shownWithin(() -> toPay.getAdapter().getCount() == 1));
		// with no bank account the bills are paid by WeChat or Alipay: no 开通账户, 充值 or 提现
		assertTrue(shownWithin(() -> bills.findViewById(R.id.open).isEnabled()));
		OnScreen.assertShownOnlyIf(false, bills, R.id.open, R.id.recharge, R.id.withdraw);
		int[] tabs = {R.id.be_paid, R.id.paid, R.id.refunded, R.id.expired};
		String[] words = {"待缴费", "已缴费", "已退款", "已过期"};
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = bills.findViewById(tabs[i]);
			assertEquals(words[i], tab.getText().toString());
			assertTrue(words[i], OnScreen.shown(tab));
		}
		toPay.performItemClick(toPay.getAdapter().getView(0, null, toPay), 0, 0);
		Intent open = Screens.nextStarted();
		assertEquals(WxAliBillDetailNew2Activity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("be_paid", false));
		assertEquals("ord-1", ((BillBankBean) open.getSerializableExtra("bill")).getOrder_id());

		WxAliBillDetailNew2Activity detail = Robolectric.buildActivity(WxAliBillDetailNew2Activity.class, open).setup().get();
		Button pay = detail.findViewById(R.id.btn_pay);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("ord-1", platform.await("/bill/get_detail_info", 10000).param("order_id"));
		assertTrue(shownWithin(pay::isEnabled));
		OnScreen.assertShownOnlyIf(false, detail, R.id.layout_expire);
		pay.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		assertTrue(shownWithin(() -> sent("/Wxpay/mockapp") != null));
		assertEquals("c-5", sent("/Wxpay/mockapp").param("cus_id"));
		assertTrue(shownWithin(() -> XwgcApplication.getInstance().pay_page_type == 5));
		assertFalse(ShadowToast.showedToast("支付成功"));
		assertFalse(detail.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void afterTheCardListFailsNeitherAccountStateShowsButTheParentsBillsDo() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list", 500, "");
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":2,\"list\":[" + BILL + ","
				+ BILL.replace("b-1", "b-2").replace("ord-1", "ord-2").replace("Spring fees", "Books") + "]}");

		WxAliMyBillNewActivity bills = Robolectric.buildActivity(WxAliMyBillNewActivity.class).setup().get();
		assertTrue(shownWithin(() -> bills.findViewById(R.id.open).isEnabled()));
		OnScreen.assertShownOnlyIf(false, bills, R.id.open, R.id.layout_account, R.id.balance, R.id.recharge, R.id.withdraw);
		ListView toPay = bills.findViewById(R.id.listview_paid);
		assertTrue(shownWithin(() -> toPay.getChildCount() == 2));
		OnScreen.assertRowsRead(toPay, R.id.content, "Spring fees", "Books");
	}

	@Test
	public void aParentWithNoClassRoleIsOfferedNoClassBills() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/User/get_rolelist_byschool", "{\"status\":1,\"total\":0,\"list\":[]}");

		WxAliMyBillNewActivity bills = Robolectric.buildActivity(WxAliMyBillNewActivity.class).setup().get();
		assertEquals("u-1", platform.await("/User/get_rolelist_byschool", 10000).param("uuid"));
		// the reply (no roles) changes nothing that shows: give it a second to arrive
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		OnScreen.assertShownOnlyIf(false, bills, R.id.btn_check_bill_teacher);
	}

	@Test
	public void theRefundedTabListsEachPagesRefundsOnce() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the server's total is two pages, and each page holds the same ten refunded bills
		StringBuilder page = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			page.append(i > 1 ? "," : "").append("{\"bill_id\":\"b-" + i + "\",\"status\":1,\"amount\":100,\"refunds_amount\":10,\"refunds\":[{\"amount\":10,\"refunded_at\":1700000100}],\"bill_item\":{\"subject\":\"Spring fees\"}}");
		}
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":20,\"list\":[" + page + "]}");

		WxAliMyBillNewActivity bills = Robolectric.buildActivity(WxAliMyBillNewActivity.class).setup().get();
		assertTrue(shownWithin(() -> bills.list_total.size() == 20));
		bills.findViewById(R.id.refunded).performClick();
		assertTrue(shownWithin(() -> platform.requests().stream().filter(r -> r.path.equals("/bill/get_detail_list")).count() == 4));
		assertTrue(shownWithin(() -> bills.refundedFragment.getView() != null));
		ListView refunded = bills.refundedFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(shownWithin(() -> refunded.getAdapter().getCount() == 20));
	}

	private PlatformServer.Request sent(String path) {
		return platform.requests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
