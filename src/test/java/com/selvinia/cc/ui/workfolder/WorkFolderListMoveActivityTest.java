package com.selvinia.cc.ui.workfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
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

@RunWith(RobolectricTestRunner.class)
public class WorkFolderListMoveActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void manyFoldersSomeWithoutADateAreAllOfferedToMoveInto() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String[] dates = ("2020,,2018,2021,2019,2021,2023,,,2018,,2019,,2019,2022,,2023,2023,,2018,"
				+ "2020,2021,2021,,2023,,2020,,2023,2020,2021,2019,2022,2022,2018,2019,2020,2021,,").split(",", -1);
		StringBuilder folders = new StringBuilder();
		for (int i = 0; i < dates.length; i++) {
			folders.append(i == 0 ? "" : ",").append("{\"_id\":\"f-" + i + "\",\"ccid\":\"20000009\",\"oid\":\"g-3\",\"title\":\"Folder " + i
					+ "\",\"desc\":\"\",\"private\":0,\"creat_at\":1765000000,\"modify_at\":1765000000,\"realname\":\"Ms Lee\","
					+ "\"faceimg\":\"\",\"orgname\":\"Class 3\",\"photo_num\":1,\"topname\":\"\",\"topoid\":1,\"cover\":\"\","
					+ "\"mediatime_txt\":\"" + (dates[i].isEmpty() ? "" : dates[i] + "-05-01") + "\",\"filesizes\":\"1024\"}");
		}
		platform.reply("api.campus.example", "/bcollectiondir/get_list_byccid",
				"{\"status\":1,\"total\":" + dates.length + ",\"list\":[" + folders + "]}");
		Mygroup group = new Mygroup();
		group.setGid("g-3");

		WorkFolderListMoveActivity screen = Robolectric.buildActivity(WorkFolderListMoveActivity.class,
				new Intent().putExtra("group", group)).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lvAlbumList)).getRefreshableView();

		assertEquals("g-3", platform.await("/bcollectiondir/get_list_byccid", 10000).param("gid"));
		assertTrue(Screens.until(() -> list.getAdapter().getCount() >= dates.length || ShadowToast.getLatestToast() != null));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(list.getAdapter().getCount() >= dates.length);
	}
}
