package com.selvinia.cc.ui.file;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.FileBean;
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

@RunWith(RobolectricTestRunner.class)
public class FileListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void listsTheUsersFilesOpensOneAndDropsItOnceItIsDeleted() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bfile/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"file_id\":\"x-1\","
				+ "\"oid\":\"9\",\"title\":\"Sheet\",\"fsize\":\"2048\",\"download_url\":\"http://files.campus.example/sheet.pdf\"}]}");

		FileListNewActivity screen = Robolectric.buildActivity(FileListNewActivity.class).setup().visible().get();

		assertEquals("u-1", platform.await("/Bfile/get_list_byccid", 10000).param("uuid"));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.filelist)).getRefreshableView();
		Screens.until(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) instanceof FileBean);
		assertTrue(shown(screen.findViewById(R.id.indicator_notif)));
		list.performItemClick(null, 1, 0);
		Intent next = Screens.nextStarted();
		assertEquals(FileDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("x-1", ((FileBean) next.getSerializableExtra("file")).getFile_id());

		int rows = list.getAdapter().getCount();
		platform.reply("api.campus.example", "/Bfile/get_info", "{\"status\":-1}");
		Robolectric.buildActivity(FileDetailActivity.class, next).setup();
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == rows - 1));
	}
}
