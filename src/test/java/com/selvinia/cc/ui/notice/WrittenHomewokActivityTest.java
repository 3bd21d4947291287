package com.selvinia.cc.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivityTest;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WrittenHomewokActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	@After
	public void noSelectionLeft() {
		PhotoSelector.getInstance().clearImages();
	}

	@Test
	public void homeworkWithTwoPicturesSendsBothUploadedAddresses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("api22.app.example", "/Cloud/getToken", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.campus.example", "/Notification/addNotification", "{\"status\":1}");
		File a = files.newFile("a.jpg"), b = files.newFile("b.jpg");
		Files.write(a.toPath(), new byte[]{1, 2, 3});
		Files.write(b.toPath(), new byte[]{1, 2, 3});
		PhotoListActivityTest.Photos.hold(a, b);
		WrittenHomewokActivity screen = Robolectric.buildActivity(WrittenHomewokActivity.class,
				new Intent().putExtra("notif_key_sort", 2)).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		((EditText) screen.findViewById(R.id.writtennotification_title_et)).setText("Maths");
		screen.findViewById(R.id.writtennotification_notification_target_rl).performClick();
		Intent pickClass = shadow.getNextStartedActivityForResult().intent;
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
		ArrayList<Mygroup> groups = new ArrayList<>();
		groups.add(group);
		shadow.receiveResult(pickClass, Activity.RESULT_OK, new Intent().putExtra("select_group", groups));
		GridView pictures = screen.findViewById(R.id.writtennotification_gridview);
		pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, Screens.nextStarted()).setup().get();
		GridView cells = picker.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> cells.getAdapter() != null);
		// The photos' cells come after the day's header row, four cells across
		cells.getAdapter().getView(4, null, cells).findViewById(R.id.layout_check).performClick();
		cells.getAdapter().getView(5, null, cells).findViewById(R.id.layout_check).performClick();
		picker.findViewById(R.id.right_mark).performClick();
		Screens.until(() -> pictures.getAdapter().getCount() == 3);
		screen.findViewById(R.id.right_mark).performClick();

		// The token, then each picture's upload, answer on the main thread before the homework goes
		Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/Notification/addNotification")));
		PlatformServer.Request sent = platform.await("/Notification/addNotification", 0);
		assertEquals("g-3", new Gson().fromJson(sent.param("gid"), String[].class)[0]);
		MediaBean[] attach = new Gson().fromJson(sent.param("attach"), MediaBean[].class);
		assertEquals(2, attach.length);
		assertEquals("https://files.example/k-1", attach[0].media);
		assertEquals("https://files.example/k-1", attach[1].media);
	}

	@Test
	public void backingOutOfTheClassPickerLeavesNoClassToSendTo() {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		WrittenHomewokActivity screen = Robolectric.buildActivity(WrittenHomewokActivity.class,
				new Intent().putExtra("notif_key_sort", 2)).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		((EditText) screen.findViewById(R.id.writtennotification_title_et)).setText("Maths");
		((EditText) screen.findViewById(R.id.writtennotification_content_et)).setText("Page 12");
		screen.findViewById(R.id.writtennotification_notification_target_rl).performClick();
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
		ArrayList<Mygroup> groups = new ArrayList<>();
		groups.add(group);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("select_group", groups));

		// the user opens the class picker again and backs out of it: no class is shown any more
		screen.findViewById(R.id.writtennotification_notification_target_rl).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		screen.findViewById(R.id.right_mark).performClick();

		assertEquals("请选择通知对象", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheChosenReceiptKeepsItTicked() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		WrittenHomewokActivity screen = Robolectric.buildActivity(WrittenHomewokActivity.class,
				new Intent().putExtra("notif_key_sort", 2)).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.writtennotification_notification_whether_receipt_rl).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("position", 1));

		// back on the receipt choice, the user taps the box of the one already chosen
		screen.findViewById(R.id.writtennotification_notification_whether_receipt_rl).performClick();
		SelectReceiptActivity receipts = Robolectric.buildActivity(SelectReceiptActivity.class,
				shadow.getNextStartedActivityForResult().intent).setup().get();
		ListView rows = receipts.findViewById(R.id.listview);
		assertTrue(Screens.until(() -> rows.getChildCount() == 3));
		CheckBox chosen = rows.getChildAt(1).findViewById(R.id.ckSelect);
		assertTrue(chosen.isChecked());
		chosen.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.ckSelect)).isChecked());
		assertFalse(receipts.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that does not decode as a picture
	public void closingTheScreenKeepsThePickedPhotoOnTheDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File a = files.newFile("a.jpg");
		Files.write(a.toPath(), new byte[]{1, 2, 3});
		PhotoListActivityTest.Photos.hold(a);
		ActivityController<WrittenHomewokActivity> controller = Robolectric.buildActivity(WrittenHomewokActivity.class,
				new Intent().putExtra("notif_key_sort", 2)).setup();
		WrittenHomewokActivity screen = controller.get();
		GridView pictures = screen.findViewById(R.id.writtennotification_gridview);
		pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, Screens.nextStarted()).setup().get();
		GridView cells = picker.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> cells.getAdapter() != null);
		cells.getAdapter().getView(4, null, cells).findViewById(R.id.layout_check).performClick();
		picker.findViewById(R.id.right_mark).performClick();
		assertTrue(Screens.until(() -> pictures.getAdapter().getCount() == 2));

		// the user leaves without sending; the photo could not be made smaller, so its own file was shown
		controller.pause().stop().destroy();

		assertTrue(a.exists());
	}
}
