package com.selvinia.cc.ui.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.widget.RoundProgressBar;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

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
public class PanTransmitActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Rule
	public TemporaryFolder files = new TemporaryFolder();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void afterAnUploadIsQueuedTheUploadTabListsIt() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		File picture = files.newFile("board.jpg");
		Files.write(picture.toPath(), new byte[]{1, 2, 3});
		PanBeanNew folder = new PanBeanNew();
		folder.setPan_id("p-1");
		folder.setSubject("personal");
		DataBaseUtil.savePanUpload(RuntimeEnvironment.getApplication(), picture.getPath(), folder);

		PanTransmitActivity screen = Robolectric.buildActivity(PanTransmitActivity.class,
				new Intent().putExtra("from", "pan_upload")).setup().get();

		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager_notif);
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.findViewById(R.id.indicator_notif).getHeight() > 0);
		ListView uploads = null;
		for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
			if (tab instanceof PanUploadListFragment) {
				uploads = (ListView) tab.getView().findViewById(R.id.listview_class_photo);
			}
		}
		assertEquals(1, uploads.getAdapter().getCount());
		assertEquals("board.jpg", DataBaseUtil.getPanUploadListAll().get(0).getTitle());
		// the upload's progress circle is the row's, a round button; the page draws none of its own over the list
		View circle = uploads.getChildAt(0).findViewById(R.id.writtenvoicenotif_roundprogressbar);
		assertTrue(circle.getHeight() > 0 && circle.getWidth() == circle.getHeight());
		ViewGroup page = (ViewGroup) uploads.getParent();
		for (int i = 0; i < page.getChildCount(); i++) {
			assertFalse(page.getChildAt(i) instanceof RoundProgressBar);
		}
	}

	@Test
	public void tappingAQueuedUploadAsksForADiskUploadToken() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Robolectric.buildService(XwgService.class).create();
		File picture = files.newFile("board.jpg");
		Files.write(picture.toPath(), new byte[]{1, 2, 3});
		PanBeanNew folder = new PanBeanNew();
		folder.setPan_id("p-1");
		folder.setSubject("personal");
		DataBaseUtil.savePanUpload(RuntimeEnvironment.getApplication(), picture.getPath(), folder);

		PanTransmitActivity screen = Robolectric.buildActivity(PanTransmitActivity.class,
				new Intent().putExtra("from", "pan_upload")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
			if (tab instanceof PanUploadListFragment) {
				ListView uploads = (ListView) tab.getView().findViewById(R.id.listview_class_photo);
				uploads.getChildAt(0).findViewById(R.id.writtenvoicenotif_roundprogressbar).performClick();
			}
		}

		assertNotNull(platform.await("/Cloud/get_pan_token", 10000));
	}

	@Test
	public void aFileDownloadedFromItsDetailScreenIsListedInTheDownloadTab() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("files.example", "/plan.doc", "plan");
		PanBeanNew file = new PanBeanNew();
		file.setPan_id("p-2");
		file.setTitle("Plan");
		file.setExt("doc");
		file.setMedia("http://files.example/plan.doc");
		PanFileDetailActivity detail = Robolectric.buildActivity(PanFileDetailActivity.class,
				new Intent().putExtra("pan", file)).setup().get();

		Button download = (Button) detail.findViewById(R.id.download_open_file);
		download.performClick();
		assertTrue(Screens.until(() -> "打开文件".equals(download.getText().toString())));

		PanTransmitActivity screen = Robolectric.buildActivity(PanTransmitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView downloads = (ListView) screen.findViewById(R.id.filelist);
		assertTrue(Screens.until(() -> downloads.getAdapter().getCount() == 1));
	}
}
