package com.selvinia.cc.ui.attendmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1,\"meal_time_types\":[]}");
		AttendMealTeacherActivity attend = Robolectric.buildActivity(AttendMealTeacherActivity.class,
				new Intent().putExtra("group", new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\"}", Mygroup.class))).setup().visible().get();

		Screens.tap(attend.findViewById(R.id.right));
		Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvAttendReport));
		AttendReportListNew2TeacherActivity reports = Robolectric.buildActivity(AttendReportListNew2TeacherActivity.class, Screens.nextStarted()).setup().visible().get();

		assertEquals(R.id.btn_attend, ((RadioGroup) reports.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		for (int meal : new int[] { R.id.btn_meal, R.id.btn_meal2, R.id.btn_meal3, R.id.btn_meal4 }) {
			assertEquals(View.GONE, reports.findViewById(meal).getVisibility());
		}
	}
}
