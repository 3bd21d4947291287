package com.selvinia.cc.ui.workfolder;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WorkFolderCreateActivityTest {

	@Test
	public void dateAndSubjectCanBeScrolledToBelowTheThumbnails() {
		WorkFolderCreateActivity screen = Robolectric.buildActivity(WorkFolderCreateActivity.class).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.llDate), screen.findViewById(R.id.llSubject));
	}
}
