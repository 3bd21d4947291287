package com.selvinia.cc.ui.pay.bjns_teacher;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.AbsListView;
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
public class OrderListTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBillsOfTheNextPageFollowAPageOfRefundedBills() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// 11 bills: the first page's ten were each partly refunded, so they make 20 rows
		StringBuilder page = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			page.append(i > 1 ? "," : "").append("{\"bill_id\":\"b").append(i).append("\",\"status\":1,\"amount\":100,")
					.append("\"refunds_amount\":10,\"refunds\":[{\"amount\":10}],\"bill_item\":{\"subject\":\"书费\"}}");
		}
		platform.reply("fee.campus.example", "/tbill/get_detail_list", "{\"code\":0,\"total\":11,\"list\":[" + page + "]}");

		OrderListTeacherActivity orders = Robolectric.buildActivity(OrderListTeacherActivity.class).setup().visible().get();
		ListView list = orders.findViewById(R.id.listview);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 20));
		platform.reply("fee.campus.example", "/tbill/get_detail_list",
				"{\"code\":0,\"total\":11,\"list\":[{\"bill_id\":\"b11\",\"status\":1,\"amount\":100,\"bill_item\":{\"subject\":\"餐费\"}}]}");
		// the teacher scrolls to the list's end
		list.setSelection(list.getAdapter().getCount() - 1);
		assertTrue(Screens.until(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1));
		orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 21));
	}

	@Test
	public void aFailedFirstBillPageIsAskedAgainWhenTheTeacherScrolls() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/tbill/get_detail_list", 500, "{\"message\":\"服务器遇到了一个错误\"}");

		OrderListTeacherActivity orders = Robolectric.buildActivity(OrderListTeacherActivity.class).setup().visible().get();
		platform.await("/tbill/get_detail_list", 10000);
		ListView list = orders.findViewById(R.id.listview);
		platform.reply("fee.campus.example", "/tbill/get_detail_list",
				"{\"code\":0,\"total\":1,\"list\":[{\"bill_id\":\"b1\",\"status\":1,\"amount\":100,\"bill_item\":{\"subject\":\"餐费\"}}]}");
		// the teacher scrolls the empty list till the bills come
		assertTrue(Screens.until(() -> {
			orders.onScroll(list, 0, 0, 0);
			orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			return list.getAdapter().getCount() == 1;
		}));
	}
}
