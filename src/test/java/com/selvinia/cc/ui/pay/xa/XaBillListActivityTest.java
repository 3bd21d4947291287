package com.selvinia.cc.ui.pay.xa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class XaBillListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePaidTabListsThePaidBill() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/bill/get_detail_list", "{\"code\":0,\"total\":1,\"list\":[{\"bill_id\":\"b-1\","
				+ "\"order_id\":\"ord-1\",\"status\":1,\"amount\":12000,\"bill_item\":{\"subject\":\"Spring fees\"}}]}");

		XaBillListActivity bills = Robolectric.buildActivity(XaBillListActivity.class).setup().get();
		// The tab reloads the bills, answered while the test runs the main thread (loopj holds its
		// handlers weakly, so a reply left waiting through setup can be collected before it is read).
		bills.findViewById(R.id.paid).performClick();
		assertTrue(Screens.until(() -> bills.paidFragment != null && bills.paidFragment.getView() != null));
		ListView paid = bills.paidFragment.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> paid.getAdapter().getCount() == 1));
		TextView subject = paid.getAdapter().getView(0, null, paid).findViewById(R.id.content);
		assertEquals("Spring fees", subject.getText().toString());
	}
}
