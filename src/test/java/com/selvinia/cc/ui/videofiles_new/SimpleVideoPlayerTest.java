package com.selvinia.cc.ui.videofiles_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import android.content.Intent;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimpleVideoPlayerTest {

	@Test
	public void theVideoLeavesRoomForReplay() {
		SimpleVideoPlayer screen = Robolectric.buildActivity(SimpleVideoPlayer.class,
				new Intent().putExtra("path", "/sdcard/clip.mp4").putExtra("islocalvideo", true)).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.surfaceview), screen.findViewById(R.id.replayiv));
	}
}
