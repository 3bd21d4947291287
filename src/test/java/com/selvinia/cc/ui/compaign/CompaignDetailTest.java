package com.selvinia.cc.ui.compaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompaignDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theDetailShowsTheCampaignAsThePlatformHasItNow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Btask/get_info", "{\"status\":1,\"item\":{\"_id\":\"c-1\",\"oid\":9,"
				+ "\"title\":\"Spring drawing, extended\",\"read\":[],\"submit\":[]}}");
		CompaignBean campaign = new Gson().fromJson("{\"cid\":\"c-1\",\"oid\":9,\"title\":\"Spring drawing\"}", CompaignBean.class);

		CompaignDetail screen = Robolectric.buildActivity(CompaignDetail.class,
				new Intent().putExtra("key_compaignbean", campaign)).setup().get();

		PlatformServer.Request sent = platform.await("/Btask/get_info", 10000);
		assertEquals("c-1", sent.param("cid"));
		assertEquals("9", sent.param("oid"));
		TextView title = screen.findViewById(R.id.tvtitle);
		for (int i = 0; i < 50 && !"Spring drawing, extended".contentEquals(title.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("Spring drawing, extended", title.getText().toString());
	}
}
