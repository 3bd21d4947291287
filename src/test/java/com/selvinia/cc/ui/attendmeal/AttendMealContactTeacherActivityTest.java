package com.selvinia.cc.ui.attendmeal;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AttendMealContactTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherOpensAPupilsLeaveAndMeals() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String meals = "[{\"type\":1,\"name\":\"早餐\"},{\"type\":2,\"name\":\"午餐\"}]";
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":2,\"meal_time_types\":" + meals + "}");
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1,\"item\":{\"meal_time_types\":" + meals + "}}");
		KaoQLeaveMealBean pupil = new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\"}", KaoQLeaveMealBean.class);
		AttendMealContactTeacherActivity.actionStart(Robolectric.setupActivity(Activity.class), pupil, "300");
		AttendMealContactTeacherActivity screen = Robolectric.buildActivity(AttendMealContactTeacherActivity.class, Screens.nextStarted()).setup().visible().get();

		assertEquals("已选择0天", ((TextView) screen.findViewById(R.id.tv_select_date)).getText().toString());
		assertEquals("20000002", platform.await("/bkaoqin2/teacher_get_meal_setting", 10000).param("ccid"));
		TextView name = screen.findViewById(R.id.tv_name);
		until(() -> name.getText().toString().equals("Pupil"));
		// the meal kinds in their strip, the meal days, the reason box and 提交, scrolled to; meals only, so no leave
		ViewGroup mealKinds = screen.findViewById(R.id.list_view_meal);
		until(() -> mealKinds.getChildCount() == 2);
		assertOnScreen(mealKinds.getChildAt(1), screen.findViewById(R.id.radiomeal3), screen.findViewById(R.id.etContent), screen.findViewById(R.id.btn_submit));
		// nothing to cancel: no 撤销, so a user who taps what shows sends no cancel
		View cancel = screen.findViewById(R.id.btn_cancel);
		if (cancel.isShown()) {
			cancel.performClick();
		}
		assertNull(platform.await("/bkaoqin2/teacher_cancel_leave_meal", 2000));
		assertShownOnlyIf(false, screen, R.id.radiobutton4, R.id.radiobutton5, R.id.radiobutton1, R.id.ck4, R.id.tv_start_time, R.id.btn_cancel);
	}

	@Test
	public void aTeacherCancelsAPupilsLeave() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1}");
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1}");
		platform.reply("api.campus.example", "/bkaoqin2/teacher_cancel_leave_meal", "{\"status\":1}");
		KaoQLeaveMealBean pupil = new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\","
				+ "\"attend_start_time\":\"2026-12-10\",\"attend_end_time\":\"2026-12-11\",\"leave_type\":1}", KaoQLeaveMealBean.class);
		AttendMealContactTeacherActivity.actionStart(Robolectric.setupActivity(Activity.class), pupil, "300");
		AttendMealContactTeacherActivity screen = Robolectric.buildActivity(AttendMealContactTeacherActivity.class, Screens.nextStarted()).setup().get();
		until(() -> screen.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);

		screen.findViewById(R.id.btn_cancel).performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/teacher_cancel_leave_meal", 10000);
		assertEquals("20000002", sent.param("ccid"));
		assertEquals("300", sent.param("oid"));
		// no blank field under a made-up name
		assertTrue(sent.params.toString(), sent.params.values().stream().noneMatch(v -> v.get(0).isEmpty()));
		until(screen::isFinishing);
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
