package com.selvinia.cc.ui.square_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SquareSearchListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void anEmptyNextPageKeepsTheFoundPostsShown() throws Exception {
		StringBuilder posts = new StringBuilder();
		for (int i = 1; i <= 20; i++) {
			posts.append(i > 1 ? "," : "").append("{\"_id\":\"s-").append(i).append("\",\"title\":\"秋游照片").append(i).append("\",\"type\":1}");
		}
		platform.reply("api.campus.example", "/bcommunicate/search_list", "{\"status\":1,\"total\":40,\"list\":[" + posts + "]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		Intent intent = new Intent(app, SquareSearchListActivity.class).putExtra("group", group).putExtra("keyword", "秋游");
		SquareSearchListActivity search = Robolectric.buildActivity(SquareSearchListActivity.class, intent).setup().visible().get();
		RecyclerView list = (RecyclerView) ((ViewGroup) search.findViewById(R.id.listview_circle)).getChildAt(0);
		// the 20 posts behind the leading entry
		assertTrue(Screens.until(() -> list.getAdapter().getItemCount() > 20));
		int shown = list.getAdapter().getItemCount();

		platform.reply("api.campus.example", "/bcommunicate/search_list", "{\"status\":1,\"total\":40,\"list\":[]}");
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		list.scrollBy(0, 100000);

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bcommunicate/search_list") && "2".equals(r.param("index")))));
		// the empty page's answer comes back to the main thread within these two seconds
		for (int i = 0; i < 20 && list.getAdapter().getItemCount() == shown; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertEquals(shown, list.getAdapter().getItemCount());
	}

	@Test
	public void tickingLastWeekSearchesTheLastWeek() throws Exception {
		platform.reply("api.campus.example", "/bcommunicate/search_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"name\":\"三年二班\"}", Mygroup.class);
		Intent intent = new Intent(app, SquareSearchListActivity.class).putExtra("group", group).putExtra("keyword", "秋游");
		SquareSearchListActivity search = Robolectric.buildActivity(SquareSearchListActivity.class, intent).setup().visible().get();

		((CheckBox) search.findViewById(R.id.ck3)).setChecked(true);

		String lastWeek = DateUtil.getLastPeroid(1) + "," + DateUtil.getLastPeroid(0);
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bcommunicate/search_list") && lastWeek.equals(r.param("time_range")))));
	}
}
