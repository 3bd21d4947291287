package com.selvinia.cc.ui.clockin;

import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LockInTaskDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void showsTheTaskAsTheServerHasIt() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bclockin/get_info",
				"{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read two pages\",\"start_day\":\"2026-12-16\",\"end_day\":\"2026-12-31\"}}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\"}", LockInBean.class);
		LockInTaskDetailActivity.actionStart(Robolectric.setupActivity(Activity.class), task);
		ActivityController<LockInTaskDetailActivity> controller = Robolectric.buildActivity(LockInTaskDetailActivity.class, Screens.nextStarted()).setup().visible();
		LockInTaskDetailActivity screen = controller.get();
		TextView title = screen.findViewById(R.id.title);

		assertEquals("t1", platform.await("/Bclockin/get_info", 10000).param("id"));
		until(() -> title.getText().toString().equals("Read two pages"));
		assertTrue(((TextView) screen.findViewById(R.id.tv_date_start_end)).getText().toString().contains("2026-12-16"));
		// a pupil's one range, without the teacher's start, end and classes
		assertShownOnlyIf(true, screen, R.id.tv_date_start_end);
		assertShownOnlyIf(false, screen, R.id.tv_date_start, R.id.tv_date_end, R.id.tv_class);
		// the task's more button (detail) shows
		assertTrue(shown(screen.findViewById(R.id.detail)));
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
