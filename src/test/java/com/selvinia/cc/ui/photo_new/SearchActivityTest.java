package com.selvinia.cc.ui.photo_new;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	private void search(int type) {
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\"}", Mygroup.class);
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("type", type).putExtra("group", group)).setup().get();
		((EditText) screen.findViewById(R.id.tv_keyword)).setText("plan");
		screen.findViewById(R.id.tvSearch).performClick();
	}

	@Test
	public void aFileSearchAsksForTheFirstPage() throws Exception {
		platform.reply("api.campus.example", "/Bfile/search_list", "{\"status\":1,\"total\":0,\"list\":[]}");

		search(6);

		PlatformServer.Request sent = platform.await("/Bfile/search_list", 10000);
		assertEquals("1", sent.param("p"));
		assertEquals("20", sent.param("pagesize"));
	}

	@Test
	public void aWorkSearchAsksForTheFirstPage() throws Exception {
		platform.reply("api.campus.example", "/Bcollection/get_list", "{\"status\":1,\"total\":0,\"list\":[]}");

		search(3);

		PlatformServer.Request sent = platform.await("/Bcollection/get_list", 10000);
		assertEquals("1", sent.param("p"));
		assertEquals("20", sent.param("pagesize"));
	}
}
