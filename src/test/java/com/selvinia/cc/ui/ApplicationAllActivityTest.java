package com.selvinia.cc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListActivity;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAllActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tappingTheAnnouncementsOpensTheirList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();

		ApplicationAllActivity all = Robolectric.buildActivity(ApplicationAllActivity.class).setup().get();
		GridView notices = all.findViewById(R.id.notify_application_grid);
		int position = Arrays.asList(app.getResources().getStringArray(R.array.notify_application_name_new))
				.indexOf(app.getString(R.string.str_menu_announce));
		notices.performItemClick(null, position, position);

		assertEquals(AnnounceListNewActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theClassAndSchoolGridsScrollIntoTheWindow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();

		ApplicationAllActivity all = Robolectric.buildActivity(ApplicationAllActivity.class).setup().visible().get();
		for (int id : new int[] {R.id.class_application_grid, R.id.school_application_grid}) {
			GridView grid = all.findViewById(id);
			grid.requestRectangleOnScreen(new Rect(0, grid.getHeight() - 1, grid.getWidth(), grid.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			Rect shown = new Rect();
			assertTrue(grid.getGlobalVisibleRect(shown) && shown.bottom > shown.top);
		}
	}

	@Test
	public void aUserOfSeveralSchoolsPicksTheSchoolForAttendance() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Mygroup.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":55,\\\"type\\\":1},{\\\"id\\\":56,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"501\",\"pid\":\"55\",\"type\":\"1\",\"name\":\"Class 1\"}", Mygroup.class).save();
		new Gson().fromJson("{\"gid\":\"601\",\"pid\":\"56\",\"type\":\"1\",\"name\":\"Class 2\"}", Mygroup.class).save();
		platform.reply("api.campus.example", "/User/get_rolelist_byschool", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"role\":1,\"oid\":501,\"topoid\":55,\"topname\":\"School 55\"},"
				+ "{\"role\":1,\"oid\":601,\"topoid\":56,\"topname\":\"School 56\"}]}");

		ApplicationAllActivity all = Robolectric.buildActivity(ApplicationAllActivity.class).setup().get();
		GridView school = all.findViewById(R.id.school_application_grid);
		int position = Arrays.asList(app.getResources().getStringArray(R.array.school_application_name_1))
				.indexOf(app.getString(R.string.str_menu_attend));
		school.performItemClick(null, position, position);
		Intent pick = Screens.nextStarted();
		assertEquals(SelectSchoolActivity.class.getName(), pick.getComponent().getClassName());

		SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, pick).setup().get();
		ListView schools = select.findViewById(R.id.listview_group);
		assertTrue(Screens.until(() -> schools.getAdapter() != null && schools.getAdapter().getCount() == 2));
		schools.performItemClick(null, 1, 1);

		PlatformServer.Request asked = platform.await("/bkaoqin2/get_authority", 10_000);
		assertNotNull(asked);
		assertEquals("56", asked.param("sch_id"));
	}

	@Test
	public void tappingTheBillsOfASchoolWithBank107OpensItsBillList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		SharePrefrenceUtil.instance(app).saveString("user_info", "{\"usertype\":[{\"id\":1,\"type\":1,\"isby\":1}]}");
		platform.reply("fee.campus.example", "/card/get_bjns_account", "{\"code\":0,\"data\":{\"list\":[{\"_id\":\"c-1\",\"bank_id\":\"107\"}]}}");

		ApplicationAllActivity all = Robolectric.buildActivity(ApplicationAllActivity.class).setup().get();
		GridView school = all.findViewById(R.id.school_application_grid);
		int position = Arrays.asList(app.getResources().getStringArray(R.array.school_application_name_1))
				.indexOf(app.getString(R.string.str_menu_xjf));
		school.performItemClick(null, position, position);

		assertEquals(NyyhBillListActivity.class.getName(), Screens.nextStartedClass());
	}
}
