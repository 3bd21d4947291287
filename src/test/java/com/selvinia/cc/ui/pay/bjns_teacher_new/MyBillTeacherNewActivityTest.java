package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyBillTeacherNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTeachersBillsAreAskedForByTheSchoolAPageAtATime() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/tbill/get_detail_list", "{\"code\":0,\"data\":[]}");

		Robolectric.buildActivity(MyBillTeacherNewActivity.class).setup();

		PlatformServer.Request sent = platform.await("/tbill/get_detail_list", 10000);
		assertEquals("55", sent.param("sch_id"));
		assertEquals("10", sent.param("pagesize"));
	}

	@Test
	public void afterTheCardListFailsTheTeacherSeesOnlyTheChooser() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/card/get_bankcard_list", 500, "");

		MyBillTeacherNewActivity teacher = Robolectric.buildActivity(MyBillTeacherNewActivity.class).setup().get();
		// the failure gives 开通账户 its tap back and leaves the screen as it was
		assertTrue(Screens.until(() -> teacher.findViewById(R.id.open).isEnabled()));
		OnScreen.assertShownOnlyIf(false, teacher, R.id.layout_bill);
		OnScreen.assertOnScreen(teacher.findViewById(R.id.rd_teacher), teacher.findViewById(R.id.start));
	}

	@Test
	public void theRefundedTabListsEachPagesRefundsOnce() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the server's total is two pages, and each page holds the same ten refunded bills
		StringBuilder page = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			page.append(i > 1 ? "," : "").append("{\"bill_id\":\"b").append(i).append("\",\"status\":1,\"amount\":100,\"refunds_amount\":10,"
					+ "\"refunds\":[{\"amount\":10,\"refunded_at\":1700000100}],\"bill_item\":{\"subject\":\"书费\"}}");
		}
		platform.reply("fee.campus.example", "/tbill/get_detail_list", "{\"code\":0,\"total\":20,\"list\":[" + page + "]}");

		MyBillTeacherNewActivity teacher = Robolectric.buildActivity(MyBillTeacherNewActivity.class).setup().get();
		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/tbill/get_detail_list")).count() == 2));
		teacher.findViewById(R.id.refunded).performClick();
		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/tbill/get_detail_list")).count() == 4));
		Fragment refunded = teacher.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof BsRefundedTeacherFragment).findFirst().get();
		ListView list = refunded.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 20));
	}

	@Test
	public void aFailedFirstBillPageShowsTheStoredBills() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bill_id\":\"b1\",\"status\":0,\"amount\":100}", BillBankBean.class).save();
		platform.reply("fee.campus.example", "/tbill/get_detail_list", 500, "");

		MyBillTeacherNewActivity teacher = Robolectric.buildActivity(MyBillTeacherNewActivity.class).setup().get();
		platform.await("/tbill/get_detail_list", 10000);
		Fragment bePaid = teacher.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof BePaidTeacherFragment).findFirst().get();
		ListView list = bePaid.getView().findViewById(R.id.listview_paid);
		assertTrue(Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
	}
}
