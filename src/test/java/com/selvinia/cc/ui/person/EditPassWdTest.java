package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EditPassWdTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		Clientuser user = new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class);
		user.setPasswd(DataFormatUtil.md5("oldpass1"));
		user.save();
	}

	private EditPassWd type(String current, String next, String again) {
		EditPassWd screen = Robolectric.buildActivity(EditPassWd.class).setup().get();
		((EditText) screen.findViewById(R.id.editpasswd_et1)).setText(current);
		((EditText) screen.findViewById(R.id.editpasswd_et2)).setText(next);
		((EditText) screen.findViewById(R.id.editpasswd_et3)).setText(again);
		screen.right_mark.performClick();
		return screen;
	}

	@Test
	public void theNewPasswordIsSentAndStored() throws Exception {
		platform.reply("api.campus.example", "/User/editUserDetail", "{\"status\":1}");

		EditPassWd screen = type("oldpass1", "newpass1", "newpass1");

		PlatformServer.Request request = platform.await("/User/editUserDetail", 10000);
		assertEquals("u-1", request.param("uuid"));
		assertEquals("10", request.param("type"));
		assertEquals(DataFormatUtil.md5("newpass1"), request.param("content"));
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(screen.isFinishing());
		assertEquals(DataFormatUtil.md5("newpass1"), LitePal.findFirst(Clientuser.class).getPasswd());
	}

	@Test
	public void aWrongCurrentPasswordSendsNothing() throws Exception {
		type("wrongpass", "newpass1", "newpass1");

		assertTrue(platform.requests().isEmpty());
		assertEquals(DataFormatUtil.md5("oldpass1"), LitePal.findFirst(Clientuser.class).getPasswd());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theTitleBarShowsBackAndSaveAndTheThreeInputsSayWhatTheyTakeAndHideThePasswords() {
		EditPassWd screen = Robolectric.buildActivity(EditPassWd.class).setup().visible().get();

		assertShown(screen.findViewById(R.id.back));
		assertShown(screen.right_mark);
		assertEquals("保存", screen.right_mark.getText().toString());
		String[] hints = {"请输入当前密码", "请输入新的密码", "请输入确认密码"};
		int[] inputs = {R.id.editpasswd_et1, R.id.editpasswd_et2, R.id.editpasswd_et3};
		for (int i = 0; i < inputs.length; i++) {
			EditText input = screen.findViewById(inputs[i]);
			assertShown(input);
			assertEquals(hints[i], String.valueOf(input.getHint()));
			assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType());
		}
	}

	/** Shown at a size a finger can find (24dp or more across), within the window. */
	static void assertShown(View view) {
		assertTrue(view.getWidth() >= 48 && view.getHeight() >= 48 && view.getGlobalVisibleRect(new Rect()));
	}
}
