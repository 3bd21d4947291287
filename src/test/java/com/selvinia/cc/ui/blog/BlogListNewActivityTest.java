package com.selvinia.cc.ui.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BlogBean;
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

@RunWith(RobolectricTestRunner.class)
public class BlogListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theBlogListShowsThePlatformsBlogsAndOpensOne() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bblog/get_list_byccid",
				"{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"b-1\",\"title\":\"春游记\",\"realname\":\"李老师\",\"creat_at\":1700000000}]}");

		BlogListNewActivity blogs = Robolectric.buildActivity(BlogListNewActivity.class).setup().get();

		PlatformServer.Request sent = platform.await("/Bblog/get_list_byccid", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("1", sent.param("p"));
		assertEquals("10", sent.param("pagesize"));
		ListView list = blogs.findViewById(R.id.bloglv);
		assertTrue(Screens.until(() -> list.getAdapter().getCount() == 2));
		list.performItemClick(null, 0, 0);
		Intent next = Screens.nextStarted();
		assertEquals(BlogDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("春游记", ((BlogBean) next.getSerializableExtra("key_blogbean")).getTitle());
	}
}
