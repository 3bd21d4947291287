package com.selvinia.cc.ui.photo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.UploadPhotoActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	/** The device's media store: its images, with the columns the picker's queries name. */
	public static class Photos extends ContentProvider {
		private static final List<Object[]> photos = new ArrayList<>();

		/** Holds these pictures, taken a second apart on one day, as the media store's only images. */
		public static void hold(File... pictures) {
			photos.clear();
			for (int i = 0; i < pictures.length; i++) {
				File file = pictures[i];
				photos.add(new Object[]{file.getPath(), file.getName(), 1700000000000L + 1000L * i, 1700000000L + i, (int) file.length(), "Camera", 7});
			}
			Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			List<String> all = Arrays.asList("_data", "_display_name", "datetaken", "date_added", "_size", "bucket_display_name", "bucket_id");
			MatrixCursor rows = new MatrixCursor(columns == null ? all.toArray(new String[0]) : columns);
			for (Object[] photo : photos) {
				Object[] row = new Object[rows.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = photo[all.indexOf(rows.getColumnName(i))];
				}
				rows.addRow(row);
			}
			return rows;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theAlbumsPickerShowsTheDevicesPhotosInAGridWithPreviewAndOriginal() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
		File[] pictures = new File[colours.length];
		for (int i = 0; i < colours.length; i++) {
			File file = pictures[i] = files.newFile("p" + i + ".png");
			Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colours[i]);
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		Photos.hold(pictures);
		// The album's upload screen: its last grid cell opens the picker
		UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class).setup().get();
		GridView added = upload.findViewById(R.id.photo_gridview);
		added.performItemClick(null, added.getAdapter().getCount() - 1, 0);

		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, Screens.nextStarted()).setup().visible().get();
		GridView grid = picker.findViewById(R.id.sgvPhotoList);
		// The day's header across the grid's first row, then the five photos, four to a row
		Screens.until(() -> grid.getChildCount() >= 9 && ((ImageView) grid.getChildAt(8).findViewById(R.id.ivPhotoImg)).getDrawable() != null);
		TextView day = grid.getChildAt(0).findViewById(R.id.tvPhotoListTitmeTitle);
		assertTrue(day.getText().length() > 0 && grid.getChildAt(4).getTop() >= grid.getChildAt(0).getBottom());
		assertEquals(grid.getChildAt(4).getTop(), grid.getChildAt(7).getTop());
		assertTrue(grid.getChildAt(8).getTop() >= grid.getChildAt(7).getBottom());
		for (int i = 4; i < 9; i++) {
			OnScreen.assertOnScreen(grid.getChildAt(i).findViewById(R.id.ivPhotoImg));
		}
		OnScreen.assertOnScreen(picker.findViewById(R.id.id_total_count), picker.findViewById(R.id.rdImage), picker.findViewById(R.id.camera));
		assertEquals("预览", ((TextView) picker.findViewById(R.id.id_total_count)).getText().toString());
	}

	/** The device's media store holding only videos: no taken date, added a few to the second. */
	public static class Videos extends ContentProvider {
		static int count;

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			List<String> all = Arrays.asList("_id", "_data", "_display_name", "title", "album", "artist", "mime_type", "duration", "_size", "datetaken", "date_added", "bucket_display_name", "bucket_id");
			MatrixCursor rows = new MatrixCursor(columns == null ? all.toArray(new String[0]) : columns);
			for (int v = 0; v < count; v++) {
				Object[] video = {v, "/sdcard/DCIM/v" + v + ".mp4", "v" + v + ".mp4", "v" + v, "", "", "video/mp4", 3000, 1024, 0L, 1700000000L + v % 3, "Camera", 7};
				Object[] row = new Object[rows.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = video[all.indexOf(rows.getColumnName(i))];
				}
				rows.addRow(row);
			}
			return rows;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void theVideoPickerListsVideosThatShareTheirDate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Videos.count = 64;
		Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);

		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class,
				new Intent().putExtra("publishType", "video").putExtra("isclip", 6)).setup().visible().get();
		GridView grid = picker.findViewById(R.id.sgvPhotoList);

		assertTrue(Screens.until(() -> grid.getChildCount() > 0 && grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ivPhotoImg) != null));
	}
}
