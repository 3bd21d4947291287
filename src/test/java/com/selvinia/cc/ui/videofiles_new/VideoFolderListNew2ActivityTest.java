package com.selvinia.cc.ui.videofiles_new;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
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
public class VideoFolderListNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void listsTheGroupsVideoFoldersAndOpensOne() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		group.setName("Class 7");
		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"d-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"Concert\",\"desc\":\"\",\"private\":0,\"creat_at\":1,\"modify_at\":1,"
				+ "\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":2,\"topname\":\"S\",\"topoid\":1,"
				+ "\"thumb\":\"\",\"mediatime_txt\":\"2026-05-01\",\"cover\":\"\",\"filesizes\":\"1048576\"}]}");

		VideoFolderListNew2Activity screen = Robolectric.buildActivity(VideoFolderListNew2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoFolderListNew2Activity.class).putExtra("group", group)).setup().visible().get();

		assertEquals("g-7", platform.await("/Bvideodir2/get_list_byccid", 10000).param("gid"));
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lvAlbumList)).getRefreshableView();
		Screens.until(() -> list.getAdapter().getCount() > 2 && list.getAdapter().getItem(2) instanceof VideoDirBean);
		// the screen opens on the list by time alone (the grids by class and by subject wait for the more menu), whose folder shows its more button
		assertFalse(screen.findViewById(R.id.lvAlbumList2).isShown());
		assertFalse(screen.findViewById(R.id.lvAlbumListSubject).isShown());
		assertTrue(shown(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.detail_more)));
		list.performItemClick(null, 2, 0);
		Intent next = Screens.nextStarted();
		assertEquals(VideoListNew3Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("d-1", ((VideoDirBean) next.getSerializableExtra("data")).getVideodir_id());
	}
}
