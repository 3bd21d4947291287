package com.selvinia.cc.ui.pan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
public class PanDirListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void theRootListsItsEntriesAndAFolderOpensOneLevelDown() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpanfile/get_tree_list", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"_id\":\"p-1\",\"dir_id\":\"0\",\"subject\":\"personal\",\"title\":\"Lessons\",\"filetype\":\"dir\"},"
				+ "{\"_id\":\"p-2\",\"dir_id\":\"0\",\"subject\":\"personal\",\"title\":\"Plan\",\"filetype\":\"file\",\"ext\":\"doc\","
				+ "\"media\":\"http://files.campus.example/plan.doc\"}]}");
		PanBeanNew root = new PanBeanNew();
		root.setPan_id("");
		root.setDir_id("0");
		root.setTop_pid("");
		root.setSubject("personal");

		PanDirListNewActivity screen = Robolectric.buildActivity(PanDirListNewActivity.class,
				new Intent().putExtra("pan", root)).setup().get();

		PlatformServer.Request sent = platform.await("/Bpanfile/get_tree_list", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("55", sent.param("schoo_id"));
		assertEquals("personal", sent.param("type"));
		// the seven blank fields its screens left unnamed (param4, param7-param12) go unsent
		assertEquals(sent.params.toString(), 6, sent.params.size());
		ListView rows = (ListView) screen.findViewById(R.id.listview_class_photo);
		Screens.until(() -> rows.getAdapter().getCount() >= 2);
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Intent next = Screens.nextStarted();
		assertEquals(PanDirListNewActivity.class.getName(), next.getComponent().getClassName());
		PanBeanNew folder = (PanBeanNew) next.getSerializableExtra("pan");
		assertEquals("p-1", folder.getPan_id());
		assertEquals("-1", folder.getDir_id());
	}

	@Test
	public void aConfirmedTapInTheRecycleBinRestoresTheFile() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpanfile/get_tree_list", "{\"status\":1,\"total\":1,\"list\":["
				+ "{\"_id\":\"p-3\",\"dir_id\":\"0\",\"subject\":\"recycle\",\"title\":\"Old plan\",\"filetype\":\"file\",\"ext\":\"doc\"}]}");
		platform.reply("api.campus.example", "/Bpanfile/restore", "{\"status\":1}");
		PanBeanNew bin = new PanBeanNew();
		bin.setPan_id("");
		bin.setDir_id("0");
		bin.setSubject("recycle");

		PanDirListNewActivity screen = Robolectric.buildActivity(PanDirListNewActivity.class,
				new Intent().putExtra("pan", bin)).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.listview_class_photo);
		Screens.until(() -> rows.getAdapter().getCount() >= 1);
		rows.performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request sent = platform.await("/Bpanfile/restore", 10000);
		assertEquals("p-3", sent.param("pan_id"));
		assertEquals("55", sent.param("schoolId"));
	}
}
