package com.selvinia.cc.ui.file_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileFolderListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void listsTheGroupsFileFoldersAndOpensOne() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		group.setName("Class 7");
		platform.reply("api.campus.example", "/Bfiledir/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"f-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"g-7\",\"title\":\"Homework\",\"desc\":\"\",\"private\":0,\"creat_at\":1,\"modify_at\":1,"
				+ "\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":2,\"topname\":\"S\",\"topoid\":1,"
				+ "\"mediatime_txt\":\"2026-05-01\",\"filesizes\":1048576}]}");

		FileFolderListActivity screen = Robolectric.buildActivity(FileFolderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FileFolderListActivity.class).putExtra("group", group)).setup().get();

		assertEquals("g-7", platform.await("/Bfiledir/get_list_byccid", 10000).param("oid"));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lvAlbumList)).getRefreshableView();
		Screens.until(() -> list.getAdapter().getCount() > 2 && list.getAdapter().getItem(2) instanceof FileFolderBean);
		// with a folder, the head shows neither 新建文件夹 nor the no-folder tips
		OnScreen.assertShownOnlyIf(false, screen, R.id.tvCreate, R.id.tips);
		list.performItemClick(null, 2, 0);
		Intent next = Screens.nextStarted();
		assertEquals(FileListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("f-1", ((FileFolderBean) next.getSerializableExtra("data")).getFilefolder_id());
		// folding its year leaves the row its year, without the folder's title and more button
		OnScreen.foldedYearRow(list, 2);
	}
}
