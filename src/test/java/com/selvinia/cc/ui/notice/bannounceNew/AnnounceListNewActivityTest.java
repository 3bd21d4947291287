package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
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
public class AnnounceListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theNoticeListAsksForTheChosenListType() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bannounce3/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");

		AnnounceListNewActivity screen = Robolectric.buildActivity(AnnounceListNewActivity.class).setup().get();

		PlatformServer.Request first = platform.await("/Bannounce3/get_list_byccid", 10000);
		assertEquals("u-1", first.param("uuid"));
		assertEquals("1", first.param("list_type"));
		assertEquals("1", first.param("p"));
		((RadioButton) screen.findViewById(R.id.btn_2)).setChecked(true);
		assertTrue(Screens.until(() -> platform.requests().stream()
				.anyMatch(r -> r.path.equals("/Bannounce3/get_list_byccid") && "2".equals(r.param("list_type")))));
	}
}
