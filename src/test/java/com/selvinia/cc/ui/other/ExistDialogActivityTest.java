package com.selvinia.cc.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.person.FeedBackActivity;
import com.selvinia.cc.ui.user.LoginNewActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExistDialogActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aKickedUserIsSignedOutToldSoAndSentToSignIn() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Client/sendFeedback", "{\"status\":-100}");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_text)).setText("hello");
		feedback.right_mark.performClick();

		Intent told = Screens.nextStarted();
		assertEquals(ExistDialogActivity.class.getName(), told.getComponent().getClassName());
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", true));
		ExistDialogActivity dialog = Robolectric.buildActivity(ExistDialogActivity.class, told).setup().get();
		assertEquals(app.getString(R.string.str_exit_content_100),
				((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();

		Intent toMain = Screens.nextStarted();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertTrue(toMain.getBooleanExtra(ExistDialogActivity.KEY_EXIST_APP, false));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// The host hands the intent to the existing main screen only as the manifest's launch mode says
		if (app.getPackageManager().getActivityInfo(toMain.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			main.newIntent(toMain);
		} else {
			Robolectric.buildActivity(MainActivity.class, toMain).setup();
		}
		assertEquals(LoginNewActivity.class.getName(), Screens.nextStartedClass());
	}
}
