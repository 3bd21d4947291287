package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdvertSetActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachTapFlipsTheStoredAdvertChoice() {
		AdvertSetActivity screen = Robolectric.buildActivity(AdvertSetActivity.class).setup().visible().get();
		View adSwitch = screen.findViewById(R.id.iv_advert);
		assertEquals("个性化推荐", ((TextView) ((ViewGroup) adSwitch.getParent()).getChildAt(0)).getText().toString());
		OnScreen.assertOnScreen(adSwitch);

		screen.findViewById(R.id.iv_advert).performClick();
		assertEquals(1, SharePrefrenceUtil.instance(app).getInt("key_advert_1"));
		assertEquals(1, XwgcApplication.getInstance().advert_status);

		screen.findViewById(R.id.iv_advert).performClick();
		assertEquals(0, SharePrefrenceUtil.instance(app).getInt("key_advert_1"));
	}
}
