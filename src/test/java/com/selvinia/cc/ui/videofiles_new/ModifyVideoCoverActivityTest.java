package com.selvinia.cc.ui.videofiles_new;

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
public class ModifyVideoCoverActivityTest {

	@Test
	public void modifyCanBeScrolledToBelowTheCoversOfAVideoAndAFolder() {
		ModifyVideoCoverActivity video = Robolectric.buildActivity(ModifyVideoCoverActivity.class).setup().visible().get();
		assertTrue(shown(video.findViewById(R.id.tvModify)));

		ModifyVideoFolderCoverActivity folder = Robolectric.buildActivity(ModifyVideoFolderCoverActivity.class).setup().visible().get();
		assertTrue(shown(folder.findViewById(R.id.tvModify)));
	}
}
