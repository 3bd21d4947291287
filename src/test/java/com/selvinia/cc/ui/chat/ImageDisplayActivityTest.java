package com.selvinia.cc.ui.chat;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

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

		assertOnScreen(screen.findViewById(R.id.image_display_vp),
				screen.findViewById(R.id.tv_select),
				screen.findViewById(R.id.rdImage));
	}
}
