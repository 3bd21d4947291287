package com.selvinia.cc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListActivity;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.wjx.WjxListActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.litepal.LitePal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAllNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private GridView openAs(int type) {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":" + type
				+ "}]\"}", Clientuser.class).save();
		ApplicationAllNewActivity screen = Robolectric.buildActivity(ApplicationAllNewActivity.class).setup().get();
		return screen.findViewById(R.id.class_application_grid);
	}

	private static void tap(GridView grid, String name) {
		int position = Arrays.asList(grid.getResources().getStringArray(R.array.more_xwg_name_new)).indexOf(name);
		grid.performItemClick(null, position, position);
	}

	@Test
	public void tappingTheAlbumOpensTheAlbumList() throws Exception {
		GridView grid = openAs(1);

		tap(grid, app.getString(R.string.str_menu_ablum));

		assertEquals(AblumListActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void tappingAllApplicationsOpensTheOldAllApplicationsScreen() throws Exception {
		GridView grid = openAs(1);

		tap(grid, app.getString(R.string.str_menu_all));

		assertEquals(ApplicationAllActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aFingerScrollsToTheSurveysTileAndOpensTheirList() throws Exception {
		GridView grid = openAs(1);
		int position = Arrays.asList(app.getResources().getStringArray(R.array.more_xwg_name_new)).indexOf(app.getString(R.string.str_menu_wjdc));
		View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
		assertEquals("问卷调查", ((TextView) tile.findViewById(R.id.name)).getText().toString());

		OnScreen.assertOnScreen(tile);
		grid.performItemClick(tile, position, position);

		assertEquals(WjxListActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void tappingTheBillsOfASchoolWithBank107OpensItsBillList() throws Exception {
		GridView grid = openAs(1);
		SharePrefrenceUtil.instance(app).saveString("user_info", "{\"usertype\":[{\"id\":1,\"type\":1,\"isby\":1}]}");
		platform.reply("fee.campus.example", "/card/get_bjns_account", "{\"code\":0,\"data\":{\"list\":[{\"_id\":\"c-1\",\"bank_id\":\"107\"}]}}");

		tap(grid, app.getString(R.string.str_menu_xjf));

		assertEquals(NyyhBillListActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void aTeacherTappingCoursesGetsNoCourseList() throws Exception {
		GridView grid = openAs(2);

		tap(grid, app.getString(R.string.str_menu_courses));
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
