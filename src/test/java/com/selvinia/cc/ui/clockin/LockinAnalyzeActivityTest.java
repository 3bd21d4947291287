package com.selvinia.cc.ui.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LockinAnalyzeActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void analysesATaskForAClassOverTheChosenDays() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/analyze_clock_log",
				"{\"status\":1,\"count\":2,\"list\":[{\"day\":\"2026-12-14\",\"classname\":\"Class 1\",\"user\":[{\"username\":\"Pupil\",\"clockin_num\":5,\"unclockin_num\":1,\"clockin_rate\":\"83.3\"}]}]}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\"}", LockInBean.class);
		LockinAnalyzeActivity.actionStart(Robolectric.setupActivity(Activity.class), 2, task);
		LockinAnalyzeActivity screen = Robolectric.buildActivity(LockinAnalyzeActivity.class, Screens.nextStarted()).setup().visible().get();
		ShadowActivity shadow = shadowOf(screen);
		TextView title = screen.findViewById(R.id.tvtitle);
		assertEquals("Read a page", title.getText().toString());

		screen.findViewById(R.id.tvclass).performClick();
		ArrayList<Mygroup> classes = new ArrayList<>();
		classes.add(new Gson().fromJson("{\"gid\":\"300\",\"name\":\"Class 1\"}", Mygroup.class));
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("select_group", classes));
		screen.findViewById(R.id.ck6).performClick();
		screen.findViewById(R.id.tv_start_time).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("selectType", 1).putExtra("birthday", "2026-12-01"));
		screen.findViewById(R.id.tv_end_time).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("selectType", 2).putExtra("birthday", "2026-12-14"));
		screen.findViewById(R.id.tvSearch).performClick();

		PlatformServer.Request sent = platform.await("/Bclockin/analyze_clock_log", 10000);
		assertEquals("t1", sent.param("_id"));
		assertEquals("300", sent.param("gid"));
		assertEquals("2026-12-01", sent.param("start_date"));
		assertEquals("2026-12-14", sent.param("end_date"));
		TextView count = screen.findViewById(R.id.tvtip3);
		until(() -> count.getText().toString().equals("共2条打卡记录，可导出为表格"));
		// the date and type choices stand in rows, so the first pupil's figures lie whole in the window unscrolled
		until(() -> screen.findViewById(R.id.tv_score) != null);
		TextView score = screen.findViewById(R.id.tv_score);
		assertEquals("打卡率83.3%", score.getText().toString());
		int[] at = new int[2];
		score.getLocationInWindow(at);
		assertTrue("打卡率 ends at " + (at[1] + score.getHeight()), at[1] + score.getHeight() <= screen.getWindow().getDecorView().getHeight());
	}

	@Test
	public void lastWeeksChipSendsLastWeek() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		LocalDate lastWeek = LocalDate.now().minusWeeks(1);
		LockinAnalyzeActivity.actionStart(Robolectric.setupActivity(Activity.class), 2, new LockInBean());
		LockinAnalyzeActivity screen = Robolectric.buildActivity(LockinAnalyzeActivity.class, Screens.nextStarted()).setup().visible().get();
		ArrayList<View> chips = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(chips, "上周", View.FIND_VIEWS_WITH_TEXT);
		assertEquals("chips reading 上周", 1, chips.size());
		chips.get(0).performClick();
		screen.findViewById(R.id.tvSearch).performClick();

		PlatformServer.Request sent = platform.await("/Bclockin/analyze_clock_log", 10000);
		assertEquals(lastWeek.with(DayOfWeek.MONDAY).toString(), sent.param("start_date"));
		assertEquals(lastWeek.with(DayOfWeek.SUNDAY).toString(), sent.param("end_date"));
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
