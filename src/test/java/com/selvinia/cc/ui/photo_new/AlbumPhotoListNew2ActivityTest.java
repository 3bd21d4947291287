package com.selvinia.cc.ui.photo_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoListNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void opensTheAlbumAndShowsItsPhotosAndItsSelectBarOnlyWhileSelecting() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		AblumBean album = new AblumBean();
		album.setAlbum_id("a-1");
		album.setOid("9");
		album.setTitle("Sports day");
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		StringBuilder photoList = new StringBuilder(); // eight photos, more than the window holds
		for (int i = 1; i <= 8; i++) {
			photoList.append(i == 1 ? "" : ",").append("{\"_id\":\"p-").append(i).append("\",\"url\":\"\"}");
		}
		platform.reply("api.campus.example", "/Bphoto2/get_list",
				"{\"status\":1,\"total\":8,\"photo\":[" + photoList + "]}");

		AlbumPhotoListNew2Activity screen = Robolectric.buildActivity(AlbumPhotoListNew2Activity.class,
				new Intent().putExtra("data", album).putExtra("group", group)).setup().visible().get();

		PlatformServer.Request sent = platform.await("/Bphoto2/get_list", 10000);
		assertEquals("a-1", sent.param("id"));
		assertEquals("9", sent.param("oid"));
		GridView photos = (GridView) screen.findViewById(R.id.sgvPhotoList);
		Screens.until(() -> photos.getAdapter().getCount() != 0);
		assertEquals(8, photos.getAdapter().getCount());
		// the album's more button (detail) shows whole below the grid, and 选择 and 全选 carry their words
		assertOnScreen(screen.findViewById(R.id.detail), screen.findViewById(R.id.select));
		assertEquals("选择", ((TextView) screen.findViewById(R.id.select)).getText().toString());
		assertEquals("全选", ((TextView) screen.findViewById(R.id.textview4)).getText().toString());
		// 分享, 下载, 标注有我, 全选 and 更多 show in select mode only
		assertSelectBar(screen, false);
		screen.findViewById(R.id.select).performClick();
		assertSelectBar(screen, true);
		screen.findViewById(R.id.select).performClick(); // 取消选择
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		assertSelectBar(screen, false);
	}

	private static void assertSelectBar(Activity screen, boolean selecting) {
		OnScreen.assertShownOnlyIf(selecting, screen, R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5);
	}
}
