package com.selvinia.cc.ui.compaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompaignListNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheCampaignsAndATapOpensTheDetailOrTheVotingHome() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Btask/get_list_byccid", "{\"status\":1,\"total\":2,\"list\":["
				+ "{\"_id\":\"c-1\",\"title\":\"Spring drawing\",\"oid\":9,\"home_status\":0},"
				+ "{\"_id\":\"c-2\",\"title\":\"Song contest\",\"oid\":9,\"home_status\":1}]}");

		CompaignListNewActivity screen = Robolectric.buildActivity(CompaignListNewActivity.class).setup().get();

		assertEquals("u-1", platform.await("/Btask/get_list_byccid", 10000).param("uuid"));
		ListView list = screen.findViewById(R.id.compaignlv);
		for (int i = 0; i < 100 && list.getCount() < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("Spring drawing",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle)).getText().toString());

		list.performItemClick(null, 0, 0);
		Intent detail = Screens.nextStarted();
		assertEquals(CompaignDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("c-1", ((CompaignBean) detail.getSerializableExtra("key_compaignbean")).getCid());

		list.performItemClick(null, 1, 1);
		Intent home = Screens.nextStarted();
		assertEquals(CompainMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("c-2", ((CompaignBean) home.getSerializableExtra("key_compaignbean")).getCid());
	}
}
