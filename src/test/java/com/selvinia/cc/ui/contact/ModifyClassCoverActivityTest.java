package com.selvinia.cc.ui.contact;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModifyClassCoverActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void modifyCanBeScrolledToBelowTheCovers() {
		ModifyClassCoverActivity screen = Robolectric.buildActivity(ModifyClassCoverActivity.class).setup().visible().get();

		assertTrue(shown(screen.findViewById(R.id.tvModify)));
	}

	@Test
	public void aCoverTheUploadTokenIsRefusedForCanBeSentAgain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"token\":\"\"}");
		File cover = new File(app.getFilesDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			out.write(new byte[] {1, 2, 3});
		}
		ModifyClassCoverActivity screen = Robolectric.buildActivity(ModifyClassCoverActivity.class).setup().visible().get();
		ShadowActivity shadow = shadowOf(screen);
		GridView covers = screen.findViewById(R.id.gvImages2);
		covers.getAdapter().getView(0, null, covers).findViewById(R.id.ivImg).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("path", cover.getPath()));

		screen.findViewById(R.id.tvModify).performClick();

		assertNotNull(platform.await("/Cloud/get_common_token", 10000));
		assertTrue(Screens.until(() -> screen.findViewById(R.id.tvModify).isEnabled()));
	}

	@Test
	public void aCoverChosenOnTheScreenItsStartHelperOpensIsSetForThatClass() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.school-app.example", "/user/set_class_cover", "{\"status\":1}");
		File cover = new File(app.getFilesDir(), "cover.jpg");
		try (FileOutputStream out = new FileOutputStream(cover)) {
			out.write(new byte[] {1, 2, 3});
		}
		ModifyClassCoverActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get(), new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\"}", Mygroup.class));
		ModifyClassCoverActivity screen = Robolectric.buildActivity(ModifyClassCoverActivity.class, Screens.nextStarted()).setup().visible().get();
		screen.mediaSelect(cover.getPath());

		screen.findViewById(R.id.tvModify).performClick();

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> "/user/set_class_cover".equals(r.path))));
		assertEquals("g-3", platform.await("/user/set_class_cover", 0).param("oid"));
	}
}
