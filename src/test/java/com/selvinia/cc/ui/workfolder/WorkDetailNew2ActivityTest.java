package com.selvinia.cc.ui.workfolder;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.videofiles_new.VideoFolderListMoveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorkDetailNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aVideoInTheGridOpensThePlayerWithItsFileSize() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// Six videos or more are shown in the grid (up to five are drawn inline).
		StringBuilder medias = new StringBuilder("{\"media\":\"https://v.example/w1/0.mp4\",\"thumb\":\"\",\"title\":\"Play\","
				+ "\"ext\":\"mp4\",\"filesize\":30000000,\"filetype_sort\":\"video\"}");
		for (int i = 1; i < 6; i++) {
			medias.append(",{\"media\":\"https://v.example/w1/" + i + ".mp4\",\"thumb\":\"\",\"title\":\"Clip\","
					+ "\"ext\":\"mp4\",\"filesize\":1000,\"filetype_sort\":\"video\"}");
		}
		platform.reply("api.example", "/Bcollection/get_info",
				"{\"status\":1,\"item\":{\"_id\":\"w-1\",\"title\":\"School play\",\"medias\":[" + medias + "]}}");
		WorkInfoNew work = new Gson().fromJson("{\"_id\":\"w-1\",\"work_id\":\"w-1\",\"title\":\"School play\"}", WorkInfoNew.class);
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		WorkDetailNew2Activity.actionStart(Robolectric.setupActivity(Activity.class), work, group);
		ActivityController<WorkDetailNew2Activity> controller = Robolectric.buildActivity(WorkDetailNew2Activity.class, Screens.nextStarted()).setup().visible();
		RecyclerView videos = controller.get().findViewById(R.id.gvImages_video);

		assertEquals("w-1", platform.await("/Bcollection/get_info", 10000).param("id"));
		assertTrue(Screens.until(() -> videos.findViewHolderForAdapterPosition(0) != null));
		// the work's more button (detail) shows, and 复制到视频夹 is worded and opens the video folders to copy into
		assertTrue(shown(controller.get().findViewById(R.id.detail)));
		TextView copyToVideos = controller.get().findViewById(R.id.tv_video_copy);
		assertEquals("复制到视频夹", copyToVideos.getText().toString());
		assertTrue(shown(copyToVideos));
		copyToVideos.performClick();
		assertEquals(VideoFolderListMoveActivity.class.getName(), Screens.nextStartedClass());
		((ViewHolder) videos.findViewHolderForAdapterPosition(0)).ivImg.performClick();

		Intent player = Screens.nextStarted();
		assertEquals(SimpleVideoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(30000000L, player.getLongExtra("file_size", 0));
		controller.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aRefreshedWorkWithoutMediaNoLongerShowsItsPhotos() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bcollection/get_info",
				"{\"status\":1,\"item\":{\"_id\":\"w-2\",\"title\":\"Sports day\",\"medias\":[{\"media\":\"https://v.example/w2/0.jpg\","
						+ "\"title\":\"Run\",\"ext\":\"jpg\",\"filesize\":1000,\"filetype_sort\":\"image\"}]}}");
		WorkInfoNew work = new Gson().fromJson("{\"_id\":\"w-2\",\"work_id\":\"w-2\",\"title\":\"Sports day\"}", WorkInfoNew.class);
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		WorkDetailNew2Activity.actionStart(Robolectric.setupActivity(Activity.class), work, group);
		ActivityController<WorkDetailNew2Activity> controller = Robolectric.buildActivity(WorkDetailNew2Activity.class, Screens.nextStarted()).setup().visible();
		View photos = controller.get().findViewById(R.id.layout_work_photo);
		assertTrue(Screens.until(() -> photos.getVisibility() == View.VISIBLE));

		// the work's only photo was removed elsewhere: coming back to the screen asks again
		platform.reply("api.example", "/Bcollection/get_info",
				"{\"status\":1,\"item\":{\"_id\":\"w-2\",\"title\":\"Sports day\",\"medias\":[]}}");
		controller.pause().resume();

		assertTrue(Screens.until(() -> platform.requests().stream().filter(r -> r.path.equals("/Bcollection/get_info")).count() == 2));
		assertTrue(Screens.until(() -> photos.getVisibility() == View.GONE));
		controller.pause().stop().destroy();
	}
}
