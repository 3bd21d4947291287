package com.selvinia.cc.ui.notice.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsEditTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anSmsToAChosenClassIsSentToItsMembers() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Mygroup.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		platform.reply("api.school.example", "/Sms/send", "{\"status\":1}");

		// the main screen's SMS button: choose the class, then edit
		SmsChooseGroup choose = Robolectric.buildActivity(SmsChooseGroup.class,
				new Intent(app, SmsChooseGroup.class).putExtra("from", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView groups = choose.findViewById(R.id.smschoosegroup_lv);
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.ivcheck).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		choose.findViewById(R.id.right_mark).performClick();
		Intent edit = Screens.nextStarted();
		assertEquals(SmsEdit.class.getName(), edit.getComponent().getClassName());

		SmsEdit sms = Robolectric.buildActivity(SmsEdit.class, edit).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) sms.findViewById(R.id.smsedit_et)).setText("Sports day on Friday");
		sms.findViewById(R.id.right_mark).performClick();
		View confirm = PopupWindowUtil.getInstance().popuWindow.getContentView();
		confirm.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		PlatformServer.Request sent = platform.await("/Sms/send", 10000);
		assertNotNull(sent);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("Sports day on Friday", sent.param("content"));
		JSONObject group = new JSONArray(sent.param("data")).getJSONObject(0);
		assertEquals("9001", group.getString("oid"));
		assertEquals("[20000002,20000003]", group.getJSONArray("ccids").toString());
	}
}
