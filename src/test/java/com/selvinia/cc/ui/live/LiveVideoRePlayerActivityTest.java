package com.selvinia.cc.ui.live;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoRePlayerActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void anEndedRoomsReplayShowsItsVideoThreeChatMessagesAndItsCommentBox() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-3\",\"lid\":\"l-3\",\"topoid\":\"55\",\"title\":\"Last week\",\"pccid\":\"30000009\","
				+ "\"media\":\"http://media.campus.example/l-3.mp4\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 8 * 86400) + "}", LiveBean.class);
		ActivityController<LiveVideoRePlayerActivity> started = Robolectric.buildActivity(LiveVideoRePlayerActivity.class,
				new Intent().putExtra("live_bean", room)).setup().visible();
		LiveVideoRePlayerActivity screen = started.get();

		ListView chat = screen.findViewById(R.id.listview_chat);
		LiveVideoPlayerActivityTest.say(chat, "Good morning", "Can you hear us?", "Yes");
		assertEquals(3, chat.getChildCount());
		// the video has its 16:9 holder and leaves room for the chat, close and the chat and intro tabs
		assertOnScreen(screen.findViewById(R.id.SurfaceView), chat.getChildAt(0), chat.getChildAt(2), screen.findViewById(R.id.close),
				screen.findViewById(R.id.layout_chat), screen.findViewById(R.id.layout_intro));
		LiveVideoPlayerActivityTest.titleVideoTabsThenChat(screen, "Last week");
		LiveVideoPlayerActivityTest.commentBarGoesWithTheChatTab(screen);
		// the emoji panel, left open above, now holds its emoji and takes the room of 播放 as the keyboard would: a finger closes it
		screen.findViewById(R.id.ivEmoj).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// 播放, as in the live room
		LiveVideoPlayerActivityTest.playHoldsItsPartsAndLandscapeIsTheVideo(started);
	}
}
