package com.selvinia.cc.ui.attendmeal;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AttendMealSetDetailActivityTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPupilEatingSomeMealsShowsTheClassMealsAndOk() {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveString("KEY_KaoQQuthority",
				"{\"authority_type2\":2,\"meal_time_types\":[{\"type\":1,\"name\":\"早餐\"},{\"type\":2,\"name\":\"午餐\"}]}");
		Contactinfo pupil = new Gson().fromJson("{\"ccid\":\"30000001\",\"name\":\"Ann\",\"meal_type\":2}", Contactinfo.class);
		AttendMealSetDetailActivity screen = Robolectric.buildActivity(AttendMealSetDetailActivity.class,
				new Intent().putExtra("contact", pupil)).setup().visible().get();

		// 全部 and the class's two meals, then 确定
		ViewGroup meals = screen.findViewById(R.id.list_view_meal);
		assertEquals(3, meals.getChildCount());
		assertOnScreen(meals.getChildAt(2), screen.findViewById(R.id.btn_ok));
	}
}
