package com.selvinia.cc.ui.attendmeal;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.platform.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AttendMealTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherSubmitsTheDaysLeaveOfTheClass() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// A class of fifteen pupils, all on leave for the day: more than a screen holds above the buttons.
		StringBuilder leaves = new StringBuilder();
		JSONArray members = new JSONArray();
		for (int i = 1; i <= 15; i++) {
			new Gson().fromJson("{\"ccid\":\"" + (30000000 + i) + "\",\"name\":\"Pupil " + i + "\",\"type\":1}", Contactinfo.class).save();
			members.put(String.valueOf(30000000 + i));
			leaves.append(i > 1 ? "," : "").append("{\"ccid\":\"" + (30000000 + i) + "\",\"name\":\"Pupil " + i
					+ "\",\"attend_start_time\":\"2020-01-01\",\"attend_end_time\":\"2020-01-01\",\"leave_type\":1}");
		}
		platform.reply("api.campus.example", "/bkaoqin2/teacher_get_leave_meal", "{\"status\":1,\"list\":[" + leaves + "]}");
		platform.reply("api.campus.example", "/bkaoqin2/teacher_set_leave", "{\"status\":1}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\"}", Mygroup.class);
		group.setMembers(members.toString());
		AttendMealTeacherActivity screen = Robolectric.buildActivity(AttendMealTeacherActivity.class,
				new Intent().putExtra("group", group)).setup().visible().get();
		platform.await("/bkaoqin2/teacher_get_leave_meal", 10000);
		assertTrue(Screens.until(() -> screen.findViewById(R.id.btn_attend).isEnabled()));
		// the class's heads and the day's leave each lay out all fifteen pupils, the last reached by scrolling
		RecyclerView pupils = screen.findViewById(R.id.listview_student);
		RecyclerView onLeave = screen.findViewById(R.id.listview_attend);
		assertTrue(Screens.until(() -> pupils.getChildCount() == 15 && onLeave.getChildCount() == 15));
		assertOnScreen(pupils.getChildAt(14), onLeave.getChildAt(14));
		// 提交考勤, 提交报餐 and 提交 below the chosen pupils' heads
		assertOnScreen(screen.findViewById(R.id.btn_attend), screen.findViewById(R.id.btn_meal), screen.findViewById(R.id.btn_attend_submit));

		screen.findViewById(R.id.btn_attend).performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/teacher_set_leave", 10000);
		assertEquals("g-3", sent.param("gid"));
		JSONObject leave = new JSONArray(sent.param("data")).getJSONObject(0);
		assertEquals("30000001", leave.getString("ccid"));
		assertEquals(1, leave.getInt("leave_type"));
	}
}
