package com.selvinia.cc.ui.photo_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.widget.MyImageView;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageCutOutNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPhotoOpenedThroughTheLauncherIsCutAndSavedOnItsAlbum() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("images.example", "/photos/p-1.jpg", "0123456789");
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.example", "/Bphoto2/modify_info", "{\"status\":1}");
		PhotoBean photo = new PhotoBean();
		photo.setPhoto_id("p-1");
		photo.setTitle("p-1.jpg");
		photo.setMedia("https://images.example/photos/p-1.jpg");
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		Activity album = Robolectric.buildActivity(Activity.class).setup().get();

		ImageCutOutNewActivity.actionStart(album, photo, group);
		ImageCutOutNewActivity screen = Robolectric.buildActivity(ImageCutOutNewActivity.class, Screens.nextStarted()).setup().visible().get();
		MyImageView shown = screen.findViewById(R.id.miv);
		assertTrue("the photo never showed", Screens.until(() -> shown.getDrawable() != null));
		screen.findViewById(R.id.right).performClick();

		Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/Bphoto2/modify_info")));
		PlatformServer.Request saved = platform.await("/Bphoto2/modify_info", 0);
		assertEquals("p-1", saved.param("id"));
		assertEquals("g-7", saved.param("oid"));
		assertEquals("https://files.example/k-1", saved.param("media"));
	}
}
