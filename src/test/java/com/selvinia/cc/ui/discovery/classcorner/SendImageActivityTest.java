package com.selvinia.cc.ui.discovery.classcorner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendImageActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPictureTheStorageRefusesWith406IsSentAgainWithANewToken() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api22.app.example", "/Cloud/getLongStorageToken", "{\"status\":1,\"bucket\":\"campus-files\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", 406, "token out of date");
		platform.reply("up-na0.qbox.me", "/", 406, "token out of date");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File picked = new File(app.getFilesDir(), "corner.jpg");
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		SendImageActivity screen = Robolectric.buildActivity(SendImageActivity.class).setup().visible().get();
		ShadowActivity shadow = shadowOf(screen);
		GridView grid = screen.findViewById(R.id.send_class_image_gridview);
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(picked.getPath());
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_image", chosen));
		assertTrue(Screens.until(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2));

		screen.findViewById(R.id.btn_send_class_image).performClick();

		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/Cloud/getLongStorageToken")).count() >= 2));
	}
}
