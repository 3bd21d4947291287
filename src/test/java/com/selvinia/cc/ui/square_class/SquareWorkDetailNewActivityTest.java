package com.selvinia.cc.ui.square_class;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Mygroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquareWorkDetailNewActivityTest {

	@Test
	public void aWorkOpenedThroughItsStartShowsItsTitle() throws Exception {
		SquareInfo work = new Gson().fromJson("{\"_id\":\"s-1\",\"title\":\"秋游照片\",\"realname\":\"王老师\"}", SquareInfo.class);
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();

		SquareWorkDetailNewActivity.actionStart(list, work, group);
		Intent opened = shadowOf(list).getNextStartedActivity();
		SquareWorkDetailNewActivity detail = Robolectric.buildActivity(SquareWorkDetailNewActivity.class, opened).setup().get();

		assertEquals("秋游照片", ((TextView) detail.findViewById(R.id.title)).getText().toString());
	}
}
