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
public class SelectLocationActivityTest {

	@Test
	public void theMapLeavesRoomForTheSearchSendAndBack() {
		SelectLocationActivity screen = Robolectric.buildActivity(SelectLocationActivity.class).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.activity_loactionmanage_MapView_mp),
				screen.findViewById(R.id.activity_loactionmanage_EditText_search),
				screen.findViewById(R.id.send_location),
				screen.findViewById(R.id.search_location),
				screen.findViewById(R.id.back_layout),
				screen.findViewById(R.id.btn_search_location));
	}
}
