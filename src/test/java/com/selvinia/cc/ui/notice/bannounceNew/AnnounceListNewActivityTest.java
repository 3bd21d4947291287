package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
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

@RunWith(RobolectricTestRunner.class)
public class AnnounceListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theNoticeListAsksForTheChosenListType() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bannounce3/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");

		AnnounceListNewActivity screen = Robolectric.buildActivity(AnnounceListNewActivity.class).setup().visible().get();

		// one row of filters above the list, 我收到的 ticked as the list starts
		RadioButton received = screen.findViewById(R.id.btn_1);
		RadioButton collected = screen.findViewById(R.id.btn_2);
		assertTrue(received.isChecked());
		OnScreen.assertOnScreen(received, collected, screen.findViewById(R.id.btn_3));
		assertEquals(received.getTop(), screen.findViewById(R.id.btn_3).getTop());
		assertTrue(screen.findViewById(R.id.radioGroup).getBottom() <= screen.findViewById(R.id.honorfragment_lv).getTop());
		PlatformServer.Request first = platform.await("/Bannounce3/get_list_byccid", 10000);
		assertEquals("u-1", first.param("uuid"));
		assertEquals("1", first.param("list_type"));
		assertEquals("1", first.param("p"));
		collected.performClick();
		assertTrue(Screens.until(() -> platform.requests().stream()
				.anyMatch(r -> r.path.equals("/Bannounce3/get_list_byccid") && "2".equals(r.param("list_type")))));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theBannerLeavesTheListAndItsWordedFiltersTheirRoom() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder notices = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			notices.append(i > 1 ? "," : "").append("{\"_id\":\"a-").append(i).append("\",\"title\":\"通知").append(i).append("\"}");
		}
		platform.reply("api.campus.example", "/Bannounce3/get_list_byccid", "{\"status\":1,\"total\":10,\"list\":[" + notices + "]}");
		platform.reply("api.campus.example", "/Common/get_webadlist_master", "{\"status\":1,\"announce\":{\"status\":1,\"img\":\"drawable://"
				+ R.drawable.default_bannner + "\"}}");

		AnnounceListNewActivity screen = Robolectric.buildActivity(AnnounceListNewActivity.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.honorfragment_lv);
		assertTrue(Screens.until(() -> list.getCount() >= 10)); // the list's reply has come
		assertTrue(Screens.until(() -> !SharePrefrenceUtil.instance(app).getString("BANNER_AD_BEAN").isEmpty())); // and the banner's

		assertTrue(screen.findViewById(R.id.banner).getHeight() > 0);
		assertTrue(list.getHeight() > 0);
		String[] words = {"我收到的", "我的收藏", "全部"};
		int[] filters = {R.id.btn_1, R.id.btn_2, R.id.btn_3};
		for (int i = 0; i < filters.length; i++) {
			RadioButton filter = screen.findViewById(filters[i]);
			assertEquals(words[i], filter.getText().toString());
			Rect shown = new Rect();
			assertTrue(filter.getGlobalVisibleRect(shown) && shown.height() == filter.getHeight() && shown.height() > 0);
		}
	}
}
