package com.selvinia.cc.ui.fragment;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;
import com.zaaach.transformerslayout.TransformersLayout;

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
public class IndexFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theHomeTabShowsItsBannerAfterSignIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown instanceof IndexFragment) {
				// the default page is up at once; at 0 px high it would never show
				assertOnScreen(shown.getView().findViewById(R.id.banner));
				return;
			}
		}
		throw new AssertionError("首页 is not shown");
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void scrollingPastTheFirstTwentyNoticesAsksForTheTwentyFirstOn() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		StringBuilder notices = new StringBuilder();
		for (int i = 1; i <= 20; i++) {
			notices.append(i > 1 ? "," : "").append("{\"_id\":\"n-").append(i).append("\",\"type\":\"announce\",\"title\":\"通知")
					.append(i).append("\",\"pubtime\":").append(1700000000 - i).append("}");
		}
		platform.reply("api.campus.example", "/Bactivity/get_list_byccid", "{\"status\":1,\"total\":25,\"list\":[" + notices + "]}");
		View home = homeTab(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
		ListView list = home.findViewById(R.id.list_view);
		assertTrue(Screens.until(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 21)); // 20 notices and the footer

		ScrollView scroll = home.findViewById(R.id.scroll_view);
		PlatformServer.Request next = null;
		for (int i = 0; i < 100 && next == null; i++) { // scrolled down again while the first page is still being asked for
			scroll.scrollTo(0, 0);
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			shadowOf(Looper.getMainLooper()).idle();
			for (PlatformServer.Request asked : platform.requests()) {
				if (asked.path.equals("/Bactivity/get_list_byccid") && "2".equals(asked.param("p"))) {
					next = asked;
				}
			}
			Thread.sleep(100);
		}
		assertNotNull(next);
		// page 2 of this size starts right after the twentieth notice, so notices 21 to 25 come next
		assertEquals(20, Integer.parseInt(next.param("pageSize")));
	}

	@Test
	public void aStudentOfTwoSchoolsPicksOneAndItsAttendanceOpens() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Mygroup.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":55,\\\"type\\\":1},{\\\"id\\\":56,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"501\",\"pid\":\"55\",\"type\":\"1\",\"name\":\"Class 1\"}", Mygroup.class).save();
		new Gson().fromJson("{\"gid\":\"601\",\"pid\":\"56\",\"type\":\"1\",\"name\":\"Class 2\"}", Mygroup.class).save();
		platform.reply("api.campus.example", "/User/get_rolelist_byschool", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"role\":1,\"oid\":501,\"topoid\":55,\"topname\":\"School 55\"},"
				+ "{\"role\":1,\"oid\":601,\"topoid\":56,\"topname\":\"School 56\"}]}");
		platform.reply("api.campus.example", "/bkaoqin2/get_authority", "{\"status\":1,\"authority_type2\":1,\"switch_type\":3}");
		View home = homeTab(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
		shadowOf(app).clearNextStartedActivities();

		RecyclerView menu = (RecyclerView) menu(home).getChildAt(0);
		int attendance = Arrays.asList(app.getResources().getStringArray(R.array.index_xwg_name_new))
				.indexOf(app.getString(R.string.str_menu_attend));
		Screens.tap(menu.findViewHolderForAdapterPosition(attendance).itemView);
		Intent pick = Screens.nextStarted();
		assertEquals(SelectSchoolActivity.class.getName(), pick.getComponent().getClassName());
		SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, pick).setup().get();
		ListView schools = select.findViewById(R.id.listview_group);
		assertTrue(Screens.until(() -> schools.getAdapter() != null && schools.getAdapter().getCount() == 2));
		schools.performItemClick(null, 1, 1);

		Intent opened = Screens.nextStarted();
		assertNotNull(opened);
		assertEquals(AttendMealStudentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("56", platform.await("/bkaoqin2/get_authority", 10_000).param("sch_id"));
	}

	private static TransformersLayout<?> menu(View view) {
		if (view instanceof TransformersLayout) {
			return (TransformersLayout<?>) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TransformersLayout<?> found = menu(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View homeTab(MainActivity main) {
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown instanceof IndexFragment) {
				return shown.getView();
			}
		}
		throw new AssertionError("首页 is not shown");
	}
}
