package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PublishWorkNew3ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aWorkWithItsUploadedCoverIsPublishedIntoTheFolder() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.example", "/Bcollection/create", "{\"status\":1}");
		File cover = new File(app.getFilesDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			out.write(new byte[] {1, 2, 3});
		}
		WorkFolderBean folder = new WorkFolderBean();
		folder.setWorkfolder_id("f-1");
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
		PublishWorkNew3Activity screen = Robolectric.buildActivity(PublishWorkNew3Activity.class, new Intent()
				.putExtra("publishType", "work").putExtra("work_folder", folder).putExtra("group", group)).setup().get();
		ShadowActivity shadow = shadowOf(screen);

		((EditText) screen.findViewById(R.id.etInput01)).setText("Autumn paintings");
		((EditText) screen.findViewById(R.id.etInput)).setText("Leaves in colour");
		GridView covers = screen.findViewById(R.id.gvImages2_thumb);
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivImg).performClick();
		Intent pickCover = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pickCover, Activity.RESULT_OK, new Intent().putExtra("path", cover.getPath()));
		screen.findViewById(R.id.tvUpload2).performClick();

		Intent queued = null;
		for (int i = 0; i < 100 && queued == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedService();
			if (next != null && PublishNewService.class.getName().equals(next.getComponent().getClassName())) {
				queued = next;
			} else if (next == null) {
				Thread.sleep(100);
			}
		}
		Robolectric.buildService(PublishNewService.class, queued).create().startCommand(0, 1);
		PlatformServer.Request sent = platform.await("/Bcollection/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("Autumn paintings", sent.param("title"));
		assertEquals("Leaves in colour", sent.param("desc"));
		assertEquals("https://files.example/k-1", sent.param("cover"));
		assertEquals("f-1", sent.param("dir_id"));
		assertEquals("g-3", sent.param("oid"));
	}

	@Test
	public void aPublishStoppedAfterTheCoverUploadLetsTheUserTryAgain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		File cover = new File(app.getFilesDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			out.write(new byte[] {1, 2, 3});
		}
		WorkFolderBean folder = new WorkFolderBean();
		folder.setWorkfolder_id("f-1");
		PublishWorkNew3Activity screen = Robolectric.buildActivity(PublishWorkNew3Activity.class, new Intent()
				.putExtra("publishType", "work").putExtra("work_folder", folder)).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		((EditText) screen.findViewById(R.id.etInput01)).setText("Autumn paintings");
		GridView covers = screen.findViewById(R.id.gvImages2_thumb);
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivImg).performClick();
		Intent pickCover = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pickCover, Activity.RESULT_OK, new Intent().putExtra("path", cover.getPath()));

		TextView upload = screen.findViewById(R.id.tvUpload2);
		upload.performClick();
		for (int i = 0; i < 500 && platform.requests().stream().noneMatch(r -> r.host.startsWith("up-na0")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// the network goes while the cover is sent, so the work itself is not published
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		assertTrue(Screens.until(upload::isEnabled));
		assertEquals(null, platform.await("/Bcollection/create", 100));
	}
}
