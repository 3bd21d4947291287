package com.selvinia.cc.ui.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TimetableListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aClassAdminSeesTheTimetableAndDeletesIt() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Gson().fromJson("{\"gid\":\"300\",\"name\":\"Class 1\",\"class_admins\":\"[{\\\"ccid\\\":\\\"20000001\\\",\\\"name\\\":\\\"Teacher\\\"}]\"}", Mygroup.class);
		platform.reply("api.campus.example", "/Bcourse/get_course",
				"{\"status\":1,\"item\":{\"_id\":\"c9\",\"title\":\"Autumn term\",\"creat_at\":\"2026-09-01\",\"media\":\"\"}}");
		platform.reply("api.campus.example", "/Bcourse/remove_course", "{\"status\":1}");
		TimetableListActivity.actionStart(Robolectric.setupActivity(Activity.class), group);
		TimetableListActivity screen = Robolectric.buildActivity(TimetableListActivity.class, Screens.nextStarted()).setup().get();

		assertEquals("300", platform.await("/Bcourse/get_course", 10000).param("gid"));
		TextView title = screen.findViewById(R.id.tv_title);
		until(() -> title.getText().toString().equals("Autumn term"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_delete).getVisibility());

		screen.findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		PlatformServer.Request removed = platform.await("/Bcourse/remove_course", 10000);
		assertEquals("300", removed.param("gid"));
		assertEquals("c9", removed.param("id"));
		until(() -> screen.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE
				&& screen.findViewById(R.id.layout_2_teacher).getVisibility() == View.VISIBLE);
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
