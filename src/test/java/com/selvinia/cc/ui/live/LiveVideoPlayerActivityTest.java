package com.selvinia.cc.ui.live;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveChatSend;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.websocket.CommonWebSocketClient;
import com.selvinia.cc.websocket.CommonWebSocketListener;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoPlayerActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aRoomWhoseStreamNeverStartsShowsItAsDisconnected() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-1\",\"lid\":\"l-1\",\"topoid\":\"55\",\"title\":\"Assembly\","
				+ "\"pccid\":\"30000009\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 3600) + ","
				+ "\"playurls\":\"{\\\"rtmp\\\":\\\"rtmp://live.campus.example/school/l-1\\\"}\"}", LiveBean.class);

		LiveVideoPlayerActivity screen = Robolectric.buildActivity(LiveVideoPlayerActivity.class,
				new Intent().putExtra("live_bean", room)).setup().get();

		assertEquals("l-1", platform.await("/Blive/get_info", 10000).param("id"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_play).getVisibility());
		assertEquals("直播已断开", ((TextView) screen.findViewById(R.id.playStatus)).getText().toString());
	}

	@Test
	public void aTapOnPlayBeforeTheStreamAnswersLeavesTheRoomOpen() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-1\",\"lid\":\"l-1\",\"topoid\":\"55\",\"title\":\"Assembly\","
				+ "\"pccid\":\"30000009\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 3600) + ","
				+ "\"playurls\":\"{\\\"rtmp\\\":\\\"rtmp://live.campus.example/school/l-1\\\"}\"}", LiveBean.class);
		LiveVideoPlayerActivity screen = Robolectric.buildActivity(LiveVideoPlayerActivity.class,
				new Intent().putExtra("live_bean", room)).setup().visible().get();

		Screens.tap(screen.findViewById(R.id.layout_play));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertFalse(screen.isFinishing());
		assertEquals("直播已断开", ((TextView) screen.findViewById(R.id.playStatus)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aRoomThatHasNotStartedSaysSo() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-4\",\"lid\":\"l-4\",\"topoid\":\"55\",\"title\":\"Tomorrow\","
				+ "\"pccid\":\"30000009\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 + 86400) + "}", LiveBean.class);

		ActivityController<LiveVideoPlayerActivity> started = Robolectric.buildActivity(LiveVideoPlayerActivity.class,
				new Intent().putExtra("live_bean", room)).setup().visible();
		LiveVideoPlayerActivity screen = started.get();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_play).getVisibility());
		assertEquals("直播未开始", ((TextView) screen.findViewById(R.id.playStatus)).getText().toString());
		// the video has its 16:9 holder and leaves room for play, close and the chat and intro tabs
		assertOnScreen(screen.findViewById(R.id.SurfaceView),
				screen.findViewById(R.id.layout_play),
				screen.findViewById(R.id.close),
				screen.findViewById(R.id.layout_chat),
				screen.findViewById(R.id.layout_intro));
		playHoldsItsPartsAndLandscapeIsTheVideo(started);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void threeMessagesInTheRoomsChatAllShow() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		LiveBean room = new Gson().fromJson("{\"_id\":\"l-5\",\"lid\":\"l-5\",\"topoid\":\"55\",\"title\":\"Assembly\","
				+ "\"pccid\":\"30000009\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 + 86400) + "}", LiveBean.class);
		LiveVideoPlayerActivity screen = Robolectric.buildActivity(LiveVideoPlayerActivity.class,
				new Intent().putExtra("live_bean", room)).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView chat = screen.findViewById(R.id.listview_chat);
		say(chat, "Good morning", "Can you hear us?", "Yes");
		assertEquals(3, chat.getChildCount());
		assertOnScreen(chat.getChildAt(0), chat.getChildAt(2), screen.findViewById(R.id.close), screen.findViewById(R.id.layout_chat),
				screen.findViewById(R.id.layout_intro));
		titleVideoTabsThenChat(screen, "Assembly");
		commentBarGoesWithTheChatTab(screen);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void wordsSentInARoomsChatComeBackThroughTheRoomUnderTheUsersName() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		platform.reply("api.campus.example", "/Blive/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"l-6\",\"title\":\"Assembly\","
				+ "\"pccid\":\"30000009\",\"prealname\":\"H\",\"live_start_time\":" + (System.currentTimeMillis() / 1000 - 3600) + ",\"pubtime\":1}]}");
		ListView rooms = ((PullToRefreshListView) Robolectric.buildActivity(LiveListActivity.class).setup().get()
				.findViewById(R.id.pulltorefreshview)).getRefreshableView();
		assertTrue(Screens.until(() -> ((HeaderViewListAdapter) rooms.getAdapter()).getWrappedAdapter().getCount() == 1));
		rooms.performItemClick(null, 1, 0);
		LiveVideoPlayerActivity screen = Robolectric.buildActivity(LiveVideoPlayerActivity.class, Screens.nextStarted()).setup().visible().get();
		// the chat joins the room as the screen opens (its login answer is logged, not shown)
		Screens.until(() -> ShadowLog.getLogsForTag("CommonWebSocketClient").stream().anyMatch(log -> log.msg.startsWith("Login Success")));

		ListView chat = screen.findViewById(R.id.listview_chat);
		EditText box = screen.findViewById(R.id.etComment);
		String[] words = {"老师好", "下课见"};
		for (int i = 0; i < words.length; i++) {
			box.setText(words[i]);
			screen.findViewById(R.id.send).performClick();
			int rows = i + 1;
			assertTrue(words[i] + ": " + ShadowToast.getTextOfLatestToast(), Screens.until(() -> chat.getCount() == rows));
			assertEquals("", box.getText().toString());
		}
		for (int i = 0; i < words.length; i++) {
			assertEquals("Ann Lee:", ((TextView) chat.getChildAt(i).findViewById(R.id.name)).getText().toString());
			assertEquals(words[i], ((TextView) chat.getChildAt(i).findViewById(R.id.content)).getText().toString());
		}
		screen.findViewById(R.id.send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, chat.getCount());
	}

	@Test
	public void joiningARoomAgainBeforeTheFirstSocketOpensJoinsItOnce() throws Exception {
		LiveChatSend login = new LiveChatSend();
		login.setType("login");
		login.setRoom_id("l-8");
		login.setClient_name("Ann Lee");
		List<String> joined = new ArrayList<>();
		CommonWebSocketListener heard = new CommonWebSocketListener() {
			public void onMessage(String message) {}
			public void onMessage(LiveChatRec rec) {}
			public void onFailure(Throwable t, Response response) {}
			public void onClosed(int code, String reason) {}
			public void onSuccess(LiveChatRec rec) { joined.add(rec.getClient_id()); }
		};
		// a second join before the first socket opens lets the first one go: the room is joined once
		CommonWebSocketClient.getInstance().connect(login, heard);
		CommonWebSocketClient.getInstance().connect(login, heard);
		assertTrue(Screens.until(() -> !joined.isEmpty()));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, joined.size());
	}

	/** Hands messages to the chat socket's client as the socket does (its onMessage posts each text to the client's handler). */
	static void say(ListView chat, String... says) throws Exception {
		Field received = CommonWebSocketClient.class.getDeclaredField("mhandler");
		received.setAccessible(true);
		Handler client = (Handler) received.get(CommonWebSocketClient.getInstance());
		for (String say : says) {
			client.sendMessage(Message.obtain(client, 1000, "{\"type\":\"say\",\"from_client_name\":\"Bo\",\"content\":\"" + say + "\"}"));
		}
		assertTrue(Screens.until(() -> chat.getCount() == says.length));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The page reads down as the screen sizes it: the title bar (the room's title and 关闭) with the
	 * video under it, the tabs 聊天 and 简介, each holding its icon, word (and underline) where a tap
	 * reaches it, then the chat and its comment box.
	 */
	static void titleVideoTabsThenChat(Activity screen, String title) {
		TextView titleView = screen.findViewById(R.id.title), chatWord = screen.findViewById(R.id.chat), introWord = screen.findViewById(R.id.intro);
		assertEquals(title, titleView.getText().toString());
		assertEquals("聊天", chatWord.getText().toString());
		assertEquals("简介", introWord.getText().toString());
		assertOnScreen(titleView, chatWord, introWord, screen.findViewById(R.id.ivChat), screen.findViewById(R.id.ivIntro));
		int[] parts = {R.id.title, R.id.close, R.id.ivChat, R.id.chat, R.id.line_chat, R.id.ivIntro, R.id.intro, R.id.line_intro};
		int[] holders = {R.id.layout_video_title, R.id.layout_video_title, R.id.layout_chat, R.id.layout_chat, R.id.layout_chat,
				R.id.layout_intro, R.id.layout_intro, R.id.layout_intro};
		for (int i = 0; i < parts.length; i++) {
			View part = screen.findViewById(parts[i]), holder = screen.findViewById(holders[i]);
			assertTrue(name(part) + " is in " + name(holder), part == null || inside(part, holder));
		}
		int[] down = {R.id.layout_video_title, R.id.layout_surface_view, R.id.layout_chat, R.id.listview_chat, R.id.etComment};
		for (int i = 1; i < down.length; i++) {
			View above = screen.findViewById(down[i - 1]), below = screen.findViewById(down[i]);
			int[] a = new int[2], b = new int[2];
			above.getLocationInWindow(a);
			below.getLocationInWindow(b);
			assertTrue(name(above) + " above " + name(below), a[1] + above.getHeight() <= b[1]);
		}
	}

	private static boolean inside(View part, View holder) {
		View up = part;
		while (up != null && up != holder) {
			up = up.getParent() instanceof View ? (View) up.getParent() : null;
		}
		return up == holder;
	}

	/**
	 * 播放 holds its icon and status word, the viewers' heads run in a row, and once the screen turns
	 * to landscape the video fills the window with its back and full-screen controls on it, the page
	 * below it hidden.
	 */
	static void playHoldsItsPartsAndLandscapeIsTheVideo(ActivityController<? extends Activity> started) {
		Activity screen = started.get();
		View play = screen.findViewById(R.id.play), status = screen.findViewById(R.id.playStatus), full = screen.findViewById(R.id.full);
		assertTrue("play and playStatus are in 播放", inside(play, screen.findViewById(R.id.layout_play)) && inside(status, screen.findViewById(R.id.layout_play)));
		assertOnScreen(play, status, full);
		LinearLayout heads = screen.findViewById(R.id.layout_heads);
		assertTrue("the heads run in a row", heads == null || heads.getOrientation() == LinearLayout.HORIZONTAL);
		RuntimeEnvironment.setQualifiers("+land");
		started.configurationChange();
		View video = screen.findViewById(R.id.layout_surface_view), window = screen.findViewById(android.R.id.content);
		View back = screen.findViewById(R.id.live_back);
		assertOnScreen(video, back, full);
		Rect seen = new Rect(), onVideo = new Rect();
		video.getGlobalVisibleRect(seen);
		assertTrue("the video fills the window", window.getHeight() - video.getHeight() <= 4 && video.getWidth() == window.getWidth());
		back.getGlobalVisibleRect(onVideo);
		assertTrue("back and full lie on the video", seen.contains(onVideo) && full.getGlobalVisibleRect(onVideo) && seen.contains(onVideo));
		assertFalse(screen.findViewById(R.id.layout_chat).isShown() || screen.findViewById(R.id.listview_chat).isShown());
	}

	private static String name(View view) {
		return view == null ? "-" : view.getResources().getResourceEntryName(view.getId());
	}

	/**
	 * The comment box, its emoji button and 发送 show under the chat; the emoji panel shows only once the
	 * emoji button is tapped; 简介 hides the box with the chat and 聊天 brings it back.
	 */
	static void commentBarGoesWithTheChatTab(Activity screen) {
		View comment = screen.findViewById(R.id.etComment), emoji = screen.findViewById(R.id.ivEmoj), send = screen.findViewById(R.id.send);
		assertEquals("发送", ((Button) send).getText().toString());
		assertOnScreen(comment, emoji, send);
		assertEquals(View.GONE, screen.findViewById(R.id.LL_emotion).getVisibility());
		emoji.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.LL_emotion).getVisibility());
		screen.findViewById(R.id.layout_intro).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(comment.isShown() || emoji.isShown() || send.isShown());
		screen.findViewById(R.id.layout_chat).performClick();
		assertOnScreen(comment, emoji, send);
	}
}
