package com.selvinia.cc.ui.attend;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.platform.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
public class SetAttendContactActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void attendanceSettingsSendsThePupilsSettingBack() throws Exception {
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		gson.fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\",\"type\":1}", Contactinfo.class).save();
		Mygroup group = gson.fromJson("{\"gid\":\"300\",\"name\":\"Class 1\",\"members\":\"[\\\"20000001\\\",\\\"20000002\\\"]\"}", Mygroup.class);
		platform.reply("api.campus.example", "/Battend/get_setting_overall",
				"{\"list\":[{\"_id\":\"9\",\"accid\":20000002,\"attend_type\":2,\"content\":\"sick\"}]}");
		platform.reply("api.campus.example", "/Battend/modify_setting_overall", "{\"status\":1}");

		SetAttendContactActivity screen = Robolectric.buildActivity(SetAttendContactActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SetAttendContactActivity.class).putExtra("attend_type", 3).putExtra("group", group))
				.setup().visible().get();
		PlatformServer.Request asked = platform.await("/Battend/get_setting_overall", 10000);
		assertEquals("300", asked.param("oid"));
		assertEquals("-1", asked.param("type"));
		ListView list = screen.findViewById(R.id.listview_contact);
		until(() -> list.getAdapter().getCount() > 1 && screen.adapter.listContact.get(0).attend_type == 2);
		// the pupil's row and 下一步 beside and below the letter bar
		until(() -> list.getChildCount() > 0);
		assertOnScreen(list.getChildAt(0).findViewById(R.id.tvStudentName), screen.findViewById(R.id.sideBar), screen.btnNext);
		// a preset row: its setting, and none of the roll call's or meals' choices
		assertTrue(list.getChildAt(0).findViewById(R.id.mealType).isShown());
		for (int choice : new int[] { R.id.radioGroup, R.id.radioGroupMeal, R.id.rdSpecial }) {
			assertFalse(list.getChildAt(0).findViewById(choice).isShown());
		}

		screen.findViewById(R.id.right_mark).performClick();

		PlatformServer.Request sent = platform.await("/Battend/modify_setting_overall", 10000);
		assertEquals("300", sent.param("oid"));
		JSONObject setting = new JSONArray(sent.param("data")).getJSONObject(0);
		assertEquals(20000002, setting.getInt("accid"));
		assertEquals(2, setting.getInt("attend_type"));
		assertEquals("sick", setting.getString("content"));
		until(screen::isFinishing);
	}

	@Test
	public void aMealRollCallLeavesOutPupilsMarkedAsEatingAtSchool() throws Exception {
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		gson.fromJson("{\"ccid\":\"20000002\",\"name\":\"Pupil\",\"type\":1}", Contactinfo.class).save();
		Mygroup group = gson.fromJson("{\"gid\":\"300\",\"name\":\"Class 1\",\"members\":\"[\\\"20000001\\\",\\\"20000002\\\"]\"}", Mygroup.class);
		platform.reply("api.campus.example", "/Battend/get_setting_overall", "{\"list\":[]}");
		platform.reply("api.campus.example", "/Battend/get_attend_list", "{\"list\":[]}");
		platform.reply("api.campus.example", "/Battend/modify_attend_list", "{\"status\":1}");

		SetAttendContactActivity screen = Robolectric.buildActivity(SetAttendContactActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SetAttendContactActivity.class).putExtra("attend_type", 2).putExtra("group", group))
				.setup().get();
		ListView list = screen.findViewById(R.id.listview_contact);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		for (int i = 0; i < screen.adapter.getCount(); i++) {
			View row = screen.adapter.getView(i, null, list);
			row.findViewById(R.id.rdScholl).performClick();
		}

		screen.findViewById(R.id.right_mark).performClick();

		PlatformServer.Request sent = platform.await("/Battend/modify_attend_list", 10000);
		assertEquals("-2", sent.param("type"));
		assertEquals(0, new JSONArray(sent.param("data")).length());
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
