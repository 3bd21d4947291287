package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.selvinia.cc.ui.person.EditPassWdTest.assertShown;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachSwitchShowsItsWordAndSoundAndVibrationHideWithReceiving() {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(app).saveInt("settype", "20000001", 3);
		NewMsgNotice screen = Robolectric.buildActivity(NewMsgNotice.class).setup().visible().get();

		assertEquals("接收新消息通知", label(screen.findViewById(R.id.newmsgnotice_receive_newmsg_iv)));
		assertEquals("声音", label(screen.findViewById(R.id.newmsgnotice_voice_iv)));
		assertEquals("震动", label(screen.findViewById(R.id.newmsgnotice_shake_iv)));
		screen.findViewById(R.id.newmsgnotice_receive_newmsg_iv).performClick();
		assertFalse(screen.findViewById(R.id.newmsgnotice_voice_iv).isShown());
		assertFalse(screen.findViewById(R.id.newmsgnotice_shake_iv).isShown());
	}

	/** The word beside a switch, in the row that holds it; the switch shown at a tappable size. */
	static String label(View toggle) {
		assertShown(toggle);
		return ((TextView) ((ViewGroup) toggle.getParent()).getChildAt(0)).getText().toString();
	}
}
