package com.selvinia.cc.ui.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LockinStudentActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aPupilClocksInForATask() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-2\",\"ccid\":\"20000002\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bclockin/get_info",
				"{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"desc\":\"Any book\",\"clocked\":0}}");
		platform.reply("api.example", "/Bclockin/set_clock", "{\"status\":1}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\",\"clocked\":0}", LockInBean.class);
		LockinStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), task);
		LockinStudentActivity screen = Robolectric.buildActivity(LockinStudentActivity.class, Screens.nextStarted()).setup().get();

		assertEquals("t1", platform.await("/Bclockin/get_info", 10000).param("id"));
		TextView description = screen.findViewById(R.id.tvcontent);
		until(() -> description.getText().toString().equals("Any book"));
		assertEquals("Read a page", ((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());
		// not clocked yet: the submit is 打卡 (修改打卡 once clocked)
		assertEquals("打卡", ((TextView) screen.findViewById(R.id.btnSubmit)).getText().toString());

		((EditText) screen.findViewById(R.id.etContent)).setText("Read chapter one");
		screen.findViewById(R.id.btnSubmit).performClick();
		Intent submit = shadowOf(screen).getNextStartedService();
		assertEquals(PublishNewService.class.getName(), submit.getComponent().getClassName());
		Robolectric.buildService(PublishNewService.class, submit).create().startCommand(0, 1);

		PlatformServer.Request sent = platform.await("/Bclockin/set_clock", 10000);
		assertEquals("u-2", sent.param("uuid"));
		assertEquals("t1", sent.param("id"));
		assertEquals("Read chapter one", sent.param("content"));
		until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		assertEquals("打卡成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		// the screen never stops listening to publishing by itself
		PublishDataSubject.getInstance().unregisterDataSubject(screen);
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
