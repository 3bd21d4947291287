package com.selvinia.cc.ui.notice.new_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.honor.HonorDetail;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HonorActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void honoursAreAskedForListedWholeAndOpened() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bhonor/get_list_byccid",
				"{\"status\":1,\"total\":2,\"list\":[{\"_id\":\"h-1\",\"title\":\"三好学生\",\"realname\":\"李老师\",\"pubtime\":1700000000,\"img\":1,\"data\":[]},"
				+ "{\"_id\":\"h-2\",\"title\":\"优秀班干部\",\"realname\":\"王老师\",\"pubtime\":1700000000,\"img\":1,\"data\":[]}]}");

		HonorActivity honours = Robolectric.buildActivity(HonorActivity.class).setup().visible().get();

		PlatformServer.Request sent = platform.await("/Bhonor/get_list_byccid", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("1", sent.param("p"));
		assertEquals("10", sent.param("pagesize"));
		ListView list = honours.findViewById(R.id.honorfragment_lv);
		// both honours are listed whole once their heads are in, each head a 40dp square
		assertTrue(Screens.until(() -> list.getChildCount() == 3 && head(list, 0).getDrawable() != null && head(list, 1).getDrawable() != null));
		for (int i = 0; i < 2; i++) {
			assertEquals("80x80", head(list, i).getWidth() + "x" + head(list, i).getHeight());
			OnScreen.assertOnScreen(head(list, i), list.getChildAt(i).findViewById(R.id.item_honorfragment_time));
		}
		list.performItemClick(null, 0, 0);
		Intent next = Screens.nextStarted();
		assertEquals(HonorDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("三好学生", ((HonorInfo) next.getSerializableExtra("key_honorinfo")).getTitle());
	}

	@Test
	public void aTapOnAnEmptyListAsksTheFirstPageAgain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bhonor/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");

		HonorActivity honours = Robolectric.buildActivity(HonorActivity.class).setup().visible().get();

		TextView empty = honours.findViewById(R.id.honorfragment_tv);
		assertTrue(Screens.until(() -> empty.isEnabled() && empty.getVisibility() == View.VISIBLE));
		Screens.tap(empty);
		assertTrue(Screens.until(() -> pagesAsked().size() == 2));
		assertEquals("[1, 1]", pagesAsked().toString());
	}

	private List<String> pagesAsked() {
		return platform.requests().stream().filter(r -> r.path.equals("/Bhonor/get_list_byccid"))
				.map(r -> r.param("p")).collect(Collectors.toList());
	}

	private static ImageView head(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.item_honorfragment_icon);
	}
}
