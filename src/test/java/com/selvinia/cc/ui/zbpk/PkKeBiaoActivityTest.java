package com.selvinia.cc.ui.zbpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PkKeBiaoActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aTeacherSeesTheClassesOfTheirOwnLessons() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// Monday to Friday; two lessons in the morning; one lesson of this teacher, one of another
		platform.reply("api.school.example", "/Bpk/get_pk_schedule_byts", "{\"status\":1,\"ScheduleGetResult\":{\"Key\":{"
				+ "\"Schema\":{\"WorkdayArr\":{\"boolean\":[false,true,true,true,true,true,false,false]},\"SectionSizeArr\":{\"int\":[0,0,2,0,0,0]}},"
				+ "\"LessonCellList\":{\"LessonCell\":["
				+ "{\"CellKind\":\"SquadLesson\",\"Subject\":{\"Name\":\"Maths\"},\"Time\":{\"Day\":2,\"Section\":2,\"SectionsOrder\":1},"
				+ "\"Members_Teacher\":{\"BaseData\":{\"Name\":\"Mr Wang\",\"Code\":\"20000001\"}},\"Members_Squad\":{\"BaseData\":{\"Name\":\"Class 1\"}}},"
				+ "{\"CellKind\":\"SquadLesson\",\"Subject\":{\"Name\":\"Art\"},\"Time\":{\"Day\":3,\"Section\":2,\"SectionsOrder\":2},"
				+ "\"Members_Teacher\":{\"BaseData\":{\"Name\":\"Ms Li\",\"Code\":\"20000009\"}},\"Members_Squad\":{\"BaseData\":{\"Name\":\"Class 2\"}}}"
				+ "]}}}}");
		PkKeBiaoActivity.activityStart(Robolectric.setupActivity(Activity.class), "700", null, true);
		PkKeBiaoActivity screen = Robolectric.buildActivity(PkKeBiaoActivity.class, Screens.nextStarted()).setup().get();

		assertEquals("700", platform.await("/Bpk/get_pk_schedule_byts", 10000).param("topid"));
		View root = screen.getWindow().getDecorView();
		TextView lesson = null;
		for (int i = 0; i < 100 && lesson == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			lesson = find(root, "Class 1");
		}
		assertNotNull(lesson);
		assertNotNull(find(root, "星期二"));
		assertNull(find(root, "Class 2"));
	}

	@Test
	public void aLessonSitsUnderItsOwnWeekdayWhenMondayIsOff() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// Tuesday to Friday; one morning lesson of this teacher on Wednesday
		platform.reply("api.school.example", "/Bpk/get_pk_schedule_byts", "{\"status\":1,\"ScheduleGetResult\":{\"Key\":{"
				+ "\"Schema\":{\"WorkdayArr\":{\"boolean\":[false,false,true,true,true,true,false,false]},\"SectionSizeArr\":{\"int\":[0,0,2,0,0,0]}},"
				+ "\"LessonCellList\":{\"LessonCell\":["
				+ "{\"CellKind\":\"SquadLesson\",\"Subject\":{\"Name\":\"Maths\"},\"Time\":{\"Day\":3,\"Section\":2,\"SectionsOrder\":1},"
				+ "\"Members_Teacher\":{\"BaseData\":{\"Name\":\"Mr Wang\",\"Code\":\"20000001\"}},\"Members_Squad\":{\"BaseData\":{\"Name\":\"Class 1\"}}}"
				+ "]}}}}");
		PkKeBiaoActivity.activityStart(Robolectric.setupActivity(Activity.class), "700", null, true);
		PkKeBiaoActivity screen = Robolectric.buildActivity(PkKeBiaoActivity.class, Screens.nextStarted()).setup().get();

		View root = screen.getWindow().getDecorView();
		TextView lesson = null;
		for (int i = 0; i < 100 && lesson == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			lesson = find(root, "Class 1");
		}
		assertNotNull(lesson);
		((View) lesson.getParent()).findViewById(R.id.content_default_layout).performClick();
		Intent detail = Screens.nextStarted();
		assertEquals(PkKebiaoDetailDialog.class.getName(), detail.getComponent().getClassName());
		assertEquals("星期三", ((ContentInfo) detail.getSerializableExtra("key_cell_contentinfo")).getLieDesc());
	}

	@Test
	public void sixClassesOfATeacherGetSixColours() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// Monday to Wednesday, two morning lessons a day, each with another class of this teacher
		StringBuilder cells = new StringBuilder();
		for (int k = 0; k < 6; k++) {
			cells.append(k == 0 ? "" : ",").append("{\"CellKind\":\"SquadLesson\",\"Subject\":{\"Name\":\"Maths\"},\"Time\":{\"Day\":")
					.append(1 + k / 2).append(",\"Section\":2,\"SectionsOrder\":").append(1 + k % 2).append("},")
					.append("\"Members_Teacher\":{\"BaseData\":{\"Name\":\"Mr Wang\",\"Code\":\"20000001\"}},\"Members_Squad\":{\"BaseData\":{\"Name\":\"Class ")
					.append(k + 1).append("\"}}}");
		}
		platform.reply("api.school.example", "/Bpk/get_pk_schedule_byts", "{\"status\":1,\"ScheduleGetResult\":{\"Key\":{"
				+ "\"Schema\":{\"WorkdayArr\":{\"boolean\":[false,true,true,true,false,false,false,false]},\"SectionSizeArr\":{\"int\":[0,0,2,0,0,0]}},"
				+ "\"LessonCellList\":{\"LessonCell\":[" + cells + "]}}}}");
		PkKeBiaoActivity.activityStart(Robolectric.setupActivity(Activity.class), "700", null, true);
		PkKeBiaoActivity screen = Robolectric.buildActivity(PkKeBiaoActivity.class, Screens.nextStarted()).setup().get();

		View root = screen.getWindow().getDecorView();
		for (int i = 0; i < 100 && find(root, "Class 6") == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		Set<Integer> colours = new HashSet<>();
		for (int k = 1; k <= 6; k++) {
			TextView lesson = find(root, "Class " + k);
			assertNotNull("Class " + k, lesson);
			colours.add(((ColorDrawable) ((View) lesson.getParent()).findViewById(R.id.content_default_layout).getBackground()).getColor());
		}
		assertEquals(6, colours.size());
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
