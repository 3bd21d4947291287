package com.selvinia.cc.ui.pay.bjns_teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyBillTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theRefundedTabListsEachPagesRefundsOnce() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "1");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the server's total is two pages, and each page holds the same ten refunded bills
		StringBuilder page = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			page.append(i > 1 ? "," : "").append("{\"bill_id\":\"b-" + i + "\",\"status\":1,\"amount\":100,\"refunds_amount\":10,\"refunds\":[{\"amount\":10,\"refunded_at\":1700000100}],\"bill_item\":{\"subject\":\"Autumn fees\"}}");
		}
		platform.reply("fee.campus.example", "/tbill/get_detail_list", "{\"code\":0,\"total\":20,\"list\":[" + page + "]}");

		MyBillTeacherActivity bills = Robolectric.buildActivity(MyBillTeacherActivity.class).setup().get();
		assertTrue(Screens.until(() -> bills.list_total.size() == 20));
		bills.findViewById(R.id.refunded).performClick();
		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/tbill/get_detail_list")).count() == 4));
		assertTrue(Screens.until(() -> bills.refundedFragment.getView() != null));
		ListView refunded = bills.refundedFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> refunded.getAdapter().getCount() == 20));
	}

	@Test
	public void aFailedBillTheBankNowCallsPaidLeavesTheToBePaidTab() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "1");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/tbill/get_detail_list", "{\"code\":0,\"total\":1,\"list\":[{\"bill_id\":\"b-1\","
				+ "\"order_id\":\"ord-1\",\"status\":-2,\"amount\":5000,\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Autumn fees\"}}]}");
		// the bank reports the order as paid
		platform.reply("fee.school.example", "/tbill/refresh_order", "{\"code\":0,\"res\":{\"RespCode\":\"00\",\"CompFlag\":\"1\"}}");

		MyBillTeacherActivity bills = Robolectric.buildActivity(MyBillTeacherActivity.class).setup().visible().get();

		assertTrue(Screens.until(() -> bills.list_paid.size() == 1));
		assertEquals(0, bills.list_bepaid.size());
	}
}
