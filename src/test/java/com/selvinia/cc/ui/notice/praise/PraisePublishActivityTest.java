package com.selvinia.cc.ui.notice.praise;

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
import com.selvinia.cc.bean.PraiseTemplateClassifyItemBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.platform.PlatformServer;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PraisePublishActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sendsTheChosenPraiseForTheChosenStudentsAndCloses() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bpraise/add_act", "{\"status\":1}");
		PraisePublishActivity screen = Robolectric.buildActivity(PraisePublishActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		screen.findViewById(R.id.layout_select_template).performClick();
		Intent pickItem = shadow.getNextStartedActivityForResult().intent;
		assertEquals(PraiseTemplateActivity.class.getName(), pickItem.getComponent().getClassName());
		shadow.receiveResult(pickItem, Activity.RESULT_OK, new Intent().putExtra("praise_template",
				new Gson().fromJson("{\"item_id\":\"i-5\",\"item_name\":\"Helpful\"}", PraiseTemplateClassifyItemBean.class)));
		screen.findViewById(R.id.honoradd_choose_students_rl).performClick();
		Intent pickStudents = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SmsChooseGroup.class.getName(), pickStudents.getComponent().getClassName());
		shadow.receiveResult(pickStudents, Activity.RESULT_OK, new Intent()
				.putExtra("key_sms_sendccids", new ArrayList<>(Arrays.asList("30000001", "30000002")))
				.putExtra("key_gid", "g-3"));
		((EditText) screen.findViewById(R.id.honoradd_common_et)).setText("Tidied the library");
		screen.findViewById(R.id.right).performClick();

		PlatformServer.Request sent = platform.await("/bpraise/add_act", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("i-5", sent.param("item_id"));
		assertEquals("g-3", sent.param("gid"));
		assertEquals("Tidied the library", sent.param("content"));
		assertEquals("[\"30000001\",\"30000002\"]", sent.param("data"));
		// no blank field under a made-up name
		assertTrue(sent.params.toString(), sent.params.values().stream().noneMatch(v -> v.get(0).isEmpty()));
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(screen.isFinishing());
	}
}
