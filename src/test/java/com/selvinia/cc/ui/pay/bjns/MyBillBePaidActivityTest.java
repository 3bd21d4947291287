package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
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
public class MyBillBePaidActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theRefundedTabListsBothRefundedBillsWhole() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":3,\"list\":["
				+ "{\"bill_id\":\"b-0\",\"order_id\":\"o-b-0\",\"status\":0,\"amount\":3000,\"bill_item\":{\"subject\":\"Lunch Delta\",\"pay_end\":0}},"
				+ refunded("b-1", "Camp Echo") + "," + refunded("b-2", "Club Foxtrot") + "]}");

		MyBillBePaidActivity bills = Robolectric.buildActivity(MyBillBePaidActivity.class).setup().get();
		// the tap waits until the 待缴费 tab shows the first load's reply: a tap while that reply is on its way
		// loads page one again, and both replies' bills land in the tab
		assertTrue(Screens.until(() -> bills.bePaidFragment.getView().<ListView>findViewById(R.id.listview_paid).getChildCount() == 1));
		bills.findViewById(R.id.refunded).performClick();

		assertTrue(Screens.until(() -> bills.refundedFragment.getView() != null));
		ListView refunded = bills.refundedFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> refunded.isShown() && refunded.getChildCount() == 2));
		OnScreen.assertRowsRead(refunded, R.id.content, "Camp Echo", "Club Foxtrot");
	}

	@Test
	public void theRefundedTabListsEachPagesRefundsOnce() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the server's total is two pages, and each page holds the same ten refunded bills
		StringBuilder page = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			page.append(i > 1 ? "," : "").append(refunded("b-" + i, "Camp Echo"));
		}
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":20,\"list\":[" + page + "]}");

		MyBillBePaidActivity bills = Robolectric.buildActivity(MyBillBePaidActivity.class).setup().get();
		assertTrue(Screens.until(() -> bills.list_total.size() == 20));
		bills.findViewById(R.id.refunded).performClick();
		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/bill/get_detail_list")).count() == 4));
		assertTrue(Screens.until(() -> bills.refundedFragment.getView() != null));
		ListView refunded = bills.refundedFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> refunded.getAdapter().getCount() == 20));
	}

	@Test
	public void aParentWithAnOpenedAccountSeesTheAccountArea() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list",
				"{\"code\":0,\"data\":{\"list\":[{\"_id\":\"c-1\",\"property\":{\"AcNo\":\"6200001\"}}]}}");

		MyBillBePaidActivity bills = Robolectric.buildActivity(MyBillBePaidActivity.class).setup().get();
		assertTrue(Screens.until(() -> OnScreen.shown(bills.findViewById(R.id.layout_account))));
		OnScreen.assertShownOnlyIf(false, bills, R.id.layout_account_no);
	}

	private static String refunded(String id, String subject) {
		return "{\"bill_id\":\"" + id + "\",\"order_id\":\"o-" + id + "\",\"status\":1,\"amount\":5000,\"refunds_amount\":5000,"
				+ "\"refunds_status\":12,\"refunds\":[{\"amount\":5000,\"refunded_at\":1767000000}],"
				+ "\"bill_item\":{\"subject\":\"" + subject + "\",\"pay_end\":0}}";
	}
}
