package com.selvinia.cc.ui.timetable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageCutOutCourse2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aCoverWhoseUploadFailsStaysOnTheCropScreenToBeUsedAgain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"token\":\"\"}");
		File picture = new File(app.getFilesDir(), "cover.png");
		Bitmap pixels = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		pixels.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			pixels.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageCutOutCourse2Activity screen = Robolectric.buildActivity(ImageCutOutCourse2Activity.class,
				new Intent(app, ImageCutOutCourse2Activity.class).putExtra("path", picture.getPath())).setup().visible().get();
		ImageView cover = screen.findViewById(R.id.clipImageView);
		assertTrue(Screens.until(() -> cover.getDrawable() != null));

		screen.findViewById(R.id.right_mark).performClick();

		assertNotNull(platform.await("/Cloud/get_common_token", 10000));
		assertTrue(Screens.until(() -> screen.findViewById(R.id.right_mark).isEnabled()));
		assertFalse(screen.isFinishing());
	}
}
