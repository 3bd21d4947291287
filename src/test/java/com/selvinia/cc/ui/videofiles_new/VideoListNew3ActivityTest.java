package com.selvinia.cc.ui.videofiles_new;

import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoListNew3ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void opensTheFolderAndShowsItsVideos() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		VideoDirBean folder = new VideoDirBean();
		folder.setVideodir_id("d-1");
		folder.setOid("9");
		folder.setTitle("Concert");
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.campus.example", "/Bvideo/get_list",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"v-1\",\"title\":\"Song\",\"realname\":\"T\",\"thumb\":\"\",\"mediatime_txt\":\"2026-05-01\"}]}");

		VideoListNew3Activity screen = Robolectric.buildActivity(VideoListNew3Activity.class,
				new Intent().putExtra("data", folder).putExtra("group", group)).setup().visible().get();

		PlatformServer.Request sent = platform.await("/Bvideo/get_list", 10000);
		assertEquals("d-1", sent.param("videodir_id"));
		assertEquals("9", sent.param("oid"));
		ListView videos = (ListView) screen.findViewById(R.id.lvList);
		Screens.until(() -> videos.getAdapter().getCount() != 0);
		assertEquals(1, videos.getAdapter().getCount());
		// the video's row shows its more button
		assertTrue(shown(videos.getChildAt(videos.getHeaderViewsCount() - videos.getFirstVisiblePosition()).findViewById(R.id.detail_more)));
		// the selection bar (分享, 下载, 标注有我, 全选, 更多) shows only once 选择 is tapped
		int[] bar = {R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5};
		assertShownOnlyIf(false, screen, bar);
		assertEquals("选择", ((TextView) screen.findViewById(R.id.select)).getText().toString());
		screen.findViewById(R.id.select).performClick();
		assertShownOnlyIf(true, screen, bar);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aRefreshAfterAPublishThatTimesOutKeepsTheShownVideos() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		VideoDirBean folder = new VideoDirBean();
		folder.setVideodir_id("d-1");
		folder.setOid("9");
		folder.setTitle("Concert");
		platform.reply("api.campus.example", "/Bvideo/get_list",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"v-1\",\"title\":\"Song\",\"realname\":\"T\",\"thumb\":\"\",\"mediatime_txt\":\"2026-05-01\"}]}");
		VideoListNew3Activity screen = Robolectric.buildActivity(VideoListNew3Activity.class,
				new Intent().putExtra("data", folder).putExtra("group", new Mygroup())).setup().visible().get();
		ListView videos = (ListView) screen.findViewById(R.id.lvList);
		Screens.until(() -> videos.getAdapter().getCount() != 0);

		// a publish finishes while the server does not answer the list again
		platform.reply("api.campus.example", "/Bvideo/get_list", 500, "{}");
		PublishDataSubject.getInstance().publishSuccess(null, "");
		assertTrue(Screens.until(() -> "网络连接超时，请重试".equals(ShadowToast.getTextOfLatestToast())));

		assertEquals(1, videos.getAdapter().getCount());
		assertEquals(1, videos.getChildCount() - videos.getHeaderViewsCount() - videos.getFooterViewsCount());
	}
}
