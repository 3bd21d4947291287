package com.selvinia.cc.ui.zbpk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	@Test
	public void aSubmittedChoiceShowsEachCourseOnceOnReopening() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the choice of 政, 史 and 地 was submitted before, and the platform holds it too
		PkCollectionCacheBean cached = new PkCollectionCacheBean();
		cached.setTopoid("700");
		cached.setCheckedOptions(Arrays.asList("思想政治", "历史", "地理"));
		cached.setCheckedOptionsJx(Arrays.asList("政", "史", "地"));
		cached.setCheckedIcons(Arrays.asList(String.valueOf(R.drawable.pk_option_zz), String.valueOf(R.drawable.pk_option_ls), String.valueOf(R.drawable.pk_option_dl)));
		RuntimeEnvironment.getApplication().getSharedPreferences("pkCache", Context.MODE_PRIVATE).edit()
				.putString("20000001700", new Gson().toJson(cached)).commit();
		platform.reply("api.school.example", "/Bpk/get_register_option", "{\"status\":1,\"item\":{\"sx\":1,\"ls\":1,\"dl\":1,\"wl\":0,\"hx\":0,\"sw\":0}}");
		PkCollectionActivity.activityStart(Robolectric.setupActivity(Activity.class), "700", null);
		PkCollectionActivity screen = Robolectric.buildActivity(PkCollectionActivity.class, Screens.nextStarted()).create().get();
		LinearLayout chosen = screen.findViewById(R.id.contain);
		View cachedFirst = chosen.getChildAt(0);

		platform.await("/Bpk/get_register_option", 10000);
		// the platform's answer lays the chosen courses out anew
		Screens.until(() -> chosen.getChildAt(0) != cachedFirst);
		assertEquals(3, chosen.getChildCount());
	}
}
