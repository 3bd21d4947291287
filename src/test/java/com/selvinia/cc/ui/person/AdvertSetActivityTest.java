package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selvinia.cc.R;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertSetActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachTapFlipsTheStoredAdvertChoice() {
		AdvertSetActivity screen = Robolectric.buildActivity(AdvertSetActivity.class).setup().get();

		screen.findViewById(R.id.iv_advert).performClick();
		assertEquals(1, SharePrefrenceUtil.instance(app).getInt("key_advert_1"));
		assertEquals(1, XwgcApplication.getInstance().advert_status);

		screen.findViewById(R.id.iv_advert).performClick();
		assertEquals(0, SharePrefrenceUtil.instance(app).getInt("key_advert_1"));
	}
}
