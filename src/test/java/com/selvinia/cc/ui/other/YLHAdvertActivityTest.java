package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YLHAdvertActivityTest {

	private static YLHAdvertActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLHAdvertActivity.class).putExtra("from", "shouye");
		YLHAdvertActivity ad = Robolectric.buildActivity(YLHAdvertActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return ad;
	}

	@Test
	public void noAdFromTheAdSdkClosesTheAdScreen() {
		assertTrue(open().isFinishing());
	}

	@Test
	public void noAdFromTheOtherAdSdkClosesTheAdScreenToo() {
		XwgcApplication.getInstance().ad_type = 1;

		assertTrue(open().isFinishing());
	}

	@Test
	public void withAdsTurnedOffTheCountdownClosesTheAdScreen() {
		XwgcApplication.getInstance().advert_status = 1;
		YLHAdvertActivity ad = open();
		assertFalse(ad.isFinishing());

		Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
		Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertTrue(ad.isFinishing());
	}
}
