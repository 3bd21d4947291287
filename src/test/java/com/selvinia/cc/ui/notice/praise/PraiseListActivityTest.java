package com.selvinia.cc.ui.notice.praise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PraiseListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aFailedNextPageKeepsThePraisesShown() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/bpraise/get_act",
				"{\"status\":1,\"total\":20,\"list\":[{\"id\":\"p-1\",\"name\":\"Helpful\",\"type\":1}]}");
		PraiseListActivity screen = Robolectric.buildActivity(PraiseListActivity.class).setup().visible().get();
		GridView grid = screen.findViewById(R.id.gridview);
		assertTrue(Screens.until(() -> grid.getAdapter().getCount() == 1));

		platform.reply("api.campus.example", "/bpraise/get_act", 500, "{}");
		screen.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.until(() -> "网络连接超时，请重试".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_data).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.nodata).getVisibility());
	}
}
