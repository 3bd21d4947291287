package com.selvinia.cc.ui.square_school;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareSearchListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void tickingLastWeekSearchesTheLastWeek() throws Exception {
		platform.reply("api.campus.example", "/bsquare/search_list", "{\"status\":1,\"total\":0,\"list\":[]}");
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"p-3\",\"name\":\"实验小学\"}", Mygroup.class);
		Intent intent = new Intent(app, SquareSearchListActivity.class).putExtra("group", group).putExtra("keyword", "秋游");
		SquareSearchListActivity search = Robolectric.buildActivity(SquareSearchListActivity.class, intent).setup().visible().get();

		((CheckBox) search.findViewById(R.id.ck3)).setChecked(true);

		String lastWeek = DateUtil.getLastPeroid(1) + "," + DateUtil.getLastPeroid(0);
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/bsquare/search_list") && lastWeek.equals(r.param("time_range")))));
	}
}
