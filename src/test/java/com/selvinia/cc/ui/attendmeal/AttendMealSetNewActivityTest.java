package com.selvinia.cc.ui.attendmeal;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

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
public class AttendMealSetNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherSavesTheClassMealSettings() throws Exception {
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		gson.fromJson("{\"ccid\":\"30000001\",\"name\":\"Ann\",\"type\":1}", Contactinfo.class).save();
		platform.reply("api.campus.example", "/bkaoqin2/get_meal_setting", "{\"status\":1,\"list\":[{\"ccid\":\"30000001\",\"meal_type\":2}]}");
		platform.reply("api.campus.example", "/bkaoqin2/teacher_meal_setting", "{\"status\":1}");
		Mygroup group = gson.fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\",\"members\":\"[\\\"20000001\\\",\\\"30000001\\\"]\"}", Mygroup.class);
		AttendMealSetNewActivity screen = Robolectric.buildActivity(AttendMealSetNewActivity.class,
				new Intent().putExtra("group", group)).setup().visible().get();
		ListView pupils = screen.findViewById(R.id.listview_contact);
		assertTrue(Screens.until(() -> pupils.getCount() - pupils.getHeaderViewsCount() - pupils.getFooterViewsCount() == 1));
		// the pupils and the saved settings load side by side; the list shows the settings once both are in
		assertTrue(Screens.until(() -> screen.listContact.get(0).meal_type == 2));
		// the pupil's row and 下一步 beside and below the letter bar
		assertTrue(Screens.until(() -> pupils.getChildCount() > 0));
		assertOnScreen(pupils.getChildAt(0), screen.sideBar, screen.btnNext);

		screen.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/bkaoqin2/teacher_meal_setting", 10000);
		assertEquals("g-3", sent.param("gid"));
		JSONObject pupil = new JSONArray(sent.param("data")).getJSONObject(0);
		assertEquals("30000001", pupil.getString("ccid"));
		assertEquals(2, pupil.getInt("meal_type"));
	}
}
