package com.selvinia.cc.ui.videofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoFilesListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aDeletedVideoReloadsTheFoldersOnceWhileTheListStopsScrolling() throws Exception {
		ListView list = openTheList();

		// a video is deleted: the folders load again, and a scroll of the list ends before they come
		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", folders(2, "d-2"));
		VideoFilesManagerSubject.getInstance().deleteVideo("v-1");
		((VideoFilesListActivity) list.getContext()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		assertTrue(Screens.until(() -> list.getAdapter().getCount() > 0
				&& "d-2".equals(((VideoDirBean) list.getAdapter().getItem(0)).getVideodir_id())));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aSecondPageThatFailsOnceKeepsTheFirstWhenItComes() throws Exception {
		ListView list = openTheList();
		VideoFilesListActivity screen = (VideoFilesListActivity) list.getContext();

		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", 500, "{}");
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.until(() -> "网络连接超时，请重试".equals(ShadowToast.getTextOfLatestToast())));
		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", folders(2, "d-2"));
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 2));
		assertEquals("d-1", ((VideoDirBean) list.getAdapter().getItem(0)).getVideodir_id());
		assertEquals("d-2", ((VideoDirBean) list.getAdapter().getItem(1)).getVideodir_id());
	}

	/** The class's video folders, of which the first page holds one, d-1. */
	private ListView openTheList() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", folders(2, "d-1"));
		VideoFilesListActivity screen = Robolectric.buildActivity(VideoFilesListActivity.class).setup().visible().get();
		platform.await("/Bvideodir2/get_list_byccid", 10000);
		ListView list = (ListView) screen.findViewById(R.id.listview_class_photo);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 1));
		return list;
	}

	private static String folders(int total, String id) {
		return "{\"status\":1,\"total\":" + total + ",\"list\":[{\"_id\":\"" + id + "\",\"ccid\":\"20000001\",\"oid\":\"9\","
				+ "\"title\":\"Concert\",\"private\":0,\"creat_at\":1,\"modify_at\":1,\"realname\":\"T\",\"faceimg\":\"\","
				+ "\"orgname\":\"Class 7\",\"photo_num\":2,\"topname\":\"S\",\"topoid\":1,\"thumb\":\"\",\"desc\":\"\","
				+ "\"year\":\"2026\",\"cover\":\"\"}]}";
	}
}
