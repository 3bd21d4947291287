package com.selvinia.cc.ui.videofiles_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.VideoUserSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoListSearchActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aVideoEditedOutOfTheSearchLeavesItsResults() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		VideoBean found = new Gson().fromJson("{\"_id\":\"v-1\",\"video_id\":\"v-1\",\"title\":\"Song\",\"realname\":\"T\","
				+ "\"thumb\":\"\",\"mediatime_txt\":\"2026-05-01\"}", VideoBean.class);
		ArrayList<VideoBean> results = new ArrayList<>();
		results.add(found);
		// the search for "Song" found one video
		VideoListSearchActivity screen = Robolectric.buildActivity(VideoListSearchActivity.class, new Intent()
				.putExtra("search_list", results).putExtra("group", group).putExtra("total", 1).putExtra("keyword", "Song"))
				.setup().visible().get();
		GridView grid = (GridView) screen.findViewById(R.id.sgvPhotoList);
		assertEquals(1, grid.getCount());

		// its title is edited elsewhere, so searching again finds nothing
		platform.reply("api.campus.example", "/Bvideo3/search_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		found.setTitle("Dance");
		VideoUserSubject.getInstance().modifyNetVideo(found);

		assertNotNull(platform.await("/Bvideo3/search_list", 10000));
		assertTrue("the edited video stays in the results", Screens.until(() -> grid.getCount() == 0));
	}
}
