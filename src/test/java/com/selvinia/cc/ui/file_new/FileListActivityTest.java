package com.selvinia.cc.ui.file_new;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void opensTheFolderAndShowsItsFiles() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		FileFolderBean folder = new FileFolderBean();
		folder.setFilefolder_id("f-1");
		folder.setOid("g-7");
		folder.setTitle("Homework");
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.example", "/Bfile/get_list", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"x-1\","
				+ "\"title\":\"Sheet\",\"ext\":\"pdf\",\"fsize\":\"2048\",\"create_at\":\"2026-05-01 08:00:00\",\"realname\":\"T\"}]}");

		FileListActivity screen = Robolectric.buildActivity(FileListActivity.class,
				new Intent().putExtra("data", folder).putExtra("group", group)).setup().get();

		PlatformServer.Request sent = platform.await("/Bfile/get_list", 10000);
		assertEquals("f-1", sent.param("id"));
		assertEquals("g-7", sent.param("oid"));
		ListView files = (ListView) screen.findViewById(R.id.lvfile);
		for (int i = 0; i < 50 && files.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals(1, files.getAdapter().getCount());
	}
}
