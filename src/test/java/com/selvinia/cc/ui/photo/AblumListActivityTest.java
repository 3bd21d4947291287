package com.selvinia.cc.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AblumListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void listsTheUsersAlbumsAndOpensOne() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Balbum2/get_list_byccid", "{\"status\":1,\"total\":1,\"list\":[{\"_id\":\"a-1\","
				+ "\"ccid\":\"20000001\",\"oid\":\"9\",\"title\":\"Sports day\",\"private\":0,\"creat_at\":1,\"modify_at\":1,"
				+ "\"realname\":\"T\",\"faceimg\":\"\",\"orgname\":\"Class 7\",\"photo_num\":3,\"topname\":\"S\",\"topoid\":1,"
				+ "\"thumb\":\"\",\"desc\":\"\",\"mediatime_txt\":\"2026-05-01\"}]}");

		AblumListActivity screen = Robolectric.buildActivity(AblumListActivity.class).setup().get();

		assertEquals("u-1", platform.await("/Balbum2/get_list_byccid", 10000).param("uuid"));
		ListView albums = (ListView) screen.findViewById(R.id.listview_class_photo);
		Screens.until(() -> albums.getAdapter().getCount() != 0);
		albums.performItemClick(null, 0, 0);
		Intent next = Screens.nextStarted();
		assertEquals(ClassPhotoListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("a-1", ((AblumBean) next.getSerializableExtra("album_info")).getAlbum_id());
	}

	@Test
	public void aFailedFirstPageWithNoStoredAlbumsSaysThereAreNone() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Balbum2/get_list_byccid", 500, "");

		AblumListActivity screen = Robolectric.buildActivity(AblumListActivity.class).setup().get();

		platform.await("/Balbum2/get_list_byccid", 10000);
		View nodata = screen.findViewById(R.id.nodata);
		// The empty state is posted 50 ms after the failure.
		assertTrue(Screens.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return nodata.getVisibility() == View.VISIBLE;
		}));
	}
}
