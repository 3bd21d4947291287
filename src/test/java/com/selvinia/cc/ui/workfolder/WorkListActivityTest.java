package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class WorkListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aFolderOfWorksShowsBothWorksWholeItsSizeItsMoreButtonAndItsWordedSelectBarOnlyWhileSelecting() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bcollection/get_list", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"_id\":\"w-1\",\"title\":\"School play\",\"cover\":\"http://cdn.example/w-1.jpg\"},"
				+ "{\"_id\":\"w-2\",\"title\":\"Spring drawing\"}]}");
		platform.reply("cdn.example", "/w-1.jpg", "jpg");
		WorkFolderBean folder = new Gson().fromJson("{\"workfolder_id\":\"f-1\",\"title\":\"Autumn paintings\",\"filesizes\":\"2048\"}", WorkFolderBean.class);
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		WorkListActivity.actionStart(Robolectric.setupActivity(Activity.class), folder, group);
		WorkListActivity screen = Robolectric.buildActivity(WorkListActivity.class, Screens.nextStarted()).setup().visible().get();
		ListView works = screen.findViewById(R.id.lvfile);

		assertEquals("f-1", platform.await("/Bcollection/get_list", 10000).param("id"));
		// both works whole in the list (MyListView) and the window, the one without a cover too, and the folder's size reads as a size
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(works, R.id.ivImage, 2)));
		OnScreen.assertOnScreen(works.getChildAt(0), works.getChildAt(1));
		assertEquals("2KB", ((TextView) screen.findViewById(R.id.images_fsize)).getText().toString());
		assertEquals("选择", ((TextView) screen.findViewById(R.id.select)).getText().toString());
		assertEquals("删除", ((TextView) screen.findViewById(R.id.textview2)).getText().toString());
		assertEquals("全选", ((TextView) screen.findViewById(R.id.textview4)).getText().toString());
		// the folder's more button, on the page under the list (each work row has a detail of its own)
		ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.scroll_view)).getChildAt(0);
		OnScreen.assertOnScreen(screen.findViewById(R.id.select), screen.findViewById(R.id.tv_upload_time),
				IntStream.range(0, page.getChildCount()).mapToObj(page::getChildAt).filter(child -> child.getId() == R.id.detail).findFirst().get());
		assertSelectBar(screen, false);

		screen.findViewById(R.id.select).performClick();
		assertSelectBar(screen, true);
		screen.findViewById(R.id.select).performClick(); // 取消选择
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertSelectBar(screen, false);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void scrollingTwiceBeforeTheNextPageArrivesAsksForItOnce() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder works = new StringBuilder();
		for (int i = 1; i <= 20; i++) {
			works.append(i > 1 ? "," : "").append("{\"_id\":\"w-").append(i).append("\",\"title\":\"Drawing ").append(i).append("\"}");
		}
		platform.reply("api.example", "/Bcollection/get_list", "{\"status\":1,\"total\":45,\"list\":[" + works + "]}");
		WorkFolderBean folder = new Gson().fromJson("{\"workfolder_id\":\"f-1\",\"title\":\"Autumn paintings\"}", WorkFolderBean.class);
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		WorkListActivity.actionStart(Robolectric.setupActivity(Activity.class), folder, group);
		WorkListActivity screen = Robolectric.buildActivity(WorkListActivity.class, Screens.nextStarted()).setup().visible().get();
		ListView rows = screen.findViewById(R.id.lvfile);
		assertTrue(Screens.until(() -> rows.getAdapter().getCount() == 20));

		// two scroll events of the page before the second page's answer
		ScrollView page = screen.findViewById(R.id.scroll_view);
		page.scrollTo(0, 100);
		page.scrollTo(0, 200);
		assertEquals(200, page.getScrollY());

		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> "2".equals(r.param("p")))));
		Thread.sleep(1000);
		assertEquals(1, platform.requests().stream().filter(r -> "f-1".equals(r.param("id")) && !"1".equals(r.param("p"))).count());
	}

	@Test
	public void aWorkThatCarriesItsAuthorsMobileNumberIsListed() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bcollection/get_list", "{\"status\":1,\"total\":1,\"list\":["
				+ "{\"_id\":\"w-1\",\"title\":\"School play\",\"mobile\":\"13800000000\"}]}");
		WorkFolderBean folder = new Gson().fromJson("{\"workfolder_id\":\"f-1\",\"title\":\"Autumn paintings\"}", WorkFolderBean.class);
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		WorkListActivity.actionStart(Robolectric.setupActivity(Activity.class), folder, group);
		WorkListActivity screen = Robolectric.buildActivity(WorkListActivity.class, Screens.nextStarted()).setup().visible().get();
		ListView rows = screen.findViewById(R.id.lvfile);

		assertTrue(Screens.until(() -> rows.getAdapter().getCount() == 1));
	}

	/** The bar of 分享, 删除 and the rest shows whole in select mode only, the sort headers whole otherwise. */
	private static void assertSelectBar(Activity screen, boolean selecting) {
		OnScreen.assertShownOnlyIf(selecting, screen, R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5);
		OnScreen.assertShownOnlyIf(!selecting, screen, R.id.tv_upload_time, R.id.tv_file_name, R.id.tv_file_fsize);
	}
}
