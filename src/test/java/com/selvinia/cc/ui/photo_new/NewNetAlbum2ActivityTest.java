package com.selvinia.cc.ui.photo_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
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
public class NewNetAlbum2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void savingANamedAlbumCreatesItInTheGroupAndCloses() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.campus.example", "/Balbum2/create", "{\"status\":1}");

		NewNetAlbum2Activity screen = Robolectric.buildActivity(NewNetAlbum2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewNetAlbum2Activity.class).putExtra("group", group)).setup().get();
		((EditText) screen.findViewById(R.id.etInput)).setText("Sports day");
		screen.findViewById(R.id.tvSave).performClick();

		PlatformServer.Request sent = platform.await("/Balbum2/create", 10000);
		assertEquals("g-7", sent.param("oid"));
		assertEquals("Sports day", sent.param("title"));
		assertEquals("u-1", sent.param("uuid"));
		Screens.until(() -> screen.isFinishing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anUnnamedAlbumOrOneWithNoGroupIsRefusedWithoutARequest() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");

		NewNetAlbum2Activity inGroup = Robolectric.buildActivity(NewNetAlbum2Activity.class,
				new Intent().putExtra("group", group)).setup().get();
		inGroup.findViewById(R.id.tvSave).performClick();
		assertEquals("相册名称不能为空", Screens.nextStarted().getStringExtra("strContent"));

		NewNetAlbum2Activity noGroup = Robolectric.buildActivity(NewNetAlbum2Activity.class).setup().get();
		((EditText) noGroup.findViewById(R.id.etInput)).setText("Sports day");
		noGroup.findViewById(R.id.tvSave).performClick();
		assertEquals("请选择班级", Screens.nextStarted().getStringExtra("strContent"));
		assertTrue(platform.requests().isEmpty());
	}
}
