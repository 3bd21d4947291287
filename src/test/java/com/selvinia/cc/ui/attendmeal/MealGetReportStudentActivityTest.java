package com.selvinia.cc.ui.attendmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MealGetReportStudentActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void searchesTheMealsBetweenThePickedDays() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bkaoqin2/search_meal", "{\"status\":1,\"list\":[{},{}]}");
		MealGetReportStudentActivity.actionStart(Robolectric.setupActivity(Activity.class));
		MealGetReportStudentActivity screen = Robolectric.buildActivity(MealGetReportStudentActivity.class, Screens.nextStarted()).setup().get();

		pickToday(screen, R.id.tv_start_time);
		String day = ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString();
		// the calendar screen refuses a second tap within a second; its pick arrives as this one
		CalendarManageSubject.getInstance().selectTime(2, day, 0);
		screen.findViewById(R.id.btn_seacrch).performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/search_meal", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals(day, sent.param("start_time"));
		assertEquals(day, sent.param("end_time"));
		TextView result = screen.findViewById(R.id.tv_result);
		until(() -> result.getText().toString().equals("查询结果：2 条记录"));
	}

	private static void pickToday(Activity screen, int field) {
		screen.findViewById(field).performClick();
		Intent calendar = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonCalendarActivity.class.getName(), calendar.getComponent().getClassName());
		Robolectric.buildActivity(CommonCalendarActivity.class, calendar).setup();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
