package com.selvinia.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.Clientuser;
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
}
