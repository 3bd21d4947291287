package com.selvinia.cc.ui.videofiles_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo_new.SquareCutOutNew3Activity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PublishVideo3ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	private static String photo;

	/** The device's media store, holding one photo. */
	public static class Photos extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[]{"_data", "_display_name", "datetaken", "date_added", "_size"});
			rows.addRow(new Object[]{photo, "cover.jpg", 1000L, 1L, 10});
			return rows;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void aPhotoPickedAndCroppedAsTheCoverShowsInTheEditScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File file = files.newFile("cover.jpg");
		Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		photo = file.getPath();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		VideoBean video = new VideoBean();
		video.setVideo_id("v-1");
		video.setOid("9");
		PublishVideo3Activity edit = Robolectric.buildActivity(PublishVideo3Activity.class,
				new Intent().putExtra("publishType", "video").putExtra("video", video)).setup().get();
		assertEquals("发布", ((TextView) edit.findViewById(R.id.tvUpload2)).getText().toString());
		assertFalse(edit.findViewById(R.id.cancel).isShown());
		GridView cover = edit.findViewById(R.id.gvImages2_thumb);

		cover.getAdapter().getView(0, null, cover).findViewById(R.id.ivImg).performClick();
		Intent pick = Screens.nextStarted();
		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, pick).setup().get();
		GridView photos = picker.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> photos.getAdapter() != null);
		// The photo's cell comes after the day's header row, four cells across
		photos.getAdapter().getView(4, null, photos).findViewById(R.id.ivPhotoImg).performClick();
		Intent crop = Screens.nextStarted();
		SquareCutOutNew3Activity cutter = Robolectric.buildActivity(SquareCutOutNew3Activity.class, crop).setup().get();
		cutter.findViewById(R.id.right_mark).performClick();
		shadowOf(picker).receiveResult(crop, shadowOf(cutter).getResultCode(), shadowOf(cutter).getResultIntent());
		shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		assertTrue(String.valueOf(cover.getAdapter().getItem(0)).endsWith(".jpg"));
	}
}
