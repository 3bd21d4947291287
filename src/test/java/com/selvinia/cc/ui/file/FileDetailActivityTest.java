package com.selvinia.cc.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FileDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTeacherDeletesAFileFromItsMenuOnceAsked() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bfile/remove", "{\"status\":1}");
		FileBean file = new Gson().fromJson("{\"file_id\":\"x-1\",\"oid\":\"9\",\"title\":\"Sheet\"}", FileBean.class);
		// as a tap on a file of 全部 (FileAllFragment) opens it
		FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
				new Intent(app, FileDetailActivity.class).putExtra("from", "all").putExtra("file", file)).setup().visible().get();

		// the file menu (rightMarkClick) hangs on right_mark, which this screen never shows
		detail.findViewById(R.id.right_mark).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View asked = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("确定删除吗?", ((TextView) asked.findViewById(R.id.content)).getText().toString());
		assertEquals(null, platform.await("/Bfile/remove", 500));
		asked.findViewById(R.id.btnOK).performClick();

		PlatformServer.Request sent = platform.await("/Bfile/remove", 10000);
		assertNotNull(sent);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("9", sent.param("oid"));
		assertEquals("x-1", sent.param("id"));
		assertTrue(Screens.until(detail::isFinishing));
	}
}
