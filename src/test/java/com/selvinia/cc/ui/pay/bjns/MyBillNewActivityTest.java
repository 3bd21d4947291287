package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyBillNewActivityTest {

	private static final String CARD = "{\"_id\":\"c-1\",\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"verify_status\":\"3\","
			+ "\"bank_name\":\"ICBC\",\"property\":{\"AcNo\":\"ac-1\"}}";

	/** 开通账户 (no account), or the account with its balance, 充值 and 提现. */
	private static final int[] EITHER_STATE = {R.id.open, R.id.layout_account, R.id.balance, R.id.recharge, R.id.withdraw};

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSchoolsUnpaidBillsAreListedAndTheFirstOpensItsDetail() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"status\":1,\"list\":{\"now\":\"2026-03-02 10:00:00\"}}");
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":2,\"list\":[{\"bill_id\":\"b-1\","
				+ "\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,\"bill_item\":{\"subject\":\"Spring fees\",\"pay_end\":0}},"
				+ "{\"bill_id\":\"b-2\",\"order_id\":\"ord-2\",\"status\":0,\"amount\":3000,\"bill_item\":{\"subject\":\"Books\",\"pay_end\":0}}]}");

		// the parent's account is open: the bank tells the balance
		platform.reply("fee.campus.example", "/card/get_bankcard_list", "{\"code\":0,\"data\":{\"list\":[" + CARD + "]}}");
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"AcFreeBal\":\"88.00\"}}");

		MyBillNewActivity bills = Robolectric.buildActivity(MyBillNewActivity.class).setup().get();
		assertEquals("9", platform.await("/bill/get_detail_list", 10000).param("schoolId"));
		TextView balance = bills.findViewById(R.id.balance);
		assertTrue(shownWithin(() -> "88.00元".equals(balance.getText().toString())));
		OnScreen.assertShownOnlyIf(true, bills, R.id.balance, R.id.recharge, R.id.withdraw);
		OnScreen.assertShownOnlyIf(false, bills, R.id.open);
		ListView toPay = bills.findViewById(R.id.listview_paid);
		// Both bills are laid out, under the tabs that name the four lists.
		assertTrue(shownWithin(() -> toPay.getChildCount() == 2));
		assertTrue(OnScreen.shown(toPay.getChildAt(1)));
		int[] tabs = {R.id.be_paid, R.id.paid, R.id.refunded, R.id.expired};
		String[] words = {"待缴费", "已缴费", "已退款", "已过期"};
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = bills.findViewById(tabs[i]);
			assertEquals(words[i], tab.getText().toString());
			assertTrue(words[i], OnScreen.shown(tab));
		}
		toPay.performItemClick(toPay.getAdapter().getView(0, null, toPay), 0, 0);

		Intent open = Screens.nextStarted();
		assertEquals(BillDetailNewActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("be_paid", false));
		assertEquals("ord-1", ((BillBankBean) open.getSerializableExtra("bill")).getOrder_id());
	}

	@Test
	public void withNoAccountOpenedTheScreenOffersToOpenOneAndNeitherRechargeNorWithdrawal() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list", "{\"code\":0,\"data\":{\"list\":[]}}");

		MyBillNewActivity bills = Robolectric.buildActivity(MyBillNewActivity.class).setup().get();

		assertTrue(shownWithin(() -> bills.findViewById(R.id.open).isEnabled()));
		OnScreen.assertShownOnlyIf(true, bills, R.id.open);
		// a parent with no class role is offered no class bills
		OnScreen.assertShownOnlyIf(false, bills, R.id.balance, R.id.recharge, R.id.withdraw, R.id.btn_check_bill_teacher);
	}

	@Test
	public void untilTheCardListAnswersNeitherAccountStateShows() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		// a parent with several identities first switches the bank's setting; unanswered, it gives up at the third try and never asks for the card list
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"multiuser\":1}", Clientuser.class).save();

		MyBillNewActivity bills = Robolectric.buildActivity(MyBillNewActivity.class).setup().get();
		assertTrue(shownWithin(() -> bills.findViewById(R.id.open).isEnabled()));
		assertTrue(platform.requests().stream().noneMatch(r -> r.path.equals("/card/get_bankcard_list")));
		OnScreen.assertShownOnlyIf(false, bills, EITHER_STATE);
	}

	@Test
	public void afterTheCardListFailsNeitherAccountStateShowsButTheParentsBillsDo() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list", 500, "");
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":2,\"list\":[{\"bill_id\":\"b-1\","
				+ "\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,\"bill_item\":{\"subject\":\"Spring fees\",\"pay_end\":0}},"
				+ "{\"bill_id\":\"b-2\",\"order_id\":\"ord-2\",\"status\":0,\"amount\":3000,\"bill_item\":{\"subject\":\"Books\",\"pay_end\":0}}]}");

		MyBillNewActivity bills = Robolectric.buildActivity(MyBillNewActivity.class).setup().get();
		// the failure gives 开通账户 its tap back and leaves the screen as it was
		assertTrue(shownWithin(() -> bills.findViewById(R.id.open).isEnabled()));
		OnScreen.assertShownOnlyIf(false, bills, EITHER_STATE);
		ListView toPay = bills.findViewById(R.id.listview_paid);
		assertTrue(shownWithin(() -> toPay.getChildCount() == 2));
		OnScreen.assertRowsRead(toPay, R.id.content, "Spring fees", "Books");
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
