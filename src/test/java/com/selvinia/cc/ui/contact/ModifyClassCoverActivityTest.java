package com.selvinia.cc.ui.contact;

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
public class ModifyClassCoverActivityTest {

	@Test
	public void modifyCanBeScrolledToBelowTheCovers() {
		ModifyClassCoverActivity screen = Robolectric.buildActivity(ModifyClassCoverActivity.class).setup().visible().get();

		assertTrue(shown(screen.findViewById(R.id.tvModify)));
	}
}
