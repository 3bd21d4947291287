package com.selvinia.cc.ui.notice;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityMoreActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theClassActivitiesAreAskedForFromTheFirstPage() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bactivity/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");

		Robolectric.buildActivity(NotifyActivityMoreActivity.class).setup();

		PlatformServer.Request sent = platform.await("/Bactivity/get_list_byccid", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("app", sent.param("platform"));
		assertEquals("1", sent.param("p"));
	}
}
