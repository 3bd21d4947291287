package com.selvinia.cc.ui.attendmeal;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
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
		assertShownOnlyIf(false, screen, R.id.radiobutton4, R.id.radiobutton5, R.id.radiobutton1, R.id.ck4, R.id.tv_start_time, R.id.tv_start_time_meal, R.id.btn_cancel);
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

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeachersMealOverManyDaysAfterTodaySendsTheDatesPickedInItsRows() throws Exception {
		String meals = "[{\"type\":1,\"name\":\"早餐\"},{\"type\":2,\"name\":\"午餐\"}]";
		AttendMealContactTeacherActivity screen = open("{\"authority_type2\":2,\"meal_time_types\":" + meals + "}", "{\"meal_time_types\":" + meals + "}");
		ViewGroup mealKinds = screen.findViewById(R.id.list_view_meal);
		until(() -> mealKinds.getChildCount() == 2);
		View breakfast = mealKinds.getChildAt(0);
		float x = breakfast.getLeft() + breakfast.getWidth() / 2f, y = breakfast.getTop() + breakfast.getHeight() / 2f;
		mealKinds.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mealKinds.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		screen.findViewById(R.id.radiomeal1).performClick();
		screen.findViewById(R.id.radiomeal3).performClick();

		// 多天 after 今天 shows its two date rows with 今天's kept dates (and hints for when blank)
		assertShownOnlyIf(true, screen, R.id.tv_start_time_meal, R.id.tv_end_time_meal);
		TextView start = screen.findViewById(R.id.tv_start_time_meal);
		TextView end = screen.findViewById(R.id.tv_end_time_meal);
		assertEquals(LocalDate.now() + " 开始时间", start.getText() + " " + start.getHint());
		assertEquals(LocalDate.now() + " 结束时间", end.getText() + " " + end.getHint());
		start.performClick();
		Robolectric.buildActivity(CommonCalendarActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the calendar screen refuses a second tap within a second; its pick arrives as this one
		String last = LocalDate.now().plusDays(3).toString();
		CalendarManageSubject.getInstance().selectTime(4, last, 0);
		assertEquals(last, end.getText().toString());
		screen.findViewById(R.id.btn_submit).performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/teacher_set_leave_meal", 10000);
		assertEquals(start.getText().toString(), sent.param("meal_start_time"));
		assertEquals(last, sent.param("meal_end_time"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeachersLeaveOverManyDaysAfterTodayShowsTheDatesItSends() throws Exception {
		AttendMealContactTeacherActivity screen = open("{\"authority_type2\":1}", "{}");
		// before a choice, the prompt stands between 多天 and the leave kinds
		TextView prompt = screen.findViewById(R.id.tv_select_time);
		assertTrue(prompt.isShown() && "请选择请假时间".contentEquals(prompt.getText()));
		screen.findViewById(R.id.radiobutton1).performClick();
		screen.findViewById(R.id.radiobutton3).performClick();
		screen.findViewById(R.id.radiobutton4).performClick();

		// 今天's dates, kept for 多天, show in its two rows (which hint at what they take when blank)
		String today = LocalDate.now().toString();
		assertShownOnlyIf(true, screen, R.id.tv_start_time, R.id.tv_end_time);
		TextView start = screen.findViewById(R.id.tv_start_time);
		TextView end = screen.findViewById(R.id.tv_end_time);
		assertEquals(today + " 开始时间", start.getText() + " " + start.getHint());
		assertEquals(today + " 结束时间", end.getText() + " " + end.getHint());
		screen.findViewById(R.id.btn_submit).performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/teacher_set_leave_meal", 10000);
		assertEquals(today, sent.param("attend_start_time"));
		assertEquals(today, sent.param("attend_end_time"));
	}

	@Test
	public void aTeacherTicksTodaysMealAfterTheMealSettingsFailedToLoad() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":2,\"meal_time_types\":[{\"type\":1,\"name\":\"早餐\"}]}");
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", 500, "busy");
		KaoQLeaveMealBean pupil = new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\"}", KaoQLeaveMealBean.class);
		AttendMealContactTeacherActivity.actionStart(Robolectric.setupActivity(Activity.class), pupil, "300");
		AttendMealContactTeacherActivity screen = Robolectric.buildActivity(AttendMealContactTeacherActivity.class, Screens.nextStarted()).setup().visible().get();
		until(() -> ShadowToast.shownToastCount() > 0);

		// the meal's 今天 is still offered; ticking it keeps the screen open
		View today = screen.findViewById(R.id.radiomeal1);
		assertTrue(today.isShown());
		today.performClick();
		assertTrue(((CheckBox) today).isChecked() && !screen.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherWhoUnticksPersonalLeaveSendsOnlyTheMeal() throws Exception {
		String meals = "[{\"type\":1,\"name\":\"早餐\"},{\"type\":2,\"name\":\"午餐\"}]";
		AttendMealContactTeacherActivity screen = open("{\"authority_type2\":3,\"meal_time_types\":" + meals + "}", "{\"meal_time_types\":" + meals + "}");
		ViewGroup mealKinds = screen.findViewById(R.id.list_view_meal);
		until(() -> mealKinds.getChildCount() == 2);
		// 事假 ticked, then unticked again
		screen.findViewById(R.id.radiobutton4).performClick();
		screen.findViewById(R.id.radiobutton4).performClick();
		View breakfast = mealKinds.getChildAt(0);
		float x = breakfast.getLeft() + breakfast.getWidth() / 2f, y = breakfast.getTop() + breakfast.getHeight() / 2f;
		mealKinds.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mealKinds.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.findViewById(R.id.radiomeal1).performClick();
		screen.findViewById(R.id.btn_submit).performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/teacher_set_leave_meal", 10000);
		assertEquals("0", sent.param("leave_type"));
		assertEquals(LocalDate.now().toString(), sent.param("meal_start_time"));
	}

	/** The teacher's screen for a pupil, with these rights, once get_meal_setting's answer (this item) has named the pupil. */
	private AttendMealContactTeacherActivity open(String rights, String item) throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", rights);
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1,\"item\":" + item + "}");
		KaoQLeaveMealBean pupil = new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\"}", KaoQLeaveMealBean.class);
		AttendMealContactTeacherActivity.actionStart(Robolectric.setupActivity(Activity.class), pupil, "300");
		AttendMealContactTeacherActivity screen = Robolectric.buildActivity(AttendMealContactTeacherActivity.class, Screens.nextStarted()).setup().visible().get();
		TextView name = screen.findViewById(R.id.tv_name);
		until(() -> name.getText().toString().equals("Pupil"));
		return screen;
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
