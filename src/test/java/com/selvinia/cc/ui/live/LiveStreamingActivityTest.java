package com.selvinia.cc.ui.live;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theHostWithNoCameraIsToldAndTheRoomEndsDisconnected() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api30.app.example", "/Blive/get_push_info",
				"{\"status\":1,\"item\":{\"url\":\"rtmp://push.campus.example/school/\",\"key\":\"k-1\"}}");
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-2\",\"lid\":\"l-2\",\"topoid\":\"55\",\"title\":\"My class\","
				+ "\"pccid\":\"20000001\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 3600) + "}", LiveBean.class);

		ActivityController<LiveStreamingActivity> started = Robolectric.buildActivity(LiveStreamingActivity.class,
				new Intent().putExtra("live_bean", room)).setup().visible();
		LiveStreamingActivity screen = started.get();

		PlatformServer.Request sent = platform.await("/Blive/get_push_info", 10000);
		assertEquals("l-2", sent.param("id"));
		assertEquals("55", sent.param("topoid"));
		shadowOf(Looper.getMainLooper()).idle();
		// other requests of the screen get no reply and may toast later; the camera toast must have shown
		assertTrue(ShadowToast.showedToast("打开摄像头失败"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_play).getVisibility());
		assertEquals("直播已断开", ((TextView) screen.findViewById(R.id.playStatus)).getText().toString());
		// the camera preview has its 16:9 holder and leaves room for play, start, close and the chat and intro tabs
		assertOnScreen(screen.findViewById(R.id.cameraPreview_surfaceView),
				screen.findViewById(R.id.layout_play),
				screen.findViewById(R.id.toggleRecording_button),
				screen.findViewById(R.id.close),
				screen.findViewById(R.id.layout_chat),
				screen.findViewById(R.id.layout_intro));
		LiveVideoPlayerActivityTest.playHoldsItsPartsAndLandscapeIsTheVideo(started);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void threeMessagesInTheHostsChatAllShowAboveItsCommentBox() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-2\",\"lid\":\"l-2\",\"topoid\":\"55\",\"title\":\"My class\","
				+ "\"pccid\":\"20000001\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 3600) + "}", LiveBean.class);
		LiveStreamingActivity screen = Robolectric.buildActivity(LiveStreamingActivity.class,
				new Intent().putExtra("live_bean", room)).setup().visible().get();

		ListView chat = screen.findViewById(R.id.listview_chat);
		LiveVideoPlayerActivityTest.say(chat, "Good morning", "Can you hear us?", "Yes");
		assertEquals(3, chat.getChildCount());
		assertOnScreen(chat.getChildAt(0), chat.getChildAt(2), screen.findViewById(R.id.close), screen.findViewById(R.id.layout_chat),
				screen.findViewById(R.id.layout_intro));
		LiveVideoPlayerActivityTest.titleVideoTabsThenChat(screen, "My class");
		LiveVideoPlayerActivityTest.commentBarGoesWithTheChatTab(screen);
	}

	@Test
	public void leavingTheRoomClosesItsChatSocket() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-3\",\"lid\":\"l-3\",\"topoid\":\"55\",\"title\":\"My class\","
				+ "\"pccid\":\"20000001\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 3600) + "}", LiveBean.class);
		ActivityController<LiveStreamingActivity> started = Robolectric.buildActivity(LiveStreamingActivity.class,
				new Intent().putExtra("live_bean", room)).setup();
		assertTrue(Screens.until(() -> ShadowLog.getLogsForTag("CommonWebSocketClient").stream().anyMatch(log -> log.msg.startsWith("Login Success"))));

		started.pause().stop().destroy();
		assertTrue(Screens.until(() -> ShadowLog.getLogsForTag("CommonWebSocketClient").stream().anyMatch(log -> log.msg.startsWith("onClosed"))));
	}
}
