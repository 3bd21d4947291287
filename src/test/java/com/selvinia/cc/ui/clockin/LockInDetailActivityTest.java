package com.selvinia.cc.ui.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInOrgBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LockInDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aClassWithNoClockInsSaysSo() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_info_class",
				"{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"submit\":0,\"unsubmit\":30,\"user\":[]}}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\"}", LockInBean.class);
		LockInOrgBean org = new Gson().fromJson("{\"oid\":300,\"name\":\"Class 1\"}", LockInOrgBean.class);
		LockInDetailActivity.actionStart(Robolectric.setupActivity(Activity.class), task, org);
		ActivityController<LockInDetailActivity> controller = Robolectric.buildActivity(LockInDetailActivity.class, Screens.nextStarted()).setup();
		LockInDetailActivity screen = controller.get();

		assertNotNull(platform.await("/Bclockin/get_info_class", 10000));
		assertEquals("Class 1", ((TextView) screen.findViewById(R.id.tvclass)).getText().toString());
		assertEquals("Read a page", ((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());
		until(() -> screen.findViewById(R.id.tv_more).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_data).getVisibility());
		controller.pause().stop().destroy();
	}

	@Test
	public void aTeacherMarksAllClockInsOfTheTaskRead() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_info_class",
				"{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"submit\":0,\"unsubmit\":30,\"user\":[]}}");
		platform.reply("api.campus.example", "/Bclockin/create_review_all", "{\"status\":1}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\"}", LockInBean.class);
		LockInOrgBean org = new Gson().fromJson("{\"oid\":300,\"name\":\"Class 1\"}", LockInOrgBean.class);
		LockInDetailActivity.actionStart(Robolectric.setupActivity(Activity.class), task, org);
		ActivityController<LockInDetailActivity> controller = Robolectric.buildActivity(LockInDetailActivity.class, Screens.nextStarted()).setup();
		assertNotNull(platform.await("/Bclockin/get_info_class", 10000));

		controller.get().findViewById(R.id.right).performClick();
		// 全部已阅 in the title bar's menu
		PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.tv2).performClick();

		PlatformServer.Request sent = platform.await("/Bclockin/create_review_all", 10000);
		assertEquals("u-1", sent.param("user_id"));
		assertEquals("t1", sent.param("id"));
		// no blank field under a made-up name
		assertTrue(sent.params.toString(), sent.params.values().stream().noneMatch(v -> v.get(0).isEmpty()));
		controller.pause().stop().destroy();
	}

	@Test
	public void steppingToADayWithNoClockInsEmptiesTheList() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_info_class", "{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"day\":\"2024-05-02\","
				+ "\"submit\":1,\"unsubmit\":29,\"user\":[{\"name\":\"Ann\",\"log_id\":\"l1\"}]}}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\"}", LockInBean.class);
		LockInOrgBean org = new Gson().fromJson("{\"oid\":300,\"name\":\"Class 1\"}", LockInOrgBean.class);
		LockInDetailActivity.actionStart(Robolectric.setupActivity(Activity.class), task, org);
		ActivityController<LockInDetailActivity> controller = Robolectric.buildActivity(LockInDetailActivity.class, Screens.nextStarted()).setup().visible();
		LockInDetailActivity screen = controller.get();
		RecyclerView list = screen.findViewById(R.id.listview_student);
		until(() -> list.getChildCount() == 1);

		// the day before has no clock-ins: the list empties and says so
		platform.reply("api.campus.example", "/Bclockin/get_info_class", "{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"day\":\"2024-05-01\","
				+ "\"submit\":0,\"unsubmit\":30,\"user\":[]}}");
		screen.findViewById(R.id.layout_leftstep).performClick();
		until(() -> screen.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getAdapter().getItemCount());
		controller.pause().stop().destroy();
	}

	@Test
	public void copyingTheClockedInNamesSeparatesThem() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/get_info_class", "{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"submit\":2,\"unsubmit\":28,"
				+ "\"user\":[],\"submit_user\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]}}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\"}", LockInBean.class);
		LockInOrgBean org = new Gson().fromJson("{\"oid\":300,\"name\":\"Class 1\"}", LockInOrgBean.class);
		LockInDetailActivity.actionStart(Robolectric.setupActivity(Activity.class), task, org);
		ActivityController<LockInDetailActivity> controller = Robolectric.buildActivity(LockInDetailActivity.class, Screens.nextStarted()).setup();
		LockInDetailActivity screen = controller.get();
		TextView submitted = screen.findViewById(R.id.tvtotalsubmit);
		until(() -> submitted.getText().toString().contains("2"));

		submitted.performClick();
		PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.tv_2).performClick();

		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(screen.getString(R.string.str_xwg_301) + "Ann、Bob", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		controller.pause().stop().destroy();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
