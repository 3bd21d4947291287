package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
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
public class PersonInfoTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheStoredUserAndTheNameRowOpensTheNameEditor() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Li Lei\",\"gender\":2,\"mobile\":\"13800000000\","
				+ "\"birthday\":\"1990-03-07\"}", Contactinfo.class).save();

		PersonInfo screen = Robolectric.buildActivity(PersonInfo.class).setup().get();

		assertEquals("Li Lei", text(screen, R.id.personinfo_username_tv));
		assertEquals("女", text(screen, R.id.personinfo_usergender_tv));
		assertEquals("1990-03-07", text(screen, R.id.personinfo_birthday_tv));
		assertEquals("13800000000", text(screen, R.id.personinfo_phonenum_tv));
		screen.findViewById(R.id.personinfo_username_rl).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(EditUserDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra(EditUserDetail.TYPE, 0));
	}

	private static String text(PersonInfo screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
