package com.selvinia.cc.ui.chat.microvideo;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.bean.sql.PxWork;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.testing.Videos;
import com.selvinia.cc.ui.vote.PxWorkDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimpleVideoPlayerTest {

	@Test
	public void theVideoLeavesRoomForReplay() {
		SimpleVideoPlayer screen = Robolectric.buildActivity(SimpleVideoPlayer.class,
				new Intent().putExtra(SimpleVideoPlayer.KEY_PATH, "/sdcard/clip.mp4")).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.surfaceview), screen.findViewById(R.id.replayiv));
	}

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aVoteVideoStaysAtTheWindowsTopOnceItsBarsHide() throws Exception {
		String media = "https://files.example/w-1.mp4";
		Videos.served(media);
		// a 评选's video work, its picture tapped
		PxListBean vote = new Gson().fromJson("{\"pid\":\"p-1\",\"topoid\":\"9\",\"title\":\"Best song\"}", PxListBean.class);
		PxWork song = new Gson().fromJson("{\"_id\":\"w-1\",\"wid\":\"w-1\",\"pid\":\"p-1\",\"topoid\":\"9\",\"sortid\":\"1\","
				+ "\"title\":\"Spring\",\"title1\":\"Spring\",\"media\":\"" + media + "\",\"ext\":\"mp4\",\"vote\":\"0\",\"view\":\"0\"}", PxWork.class);
		PxWorkDetail.activityStartForResult(Robolectric.setupActivity(Activity.class), 0, 6, vote, song, 1);
		PxWorkDetail detail = Robolectric.buildActivity(PxWorkDetail.class, Screens.nextStarted()).setup().visible().get();
		Screens.tap(detail.findViewById(R.id.iv_pxdetail));
		Intent play = Screens.nextStarted();
		assertEquals(SimpleVideoPlayer.class.getName(), play.getComponent().getClassName());
		SimpleVideoPlayer player = Robolectric.buildActivity(SimpleVideoPlayer.class, play).setup().visible().get();
		SurfaceView surface = player.findViewById(R.id.surfaceview);
		assertTrue("the video never plays", Videos.plays(surface));
		BooleanSupplier barShown = () -> Videos.windowHolding(R.id.seekbar) != null;

		// a finger on the video shows its bar; it hides again past the player's five-second delay
		Screens.tapFromWindow(surface);
		assertTrue("a finger on the video shows no bar", barShown.getAsBoolean());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse("the bar does not hide", barShown.getAsBoolean());

		int[] at = new int[2];
		player.findViewById(R.id.parentview).getLocationInWindow(at);
		assertEquals("the video drops below the window's top", 0, at[1]);
	}
}
