package com.selvinia.cc.ui.chat;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertTrue;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageDisplayActivityTest {

	@Test
	public void theImagePagerLeavesRoomForSelectAndOriginal() {
		ImageDisplayActivity screen = Robolectric.buildActivity(ImageDisplayActivity.class).setup().visible().get();

		assertTrue(shown(screen.findViewById(R.id.image_display_vp)));
		assertTrue(shown(screen.findViewById(R.id.tv_select)));
		assertTrue(shown(screen.findViewById(R.id.rdImage)));
	}
}
