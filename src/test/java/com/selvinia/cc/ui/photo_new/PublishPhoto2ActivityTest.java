package com.selvinia.cc.ui.photo_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivityTest;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishPhoto2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	@After
	public void noSelectionLeft() {
		PhotoSelector.getInstance().clearImages();
	}

	@Test
	public void twoPickedPhotosBothShowWholeInTheUploadGrid() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File a = files.newFile("a.jpg"), b = files.newFile("b.jpg");
		Files.write(a.toPath(), new byte[]{1, 2, 3});
		Files.write(b.toPath(), new byte[]{1, 2, 3});
		PhotoListActivityTest.Photos.hold(a, b);
		AblumBean album = new AblumBean();
		album.setAlbum_id("a-1");
		PublishPhoto2Activity upload = Robolectric.buildActivity(PublishPhoto2Activity.class,
				new Intent().putExtra("publishType", "image").putExtra("albumInfo", album)).setup().get();
		GridView grid = upload.findViewById(R.id.gvImages);

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImg).performClick();
		PhotoListActivity picker = Robolectric.buildActivity(PhotoListActivity.class, Screens.nextStarted()).setup().get();
		GridView cells = picker.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> cells.getAdapter() != null);
		// The photos' cells come after the day's header row, four cells across
		cells.getAdapter().getView(4, null, cells).findViewById(R.id.layout_check).performClick();
		cells.getAdapter().getView(5, null, cells).findViewById(R.id.layout_check).performClick();
		picker.findViewById(R.id.right_mark).performClick();

		// Both photos and the add tile lie whole within the grid, not cut at one row's height
		Screens.until(() -> grid.getAdapter().getCount() == 3 && !grid.isLayoutRequested());
		assertEquals(3, grid.getChildCount());
		assertTrue(grid.getChildAt(2).getBottom() <= grid.getHeight());
	}
}
