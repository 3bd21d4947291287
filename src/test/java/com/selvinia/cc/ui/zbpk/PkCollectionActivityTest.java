package com.selvinia.cc.ui.zbpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PkCollectionActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aFailedSettingsRequestStillOffersTheCoursesToChoose() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bpk/get_register_option", 500, "{}");
		PkCollectionActivity.activityStart(Robolectric.setupActivity(Activity.class), "700", null);
		PkCollectionActivity screen = Robolectric.buildActivity(PkCollectionActivity.class, Screens.nextStarted()).setup().visible().get();

		assertEquals("700", platform.await("/Bpk/get_register_option", 10000).param("topoid"));
		assertTrue(Screens.until(() -> "网络连接超时，请重试".equals(ShadowToast.getTextOfLatestToast())));
		ListView list = screen.findViewById(R.id.listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(list.getAdapter().getCount() > 0);
		assertEquals("您需选择三门课程:", ((TextView) screen.findViewById(R.id.tip)).getText().toString());
	}
}
