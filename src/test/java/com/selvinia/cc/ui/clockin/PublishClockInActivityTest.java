package com.selvinia.cc.ui.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishClockInActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void publishesANewTaskForTheChosenClass() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bclockin/create", "{\"status\":1}");
		PublishClockInActivity.actionStart(Robolectric.setupActivity(Activity.class), 2);
		ActivityController<PublishClockInActivity> controller = Robolectric.buildActivity(PublishClockInActivity.class, Screens.nextStarted()).setup().visible();
		PublishClockInActivity screen = controller.get();
		ShadowActivity shadow = shadowOf(screen);

		// a new task's title box, not an edited task's fixed title
		OnScreen.assertShownOnlyIf(true, screen, R.id.etInput01);
		OnScreen.assertShownOnlyIf(false, screen, R.id.tvtitle);
		((EditText) screen.findViewById(R.id.etInput01)).setText("Read a page");
		screen.findViewById(R.id.lllockInPerson).performClick();
		ArrayList<Mygroup> classes = new ArrayList<>();
		classes.add(new Gson().fromJson("{\"gid\":\"300\",\"name\":\"Class 1\"}", Mygroup.class));
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("select_group", classes));
		screen.findViewById(R.id.lllockInStartDate).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("key_date", "2026-12-16"));
		screen.findViewById(R.id.lllockInEndDate).performClick();
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("key_date", "2026-12-31"));
		// the days: 每周 on 周一 and 周三, picked on the pop-up's panel
		screen.findViewById(R.id.lllockinDate).performClick();
		PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View pop = days.getContentView();
		OnScreen.assertWordsOnItsPanel(days, pop.findViewById(R.id.content), pop.findViewById(R.id.btn_1), pop.findViewById(R.id.btn_2),
				pop.findViewById(R.id.btn_3), pop.findViewById(R.id.btn_3_1), pop.findViewById(R.id.btn_3_2), pop.findViewById(R.id.btn_3_3),
				pop.findViewById(R.id.btn_3_4), pop.findViewById(R.id.btn_3_5), pop.findViewById(R.id.btn_3_6), pop.findViewById(R.id.btn_3_7),
				pop.findViewById(R.id.btn_4), pop.findViewById(R.id.tv_select_date), pop.findViewById(R.id.close));
		pop.findViewById(R.id.btn_3_1).performClick();
		pop.findViewById(R.id.btn_3_3).performClick();
		pop.findViewById(R.id.close).performClick();
		assertFalse(days.isShowing());
		assertEquals("每周周一,周三", ((TextView) screen.findViewById(R.id.tvDateTimelockIn)).getText().toString());
		screen.findViewById(R.id.tvUpload2).performClick();

		Intent publish = shadow.getNextStartedService();
		assertEquals(PublishNewService.class.getName(), publish.getComponent().getClassName());
		Robolectric.buildService(PublishNewService.class, publish).create().startCommand(0, 1);
		PlatformServer.Request sent = platform.await("/Bclockin/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("Read a page", sent.param("title"));
		assertEquals("300", sent.param("oids"));
		assertEquals("2026-12-16", sent.param("start_day"));
		assertEquals("2026-12-31", sent.param("end_day"));
		assertEquals("3", sent.param("day_type"));
		assertEquals("1,3", sent.param("days"));
		// the app confirms with its dialog once the stand-in has answered
		until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		assertEquals("新建成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
		// leaving the screen stops it hearing of later publishing
		controller.pause().stop().destroy();
	}

	@Test
	public void addingAnAttachmentOpensThePicker() throws Exception {
		PublishClockInActivity.actionStart(Robolectric.setupActivity(Activity.class), 2);
		PublishClockInActivity screen = Robolectric.buildActivity(PublishClockInActivity.class, Screens.nextStarted()).setup().visible().get();

		screen.findViewById(R.id.tv_add_file).performClick();
		PopupWindow add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View pop = add.getContentView();
		OnScreen.assertWordsOnItsPanel(add, pop.findViewById(R.id.content), pop.findViewById(R.id.tv_take_photo), pop.findViewById(R.id.tv_take_video),
				pop.findViewById(R.id.tv_record_audio), pop.findViewById(R.id.tv_select_photos), pop.findViewById(R.id.tv_select_videos),
				pop.findViewById(R.id.tv_select_files), pop.findViewById(R.id.dialog_back), pop.findViewById(R.id.close));
		pop.findViewById(R.id.tv_select_photos).performClick();
		assertFalse(add.isShowing());
		assertEquals(PhotoListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
