package com.selvinia.cc.ui.videofiles_new;

import static com.selvinia.cc.testing.OnScreen.assertAsksAboveConfirmAndCancel;
import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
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

@RunWith(RobolectricTestRunner.class)
public class VideoFolderListNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void listsTheGroupsVideoFoldersAndOpensOne() throws Exception {
		VideoFolderListNew2Activity screen = openTheList("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}");
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lvAlbumList)).getRefreshableView();
		// the screen opens on the list by time alone (the grids by class and by subject wait for the more menu), whose folder shows its more button
		assertFalse(screen.findViewById(R.id.lvAlbumList2).isShown());
		assertFalse(screen.findViewById(R.id.lvAlbumListSubject).isShown());
		assertTrue(shown(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.detail_more)));
		list.performItemClick(null, 2, 0);
		Intent next = Screens.nextStarted();
		assertEquals(VideoListNew3Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("d-1", ((VideoDirBean) next.getSerializableExtra("data")).getVideodir_id());
		// folding its year leaves the row its year and total, without the folder's title and more button
		View year = OnScreen.foldedYearRow(list, 2);
		assertOnScreen(year.findViewById(R.id.tvYear), year.findViewById(R.id.tv_total));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aFoldersMoreMenuShowsEachRowOnItsPanelAndDeletesTheFolder() throws Exception {
		VideoFolderListNew2Activity screen = openTheList("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}");
		platform.reply("api.campus.example", "/Bvideodir2/remove", "{\"status\":1}");
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lvAlbumList)).getRefreshableView();

		list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.detail_more).performClick();
		// a teacher's drop-down: every row whole on its white panel
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue("the rows lie on no white panel", menu.getBackground() instanceof ColorDrawable && ((ColorDrawable) menu.getBackground()).getColor() == 0xFFFFFFFF);
		assertOnScreen(menu.findViewById(R.id.tvDel), menu.findViewById(R.id.tvEdit), menu.findViewById(R.id.tvUpload),
				menu.findViewById(R.id.tvShare), menu.findViewById(R.id.tvDownload));
		menu.findViewById(R.id.tvDel).performClick();
		assertAsksAboveConfirmAndCancel(ShadowDialog.getLatestDialog(), "您确定删除吗？").performClick();

		PlatformServer.Request sent = platform.await("/Bvideodir2/remove", 10000);
		assertEquals("d-1", sent.param("videodir_id"));
		assertEquals("9", sent.param("oid"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theGridByClassShowsAFolderMadeWhileItIsOpen() throws Exception {
		VideoFolderListNew2Activity screen = openTheList("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}");
		screen.findViewById(R.id.right).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.tvSwtich2).performClick();
		GridView grid = screen.findViewById(R.id.lvAlbumList2);
		assertTrue(Screens.until(() -> gridShows(grid, "Concert")));

		// a folder made on the new-folder screen, which asks the open lists to load again on saving
		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", "{\"status\":1,\"total\":2,\"list\":["
				+ folder("d-2", "Picnic") + "," + folder("d-1", "Concert") + "]}");
		RefreshUserSubject.getInstance().refreshData();
		assertTrue("the class grid does not show the new folder", Screens.until(() -> gridShows(grid, "Picnic")));
	}

	private static boolean gridShows(GridView grid, String folder) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView title = grid.getChildAt(i).findViewById(R.id.tvTitle);
			if (title != null && folder.contentEquals(title.getText()) && shown(title)) {
				return true;
			}
		}
		return false;
	}

	private static String folder(String id, String title) {
		return "{\"_id\":\"" + id + "\",\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"" + title + "\",\"desc\":\"\",\"private\":0,"
				+ "\"creat_at\":1,\"modify_at\":1,\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":2,"
				+ "\"topname\":\"S\",\"topoid\":1,\"thumb\":\"\",\"mediatime_txt\":\"2026-05-01\",\"cover\":\"\",\"filesizes\":\"1048576\"}";
	}

	private VideoFolderListNew2Activity openTheList(String user) throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson(user, Clientuser.class).save();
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
		return screen;
	}
}
