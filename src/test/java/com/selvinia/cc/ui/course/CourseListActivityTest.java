package com.selvinia.cc.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void listsTheSchoolsCoursesAndOpensOne() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"300\",\"pid\":\"500\",\"name\":\"Class 1\",\"type\":\"1\"}", Mygroup.class).save();
		platform.reply("api.school.example", "/Blesson/get_list",
				"{\"status\":1,\"list\":[{\"_id\":\"l1\",\"title\":\"Chess club\",\"teacher\":\"Ms Li\",\"left_num\":3}]}");

		CourseListActivity screen = Robolectric.buildActivity(CourseListActivity.class).setup().get();

		PlatformServer.Request asked = platform.await("/Blesson/get_list", 10000);
		assertEquals("500", asked.param("topoid"));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pulltorefreshview)).getRefreshableView();
		until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals(1, org.litepal.LitePal.where("lid = ?", "l1").find(LessonBean.class).size());

		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		Intent detail = Screens.nextStarted();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Chess club", ((LessonBean) detail.getSerializableExtra("lesson")).getTitle());
	}

	@Test
	public void aUserWithoutGroupsEndsTheLoadAndListsCoursesOnceAGroupArrives() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Blesson/get_list",
				"{\"status\":1,\"list\":[{\"_id\":\"l1\",\"title\":\"Chess club\",\"teacher\":\"Ms Li\",\"left_num\":3}]}");

		CourseListActivity screen = Robolectric.buildActivity(CourseListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		PullToRefreshListView ptr = screen.findViewById(R.id.pulltorefreshview);
		assertFalse(ptr.isRefreshing());
		new Gson().fromJson("{\"gid\":\"300\",\"pid\":\"500\",\"name\":\"Class 1\",\"type\":\"1\"}", Mygroup.class).save();
		ContactManagerSubject.getInstance().notifyGroupData();
		PlatformServer.Request asked = platform.await("/Blesson/get_list", 10000);
		assertNotNull(asked);
		assertEquals("500", asked.param("topoid"));
		ListView list = ptr.getRefreshableView();
		until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
	}

	@Test
	public void aSchoolWithoutCoursesEndsTheLoad() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"300\",\"pid\":\"500\",\"name\":\"Class 1\",\"type\":\"1\"}", Mygroup.class).save();
		platform.reply("api.school.example", "/Blesson/get_list", "{\"status\":1,\"list\":[]}");

		CourseListActivity screen = Robolectric.buildActivity(CourseListActivity.class).setup().get();

		assertNotNull(platform.await("/Blesson/get_list", 10000));
		PullToRefreshListView ptr = screen.findViewById(R.id.pulltorefreshview);
		until(() -> !ptr.isRefreshing());
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
