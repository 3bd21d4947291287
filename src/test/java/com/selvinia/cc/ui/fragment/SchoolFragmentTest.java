package com.selvinia.cc.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.other.AdDetail2Activity;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SchoolFragmentTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theThirdAdvertShowsOnTheThirdBannerAndOpensFromIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		StringBuilder ads = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			ads.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"ads\":\"homepage-7\",\"img\":\"https://cdn.example/ad")
					.append(i).append(".png\",\"url\":\"https://h5.example/ad").append(i).append("\"}");
		}
		platform.reply("api.school.example", "/Common/getAdvertise", "{\"status\":1,\"data\":[" + ads + "]}");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SchoolFragment()).commitNow();

		// no screen hosts SchoolFragment; a host sends this on a tap of its fourth tab, as MainActivity.tabChange does
		MainTabManagerSubject.getInstance().clickTab(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("u-1", platform.await("/Common/getAdvertise", 10000).param("uuid"));
		assertTrue(Screens.until(() -> !SharePrefrenceUtil.instance(app).getString("ad_list").isEmpty())); // the adverts have come
		View banner3 = host.findViewById(R.id.image_banner3);
		assertEquals(View.VISIBLE, banner3.getVisibility());

		banner3.performClick();
		Intent opened = Screens.nextStarted();
		assertEquals(AdDetail2Activity.class.getName(), opened.getComponent().getClassName());
		assertEquals("https://h5.example/ad3", opened.getStringExtra("url"));
	}

	@Test
	public void tappingTheBillsOfASchoolWithBank107OpensItsBillList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(app).saveString("user_info", "{\"usertype\":[{\"id\":1,\"type\":1,\"isby\":1}]}");
		platform.reply("fee.campus.example", "/card/get_bjns_account", "{\"code\":0,\"data\":{\"list\":[{\"_id\":\"c-1\",\"bank_id\":\"107\"}]}}");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SchoolFragment()).commitNow();
		GridView grid = host.findViewById(R.id.index_application_grid);
		int position = Arrays.asList(app.getResources().getStringArray(R.array.school_tab_name)).indexOf(app.getString(R.string.str_menu_xjf));

		grid.performItemClick(null, position, position);

		assertEquals(NyyhBillListActivity.class.getName(), Screens.nextStartedClass());
	}
}
