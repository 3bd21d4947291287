package com.selvinia.cc.ui.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.LiveBean;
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
public class LiveListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aRunningRoomOpensThePlayerForAViewerAndTheStreamingScreenForItsHostAndAnEndedOneItsReplay() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		long anHourAgo = System.currentTimeMillis() / 1000 - 3600;
		platform.reply("api.campus.example", "/Blive/get_list_byccid", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"_id\":\"l-1\",\"title\":\"Assembly\",\"pccid\":\"30000009\",\"prealname\":\"H\",\"live_start_time\":" + anHourAgo + ",\"pubtime\":2},"
				+ "{\"_id\":\"l-2\",\"title\":\"My class\",\"pccid\":\"20000001\",\"prealname\":\"Me\",\"live_start_time\":" + anHourAgo + ",\"pubtime\":1},"
				+ "{\"_id\":\"l-3\",\"title\":\"Last week\",\"pccid\":\"30000009\",\"prealname\":\"H\",\"live_start_time\":" + (anHourAgo - 7 * 86400) + ",\"pubtime\":0}]}");

		LiveListActivity screen = Robolectric.buildActivity(LiveListActivity.class).setup().get();

		assertEquals("u-1", platform.await("/Blive/get_list_byccid", 10000).param("uuid"));
		ListView rooms = ((PullToRefreshListView) screen.findViewById(R.id.pulltorefreshview)).getRefreshableView();
		Screens.until(() -> ((HeaderViewListAdapter) rooms.getAdapter()).getWrappedAdapter().getCount() == 3);
		rooms.performItemClick(null, 1, 0);
		Intent viewer = Screens.nextStarted();
		assertEquals(LiveVideoPlayerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("l-1", ((LiveBean) viewer.getSerializableExtra("live_bean")).getLid());
		rooms.performItemClick(null, 2, 0);
		Intent host = Screens.nextStarted();
		assertEquals(LiveStreamingActivity.class.getName(), host.getComponent().getClassName());
		assertEquals("l-2", ((LiveBean) host.getSerializableExtra("live_bean")).getLid());
		rooms.performItemClick(null, 3, 0);
		Intent ended = Screens.nextStarted();
		assertEquals(LiveVideoRePlayerActivity.class.getName(), ended.getComponent().getClassName());
		assertEquals("l-3", ((LiveBean) ended.getSerializableExtra("live_bean")).getLid());
	}
}
