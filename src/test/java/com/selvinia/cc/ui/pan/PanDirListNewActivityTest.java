package com.selvinia.cc.ui.pan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.testing.OnScreen;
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
import org.robolectric.annotation.Config;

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

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aLongPressOnOnesOwnFileOffersItsMenuAtTheFootAndRenameSendsTheNewName() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpanfile/get_tree_list", "{\"status\":1,\"total\":1,\"list\":["
				+ "{\"_id\":\"p-2\",\"dir_id\":\"0\",\"subject\":\"personal\",\"title\":\"Plan\",\"filetype\":\"file\",\"ext\":\"doc\",\"ccid\":\"20000001\"}]}");
		platform.reply("api.campus.example", "/Bpanfile/rename", "{\"status\":1}");
		PanBeanNew root = new PanBeanNew();
		root.setDir_id("0");
		root.setSubject("personal");
		PanDirListNewActivity screen = Robolectric.buildActivity(PanDirListNewActivity.class,
				new Intent().putExtra("pan", root)).setup().visible().get();
		ListView rows = (ListView) screen.findViewById(R.id.listview_class_photo);
		Screens.until(() -> rows.getAdapter().getCount() >= 1);

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);

		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView recycle = menu.findViewById(R.id.recyle);
		assertEquals("移到回收站", recycle.getText().toString());
		OnScreen.assertOnScreen(recycle, menu.findViewById(R.id.copy), menu.findViewById(R.id.move),
				menu.findViewById(R.id.rename), menu.findViewById(R.id.collect), menu.findViewById(R.id.cancel));
		// 恢复 is the recycle bin's alone
		assertFalse(menu.findViewById(R.id.recovery).isShown());
		// the menu stands at the foot of the window
		int[] at = new int[2];
		menu.findViewById(R.id.cancel).getLocationInWindow(at);
		assertTrue(at[1] > menu.getHeight() / 2);
		menu.findViewById(R.id.rename).performClick();
		Intent opened = Screens.nextStarted();
		assertEquals(CreateOrEditPanDirActivity.class.getName(), opened.getComponent().getClassName());

		// the form: its name box above 确定 and 取消
		Activity form = Robolectric.buildActivity(CreateOrEditPanDirActivity.class, opened).setup().visible().get();
		EditText name = form.findViewById(R.id.content);
		assertEquals("Plan", name.getText().toString());
		OnScreen.assertOnScreen(name, form.findViewById(R.id.btnOK), form.findViewById(R.id.btnCancel));
		assertTrue(name.getBottom() <= form.findViewById(R.id.btnOK).getTop() && name.getBottom() <= form.findViewById(R.id.btnCancel).getTop());
		name.setText("Plan B");
		form.findViewById(R.id.btnOK).performClick();
		PlatformServer.Request sent = platform.await("/Bpanfile/rename", 10000);
		assertEquals("p-2", sent.param("pan_id"));
		assertEquals("Plan B", sent.param("name"));
		assertEquals("55", sent.param("schoolId"));
		assertTrue(Screens.until(form::isFinishing));
	}

	@Test
	public void scrollingToTheEndOfAFullPageAsksForTheNextPage() throws Exception {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication());
		prefs.saveBoolean("isLogin", true);
		prefs.saveString("schoo_id", "55");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder page = new StringBuilder("{\"status\":1,\"total\":101,\"list\":[");
		for (int i = 0; i < 100; i++) {
			page.append(i == 0 ? "" : ",").append("{\"_id\":\"p-").append(i).append("\",\"dir_id\":\"0\",\"subject\":\"personal\",\"title\":\"Plan ")
					.append(i).append("\",\"filetype\":\"file\",\"ext\":\"doc\"}");
		}
		platform.reply("api.campus.example", "/Bpanfile/get_tree_list", page.append("]}").toString());
		PanBeanNew root = new PanBeanNew();
		root.setDir_id("0");
		root.setSubject("personal");
		PanDirListNewActivity screen = Robolectric.buildActivity(PanDirListNewActivity.class,
				new Intent().putExtra("pan", root)).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.listview_class_photo);
		Screens.until(() -> rows.getAdapter().getCount() >= 100);

		// the list comes to rest at its end
		screen.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> "2".equals(r.param("currentPage")))));
	}
}
