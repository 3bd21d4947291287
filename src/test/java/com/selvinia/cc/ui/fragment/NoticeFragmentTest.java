package com.selvinia.cc.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticeFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theApplicationGridAndTheNoticesUnderTheBannerScrollIntoTheWindow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bactivity/get_list_byccid",
				"{\"status\":1,\"list\":[{\"_id\":\"n-1\",\"sid\":\"s-1\",\"type\":\"announce\",\"title\":\"开学通知\",\"pubtime\":1700000000}]}");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeFragment()).commitNow();
		ListView notices = host.findViewById(R.id.list_view);
		assertTrue(Screens.until(() -> { // the notices' reply has come, and is listed 800 ms later
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return notices.getCount() == 1 && notices.getChildCount() == 1;
		}));

		assertTrue(host.findViewById(R.id.banner).getHeight() > 0);
		for (View shown : new View[] {host.findViewById(R.id.index_application_grid), notices}) {
			shown.requestRectangleOnScreen(new Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			Rect inWindow = new Rect();
			assertTrue(shown.getGlobalVisibleRect(inWindow) && inWindow.height() == shown.getHeight() && inWindow.height() > 0);
		}
		// the link to more notices is worded as in the home tab's other layout (fragment_index2)
		TextView more = host.findViewById(R.id.more_notify);
		assertEquals("更多通知", more.getText().toString());
		OnScreen.assertOnScreen(more);
	}
}
