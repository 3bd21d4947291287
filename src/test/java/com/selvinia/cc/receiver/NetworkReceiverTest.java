package com.selvinia.cc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent serviceStartedOnReconnect() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void aNetworkComingBackRestartsTheRunningMessageServiceOfASignedInUser() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, XwgService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

		Intent started = serviceStartedOnReconnect();

		assertNotNull(started);
		assertEquals(XwgService.class.getName(), started.getComponent().getClassName());
		assertEquals("xwg.START", started.getAction());
	}

	@Test
	public void noServiceIsStartedWhenSignedOut() {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, XwgService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

		assertNull(serviceStartedOnReconnect());
	}
}
