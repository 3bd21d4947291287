package com.selvinia.cc.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.selvinia.cc.testing.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivityTest;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.publish.PublishService;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadPhotoActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	@After
	public void noSelectionLeft() {
		PhotoSelector.getInstance().clearImages();
	}

	@Test
	public void anUploadWithNoPictureLeavesUploadWorkingForPicturesPickedAfter() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.publish-host.example", "/Bphoto2/create", "{\"status\":1}");
		File[] pictures = {files.newFile("a.png"), files.newFile("b.png")};
		for (File file : pictures) {
			Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.RED);
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		PhotoListActivityTest.Photos.hold(pictures);
		AblumBean album = new Gson().fromJson("{\"album_id\":\"a-1\",\"oid\":\"g-3\",\"title\":\"Sports day\"}", AblumBean.class);
		UploadPhotoActivity screen = Robolectric.buildActivity(UploadPhotoActivity.class,
				new Intent().putExtra("album_info", album)).setup().visible().get();
		View upload = screen.findViewById(R.id.right_mark);

		tap(upload);
		assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());

		GridView added = screen.findViewById(R.id.photo_gridview);
		added.performItemClick(null, added.getAdapter().getCount() - 1, 0);
		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, Screens.nextStarted()).setup().get();
		GridView cells = picker.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> cells.getAdapter() != null);
		// The photos' cells come after the day's header row, four cells across
		cells.getAdapter().getView(4, null, cells).findViewById(R.id.layout_check).performClick();
		cells.getAdapter().getView(5, null, cells).findViewById(R.id.layout_check).performClick();
		picker.findViewById(R.id.right_mark).performClick();
		Screens.until(() -> added.getAdapter().getCount() == 3);
		tap(upload);

		Intent queued = shadowOf(app).getNextStartedService();
		while (queued != null && !PublishService.class.getName().equals(queued.getComponent().getClassName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		assertNotNull("上传 sent nothing", queued);
		Robolectric.buildService(PublishService.class, queued).create().startCommand(0, 1);
		Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/Bphoto2/create")));
		PlatformServer.Request sent = platform.await("/Bphoto2/create", 0);
		assertEquals("a-1", sent.param("album_id"));
		BphotoBean[] medias = new Gson().fromJson(sent.param("medias"), BphotoBean[].class);
		assertEquals(2, medias.length);
		assertEquals("https://files.example/k-1", medias[0].media);
		assertEquals("https://files.example/k-1", medias[1].media);
	}
}
