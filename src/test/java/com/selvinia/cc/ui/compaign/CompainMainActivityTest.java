package com.selvinia.cc.ui.compaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.widget.PagerSlidingTabStrip;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CompainMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theTabStripIsOnScreenAndItsThirdTabShowsTheThirdPage() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		CompaignBean campaign = new Gson().fromJson("{\"_id\":\"c-2\",\"title\":\"Song contest\",\"oid\":9,\"home_status\":1}", CompaignBean.class);

		CompainMainActivity screen = Robolectric.buildActivity(CompainMainActivity.class,
				new Intent(app, CompainMainActivity.class).putExtra("key_compaignbean", campaign)).setup().get();

		PagerSlidingTabStrip tabs = screen.findViewById(R.id.tabs);
		OnScreen.assertOnScreen(tabs);
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		OnScreen.assertOnScreen(strip.getChildAt(2));
		strip.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pages = screen.findViewById(R.id.fp_viewpager);
		assertEquals(2, pages.getCurrentItem());
		OnScreen.assertOnScreen(pages);
	}
}
