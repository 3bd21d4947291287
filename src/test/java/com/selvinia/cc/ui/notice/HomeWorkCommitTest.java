package com.selvinia.cc.ui.notice;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeWorkCommitTest {

	@Test
	public void theVoiceBarLeavesRoomToAddPicturesAndVoice() {
		HomeWorkCommit screen = Robolectric.buildActivity(HomeWorkCommit.class).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.homeworkcommit_recordview),
				screen.findViewById(R.id.homeworkcommit_addpic),
				screen.findViewById(R.id.homeworkcommit_addvoice));
	}
}
