package com.selvinia.cc.ui.notice.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsEditTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	private PlatformServer.Request sendToTheChosenClass(String reply) throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Mygroup.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		platform.reply("api.school.example", "/Bsms/create_byccid", reply);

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

		PlatformServer.Request sent = platform.await("/Bsms/create_byccid", 10000);
		assertNotNull(sent);
		return sent;
	}

	@Test
	public void anSmsToAChosenClassIsSentToItsMembers() throws Exception {
		PlatformServer.Request sent = sendToTheChosenClass("{\"status\":1}");

		assertEquals("u-1", sent.param("uuid"));
		assertEquals("Sports day on Friday", sent.param("content"));
		assertEquals("10", sent.param("taskid"));
		JSONObject group = new JSONArray(sent.param("data")).getJSONObject(0);
		assertEquals("9001", group.getString("oid"));
		assertEquals("[20000002,20000003]", group.getJSONArray("ccids").toString());
		// a second after the success notice the app goes back to the main screen
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void anSmsRefusedForLackOfCreditSaysSoAndStays() throws Exception {
		sendToTheChosenClass("{\"status\":-50}");

		for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("学校短信余额不足请充值", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
