package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDialogActivityTest {

	private static AdDialogActivity open() {
		WebIndexAppbannerBean ad = new WebIndexAppbannerBean();
		ad.img = "https://cdn.example/ad.png";
		ad.url = "https://h5.example/promo";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDialogActivity.class).putExtra("ad", ad);
		return Robolectric.buildActivity(AdDialogActivity.class, intent).setup().get();
	}

	@Test
	public void tappingTheAdOpensItsPage() throws Exception {
		AdDialogActivity dialog = open();

		dialog.findViewById(R.id.ad_image).performClick();

		Intent next = Screens.nextStarted();
		assertEquals(AdDetail2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("https://h5.example/promo", next.getStringExtra("url"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void closeDismissesTheAdAndOpensNothing() throws Exception {
		AdDialogActivity dialog = open();

		dialog.findViewById(R.id.close).performClick();

		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
