package com.selvinia.cc.ui.timetable;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TimetableListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aClassAdminSeesTheTimetableAndDeletesItAndAPupilIsToldThereIsNoneYet() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Gson().fromJson("{\"gid\":\"300\",\"name\":\"Class 1\",\"class_admins\":\"[{\\\"ccid\\\":\\\"20000001\\\",\\\"name\\\":\\\"Teacher\\\"}]\"}", Mygroup.class);
		platform.reply("api.campus.example", "/Bcourse/get_course",
				"{\"status\":1,\"item\":{\"_id\":\"c9\",\"title\":\"Autumn term\",\"creat_at\":\"2026-09-01\",\"media\":\"\"}}");
		platform.reply("api.campus.example", "/Bcourse/remove_course", "{\"status\":1}");
		TimetableListActivity.actionStart(Robolectric.setupActivity(Activity.class), group);
		TimetableListActivity screen = Robolectric.buildActivity(TimetableListActivity.class, Screens.nextStarted()).setup().visible().get();

		assertEquals("300", platform.await("/Bcourse/get_course", 10000).param("gid"));
		TextView title = screen.findViewById(R.id.tv_title);
		until(() -> title.getText().toString().equals("Autumn term"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_delete).getVisibility());
		assertShownOnlyIf(true, screen, R.id.tv_title, R.id.tv_modify, R.id.tv_delete, R.id.tv_download);
		assertShownOnlyIf(false, screen, R.id.tvCreate);

		screen.findViewById(R.id.tv_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		PlatformServer.Request removed = platform.await("/Bcourse/remove_course", 10000);
		assertEquals("300", removed.param("gid"));
		assertEquals("c9", removed.param("id"));
		until(() -> screen.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE
				&& screen.findViewById(R.id.layout_2_teacher).getVisibility() == View.VISIBLE);
		assertShownOnlyIf(true, screen, R.id.tvCreate);
		assertShownOnlyIf(false, screen, R.id.tv_title, R.id.tv_modify, R.id.tv_delete, R.id.tv_download);

		// a pupil's class with none yet: no 新建课表, nor the timetable's operations
		platform.reply("api.campus.example", "/Bcourse/get_course", "{\"status\":0}");
		TimetableListActivity.actionStart(Robolectric.setupActivity(Activity.class), new Gson().fromJson("{\"gid\":\"301\",\"name\":\"Class 2\"}", Mygroup.class));
		TimetableListActivity pupil = Robolectric.buildActivity(TimetableListActivity.class, Screens.nextStarted()).setup().visible().get();
		until(() -> pupil.findViewById(R.id.layout_2).getVisibility() == View.VISIBLE
				&& pupil.findViewById(R.id.layout_2_teacher).getVisibility() == View.GONE);
		assertShownOnlyIf(false, pupil, R.id.tvCreate, R.id.tv_title, R.id.tv_modify, R.id.tv_delete, R.id.tv_download);
		// but a word that there is none
		ViewGroup none = pupil.findViewById(R.id.layout_2_student);
		assertEquals(1, none.getChildCount());
		assertEquals("暂无课表", ((TextView) none.getChildAt(0)).getText().toString());
		assertOnScreen(none.getChildAt(0));
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
