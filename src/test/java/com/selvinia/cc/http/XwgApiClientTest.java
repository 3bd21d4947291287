package com.selvinia.cc.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XwgApiClientTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSignInAndThePasswordResetGoOverHttps() throws Exception {
		XwgApiClient.getInstance().login(app, "13800000000", "secret123", "t-1", null, new QGHttpHandler<Clientuser>(app) {});
		XwgApiClient.getInstance().resetPassword(app, "13800000000", "4321", "newpass1", new QGHttpHandler<Clientuser>(app) {});

		assertEquals(443, platform.await("/Account/doLogin", 10000).port);
		assertEquals(443, platform.await("/Account/editPasswordByAuthcode", 10000).port);
	}
}
