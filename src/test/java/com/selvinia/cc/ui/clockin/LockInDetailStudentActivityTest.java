package com.selvinia.cc.ui.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class LockInDetailStudentActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aTeacherSeesWhatAPupilClockedIn() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/teacher_get_detail",
				"{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\",\"content\":\"Read chapter one\",\"day\":\"2026-12-14\"}}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\",\"day\":\"2026-12-14\"}", LockInBean.class);
		LockInUserBean pupil = new Gson().fromJson("{\"ccid\":20000002}", LockInUserBean.class);
		LockInDetailStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), task, pupil);
		ActivityController<LockInDetailStudentActivity> controller = Robolectric.buildActivity(LockInDetailStudentActivity.class, Screens.nextStarted()).setup();
		LockInDetailStudentActivity screen = controller.get();

		PlatformServer.Request asked = platform.await("/Bclockin/teacher_get_detail", 10000);
		assertEquals("t1", asked.param("id"));
		assertEquals("20000002", asked.param("ccid"));
		assertEquals("2026-12-14", asked.param("day"));
		assertEquals("Read a page", ((TextView) screen.findViewById(R.id.tvtitle)).getText().toString());

		platform.reply("api.campus.example", "/Bclockin/create_review", "{\"status\":1}");
		screen.findViewById(R.id.btn_3).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("合格", platform.await("/Bclockin/create_review", 10000).param("score"));
		controller.pause().stop().destroy();
	}

	@Test
	public void steppingToAnUnreviewedClockInEmptiesTheReviewBox() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bclockin/teacher_get_detail", "{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\","
				+ "\"day\":\"2026-12-14\",\"status\":1,\"score\":\"合格\",\"review\":\"Well read\"}}");
		LockInBean task = new Gson().fromJson("{\"_id\":\"t1\",\"title\":\"Read a page\",\"day\":\"2026-12-14\"}", LockInBean.class);
		LockInUserBean pupil = new Gson().fromJson("{\"ccid\":20000002}", LockInUserBean.class);
		LockInDetailStudentActivity.actionStart(Robolectric.setupActivity(Activity.class), task, pupil);
		ActivityController<LockInDetailStudentActivity> controller = Robolectric.buildActivity(LockInDetailStudentActivity.class, Screens.nextStarted()).setup();
		LockInDetailStudentActivity screen = controller.get();
		EditText box = screen.findViewById(R.id.etContent);
		assertTrue(Screens.until(() -> "Well read".equals(box.getText().toString())));

		// the next day's clock-in has no review yet: the box starts empty and submits no review
		platform.reply("api.campus.example", "/Bclockin/teacher_get_detail", "{\"status\":1,\"item\":{\"_id\":\"t1\",\"title\":\"Read a page\","
				+ "\"day\":\"2026-12-15\",\"status\":0}}");
		screen.findViewById(R.id.layout_rightstep).performClick();
		assertTrue(Screens.until(() -> box.getText().toString().isEmpty()));
		platform.reply("api.campus.example", "/Bclockin/create_review", "{\"status\":1}");
		screen.findViewById(R.id.btn_3).performClick();
		screen.findViewById(R.id.btnSubmit).performClick();
		assertEquals("", platform.await("/Bclockin/create_review", 10000).param("review"));
		controller.pause().stop().destroy();
	}
}
