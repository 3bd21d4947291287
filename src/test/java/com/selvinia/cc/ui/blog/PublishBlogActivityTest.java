package com.selvinia.cc.ui.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishBlogActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private PublishBlogActivity publish;

	@Before
	public void openTheForm() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		publish = Robolectric.buildActivity(PublishBlogActivity.class).setup().get();
	}

	@Test
	public void aBlogWithCategoryClassTitleAndTextIsPublished() throws Exception {
		platform.reply("api.campus.example", "/Bblog/create", "{\"status\":1}");

		publish.findViewById(R.id.layout_type).performClick();
		ShadowActivity.IntentForResult pickType = shadowOf(publish).getNextStartedActivityForResult();
		SelectBlogTypeActivity types = Robolectric.buildActivity(SelectBlogTypeActivity.class, pickType.intent).setup().get();
		((ListView) types.findViewById(R.id.listview_blog_type)).performItemClick(null, 1, 1);
		shadowOf(publish).receiveResult(pickType.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());

		publish.findViewById(R.id.layout_class).performClick();
		ShadowActivity.IntentForResult pickClass = shadowOf(publish).getNextStartedActivityForResult();
		ArrayList<Mygroup> chosen = new ArrayList<>();
		chosen.add(new Gson().fromJson("{\"gid\":\"12\",\"name\":\"三年二班\"}", Mygroup.class));
		shadowOf(publish).receiveResult(pickClass.intent, Activity.RESULT_OK, new Intent().putExtra("select_group", chosen));

		((EditText) publish.findViewById(R.id.et_title)).setText("春游记");
		((EditText) publish.findViewById(R.id.content_et)).setText("我们去了植物园");
		publish.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/Bblog/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("[12]", sent.param("oids"));
		assertEquals("春游记", sent.param("title"));
		assertEquals("我们去了植物园", sent.param("content"));
		assertEquals("2", sent.param("blog_type"));
		assertTrue(Screens.until(publish::isFinishing));
	}

	@Test
	public void withoutACategoryNothingIsSent() {
		((EditText) publish.findViewById(R.id.et_title)).setText("春游记");
		((EditText) publish.findViewById(R.id.content_et)).setText("我们去了植物园");

		publish.right_mark.performClick();

		assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
		assertTrue(platform.requests().isEmpty());
	}
}
