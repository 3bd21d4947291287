package com.selvinia.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class XwgPushServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startedForASignedInUserWithNoBrokerItKeepsTheDeviceAndSchedulesAReconnect() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

		Robolectric.buildService(XwgPushService.class, new Intent(app, XwgPushService.class).setAction("tokudu.START"))
				.create().startCommand(0, 1);
		for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		SharedPreferences prefs = app.getSharedPreferences(XwgPushService.TAG, Context.MODE_PRIVATE);
		assertEquals("device-1", prefs.getString(XwgPushService.PREF_DEVICE_ID, null));
		ShadowAlarmManager.ScheduledAlarm reconnect = alarms.getNextScheduledAlarm();
		assertNotNull(reconnect);
		assertEquals("tokudu.RECONNECT", shadowOf(reconnect.operation).getSavedIntent().getAction());
	}
}
