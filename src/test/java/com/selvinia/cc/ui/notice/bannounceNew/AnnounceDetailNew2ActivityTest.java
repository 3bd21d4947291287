package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AnnounceDetailNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aFileTappedAfterItsNoticesPhotosFailedToSaveStopsLoadingOnceDownloaded() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("api.campus.example", "/plan.txt", "Bring trainers");
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Sports day\",\"medias\":["
				+ "{\"filetype_sort\":\"image\",\"media\":\"http://api.campus.example/gone-1.jpg\",\"title\":\"gone-1\"},"
				+ "{\"filetype_sort\":\"image\",\"media\":\"http://api.campus.example/gone-2.jpg\",\"title\":\"gone-2\"},"
				+ "{\"filetype_sort\":\"file\",\"media\":\"http://api.campus.example/plan.txt\",\"ext\":\"txt\",\"title\":\"plan\"}]}";
		AnnounceDetailNew2Activity screen = Robolectric.buildActivity(AnnounceDetailNew2Activity.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().get();

		// both photos to save are gone from the server: the save button comes back once they failed
		screen.findViewById(R.id.tv_photo_copy).performClick();
		assertNotNull(platform.await("/gone-1.jpg", 10000));
		assertNotNull(platform.await("/gone-2.jpg", 10000));
		assertTrue(Screens.until(() -> screen.findViewById(R.id.tv_photo_copy).isEnabled()));
		ListView files = screen.findViewById(R.id.lvFileList_file);
		files.performItemClick(null, 0, 0);
		Dialog loading = ShadowDialog.getLatestDialog();

		// the file is opened once it is down, however late the second photo's failure comes in
		assertNotNull(platform.await("/plan.txt", 10000));
		Intent opened = Screens.nextStarted();
		assertNotNull(opened);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(Screens.until(() -> !loading.isShowing()));
	}
}
