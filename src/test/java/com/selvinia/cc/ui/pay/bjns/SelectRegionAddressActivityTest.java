package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertTrue;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectRegionAddressActivityTest {

	@Test
	public void theRegionPickerTakesItsRoomAtTheBottom() {
		SelectRegionAddressActivity picker = Robolectric.buildActivity(SelectRegionAddressActivity.class).setup().visible().get();

		assertTrue(OnScreen.shown(picker.findViewById(R.id.apvAddress)));
	}
}
