package com.selvinia.cc.ui.videofiles_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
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
public class NewVideoFolder2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void savingANamedFolderCreatesItInTheGroupAndCloses() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.campus.example", "/Bvideodir2/create", "{\"status\":1,\"id\":\"d-9\"}");

		NewVideoFolder2Activity screen = Robolectric.buildActivity(NewVideoFolder2Activity.class,
				new Intent().putExtra("group", group)).setup().get();
		((EditText) screen.findViewById(R.id.etInput)).setText("Concert");
		((EditText) screen.findViewById(R.id.etInput_desc)).setText("Spring");
		screen.findViewById(R.id.tvSave).performClick();

		PlatformServer.Request sent = platform.await("/Bvideodir2/create", 10000);
		assertEquals("g-7", sent.param("gid"));
		assertEquals("Concert", sent.param("name"));
		assertEquals("Spring", sent.param("content"));
		Screens.until(() -> screen.isFinishing());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void savingWithTheShownMonthSendsItsYear() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-7");
		platform.reply("api.campus.example", "/Bvideodir2/create", "{\"status\":1,\"id\":\"d-9\"}");

		NewVideoFolder2Activity screen = Robolectric.buildActivity(NewVideoFolder2Activity.class,
				new Intent().putExtra("group", group)).setup().get();
		((EditText) screen.findViewById(R.id.etInput)).setText("Concert");
		String shown = ((TextView) screen.findViewById(R.id.tvChidTime)).getText().toString();
		screen.findViewById(R.id.tvSave).performClick();

		// the date page is never opened: the year sent is the one of the month shown
		assertEquals(shown.substring(0, 4), platform.await("/Bvideodir2/create", 10000).param("year"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void dateAndSubjectCanBeScrolledToBelowTheThumbnails() {
		NewVideoFolder2Activity screen = Robolectric.buildActivity(NewVideoFolder2Activity.class).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.llDate), screen.findViewById(R.id.llSubject));
	}
}
