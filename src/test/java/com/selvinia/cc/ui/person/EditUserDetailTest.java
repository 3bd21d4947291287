package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.testing.PlatformRule;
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

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EditUserDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"ccid\":\"20000001\",\"name\":\"Li Lei\",\"birthday\":\"1990-03-07\"}", Contactinfo.class).save();
		platform.reply("api.campus.example", "/User/editUserDetail", "{\"status\":1}");
	}

	private EditUserDetail open(Intent start) {
		return Robolectric.buildActivity(EditUserDetail.class, start).setup().get();
	}

	@Test
	public void aNewNicknameIsSentAndTheScreenCloses() throws Exception {
		EditUserDetail screen = open(new Intent().putExtra(EditUserDetail.TYPE, 1));
		assertEquals(View.GONE, screen.findViewById(R.id.edituserdetail_birthday).getVisibility());
		((EditText) screen.findViewById(R.id.edituserdetail_et1)).setText("Mei");

		screen.right_mark.performClick();

		PlatformServer.Request request = platform.await("/User/editUserDetail", 10000);
		assertEquals("u-1", request.param("uuid"));
		assertEquals("1", request.param("type"));
		assertEquals("Mei", request.param("content"));
		assertTrue(within(screen::isFinishing));
	}

	@Test
	public void aNewBirthdayIsSentAndStored() throws Exception {
		EditUserDetail screen = open(new Intent().putExtra(EditUserDetail.TYPE, 8).putExtra("birthday", "1990-03-07"));
		assertFalse(screen.findViewById(R.id.edituserdetail_et1).isShown());
		assertFalse(screen.findViewById(R.id.edituserdetail_et2).isShown());
		((DatePicker) screen.findViewById(R.id.edituserdetail_birthday)).updateDate(1991, 4, 9);

		screen.right_mark.performClick();

		assertEquals("1991-05-09", platform.await("/User/editUserDetail", 10000).param("content"));
		assertTrue(within(() -> "1991-05-09".equals(LitePal.findFirst(Contactinfo.class).getBirthday())));
	}

	@Test
	public void anUnchangedNicknameClosesWithoutSending() throws Exception {
		EditUserDetail screen = open(new Intent().putExtra(EditUserDetail.TYPE, 1));

		screen.right_mark.performClick();

		assertTrue(screen.isFinishing());
		assertTrue(platform.requests().isEmpty());
	}

	private static boolean within(BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
