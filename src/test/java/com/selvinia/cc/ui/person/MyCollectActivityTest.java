package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	private MyCollectListActivity<?> openCollectedBlogs() throws Exception {
		Robolectric.buildActivity(MyCollectActivity.class).setup().get().findViewById(R.id.blog_rl).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(MyCollectListActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MyCollectListActivity.class, next).setup().get();
	}

	@Test
	public void collectedBlogsAreAskedForAndListed() throws Exception {
		platform.reply("api.school.example", "/Bblog/get_list_byccid",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"b-1\",\"title\":\"春游记\",\"realname\":\"李老师\"}]}");

		MyCollectListActivity<?> collected = openCollectedBlogs();

		PlatformServer.Request sent = platform.await("/Bblog/get_list_byccid", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("2", sent.param("list_type"));
		assertEquals("1", sent.param("p"));
		assertEquals("博客收藏", collected.tvCenter.getText().toString());
		ListView list = collected.findViewById(R.id.listview);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 2));
	}

	@Test
	public void collectedNoticesAreAskedForAsTheCollectedList() throws Exception {
		platform.reply("api.campus.example", "/Bannounce3/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");
		Robolectric.buildActivity(MyCollectActivity.class).setup().get().findViewById(R.id.announce_rl).performClick();
		Robolectric.buildActivity(MyCollectListActivity.class, Screens.nextStarted()).setup();

		PlatformServer.Request sent = platform.await("/Bannounce3/get_list_byccid", 10000);
		assertEquals("2", sent.param("list_type"));
		// the request of the first commit for the same list: uuid, p, pagesize and list_type
		assertEquals(new HashSet<>(Arrays.asList("uuid", "p", "pagesize", "list_type")), sent.params.keySet());
	}

	@Test
	public void noCollectedBlogsSaysSo() throws Exception {
		platform.reply("api.school.example", "/Bblog/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");

		MyCollectListActivity<?> collected = openCollectedBlogs();

		TextView result = collected.findViewById(R.id.result_tv);
		assertTrue(Screens.until(() -> "暂无数据".equals(result.getText().toString())));
	}
}
