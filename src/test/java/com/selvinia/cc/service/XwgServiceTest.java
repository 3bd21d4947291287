package com.selvinia.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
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

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XwgServiceTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void aStoredUser() {
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void startedForASignedInUserItFetchesAndKeepsThePushServers() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		platform.reply("api.campus.example", "/Account/getIcometServer",
				"{\"status\":1,\"server\":[\"push.service.example:8100\"]}");

		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);

		PlatformServer.Request asked = platform.await("/Account/getIcometServer", 10000);
		assertNotNull(asked);
		assertEquals("u-1", asked.param("uuid"));
		SharedPreferences servers = app.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE);
		for (int i = 0; i < 100 && servers.getInt("icometnum", 0) == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, servers.getInt("icometnum", 0));
		assertEquals("push.service.example:8100", servers.getString("icometkey0", null));
	}

	@Test
	public void startedWithNoSignedInUserItConnectsNowhere() throws Exception {
		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(platform.await("/Account/getIcometServer", 1000));
	}

	@Test
	public void startedWithKnownPushServersItOpensTheUsersMessageStream() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		app.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE).edit()
				.putInt("icometnum", 1).putString("icometkey0", "push.service.example:8100").commit();

		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);

		PlatformServer.Request stream = platform.await("/stream", 20000);
		assertNotNull(stream);
		assertEquals("push.service.example", stream.host);
		assertEquals("CC_MSG:u-1", stream.param("cname"));
	}

	@Test
	public void onceTheMessageStreamIsOpenItSyncsTheUsersMessages() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		app.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE).edit()
				.putInt("icometnum", 1).putString("icometkey0", "push.service.example:8100").commit();
		platform.reply("push.service.example", "/stream", "\n");

		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);
		assertNotNull(platform.await("/stream", 20000));
		platform.reply("push.service.example", "/stream", 404, "");

		// the sync is posted to the service's handler on the main thread once the stream is open
		PlatformServer.Request sync = null;
		for (int i = 0; i < 100 && sync == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sync = platform.await("/Msg/sync", 100);
		}
		assertNotNull(sync);
		assertEquals("u-1", sync.param("uuid"));
		assertEquals("0", sync.param("seq"));
	}

	@Test
	public void aMessagePushedOnTheStreamIsFetchedAndStored() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(MessageInfo.class);
		app.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE).edit()
				.putInt("icometnum", 1).putString("icometkey0", "push.service.example:8100").commit();
		platform.reply("push.service.example", "/stream",
				"{\"type\":\"data\",\"cname\":\"CC_MSG:u-1\",\"seq\":1,\"content\":\"{\\\"MSG\\\":\\\"[101]\\\"}\"}\n");
		platform.reply("api.school.example", "/Msg/recvMsg", "{\"status\":1,\"num\":1,\"list\":[{\"id\":101,\"type\":1,"
				+ "\"content\":\"see you at nine\",\"sender\":\"20000002\",\"receiver\":\"20000001\",\"gid\":\"0\",\"sendtime\":1700000000}]}");

		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);
		assertNotNull(platform.await("/stream", 20000));
		platform.reply("push.service.example", "/stream", 404, "");

		// the pushed id reaches the service's handler on the main thread
		PlatformServer.Request fetch = null;
		for (int i = 0; i < 100 && fetch == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			fetch = platform.await("/Msg/recvMsg", 100);
		}
		assertNotNull(fetch);
		assertEquals("[101]", fetch.param("msgid"));
		List<MessageInfo> stored = LitePal.where("sender=?", "20000002").find(MessageInfo.class);
		for (int i = 0; i < 100 && stored.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			stored = LitePal.where("sender=?", "20000002").find(MessageInfo.class);
		}
		assertEquals("see you at nine", stored.get(0).getContent());
		assertEquals(1700000000000L, stored.get(0).getSendtime());
	}

	@Test
	public void aMessagePushedByAServiceAccountRaisesANotificationThatOpensItsChat() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(MessageInfo.class);
		// the app is in the background, where the service's messages raise notifications
		ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
		background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
		app.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE).edit()
				.putInt("icometnum", 1).putString("icometkey0", "push.service.example:8100").commit();
		platform.reply("push.service.example", "/stream",
				"{\"type\":\"data\",\"cname\":\"CC_MSG:u-1\",\"seq\":1,\"content\":\"{\\\"MSG\\\":\\\"[102]\\\"}\"}\n");
		platform.reply("api.school.example", "/Msg/recvMsg", "{\"status\":1,\"num\":1,\"list\":[{\"id\":102,\"type\":1,"
				+ "\"content\":\"school closes at noon\",\"sender\":\"1001\",\"receiver\":\"20000001\",\"gid\":\"0\",\"sendtime\":1700000000}]}");

		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);
		assertNotNull(platform.await("/stream", 20000));
		platform.reply("push.service.example", "/stream", 404, "");

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200 && shadowOf(notices).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(ChatMessageActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("1001", opens.getStringExtra("targetId"));
	}
}
