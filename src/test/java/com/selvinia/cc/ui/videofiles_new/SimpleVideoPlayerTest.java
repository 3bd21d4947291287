package com.selvinia.cc.ui.videofiles_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selvinia.cc.testing.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.testing.Videos;
import com.selvinia.cc.util.FileCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimpleVideoPlayerTest {

	@Test
	public void theVideoLeavesRoomForReplay() {
		SimpleVideoPlayer screen = Robolectric.buildActivity(SimpleVideoPlayer.class,
				new Intent().putExtra("path", "/sdcard/clip.mp4").putExtra("islocalvideo", true)).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.surfaceview), screen.findViewById(R.id.replayiv));
	}

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aTouchOnThePlayingVideoShowsItsBarWithSeekBarAndScreenSwitch() throws Exception {
		View bar = barOverPlayingVideo(R.id.seekbar);
		for (int id : new int[] {R.id.seekbar, R.id.ivscreenswitch}) {
			View control = bar.findViewById(id);
			String name = control.getResources().getResourceEntryName(id);
			assertTrue(name + " is " + control.getWidth() + "x" + control.getHeight(), control.getWidth() > 0 && control.getHeight() > 0);
		}
	}

	@Test
	public void aSecondTouchOnTheVideoHidesBothItsBars() throws Exception {
		barOverPlayingVideo(R.id.ivRight);

		Screens.tapFromWindow(playing.get().findViewById(R.id.surfaceview));

		assertNull("the bottom bar stays", Videos.windowHolding(R.id.seekbar));
		assertNull("the top bar stays", Videos.windowHolding(R.id.ivRight));
	}

	@Test
	public void aPausedVideoStaysPausedWhenItsScreenComesBack() throws Exception {
		tap(barOverPlayingVideo(R.id.ivplayorpause).findViewById(R.id.ivplayorpause));
		SimpleVideoPlayer player = playing.get();
		assertFalse(((MediaPlayer) ReflectionHelpers.getField(player, "mPlayer")).isPlaying());

		// the app goes to the background and comes back: the video's surface goes away and comes again
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf((SurfaceView) player.findViewById(R.id.surfaceview))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceDestroyed(holder);
		}
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		assertTrue("the video is never ready again", Screens.until(() -> (int) ReflectionHelpers.getField(player, "currentPosition") == -1));

		assertFalse("the paused video plays on its own", ((MediaPlayer) ReflectionHelpers.getField(player, "mPlayer")).isPlaying());
	}

	@Test
	public void fullScreenTurnsTheScreenAndTheVideoPlaysOn() throws Exception {
		tap(barOverPlayingVideo(R.id.seekbar).findViewById(R.id.ivscreenswitch));
		assertEquals("全屏 asks for no landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, playing.get().getRequestedOrientation());
		// the system turns the screen and hands the player the new configuration
		RuntimeEnvironment.setQualifiers("+land");
		playing.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		SimpleVideoPlayer player = playing.get();
		View window = player.getWindow().getDecorView(), surface = player.findViewById(R.id.surfaceview);
		assertTrue("the turned video does not play on over the whole screen", Screens.until(() -> ((MediaPlayer) ReflectionHelpers.getField(player, "mPlayer")).isPlaying()
				&& surface.getWidth() == window.getWidth() && surface.getHeight() == window.getHeight() && window.getWidth() > window.getHeight()));
	}

	@Test
	public void aVideoDownloadedFromItsPlayerIsSaved() throws Exception {
		platform.reply("files.example", "/v-1.mp4", "the video's bytes");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		tap(barOverPlayingVideo(R.id.ivRight).findViewById(R.id.ivRight));
		assertTrue("视频已保存到本地 never shows", Screens.until(() -> {
			Dialog shown = ShadowDialog.getLatestDialog();
			return shown != null && shown.isShowing() && shown.findViewById(R.id.dialog_content) != null
					&& "视频已保存到本地".equals(((TextView) shown.findViewById(R.id.dialog_content)).getText().toString());
		}));
		File saved = new FileCache(playing.get()).getFile(media);
		assertTrue(saved + " is not saved", saved.isFile());
		assertEquals("the video's bytes", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	private final String media = "https://files.example/v-1.mp4";
	private ActivityController<SimpleVideoPlayer> playing;

	/** A folder's video playing after 播放, and the bar holding the control that a finger on it shows. */
	private View barOverPlayingVideo(int control) throws Exception {
		Videos.served(media);
		// a folder's video, opened from its list, then 播放
		VideoBean video = new Gson().fromJson("{\"video_id\":\"v-1\",\"title\":\"Song\",\"media\":\"" + media + "\"}", VideoBean.class);
		Intent opened = new Intent(RuntimeEnvironment.getApplication(), VideoDetail2Activity.class)
				.putExtra("video_bean", video).putExtra("position", 0);
		VideoDetail2Activity detail = Robolectric.buildActivity(VideoDetail2Activity.class, opened).setup().visible().get();
		tap(detail.findViewById(R.id.video_play));
		Intent play = Screens.nextStarted();
		assertEquals(SimpleVideoPlayer.class.getName(), play.getComponent().getClassName());
		playing = Robolectric.buildActivity(SimpleVideoPlayer.class, play);
		SimpleVideoPlayer player = playing.get();
		// the host starts it in the orientation its manifest entry asks for
		player.setRequestedOrientation(player.getPackageManager().getActivityInfo(play.getComponent(), 0).screenOrientation);
		playing.setup().visible();
		SurfaceView surface = player.findViewById(R.id.surfaceview);
		assertTrue("the video never plays", Videos.plays(surface));

		// a finger on the middle of the video
		Screens.tapFromWindow(surface);

		View bar = Videos.windowHolding(control);
		assertNotNull("the touch shows no bar with " + player.getResources().getResourceEntryName(control), bar);
		return bar;
	}
}
