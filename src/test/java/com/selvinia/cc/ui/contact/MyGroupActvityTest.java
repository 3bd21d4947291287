package com.selvinia.cc.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyGroupActvityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void leavingTheLastGroupEmptiesTheList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Mygroup.class);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"2\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\"]\"}", Mygroup.class).save();

		MyGroupActvity screen = Robolectric.buildActivity(MyGroupActvity.class).setup().visible().get();
		ListView groups = screen.findViewById(R.id.listview_group);
		assertTrue(Screens.until(() -> groups.getAdapter().getCount() == 2));

		// the user leaves the group: it is gone from storage, and the list is told
		LitePal.deleteAll(Mygroup.class);
		BaseManagerSubject.getInstance().logoutOrExitGroup("9001");

		assertTrue(Screens.until(() -> groups.getAdapter().getCount() == 1));
		TextView count = screen.findViewById(R.id.tvContactSize);
		assertEquals(app.getString(R.string.str_group_size, "0"), count.getText().toString());
	}
}
