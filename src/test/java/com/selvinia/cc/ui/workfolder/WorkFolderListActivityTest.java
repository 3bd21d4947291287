package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkFolderBean;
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
public class WorkFolderListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheClassWorkFoldersAndATapOpensOne() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bcollectiondir/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{"
				+ "\"_id\":\"f-1\",\"ccid\":\"20000009\",\"oid\":\"g-3\",\"title\":\"Autumn paintings\",\"desc\":\"\","
				+ "\"private\":0,\"creat_at\":1765000000,\"modify_at\":1765000000,\"realname\":\"Ms Lee\",\"faceimg\":\"\","
				+ "\"orgname\":\"Class 3\",\"photo_num\":4,\"topname\":\"\",\"topoid\":1,\"cover\":\"\","
				+ "\"mediatime_txt\":\"2026-11-02\",\"filesizes\":\"2048\"}]}");
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");

		WorkFolderListActivity screen = Robolectric.buildActivity(WorkFolderListActivity.class,
				new Intent().putExtra("group", group)).setup().get();

		assertEquals("g-3", platform.await("/bcollectiondir/get_list_byccid", 10000).param("gid"));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lvAlbumList)).getRefreshableView();
		for (int i = 0; i < 100 && list.getCount() < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("Autumn paintings",
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvTitle)).getText().toString());
		list.performItemClick(null, 2, 0);

		Intent works = Screens.nextStarted();
		assertEquals(WorkListActivity.class.getName(), works.getComponent().getClassName());
		assertEquals("f-1", ((WorkFolderBean) works.getSerializableExtra("data")).getWorkfolder_id());
		assertEquals("g-3", ((Mygroup) works.getSerializableExtra("group")).getGid());
		// folding its year leaves the row its year, without the folder's title and more button
		OnScreen.foldedYearRow(list, 2);
	}
}
