package com.selvinia.cc.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ClassPhotoListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void anEmptyAlbumSaysItHasNoPhotos() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		AblumBean album = new AblumBean();
		album.setAlbum_id("a-1");
		album.setOid("9");
		album.setTitle("Sports day");
		platform.reply("api.campus.example", "/Bphoto2/get_list", "{\"status\":1,\"total\":0,\"photo\":[]}");

		ClassPhotoListActivity screen = Robolectric.buildActivity(ClassPhotoListActivity.class,
				new Intent().putExtra("album_info", album)).setup().get();

		assertEquals("a-1", platform.await("/Bphoto2/get_list", 10000).param("id"));
		TextView nodata = (TextView) screen.findViewById(R.id.nodata);
		// The empty state is posted 50 ms after the reply.
		assertTrue(Screens.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return nodata.getText().length() > 0;
		}));
		assertEquals("暂无照片", nodata.getText().toString());
		assertEquals(View.VISIBLE, nodata.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.gridview_photo).getVisibility());
	}

	@Test
	public void aLaterPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		AblumBean album = new AblumBean();
		album.setAlbum_id("a-1");
		album.setOid("9");
		album.setTitle("Sports day");
		StringBuilder photos = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			photos.append(i == 0 ? "" : ",").append("{\"_id\":\"p-").append(i).append("\",\"media\":\"\"}");
		}
		platform.reply("api.campus.example", "/Bphoto2/get_list", "{\"status\":1,\"total\":31,\"photo\":[" + photos + "]}");
		ClassPhotoListActivity screen = Robolectric.buildActivity(ClassPhotoListActivity.class,
				new Intent().putExtra("album_info", album)).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.gridview_photo);
		assertTrue(Screens.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return grid.getAdapter().getCount() == 30;
		}));

		platform.reply("api.campus.example", "/Bphoto2/get_list", 500, "");
		screen.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Screens.until(() -> "网络连接超时，请重试".equals(ShadowToast.getTextOfLatestToast())));
		screen.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		assertTrue(Screens.until(() -> pagesAsked().size() == 3));
		assertEquals("2", pagesAsked().get(2));
	}

	private List<String> pagesAsked() {
		return platform.requests().stream().filter(r -> r.path.equals("/Bphoto2/get_list"))
				.map(r -> r.param("p")).collect(Collectors.toList());
	}
}
