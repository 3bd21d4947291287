package com.selvinia.cc.ui.attendmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AttendStudentFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aStoredWholeDayLeaveForTodayIsSentBackWithItsWholeDayOnce() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-2\",\"ccid\":\"20000002\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority", "{\"authority_type2\":1,\"switch_type\":2}");
		String today = LocalDate.now().toString();
		platform.reply("api.school.example", "/bkaoqin2/get_leave", "{\"status\":1,\"id\":\"l-1\",\"leave_type\":1,\"start_time\":\"" + today + "\",\"end_time\":\"" + today
				+ "\",\"leave_time_types\":[{\"type\":0,\"name\":\"全天\"}]}");
		AttendMealStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), "300");
		AttendMealStudentActivity screen = Robolectric.buildActivity(AttendMealStudentActivity.class, Screens.nextStarted()).setup().get();
		View form = screen.getSupportFragmentManager().getFragments().get(0).getView();
		assertTrue(Screens.until(() -> ((RadioButton) form.findViewById(R.id.radiobutton1)).isChecked()));

		platform.reply("api.school.example", "/bkaoqin2/modify_leave", "{\"status\":1}");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("[{\"type\":0,\"name\":\"全天\"}]", platform.await("/bkaoqin2/modify_leave", 10000).param("leave_time_types"));
	}
}
