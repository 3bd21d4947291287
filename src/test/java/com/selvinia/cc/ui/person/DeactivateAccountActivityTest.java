package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeactivateAccountActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theChosenAccountIsDeactivatedAndTheUserSignsInAgain() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Common/account_list",
				"{\"status\":1,\"users\":[{\"ccid\":\"20000001\",\"name\":\"Teacher\"},{\"ccid\":\"20000002\",\"name\":\"Parent\"}]}");
		platform.reply("api.campus.example", "/Common/account_cancellation", "{\"status\":1}");
		DeactivateAccountActivity screen = Robolectric.buildActivity(DeactivateAccountActivity.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.multiuser_lv);
		assertTrue(within(() -> list.getCount() == 2));
		// 注销 with no account ticked asks for one
		screen.findViewById(R.id.btn_deactivate_account).performClick();
		assertEquals("请先选择要注销的账号", ShadowToast.getTextOfLatestToast());

		list.getAdapter().getView(1, null, list).performClick();
		screen.findViewById(R.id.btn_deactivate_account).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request request = platform.await("/Common/account_cancellation", 10000);
		assertEquals("u-1", request.param("uuid"));
		assertEquals("20000002", request.param("ccids"));
		assertTrue(within(() -> PopupWindowUtil.getInstance().popuWindow != null
				&& PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.popubwindow_ok_ok_tv) != null));
		TextView done = PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
		TextView ok = PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.popubwindow_ok_ok_tv);
		assertEquals("账号已注销", done.getText().toString());
		OnScreen.assertWordsOnItsPanel(PopupWindowUtil.getInstance().popuWindow, done, ok);
		ok.performClick();
		assertEquals(LoginActivity.class.getName(), Screens.nextStartedClass());
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", true));
	}

	private static boolean within(BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
