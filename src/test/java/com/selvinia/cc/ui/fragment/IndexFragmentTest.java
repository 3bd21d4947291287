package com.selvinia.cc.ui.fragment;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theHomeTabShowsItsBannerAfterSignIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown instanceof IndexFragment) {
				// the default page is up at once; at 0 px high it would never show
				assertOnScreen(shown.getView().findViewById(R.id.banner));
				return;
			}
		}
		throw new AssertionError("首页 is not shown");
	}
}
