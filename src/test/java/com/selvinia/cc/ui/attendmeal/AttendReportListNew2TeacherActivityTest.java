package com.selvinia.cc.ui.attendmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AttendReportListNew2TeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aPupilsRowOfAFetchedReportShowsTheirLeave() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bkaoqin2/teacher_search_leave", "{\"status\":1,\"list\":[{\"name\":\"Pupil\","
				+ "\"noam_time_count\":1,\"detail\":[{\"leave_type\":2,\"leave_time\":\"2026-12-01\"}]}]}");
		AttendReportListNew2TeacherActivity reports = Robolectric.buildActivity(AttendReportListNew2TeacherActivity.class).setup().get();

		reports.findViewById(R.id.right_mark).performClick();
		AttendGetReportNewTeacherActivity get = Robolectric.buildActivity(AttendGetReportNewTeacherActivity.class, Screens.nextStarted()).setup().get();
		get.findViewById(R.id.bt_getreport).performClick();
		ListView list = reports.findViewById(R.id.reportlist);
		assertTrue(Screens.until(() -> list.getCount() == 1));
		shadowOf(list).performItemClick(0);
		ListView pupils = Robolectric.buildActivity(AttenReportAllDetailTeacherActivity.class, Screens.nextStarted()).setup().get()
				.findViewById(R.id.attendstulist);
		shadowOf(pupils).populateItems();
		pupils.getChildAt(0).findViewById(R.id.rl_layout).performClick();
		ListView rows = Robolectric.buildActivity(AttendReportSingleStuDetailNewActivity.class, Screens.nextStarted()).setup().get()
				.findViewById(R.id.listview);
		shadowOf(rows).populateItems();

		assertEquals("病假1天", ((TextView) rows.getChildAt(0).findViewById(R.id.tvtitle)).getText().toString());
		assertEquals("2026-12-01", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void aSchoolWithoutMealsShowsOnlyTheCheckedAttendTab() throws Exception {
		AttendReportListNew2TeacherActivity reports = reportsFromAttendMenu("[]");

		assertEquals(R.id.btn_attend, ((RadioGroup) reports.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		for (int meal : new int[] { R.id.btn_meal, R.id.btn_meal2, R.id.btn_meal3, R.id.btn_meal4 }) {
			assertEquals(View.GONE, reports.findViewById(meal).getVisibility());
		}
	}

	@Test
	public void selectAllOnTheLunchTabChoosesBothReportsAndDeletesThem() throws Exception {
		AttendReportListNew2TeacherActivity reports = reportsFromAttendMenu("[{\"type\":11,\"name\":\"早餐\"},{\"type\":12,\"name\":\"午餐\"}]");
		Screens.tap(reports.findViewById(R.id.btn_meal2));
		// The fragments in the order added: 考勤, 早餐, 午餐 (MealReportTeacher2Fragment).
		View lunch = reports.getSupportFragmentManager().getFragments().get(2).getView();
		ListView list = lunch.findViewById(R.id.reportlist);
		for (int report = 1; report <= 2; report++) {
			Screens.tap(reports.findViewById(R.id.right_mark));
			AttendGetReportNewTeacherActivity get = Robolectric.buildActivity(AttendGetReportNewTeacherActivity.class, Screens.nextStarted()).setup().visible().get();
			Screens.tap(get.findViewById(R.id.spinner_type));
			ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			for (int i = 0; i < types.getCount(); i++) {
				if ("午餐报餐".equals(types.getItemAtPosition(i).toString())) {
					types.performItemClick(null, i, i);
					break;
				}
			}
			platform.reply("api.campus.example", "/bkaoqin2/teacher_search_meal", "{\"status\":1,\"total\":" + report + "}");
			Screens.tap(get.findViewById(R.id.bt_getreport));
			int count = report;
			assertTrue(Screens.until(() -> list.getCount() == count));
		}
		shadowOf(list).populateItems();
		list.getChildAt(0).performLongClick();
		Screens.tap(reports.findViewById(R.id.tvCenter));
		shadowOf(list).populateItems();

		for (int row = 0; row < 2; row++) {
			assertEquals(R.drawable.ck_t, shadowOf(list.getChildAt(row).findViewById(R.id.ivchoose).getBackground()).getCreatedFromResId());
		}
		Screens.tap(reports.findViewById(R.id.right_mark));
		Screens.tap(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, lunch.findViewById(R.id.tv_nodata).getVisibility());
	}

	/** 考勤报表 as the teacher reaches it: 考勤就餐's menu, for a school whose authority lists these meal times. */
	private AttendReportListNew2TeacherActivity reportsFromAttendMenu(String mealTimeTypes) throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1,\"meal_time_types\":" + mealTimeTypes + "}");
		AttendMealTeacherActivity attend = Robolectric.buildActivity(AttendMealTeacherActivity.class,
				new Intent().putExtra("group", new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\"}", Mygroup.class))).setup().visible().get();

		Screens.tap(attend.findViewById(R.id.right));
		Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAttendReport));
		return Robolectric.buildActivity(AttendReportListNew2TeacherActivity.class, Screens.nextStarted()).setup().visible().get();
	}
}
