package com.selvinia.cc.ui.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PanBeanNew;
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

@RunWith(RobolectricTestRunner.class)
public class PanDirListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aSubfolderAsksForItsOwnEntries() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpanfile/get_tree_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		PanBeanNew folder = new PanBeanNew();
		folder.setPan_id("p-1");
		folder.setDir_id("-1");
		folder.setSubject("personal");

		Robolectric.buildActivity(PanDirListActivity.class, new Intent().putExtra("pan", folder)).setup();

		PlatformServer.Request sent = platform.await("/Bpanfile/get_tree_list", 10000);
		assertEquals("p-1", sent.param("file_id"));
		assertEquals("personal", sent.param("type"));
	}

	@Test
	public void scrollingToTheEndOfAFullPageAsksForTheNextPage() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder page = new StringBuilder("{\"status\":1,\"total\":31,\"list\":[");
		for (int i = 0; i < 30; i++) {
			page.append(i == 0 ? "" : ",").append("{\"_id\":\"p-").append(i).append("\",\"subject\":\"personal\",\"title\":\"Plan ")
					.append(i).append("\",\"filetype\":\"file\"}");
		}
		platform.reply("api.campus.example", "/Bpanfile/get_tree_list", page.append("]}").toString());
		PanBeanNew folder = new PanBeanNew();
		folder.setPan_id("p-1");
		folder.setSubject("personal");
		PanDirListActivity screen = Robolectric.buildActivity(PanDirListActivity.class, new Intent().putExtra("pan", folder)).setup().get();
		GridView cells = (GridView) screen.findViewById(R.id.gridview_photo);
		Screens.until(() -> cells.getAdapter().getCount() >= 30);

		// the grid comes to rest at its end
		screen.onScrollStateChanged(cells, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> "2".equals(r.param("currentPage")))));
	}
}
