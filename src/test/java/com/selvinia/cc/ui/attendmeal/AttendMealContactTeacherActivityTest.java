package com.selvinia.cc.ui.attendmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AttendMealContactTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aTeacherOpensAPupilsLeaveAndMeals() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1}");
		KaoQLeaveMealBean pupil = new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\"}", KaoQLeaveMealBean.class);
		AttendMealContactTeacherActivity.actionStart(Robolectric.setupActivity(Activity.class), pupil, "300");
		AttendMealContactTeacherActivity screen = Robolectric.buildActivity(AttendMealContactTeacherActivity.class, Screens.nextStarted()).setup().get();

		assertEquals("已选择0天", ((TextView) screen.findViewById(R.id.tv_select_date)).getText().toString());
		assertEquals("20000002", platform.await("/bkaoqin2/teacher_get_meal_setting", 10000).param("ccid"));
		TextView name = screen.findViewById(R.id.tv_name);
		until(() -> name.getText().toString().equals("Pupil"));
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
