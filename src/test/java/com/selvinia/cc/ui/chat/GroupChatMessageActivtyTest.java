package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupChatMessageActivtyTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInWithTheMessageServiceRunning() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(MessageInfo.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// the service the app starts on sign-in (BaseActivity -> XwgInnerService -> XwgService)
		Robolectric.buildService(XwgService.class).create();
	}

	private PlatformServer.Request send(Class<? extends Activity> screen, String targetId, String text) throws Exception {
		Activity chat = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("targetId", targetId)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((EditText) chat.findViewById(R.id.bottom_EditText_input)).setText(text);
		chat.findViewById(R.id.btn_Send).performClick();
		PlatformServer.Request sent = platform.await("/Msg/sendMsg", 10000);
		assertNotNull(sent);
		return sent;
	}

	private MessageInfo storedOnceAnswered(String receiver) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<MessageInfo> stored = LitePal.where("receiver=?", receiver).find(MessageInfo.class);
			if (stored.size() == 1 && stored.get(0).getStatus() != 2 && stored.get(0).getStatus() != 0) {
				return stored.get(0);
			}
			Thread.sleep(100);
		}
		return LitePal.where("receiver=?", receiver).find(MessageInfo.class).get(0);
	}

	@Test
	public void aTextToAGroupIsPostedAsAGroupMessage() throws Exception {
		platform.reply("api.school.example", "/Msg/sendMsg", "{\"status\":1}");

		PlatformServer.Request sent = send(GroupChatMessageActivty.class, "9001", "hi all");

		assertEquals("2", sent.param("type"));
		assertEquals("9001", sent.param("receiver"));
		assertEquals("hi all", sent.param("content"));
		MessageInfo stored = storedOnceAnswered("9001");
		assertEquals("9001", stored.getGid());
		assertEquals(1, stored.getStatus());
	}
}
