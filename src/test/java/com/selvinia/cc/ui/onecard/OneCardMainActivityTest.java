package com.selvinia.cc.ui.onecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.OneCardTradeBean;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OneCardMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theTradeRecordEntryOpensTheBillListWithTheServersRows() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "s-9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("onecard.vendor.example", "/xwg/gettraderecords", "{\"state\":0,\"data\":{\"total\":2,"
				+ "\"tradelist\":[{\"balance\":\"3.50\",\"terminal\":\"T1\",\"time\":\"05-08 10:11\"},"
				+ "{\"balance\":\"1.20\",\"terminal\":\"T2\",\"time\":\"05-08 10:08\"}]}}");

		OneCardMainActivity menu = Robolectric.buildActivity(OneCardMainActivity.class).setup().get();
		menu.findViewById(R.id.one_card_trade_record).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(OneCardBillListActivity.class.getName(), next.getComponent().getClassName());

		OneCardBillListActivity bills = Robolectric.buildActivity(OneCardBillListActivity.class, next).setup().get();
		PlatformServer.Request request = platform.await("/xwg/gettraderecords", 10000);
		assertEquals("20000001", request.param("ccid"));
		assertEquals("s-9", request.param("schoolid"));
		assertEquals("1", request.param("pageindex"));
		ListView list = bills.findViewById(R.id.listview_bill);
		assertTrue(shownWithin(() -> list.getAdapter().getCount() == 2));
	}

	@Test
	public void aRefusedFirstPageKeepsTheStoredTradeRecords() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"balance\":\"3.50\",\"terminal\":\"T1\"}", OneCardTradeBean.class).save();
		platform.reply("onecard.vendor.example", "/xwg/gettraderecords", "{\"state\":1,\"msg\":\"busy\"}");

		OneCardBillListActivity bills = Robolectric.buildActivity(OneCardBillListActivity.class).setup().get();

		assertTrue(shownWithin(() -> bills.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
		assertEquals(1, LitePal.count(OneCardTradeBean.class));
	}

	@Test
	public void theDoorEntryStoresTheRolesAndOpensAHeadTeachersClassOrThePlainRecord() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"301\",\"name\":\"Class 3\"}", Mygroup.class).save();
		platform.reply("api.campus.example", "/User/get_rolelist_byschool",
				"{\"status\":1,\"total\":1,\"list\":[{\"roledetail\":3,\"oid\":301,\"topoid\":9}]}");

		OneCardMainActivity menu = Robolectric.buildActivity(OneCardMainActivity.class).setup().get();
		menu.findViewById(R.id.access_control_record).performClick();

		Intent next = Screens.nextStarted();
		assertEquals(DoorRecordTeacherActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("301", next.getStringExtra("oid"));
		assertTrue(LitePal.findFirst(Clientuser.class).getRoles().contains("\"oid\":301"));

		platform.reply("api.campus.example", "/User/get_rolelist_byschool",
				"{\"status\":1,\"total\":1,\"list\":[{\"roledetail\":1,\"oid\":301,\"topoid\":9}]}");
		menu.findViewById(R.id.access_control_record).performClick();
		assertEquals(DoorRecordActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theDoorRecordShowsEveryRecordOfADay() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/User/get_rolelist_byschool",
				"{\"status\":1,\"total\":1,\"list\":[{\"roledetail\":1,\"oid\":301,\"topoid\":9}]}");
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"status\":1,\"list\":{\"year\":2024,\"month\":5,\"day\":8}}");
		platform.reply("onecard.vendor.example", "/xwg/getdoorrecords", "{\"state\":0,\"data\":{\"total\":2,\"list\":["
				+ "{\"pastime\":\"2024-05-08 07:55:00\",\"place\":\"东门\",\"inoutflag\":\"1\",\"mode\":\"2\"},"
				+ "{\"pastime\":\"2024-05-08 16:40:00\",\"place\":\"西门\",\"inoutflag\":\"2\",\"mode\":\"2\"}]}}");
		OneCardMainActivity menu = Robolectric.buildActivity(OneCardMainActivity.class).setup().get();
		menu.findViewById(R.id.access_control_record).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(DoorRecordActivity.class.getName(), next.getComponent().getClassName());

		DoorRecordActivity record = Robolectric.buildActivity(DoorRecordActivity.class, next).setup().get();
		ListView days = record.findViewById(R.id.lvTrace);
		// the year head, then the one day
		assertTrue(Screens.until(() -> days.getChildCount() == 2));
		ListView day = days.getChildAt(1).findViewById(R.id.list_view);
		assertTrue(Screens.until(() -> day.getChildCount() == 2));
		OnScreen.assertRowsRead(day, R.id.tvPlace, "东门", "西门");
	}

	@Test
	public void theDoorRecordAsksForTheFirstPageOfTheMonth() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"status\":1,\"list\":{\"year\":2024,\"month\":5,\"day\":8}}");

		Robolectric.buildActivity(DoorRecordActivity.class).setup();

		assertTrue(shownWithin(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/xwg/getdoorrecords"))));
		assertEquals("1", platform.await("/xwg/getdoorrecords", 0).param("pageindex"));
	}

	@Test
	public void theWaterAndPowerEntriesOpenTheirRecordsWithTheServersRows() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "s-9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("onecard.vendor.example", "/xwg/getwaterrecords",
				"{\"state\":0,\"data\":{\"total\":1,\"tradelist\":[{\"balance\":\"0.50\",\"time\":\"05-08 10:11\"}]}}");
		platform.reply("onecard.vendor.example", "/xwg/getpowerrecords",
				"{\"state\":0,\"data\":{\"total\":2,\"tradelist\":[{\"balance\":\"1.00\"},{\"balance\":\"2.00\"}]}}");
		OneCardMainActivity menu = Robolectric.buildActivity(OneCardMainActivity.class).setup().get();
		assertTrue(menu.findViewById(R.id.one_card_water_record).getHeight() > 0);
		assertTrue(menu.findViewById(R.id.one_card_power_record).getHeight() > 0);

		menu.findViewById(R.id.one_card_water_record).performClick();
		Intent water = Screens.nextStarted();
		assertEquals(OneCardWaterRecordActivity.class.getName(), water.getComponent().getClassName());
		ListView waterList = Robolectric.buildActivity(OneCardWaterRecordActivity.class, water).setup().get().findViewById(R.id.listview_bill);
		assertEquals("20000001", platform.await("/xwg/getwaterrecords", 10000).param("ccid"));
		assertTrue(shownWithin(() -> waterList.getAdapter().getCount() == 1));

		menu.findViewById(R.id.one_card_power_record).performClick();
		Intent power = Screens.nextStarted();
		assertEquals(OneCardPowerRecordActivity.class.getName(), power.getComponent().getClassName());
		ListView powerList = Robolectric.buildActivity(OneCardPowerRecordActivity.class, power).setup().get().findViewById(R.id.listview_bill);
		assertEquals("s-9", platform.await("/xwg/getpowerrecords", 10000).param("schoolid"));
		assertTrue(shownWithin(() -> powerList.getAdapter().getCount() == 2));
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
