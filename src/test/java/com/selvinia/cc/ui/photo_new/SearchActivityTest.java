package com.selvinia.cc.ui.photo_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.file_new.FileSearchListActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

	private SearchActivity open(int type) {
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\"}", Mygroup.class);
		return Robolectric.buildActivity(SearchActivity.class,
				new Intent().putExtra("type", type).putExtra("group", group)).setup().visible().get();
	}

	private void search(int type) {
		SearchActivity screen = open(type);
		((EditText) screen.findViewById(R.id.tv_keyword)).setText("plan");
		screen.findViewById(R.id.tvSearch).performClick();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aFileSearchShowsOnlyItsOwnBoxesEachWithItsWord() {
		SearchActivity screen = open(6);

		assertShownOnlyIf(false, screen, R.id.tv_keyword, R.id.keyword_line, R.id.ck_marked, R.id.btn_4);
		for (int id : new int[] {R.id.tv_year, R.id.tv_month, R.id.tv_upload_name, R.id.btn_2, R.id.btn_3}) {
			TextView box = screen.findViewById(id);
			assertOnScreen(box);
			assertFalse(box.getResources().getResourceEntryName(id) + " has no word", TextUtils.isEmpty(box.getText()) && TextUtils.isEmpty(box.getHint()));
		}
	}

	/** The search's results, after a long press on the first, show their selection bar whole. */
	private void barWholeAfterALongPress(int type, String path, String item, Class<? extends Activity> results, int listId) throws Exception {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			list.append(i == 0 ? "" : ",").append(item.replace("#", "" + i));
		}
		platform.reply("api.campus.example", path, "{\"status\":1,\"total\":40,\"list\":[" + list + "]}");
		search(type);

		Activity shown = Robolectric.buildActivity(results, Screens.nextStarted()).setup().visible().get();
		((AdapterView<?>) shown.findViewById(listId)).getChildAt(0).performLongClick();
		assertShownOnlyIf(true, shown, R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theFileAndPhotoResultsShowTheirWholeBarAfterALongPress() throws Exception {
		barWholeAfterALongPress(6, "/Bfile/search_list", "{\"_id\":\"f-#\",\"title\":\"Plan #\",\"create_at\":\"2026-05-01 10:00\"}",
				FileSearchListActivity.class, R.id.lvfile);
		barWholeAfterALongPress(1, "/Bphoto2/search_list", "{\"_id\":\"p-#\",\"media\":\"\"}",
				AlbumPhotoListSearchActivity.class, R.id.sgvPhotoList);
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
