package com.selvinia.cc.ui.chat.microvideo;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.chat.ChatMessageActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicroVideoPlayFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aClassVideoLeavesRoomForDelete() {
		Bundle args = new Bundle();
		args.putBoolean("class_video", true);
		args.putSerializable("videoBean", new Gson().fromJson("{\"media\":\"/sdcard/clip.mp4\",\"access\":2}", VideoBean.class));
		MicroVideoPlayFragment fragment = new MicroVideoPlayFragment();
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		View delete = fragment.getView().findViewById(R.id.iv_microvideo_delete);
		assertOnScreen(fragment.getView().findViewById(R.id.vv_microvideo_player), delete);
	}

	@Test
	public void aFingerOnAChatVideoLeavesThePlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Chat chat = MessageUtil.createChatMessage("Ann Lee", "20000002", 1);
		new Gson().fromJson("{\"sid\":" + chat.getId() + ",\"type\":4,\"httpUrl\":\"http://files.example/chat/v1.mp4\",\"sender\":\"20000002\","
				+ "\"receiver\":\"20000001\",\"msgSendType\":1,\"status\":1,\"sendtime\":" + System.currentTimeMillis() + "}", MessageInfo.class).save();
		// the video's first frame, which the row shows and without which a tap only says the video is gone
		ShadowMediaMetadataRetriever.addFrame("http://files.example/chat/v1.mp4", new HashMap<>(), 1000,
				Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
		FragmentActivity screen = Robolectric.buildActivity(ChatMessageActivity.class,
				new Intent(app, ChatMessageActivity.class).putExtra("targetId", "20000002")).setup().visible().get();
		ListView list = screen.findViewById(R.id.listview);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(Screens.until(() -> list.getChildCount() == 2));
		Screens.tap(list.getChildAt(1).findViewById(R.id.layout_data));
		assertTrue(Screens.until(() -> screen.findViewById(R.id.vv_microvideo_player) != null));

		// a finger at the video's centre, handed down from the window as the screen hands it
		Screens.tapFromWindow(screen.findViewById(R.id.vv_microvideo_player));

		assertTrue("the player still shows", Screens.until(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null));
	}
}
