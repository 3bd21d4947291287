package com.selvinia.cc.ui.pan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CreatePanDirActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void anAlbumIsCreatedUnderTheSchoolOfThePickedClass() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpanfile/create_dir", "{\"status\":1}");
		CreatePanDirActivity screen = Robolectric.buildActivity(CreatePanDirActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.layout_class).performClick();
		Mygroup group = new Mygroup();
		group.setGid("301");
		group.setPid("55");
		group.setName("Class 3");
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("group", group));
		((EditText) screen.findViewById(R.id.edit_name)).setText("Trip");
		((EditText) screen.findViewById(R.id.edit_desc)).setText("Spring trip");

		screen.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/Bpanfile/create_dir", 10000);
		assertEquals("Trip", sent.param("dirName"));
		assertEquals("55", sent.param("schoolId"));
	}

	@Test
	public void anEditedDescriptionIsSentWhenTheAlbumIsSaved() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpanfile/rename", "{\"status\":1}");
		PanBeanNew album = new PanBeanNew();
		album.setPan_id("p-1");
		album.setTitle("Trip");
		album.setDesc("Spring trip");
		CreatePanDirActivity screen = Robolectric.buildActivity(CreatePanDirActivity.class, new Intent().putExtra("album_info", album)).setup().get();
		((EditText) screen.findViewById(R.id.edit_desc)).setText("Autumn trip");

		screen.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/Bpanfile/rename", 10000);
		assertEquals("p-1", sent.param("pan_id"));
		assertEquals("Autumn trip", sent.param("desc"));
	}
}
