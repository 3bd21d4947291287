package com.selvinia.cc.ui.pan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanListNewActivityTest {

	@Test
	public void aTeacherOfOneSchoolOpensThePersonalDiskOfThatSchool() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":55,\\\"type\\\":2}]\"}",
				Clientuser.class).save();

		PanListNewActivity screen = Robolectric.buildActivity(PanListNewActivity.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.listview_pan);
		rows.performItemClick(null, 2, 0);

		Intent next = Screens.nextStarted();
		assertEquals(PanDirListNewActivity.class.getName(), next.getComponent().getClassName());
		PanBeanNew pan = (PanBeanNew) next.getSerializableExtra("pan");
		assertEquals("personal", pan.getSubject());
		assertEquals("0", pan.getDir_id());
		assertEquals("55", prefs.getString("schoo_id"));
	}

	@Test
	public void aUserOfSeveralSchoolsPicksTheSchoolFirst() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":55,\\\"type\\\":2},{\\\"id\\\":56,\\\"type\\\":1}]\"}",
				Clientuser.class).save();

		PanListNewActivity screen = Robolectric.buildActivity(PanListNewActivity.class).setup().get();
		((ListView) screen.findViewById(R.id.listview_pan)).performItemClick(null, 0, 0);

		Intent next = Screens.nextStarted();
		assertEquals(SelectSchoolActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("click_pan", next.getStringExtra("from"));
	}
}
