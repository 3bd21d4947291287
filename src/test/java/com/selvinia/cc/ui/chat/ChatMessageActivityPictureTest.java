package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A picture received in a chat; the stand-in serves it from platform/chat-picture (a PNG of 120x80). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatMessageActivityPictureTest {

	@Rule
	public PlatformRule platform = new PlatformRule("platform/chat-picture");

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedInWithAPushServer() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"}", Contactinfo.class).save();
		app.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE).edit()
				.putInt("icometnum", 1).putString("icometkey0", "push.service.example:8100").commit();
	}

	/** Ann's picture comes on the push stream, is fetched (recvMsg), stored and downloaded. */
	private void aPictureIsPushed() throws Exception {
		platform.reply("push.service.example", "/stream",
				"{\"type\":\"data\",\"cname\":\"CC_MSG:u-1\",\"seq\":1,\"content\":\"{\\\"MSG\\\":\\\"[102]\\\"}\"}\n");
		platform.reply("api.school.example", "/Msg/recvMsg", "{\"status\":1,\"num\":1,\"list\":[{\"id\":102,\"type\":3,"
				+ "\"content\":\"http://files.example/chat/p1.png\",\"sender\":\"20000002\",\"receiver\":\"20000001\",\"gid\":\"0\",\"sendtime\":1700000000}]}");
		Robolectric.buildService(XwgService.class).create().startCommand(0, 1);
		assertNotNull(platform.await("/stream", 20000));
		platform.reply("push.service.example", "/stream", 404, "");
		assertTrue(Screens.until(() -> !LitePal.where("type=3 and status=1").find(MessageInfo.class).isEmpty()));
	}

	private ListView chatWithAnn() {
		Activity screen = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().visible().get();
		return screen.findViewById(R.id.listview);
	}

	/** Runs the main thread for two seconds, the list's rows drawn anew each quarter. */
	private void rowsDrawnAgain(ListView list) throws Exception {
		for (int i = 0; i < 8; i++) {
			list.invalidateViews();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
		}
	}

	private static boolean showsThePicture(ListView list) {
		if (list.getChildCount() < 2) {
			return false;
		}
		Drawable shown = ((ImageView) list.getChildAt(1).findViewById(R.id.ivPicture)).getDrawable();
		return shown != null && shown.getIntrinsicWidth() == 120 && shown.getIntrinsicHeight() == 80;
	}

	private long picturesServed() {
		return platform.requests().stream().filter(r -> r.path.equals("/chat/p1.png")).count();
	}

	@Test
	public void aPictureReceivedShowsInItsRowAfterOneDownload() throws Exception {
		aPictureIsPushed();

		ListView list = chatWithAnn();
		rowsDrawnAgain(list);

		assertTrue(Screens.until(() -> showsThePicture(list)));
		// one download a picture stored: a stream asked again before its 404 is set may bring the picture twice
		assertEquals(LitePal.where("type=3").count(MessageInfo.class), picturesServed());
	}

	@Test
	public void aPictureNotYetDownloadedIsFetchedByItsRowOnceAndShows() throws Exception {
		Chat chat = MessageUtil.createChatMessage("Ann Lee", "20000002", 1);
		// as the push stores a picture (its thumbnail's address) before its download has ended
		new Gson().fromJson("{\"sid\":" + chat.getId() + ",\"type\":3,\"httpUrl\":\"http://files.example/chat/p1.png"
				+ "?imageMogr2/auto-orient/thumbnail/800x800\",\"sender\":\"20000002\",\"receiver\":\"20000001\",\"msgSendType\":1,"
				+ "\"status\":0,\"sendtime\":" + System.currentTimeMillis() + "}", MessageInfo.class).save();

		ListView list = chatWithAnn();
		// the row starts the download 200 ms after it is drawn (showImageView); it ends
		for (int i = 0; i < 100 && LitePal.where("type=3 and status=1").find(MessageInfo.class).isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		rowsDrawnAgain(list);

		assertTrue(Screens.until(() -> showsThePicture(list)));
		assertEquals(1, picturesServed());
	}
}
