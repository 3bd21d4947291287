package com.selvinia.cc.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoRepeatToastTest {

	@Test
	public void aToastAskedForFromAWorkerThreadShowsAndFreesTheThread() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Thread worker = new Thread(() -> NoRepeatToast.getInstance().showShortTime(app, "保存成功"));
		worker.setDaemon(true);
		worker.start();
		worker.join(5000);

		assertFalse("the worker thread is still held", worker.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}
}
