package com.selvinia.cc.ui.notice;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SelectGroupNoticeActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void twoOfThirtyClassesTickedAreHandedBackBy确定() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		for (int i = 1; i <= 30; i++) {
			new Gson().fromJson("{\"gid\":\"g-" + i + "\",\"name\":\"" + i + "班\",\"pid\":\"p-1\",\"pname\":\"实验小学\",\"type\":\"1\"}",
					Mygroup.class).save();
		}
		// as the homework form opens it from 发送给
		HomeWorkPublish form = Robolectric.buildActivity(HomeWorkPublish.class, new Intent().putExtra("notif_key_sort", 2)).setup().get();
		form.findViewById(R.id.writtennotification_notification_target_rl).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;

		SelectGroupNoticeActivity screen = Robolectric.buildActivity(SelectGroupNoticeActivity.class, pick).setup().visible().get();
		ListView list = screen.findViewById(R.id.listview_group);
		assertTrue(Screens.until(() -> list.getChildCount() > 2));
		list.getChildAt(0).findViewById(R.id.ckSelect).performClick();
		list.getChildAt(2).findViewById(R.id.ckSelect).performClick();
		assertOnScreen(screen.findViewById(R.id.btn_ok));
		screen.findViewById(R.id.btn_ok).performClick();

		ShadowActivity shadow = shadowOf(screen);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		ArrayList<Mygroup> picked = (ArrayList<Mygroup>) shadow.getResultIntent().getSerializableExtra("select_group");
		assertEquals(2, picked.size());
		assertEquals("1班", picked.get(0).getName());
		assertEquals("3班", picked.get(1).getName());
	}
}
