package com.selvinia.cc.ui.videofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.VideoBean;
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

@RunWith(RobolectricTestRunner.class)
public class SelectVideoFilesDirListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aVideoToMoveListsTheServersFolders() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bvideodir2/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"d-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"Concert\",\"private\":0,\"creat_at\":1,\"modify_at\":1,\"realname\":\"T\","
				+ "\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":2,\"topname\":\"S\",\"topoid\":1,\"thumb\":\"\",\"desc\":\"\"}]}");
		VideoBean video = new VideoBean();
		video.setVideo_id("v-1");
		// as actionStart opens it: with the video only
		SelectVideoFilesDirListActivity screen = Robolectric.buildActivity(SelectVideoFilesDirListActivity.class,
				new Intent().putExtra("video", video)).setup().get();
		platform.await("/Bvideodir2/get_list_byccid", 10000);
		ListView list = (ListView) screen.findViewById(R.id.listview_class_photo);

		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 1));
		assertEquals("d-1", ((VideoDirBean) list.getAdapter().getItem(0)).getVideodir_id());
	}
}
