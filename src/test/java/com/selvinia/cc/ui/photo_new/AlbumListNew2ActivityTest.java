package com.selvinia.cc.ui.photo_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumListNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private Mygroup group;

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		group = new Mygroup();
		group.setGid("g-7");
		group.setName("Class 7");
	}

	@Test
	public void listsTheGroupsAlbumsAndOpensOne() throws Exception {
		platform.reply("api.campus.example", "/Balbum2/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"a-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"Sports day\",\"private\":0,\"creat_at\":1,\"modify_at\":1,"
				+ "\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":3,\"topname\":\"S\",\"topoid\":1,"
				+ "\"thumb\":\"\",\"desc\":\"\",\"mediatime_txt\":\"2026-05-01\",\"filesizes\":\"1048576\"}]}");

		ActivityController<AlbumListNew2Activity> screen = Robolectric.buildActivity(AlbumListNew2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumListNew2Activity.class).putExtra("group", group)).setup();

		assertEquals("g-7", platform.await("/Balbum2/get_list_byccid", 10000).param("gid"));
		ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.lvAlbumList)).getRefreshableView();
		Screens.until(() -> rows(list) != 0);
		list.performItemClick(null, 2, 0);
		Intent next = Screens.nextStarted();
		assertEquals(AlbumPhotoListNew2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("a-1", ((AblumBean) next.getSerializableExtra("data")).getAlbum_id());
		// folding its year leaves the row its year, without the folder's title and more button
		OnScreen.foldedYearRow(list, 2);
	}

	@Test
	public void aTeacherDeletesTheirAlbumAfterConfirmingAndItLeavesTheList() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":55,\\\"type\\\":2}]\"}",
				Clientuser.class).updateAll();
		platform.reply("api.campus.example", "/Balbum2/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"a-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"Sports day\",\"private\":0,\"creat_at\":1,\"modify_at\":1,"
				+ "\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":3,\"topname\":\"S\",\"topoid\":1,"
				+ "\"thumb\":\"\",\"desc\":\"\",\"mediatime_txt\":\"2026-05-01\",\"filesizes\":\"1048576\"}]}");
		platform.reply("api.campus.example", "/Balbum2/remove", "{\"status\":1}");

		ActivityController<AlbumListNew2Activity> screen = Robolectric.buildActivity(AlbumListNew2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumListNew2Activity.class).putExtra("group", group)).setup();
		ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.lvAlbumList)).getRefreshableView();
		platform.await("/Balbum2/get_list_byccid", 10000);
		Screens.until(() -> rows(list) != 0);
		int row = 0;
		while (!(list.getAdapter().getItem(row) instanceof AblumBean)) {
			row++;
		}
		list.getAdapter().getView(row, null, list).findViewById(R.id.detail_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvDel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		PlatformServer.Request sent = platform.await("/Balbum2/remove", 10000);
		assertEquals("a-1", sent.param("id"));
		assertEquals("9", sent.param("oid"));
		Screens.until(() -> rows(list) == 0);
		assertEquals(0, rows(list));
	}

	@Test
	public void theByClassViewFromTheMenuShowsTheGroupsAlbums() throws Exception {
		platform.reply("api.campus.example", "/Balbum2/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"a-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"Sports day\",\"private\":0,\"creat_at\":1,\"modify_at\":1,"
				+ "\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":3,\"topname\":\"S\",\"topoid\":1,"
				+ "\"thumb\":\"\",\"desc\":\"\",\"mediatime_txt\":\"2026-05-01\",\"filesizes\":\"1048576\"}]}");

		ActivityController<AlbumListNew2Activity> screen = Robolectric.buildActivity(AlbumListNew2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumListNew2Activity.class).putExtra("group", group)).setup();
		ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.lvAlbumList)).getRefreshableView();
		platform.await("/Balbum2/get_list_byccid", 10000);
		Screens.until(() -> rows(list) != 0);
		screen.get().findViewById(R.id.right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSwtich2).performClick();

		GridView grid = screen.get().findViewById(R.id.lvAlbumList2);
		assertTrue(grid.isShown());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("a-1", ((AblumBean) grid.getAdapter().getItem(0)).getAlbum_id());
	}

	private static int rows(ListView list) {
		int albums = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof AblumBean) {
				albums++;
			}
		}
		return albums;
	}
}
