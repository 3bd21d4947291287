package com.selvinia.cc.ui.attendmeal;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AttendMealStudentActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPupilWithLeaveRightsAsksForPersonalLeaveInTheirClass() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-2\",\"ccid\":\"20000002\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1,\"switch_type\":2}");
		platform.reply("api.school.example", "/bkaoqin2/get_leave", "{\"status\":1}");
		AttendMealStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), "300");
		AttendMealStudentActivity screen = Robolectric.buildActivity(AttendMealStudentActivity.class, Screens.nextStarted()).setup().get();

		assertEquals("300", platform.await("/bkaoqin2/get_leave", 10000).param("oid"));
		View form = screen.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_attend).getVisibility());
		// the answer (no stored leave) names the sick row 填写病症, offers 提交 and no 撤销
		until(() -> "填写病症".contentEquals(((TextView) form.findViewById(R.id.tv_radiobutton5)).getText()));
		assertEquals(View.VISIBLE, form.findViewById(R.id.btn_submit).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.btn_cancel).getVisibility());
		assertTrue(screen.findViewById(R.id.two_tab_content).getHeight() > 0);
		// before any choice the prompt asks for the leave's time
		TextView prompt = form.findViewById(R.id.tv_select_time);
		assertTrue(prompt.isShown() && "请选择请假时间".contentEquals(prompt.getText()));
		// 提交 on the first screen before any choice; 今天 then offers the parts of the day
		View submit = form.findViewById(R.id.btn_submit);
		Rect seen = new Rect();
		assertTrue(submit.getGlobalVisibleRect(seen) && seen.height() == submit.getHeight());
		form.findViewById(R.id.radiobutton1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.findViewById(R.id.ck3).getHeight() > 0);

		platform.reply("api.school.example", "/bkaoqin2/set_leave", "{\"status\":1,\"id\":\"l-1\"}");
		form.findViewById(R.id.radiobutton4).performClick();
		form.findViewById(R.id.ck3).performClick();
		form.findViewById(R.id.btn_submit).performClick();
		PlatformServer.Request sent = platform.await("/bkaoqin2/set_leave", 10000);
		assertEquals("1", sent.param("leave_type"));
		assertEquals("300", sent.param("oid"));
		assertEquals("[{\"type\":2,\"name\":\"下午\"}]", sent.param("leave_time_types"));
		// 多天 offers its start and end, and no longer the parts of one day
		form.findViewById(R.id.radiobutton3).performClick();
		assertTrue(form.findViewById(R.id.tv_start_time).isShown() && !form.findViewById(R.id.ck3).isShown());
	}

	@Test
	public void aStoredLeaveOfSeveralDaysKeepsItsDatesWhenTheServerTimeComesLater() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-2\",\"ccid\":\"20000002\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1,\"switch_type\":2}");
		platform.reply("api.school.example", "/bkaoqin2/get_leave", "{\"status\":1,\"id\":\"l-1\",\"leave_type\":1,\"start_time\":\"2030-05-06\",\"end_time\":\"2030-05-08\"}");
		AttendMealStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), "300");
		AttendMealStudentActivity screen = Robolectric.buildActivity(AttendMealStudentActivity.class, Screens.nextStarted()).setup().get();
		Fragment leave = screen.getSupportFragmentManager().getFragments().get(0);
		until(() -> ((RadioButton) leave.getView().findViewById(R.id.radiobutton3)).isChecked());

		// the server's time, asked again so that its answer comes after the stored leave has filled the form
		platform.reply("api.campus.example", "/Common/get_dateline", "{\"list\":{\"now\":\"2030-05-02 08:00:00\",\"year\":2030,\"month\":5,\"day\":2}}");
		Method dateLine = AttendStudentFragment.class.getDeclaredMethod("getDateLine");
		dateLine.setAccessible(true);
		dateLine.invoke(leave);
		until(() -> XwgcApplication.getInstance().serverTime != null && XwgcApplication.getInstance().serverTime.getDay() == 2);

		platform.reply("api.school.example", "/bkaoqin2/modify_leave", "{\"status\":1}");
		leave.getView().findViewById(R.id.btn_submit).performClick();
		PlatformServer.Request sent = platform.await("/bkaoqin2/modify_leave", 10000);
		assertEquals("2030-05-06 2030-05-08", sent.param("start_time") + " " + sent.param("end_time"));
	}

	@Test
	public void aPupilsSickDetailShowsItsSubmitBelowTheSymptoms() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-2\",\"ccid\":\"20000002\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1,\"switch_type\":2}");
		AttendMealStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), "300");
		AttendMealStudentActivity screen = Robolectric.buildActivity(AttendMealStudentActivity.class, Screens.nextStarted()).setup().get();
		screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_radiobutton5).performClick();
		AttendSickDetailActivity sick = Robolectric.buildActivity(AttendSickDetailActivity.class, Screens.nextStarted()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View submit = sick.findViewById(R.id.btn_submit);
		assertTrue(submit.getHeight() > 0);
		submit.requestRectangleOnScreen(new Rect(0, 0, submit.getWidth(), submit.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(submit.getGlobalVisibleRect(new Rect()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPupilsMealTabShowsTheMealKindsDatesAndItsButtons() throws Exception {
		String meals = "[{\"type\":1,\"name\":\"早餐\"},{\"type\":2,\"name\":\"午餐\"}]";
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1,\"item\":{\"meal_time_types\":" + meals + "}}");
		platform.reply("api.school.example", "/bkaoqin2/get_meal", "{\"status\":1,\"id\":\"m-1\"}");
		View meal = mealTab("{\"authority_type2\":2,\"switch_type\":1,\"meal_time_types\":" + meals + "}");
		// a meal already reported: 撤销 shows beside 提交
		ViewGroup mealKinds = meal.findViewById(R.id.list_view_meal);
		until(() -> meal.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE && mealKinds.getChildCount() == 2);
		assertOnScreen(mealKinds.getChildAt(1), meal.findViewById(R.id.tv_end_time), meal.findViewById(R.id.btn_cancel), meal.findViewById(R.id.btn_submit));
		// no day chosen yet: the blank date rows hint at what they take, and the prompt asks for the days
		TextView start = meal.findViewById(R.id.tv_start_time), end = meal.findViewById(R.id.tv_end_time), prompt = meal.findViewById(R.id.tv_select_time);
		assertEquals("开始时间 结束时间 请选择缺餐时间", start.getHint() + " " + end.getHint() + " " + (prompt.isShown() ? prompt.getText() : ""));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPupilWithNoMealRightsSeesNoneOfTheMealFormAndNoCancel() throws Exception {
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1}");
		View meal = mealTab("{\"authority_type2\":2,\"switch_type\":2}");
		// the meal settings' answer tells the pupil they may not report meals; there is nothing to cancel
		TextView noRights = meal.findViewById(R.id.no_permission);
		until(() -> noRights.isShown() && "您暂无报餐权限，如有疑问请联系班主任".contentEquals(noRights.getText()));
		assertFalse(meal.findViewById(R.id.btn_cancel).isShown());
		// nor any of the form: its days, meal kinds, date rows and prompt
		for (int id : new int[] {R.id.tv_select_date, R.id.radioGroup1, R.id.list_view_meal, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_select_time}) {
			assertFalse(meal.getResources().getResourceEntryName(id), meal.findViewById(id).isShown());
		}
	}

	@Test
	public void aPupilWithLeaveRightsOnlyIsToldTheyHaveNoRightsOnTheMealTab() throws Exception {
		platform.reply("api.school.example", "/bkaoqin2/teacher_get_meal_setting", "{\"status\":1}");
		View meal = mealTab("{\"authority_type2\":1,\"switch_type\":2}");
		TextView noRights = meal.findViewById(R.id.no_permission);
		until(() -> noRights.isShown() && "您暂无操作权限，如有疑问请联系班主任".contentEquals(noRights.getText()));
	}

	/** The pupil's 报餐 tab, opened from the attendance screen with these rights stored. */
	private static View mealTab(String rights) throws InterruptedException {
		new Gson().fromJson("{\"uuid\":\"u-2\",\"ccid\":\"20000002\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", rights);
		AttendMealStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), "300");
		AttendMealStudentActivity screen = Robolectric.buildActivity(AttendMealStudentActivity.class, Screens.nextStarted()).setup().visible().get();
		screen.findViewById(R.id.btn_meal).performClick();
		return screen.getSupportFragmentManager().getFragments().get(1).getView();
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
