package com.selvinia.cc.ui.fragment;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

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

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void scrollingPastTheFirstTwentyNoticesAsksForTheTwentyFirstOn() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		StringBuilder notices = new StringBuilder();
		for (int i = 1; i <= 20; i++) {
			notices.append(i > 1 ? "," : "").append("{\"_id\":\"n-").append(i).append("\",\"type\":\"announce\",\"title\":\"通知")
					.append(i).append("\",\"pubtime\":").append(1700000000 - i).append("}");
		}
		platform.reply("api.campus.example", "/Bactivity/get_list_byccid", "{\"status\":1,\"total\":25,\"list\":[" + notices + "]}");
		View home = homeTab(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
		ListView list = home.findViewById(R.id.list_view);
		assertTrue(Screens.until(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 21)); // 20 notices and the footer

		ScrollView scroll = home.findViewById(R.id.scroll_view);
		PlatformServer.Request next = null;
		for (int i = 0; i < 100 && next == null; i++) { // scrolled down again while the first page is still being asked for
			scroll.scrollTo(0, 0);
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			shadowOf(Looper.getMainLooper()).idle();
			for (PlatformServer.Request asked : platform.requests()) {
				if (asked.path.equals("/Bactivity/get_list_byccid") && "2".equals(asked.param("p"))) {
					next = asked;
				}
			}
			Thread.sleep(100);
		}
		assertNotNull(next);
		// page 2 of this size starts right after the twentieth notice, so notices 21 to 25 come next
		assertEquals(20, Integer.parseInt(next.param("pageSize")));
	}

	private static View homeTab(MainActivity main) {
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown instanceof IndexFragment) {
				return shown.getView();
			}
		}
		throw new AssertionError("首页 is not shown");
	}
}
