package com.selvinia.cc.ui.file_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void opensTheFolderAndShowsItsFilesItsMoreButtonAndItsSelectBarOnlyWhileSelecting() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		FileFolderBean folder = new FileFolderBean();
		folder.setFilefolder_id("f-1");
		folder.setOid("g-7");
		folder.setTitle("Homework");
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.example", "/Bfile/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"x-1\","
				+ "\"title\":\"Sheet\",\"ext\":\"pdf\",\"fsize\":\"2048\",\"create_at\":\"2026-05-01 08:00:00\",\"realname\":\"T\"}]}");

		FileListActivity screen = Robolectric.buildActivity(FileListActivity.class,
				new Intent().putExtra("data", folder).putExtra("group", group)).setup().visible().get();

		PlatformServer.Request sent = platform.await("/Bfile/get_list", 10000);
		assertEquals("f-1", sent.param("id"));
		assertEquals("g-7", sent.param("oid"));
		ListView files = (ListView) screen.findViewById(R.id.lvfile);
		Screens.until(() -> files.getAdapter().getCount() != 0);
		assertEquals(1, files.getAdapter().getCount());
		// the folder's more button, on the page under the list (each file row has a detail of its own)
		ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scroll_view)).getChildAt(0);
		OnScreen.assertOnScreen(IntStream.range(0, page.getChildCount()).mapToObj(page::getChildAt)
				.filter(child -> child.getId() == R.id.detail).findFirst().get());

		// 分享, 下载, 删除, 全选 and 更多 show in select mode only, the sort headers otherwise
		TextView select = screen.findViewById(R.id.select);
		assertEquals("选择", select.getText().toString());
		assertSelectBar(screen, false);
		select.performClick();
		assertSelectBar(screen, true);
		select.performClick(); // 取消选择
		assertSelectBar(screen, false);
	}

	@Test
	public void aFailedLoadSaysSoAndLeavesSortingUsable() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		FileFolderBean folder = new FileFolderBean();
		folder.setFilefolder_id("f-1");
		folder.setTitle("Homework");

		FileListActivity screen = Robolectric.buildActivity(FileListActivity.class,
				new Intent().putExtra("data", folder)).setup().get();

		platform.await("/Bfile/get_list", 10000);
		Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接超时，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.tv_upload_time).isEnabled());
		assertTrue(screen.findViewById(R.id.tv_file_name).isEnabled());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void deletingTheSelectedFilesEndsSelectingAndShowsTheSortHeadersAgain() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		FileFolderBean folder = new FileFolderBean();
		folder.setFilefolder_id("f-1");
		folder.setTitle("Homework");
		platform.reply("api.example", "/Bfile/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"x-1\","
				+ "\"title\":\"Sheet\",\"ext\":\"pdf\",\"fsize\":\"2048\",\"create_at\":\"2026-05-01 08:00:00\",\"realname\":\"T\"}]}");
		platform.reply("api.example", "/Bfile/remove_muti", "{\"status\":1}");

		FileListActivity screen = Robolectric.buildActivity(FileListActivity.class,
				new Intent().putExtra("data", folder)).setup().visible().get();
		platform.await("/Bfile/get_list", 10000);
		ListView files = (ListView) screen.findViewById(R.id.lvfile);
		assertTrue(Screens.until(() -> files.getAdapter().getCount() != 0));

		TextView select = screen.findViewById(R.id.select);
		select.performClick();
		screen.findViewById(R.id.textview4).performClick(); // 全选
		screen.findViewById(R.id.textview3).performClick(); // 删除, then 确定
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		assertEquals("x-1", platform.await("/Bfile/remove_muti", 10000).param("ids"));
		assertTrue(Screens.until(() -> "删除文件成功".equals(ShadowToast.getTextOfLatestToast())));
		assertSelectBar(screen, false);
		assertEquals("选择", select.getText().toString());
	}

	/** The bar of 分享, 删除 and the rest shows whole in select mode only, the sort headers whole otherwise. */
	private static void assertSelectBar(Activity screen, boolean selecting) {
		OnScreen.assertShownOnlyIf(selecting, screen, R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5);
		OnScreen.assertShownOnlyIf(!selecting, screen, R.id.tv_upload_time, R.id.tv_file_name, R.id.tv_file_fsize);
	}
}
