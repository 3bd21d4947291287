package com.selvinia.cc.ui.pay.xa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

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
public class XaBillListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theUnpaidBillsAreListedAndThePaidTabListsThePaidBill() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":3,\"list\":["
				+ "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":3000,\"bill_item\":{\"subject\":\"Books\"}},"
				+ "{\"bill_id\":\"b-2\",\"order_id\":\"ord-2\",\"status\":0,\"amount\":5000,\"bill_item\":{\"subject\":\"Meals\"}},"
				+ "{\"bill_id\":\"b-3\",\"order_id\":\"ord-3\",\"status\":1,\"amount\":12000,\"bill_item\":{\"subject\":\"Spring fees\"}}]}");

		XaBillListActivity bills = Robolectric.buildActivity(XaBillListActivity.class).setup().get();
		// Both unpaid bills are laid out, under the tabs that name the lists.
		assertTrue(Screens.until(() -> bills.bePaidFragment != null && bills.bePaidFragment.getView() != null));
		ListView toPay = bills.bePaidFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> toPay.getChildCount() == 2));
		assertTrue(OnScreen.shown(toPay.getChildAt(1)));
		TextView bePaidTab = bills.findViewById(R.id.be_paid);
		TextView paidTab = bills.findViewById(R.id.paid);
		assertEquals("待缴费", bePaidTab.getText().toString());
		assertEquals("已缴费", paidTab.getText().toString());
		assertTrue(OnScreen.shown(bePaidTab) && OnScreen.shown(paidTab));

		// The tab reloads the bills, answered while the test runs the main thread (loopj holds its
		// handlers weakly, so a reply left waiting through setup can be collected before it is read).
		paidTab.performClick();
		assertTrue(Screens.until(() -> bills.paidFragment != null && bills.paidFragment.getView() != null));
		ListView paid = bills.paidFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> paid.getAdapter().getCount() == 1));
		TextView subject = paid.getAdapter().getView(0, null, paid).findViewById(R.id.content);
		assertEquals("Spring fees", subject.getText().toString());
	}

	@Test
	public void theRefundedTabListsEachPagesRefundsOnce() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the server's total is two pages, and each page holds the same ten refunded bills
		StringBuilder page = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			page.append(i > 1 ? "," : "").append("{\"bill_id\":\"b").append(i).append("\",\"status\":1,\"amount\":100,\"refunds_amount\":10,"
					+ "\"refunds\":[{\"amount\":10,\"refunded_at\":1700000100}],\"bill_item\":{\"subject\":\"Books\"}}");
		}
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":20,\"list\":[" + page + "]}");

		XaBillListActivity bills = Robolectric.buildActivity(XaBillListActivity.class).setup().get();
		assertTrue(Screens.until(() -> bills.list_paid.size() == 20));
		bills.findViewById(R.id.refunded).performClick();
		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/bill/get_detail_list")).count() == 4));
		ListView refunded = bills.refundedFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> refunded.getAdapter().getCount() == 20));
	}
}
