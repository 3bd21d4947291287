package com.selvinia.cc.ui.file_new;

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
public class FileFolderCreateActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void savingANamedFolderCreatesItInTheGroupAndCloses() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.service.example", "/Bfiledir/create", "{\"status\":1}");

		FileFolderCreateActivity screen = Robolectric.buildActivity(FileFolderCreateActivity.class,
				new Intent().putExtra("group", group)).setup().get();
		// the name box and the description box say which is which
		assertEquals("请输入文件夹名称", String.valueOf(((EditText) screen.findViewById(R.id.etInput)).getHint()));
		assertEquals("此处输入文字描述...", String.valueOf(((EditText) screen.findViewById(R.id.etInput02)).getHint()));
		((EditText) screen.findViewById(R.id.etInput)).setText("Homework");
		screen.findViewById(R.id.tvSave).performClick();

		PlatformServer.Request sent = platform.await("/Bfiledir/create", 10000);
		assertEquals("g-7", sent.param("oid"));
		assertEquals("Homework", sent.param("title"));
		assertEquals("u-1", sent.param("uuid"));
		Screens.until(() -> screen.isFinishing());
		assertTrue(screen.isFinishing());
	}
}
