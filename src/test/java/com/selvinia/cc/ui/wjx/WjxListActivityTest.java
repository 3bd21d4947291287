package com.selvinia.cc.ui.wjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.WjxBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WjxListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheQuestionnairesAndATapOpensOne() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bwj/get_list",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"w-1\",\"title\":\"Lunch survey\",\"wid\":\"88\"}]}");

		WjxListActivity screen = Robolectric.buildActivity(WjxListActivity.class).setup().get();

		assertEquals("u-1", platform.await("/bwj/get_list", 10000).param("uuid"));
		ListView list = screen.findViewById(R.id.compaignlv);
		for (int i = 0; i < 100 && list.getCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("Lunch survey",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent detail = Screens.nextStarted();
		assertEquals(WjxDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("w-1", ((WjxBean) detail.getSerializableExtra("key_wjxbean")).getWjxid());
	}

	@Test
	public void anEmptyPageEndsTheLoadingOfMorePages() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bwj/get_list",
				"{\"status\":1,\"total\":20,\"list\":[{\"_id\":\"w-1\",\"title\":\"Lunch survey\",\"wid\":\"88\"}]}");
		WjxListActivity screen = Robolectric.buildActivity(WjxListActivity.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.compaignlv);
		assertTrue(Screens.until(() -> list.getCount() == 2 && list.getChildCount() == 2));

		// the next page comes back empty: the list is at its end
		platform.reply("api.campus.example", "/bwj/get_list", "{\"status\":1,\"total\":20,\"list\":[]}");
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.until(() -> pages().size() == 2));
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("[1, 2]", pages().toString());
	}

	private java.util.List<String> pages() {
		return platform.requests().stream().filter(r -> r.path.equals("/bwj/get_list")).map(r -> r.param("p")).collect(Collectors.toList());
	}
}
