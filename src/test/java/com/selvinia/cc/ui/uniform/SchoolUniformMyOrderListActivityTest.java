package com.selvinia.cc.ui.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SchoolUniformMyOrderListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void scrollingToTheLastOrderShownAsksForTheNextPage() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder orders = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			orders.append(i == 1 ? "" : ",").append("{\"order_id\":\"ord-").append(i)
					.append("\",\"bill_id\":\"b-1\",\"oid\":\"o-1\",\"subject\":\"Winter uniform\",\"status\":1,\"num\":1,\"amount\":15000,\"creat_at\":1700000000}");
		}
		platform.reply("shop.campus.example", "/app/get_order_list", "{\"code\":0,\"data\":{\"count\":150,\"lists\":[" + orders + "]}}");

		SchoolUniformMyOrderListActivity screen = Robolectric.buildActivity(SchoolUniformMyOrderListActivity.class).setup().visible().get();
		platform.await("/app/get_order_list", 10000);
		ListView list = screen.findViewById(R.id.list_view);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 12));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ScrollView scroll = screen.findViewById(R.id.scroll_view);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());

		assertTrue(Screens.until(() -> pages().size() == 2));
		assertEquals("2", pages().get(1).param("current_page"));
	}

	private List<PlatformServer.Request> pages() {
		return platform.requests().stream().filter(r -> r.path.equals("/app/get_order_list")).collect(Collectors.toList());
	}
}
