package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewMsgNoticeTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eachSwitchSavesTheUsersNoticeTypeAndTheScreenShowsItAgain() {
		SharePrefrenceUtil prefs = SharePrefrenceUtil.instance(app);
		prefs.saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		prefs.saveInt("settype", "20000001", 3);
		NewMsgNotice screen = Robolectric.buildActivity(NewMsgNotice.class).setup().get();

		screen.findViewById(R.id.newmsgnotice_shake_iv).performClick();
		assertEquals(0, prefs.getInt("settype", "20000001"));
		screen.findViewById(R.id.newmsgnotice_receive_newmsg_iv).performClick();
		assertEquals(-1, prefs.getInt("settype", "20000001"));

		NewMsgNotice again = Robolectric.buildActivity(NewMsgNotice.class).setup().get();
		assertEquals(View.INVISIBLE, again.findViewById(R.id.newmsgnotice_voiceandshake_ll).getVisibility());
	}
}
