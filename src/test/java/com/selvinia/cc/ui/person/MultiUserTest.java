package com.selvinia.cc.ui.person;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MultiUserTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void pickingTheOtherAccountSignsItInAndSignsTheOldOneOut() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"mobile\":\"13800000000\",\"passwd\":\"p-md5\"}",
				Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("api.campus.example", "/Account/getMultiUser",
				"{\"status\":1,\"users\":[{\"ccid\":\"20000001\",\"name\":\"Teacher\"},{\"ccid\":\"20000002\",\"name\":\"Parent\"}]}");
		platform.reply("api.school.example", "/Account/doLogin", "{\"status\":1,\"uuid\":\"u-2\",\"ccid\":\"20000002\"}");
		platform.reply("api.campus.example", "/Account/doLogout", "{\"status\":1}");
		MultiUser screen = Robolectric.buildActivity(MultiUser.class).setup().visible().get();
		ListView list = screen.findViewById(R.id.multiuser_lv);
		assertEquals("u-1", platform.await("/Account/getMultiUser", 10000).param("uuid"));
		assertTrue(within(() -> list.getChildCount() == 2));
		// the image loader puts in the heads later: the second account keeps its place and stays whole
		int second = list.getChildAt(1).getTop();
		assertTrue(within(() -> OnScreen.rowsWithImagesWhole(list, R.id.item_multiuser_icon_iv, 2)));
		assertEquals(second, list.getChildAt(1).getTop());
		assertOnScreen(list.getChildAt(0), list.getChildAt(1));

		list.performItemClick(null, 1, 0);

		assertTrue(within(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/Account/doLogout"))));
		PlatformServer.Request login = platform.await("/Account/doLogin", 0);
		assertEquals("13800000000", login.param("mobile"));
		assertEquals("p-md5", login.param("passwd"));
		assertEquals("20000002", login.param("ccid"));
		assertEquals("u-1", platform.await("/Account/doLogout", 0).param("uuid"));
		assertEquals("u-2", LitePal.findFirst(Clientuser.class).getUuid());
		assertTrue(SharePrefrenceUtil.instance(app).getBoolean("isLogin", false));
		screen.onBackPressed();
		assertEquals(MainActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void aChangedPasswordOnTheOtherAccountEndsTheSwitchWithoutSigningTheOldOneOut() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"mobile\":\"13800000000\",\"passwd\":\"p-md5\"}",
				Clientuser.class).save();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		platform.reply("api.campus.example", "/Account/getMultiUser",
				"{\"status\":1,\"users\":[{\"ccid\":\"20000001\"},{\"ccid\":\"20000002\"}]}");
		platform.reply("api.school.example", "/Account/doLogin", "{\"status\":2}");
		MultiUser screen = Robolectric.buildActivity(MultiUser.class).setup().get();
		ListView list = screen.findViewById(R.id.multiuser_lv);
		assertTrue(within(() -> list.getCount() == 2));

		list.performItemClick(null, 1, 0);

		assertTrue(within(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		assertFalse(SharePrefrenceUtil.instance(app).getBoolean("isLogin", true));
		assertNull(platform.await("/Account/doLogout", 0));
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts' real widths
	public void theHomeBarsSwitchMarkStaysWholeBesideALongSchoolName() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		Clientuser user = new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"multiuser\":1,"
				+ "\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":1}]\"}", Clientuser.class);
		user.save();
		SharePrefrenceUtil.instance(app).saveString("user_info", new Gson().toJson(user));
		new Gson().fromJson("{\"gid\":\"g-7\",\"pid\":\"1\",\"pname\":\"北京市海淀区实验小学\",\"name\":\"一年级1班\",\"type\":1}", Mygroup.class).save();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		TextView school = main.findViewById(R.id.user_school);
		assertEquals("北京市海淀区实验小学（一年级1班）", school.getText().toString());
		assertOnScreen(school, main.findViewById(R.id.right_mark));
		assertEquals(1, school.getLineCount()); // ending in …
	}

	private static boolean within(BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
