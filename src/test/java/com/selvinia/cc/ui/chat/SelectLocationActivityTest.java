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
public class SelectLocationActivityTest {

	@Test
	public void theMapLeavesRoomForTheSearchSendAndBack() {
		SelectLocationActivity screen = Robolectric.buildActivity(SelectLocationActivity.class).setup().visible().get();

		assertTrue(shown(screen.findViewById(R.id.activity_loactionmanage_MapView_mp)));
		assertTrue(shown(screen.findViewById(R.id.activity_loactionmanage_EditText_search)));
		assertTrue(shown(screen.findViewById(R.id.send_location)));
		assertTrue(shown(screen.findViewById(R.id.search_location)));
		assertTrue(shown(screen.findViewById(R.id.back_layout)));
		assertTrue(shown(screen.findViewById(R.id.btn_search_location)));
	}
}
