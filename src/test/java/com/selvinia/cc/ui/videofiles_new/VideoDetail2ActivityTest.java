package com.selvinia.cc.ui.videofiles_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.testing.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class VideoDetail2ActivityTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theVideosBarHoldsItsWordedMarkShareAndDownloadAndItsDetailIsWorded() {
		VideoBean video = new Gson().fromJson("{\"video_id\":\"v-1\",\"title\":\"Song\"}", VideoBean.class);
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		// as a tap on a row of the folder's list (VideoListNew3Adapter) opens it
		Intent opened = new Intent(RuntimeEnvironment.getApplication(), VideoDetail2Activity.class)
				.putExtra("video_bean", video).putExtra("position", 0).putExtra("group", group);
		VideoDetail2Activity screen = Robolectric.buildActivity(VideoDetail2Activity.class, opened).setup().visible().get();

		assertEquals("有我", ((TextView) screen.findViewById(R.id.textview1)).getText().toString());
		assertEquals("分享", ((TextView) screen.findViewById(R.id.textview2)).getText().toString());
		assertEquals("下载", ((TextView) screen.findViewById(R.id.textview4)).getText().toString());
		OnScreen.assertOnScreen(screen.findViewById(R.id.textview1), screen.findViewById(R.id.textview2),
				screen.findViewById(R.id.textview4), screen.findViewById(R.id.tvToImgDetail));
		assertEquals("查看详情", ((TextView) screen.findViewById(R.id.tvToImgDetail)).getText().toString());
		// the title bar (返回, the video's title, 更多) heads the screen, above the picture and its words
		View back = screen.findViewById(R.id.back_icon);
		TextView title = screen.findViewById(R.id.tvCenter2);
		OnScreen.assertOnScreen(back, title);
		assertEquals("Song", title.getText().toString());
		int[] backAt = new int[2], detailAt = new int[2], playAt = new int[2];
		back.getLocationInWindow(backAt);
		screen.findViewById(R.id.tvToImgDetail).getLocationInWindow(detailAt);
		screen.findViewById(R.id.video_play).getLocationInWindow(playAt);
		assertTrue(backAt[1] + back.getHeight() <= Math.min(detailAt[1], playAt[1]));
		// the bar the screen shows (layout_bottom) holds its buttons, under the video's cover and 播放
		View bar = screen.findViewById(R.id.layout_bottom);
		OnScreen.assertOnScreen(bar);
		int[] barAt = new int[2];
		bar.getLocationInWindow(barAt);
		assertTrue(playAt[1] + screen.findViewById(R.id.video_play).getHeight() <= barAt[1]);
		for (int id : new int[] {R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5}) {
			assertSame(bar, screen.findViewById(id).getParent());
		}
	}
}
