package com.selvinia.cc.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkPublishTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeworkForTheChosenClassWithAReceiptGoesToThePlatformAndTheScreenCloses() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bhomework/create", "{\"status\":1}");
		HomeWorkPublish screen = Robolectric.buildActivity(HomeWorkPublish.class,
				new Intent().putExtra("notif_key_sort", 2)).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		((EditText) screen.findViewById(R.id.writtennotification_title_et)).setText("Maths");
		((EditText) screen.findViewById(R.id.writtennotification_content_et)).setText("Page 12, sums 1-10");
		screen.findViewById(R.id.writtennotification_notification_target_rl).performClick();
		Intent pickClass = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SelectGroupNoticeActivity.class.getName(), pickClass.getComponent().getClassName());
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
		ArrayList<Mygroup> groups = new ArrayList<>();
		groups.add(group);
		shadow.receiveResult(pickClass, Activity.RESULT_OK, new Intent().putExtra("select_group", groups));
		screen.findViewById(R.id.writtennotification_whether_receipt_iv).performClick();
		screen.findViewById(R.id.right_mark).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		PlatformServer.Request sent = platform.await("/Bhomework/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("[\"g-3\"]", sent.param("oids"));
		assertEquals("Maths", sent.param("title"));
		assertEquals("Page 12, sums 1-10", sent.param("content"));
		assertEquals("1", sent.param("receipt_type"));
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(screen.isFinishing());
	}
}
