package com.selvinia.cc.ui.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.testing.OnScreen;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HonorAddTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void anHonourForTheChosenStudentsWithItsMedalIsPublished() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bhonor/create", "{\"status\":1}");
		HonorAdd add = Robolectric.buildActivity(HonorAdd.class).setup().get();

		add.findViewById(R.id.honoradd_choose_students_rl).performClick();
		ShadowActivity.IntentForResult students = shadowOf(add).getNextStartedActivityForResult();
		ArrayList<String> ccids = new ArrayList<>();
		ccids.add("20000002");
		shadowOf(add).receiveResult(students.intent, Activity.RESULT_OK,
				new Intent().putExtra("key_sms_sendccids", ccids).putExtra("key_gid", "g-7"));
		add.findViewById(R.id.honoradd_choose_img_rl).performClick();
		ShadowActivity.IntentForResult medal = shadowOf(add).getNextStartedActivityForResult();
		TypedArray medals = app.getResources().obtainTypedArray(R.array.honor_imgs);
		shadowOf(add).receiveResult(medal.intent, Activity.RESULT_OK, new Intent().putExtra("key_honor_imgid", medals.getResourceId(2, -1)));
		((EditText) add.findViewById(R.id.honoradd_title_et)).setText("三好学生");
		((EditText) add.findViewById(R.id.honoradd_common_et)).setText("品学兼优");
		add.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/Bhonor/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("g-7", sent.param("oid"));
		assertEquals("三好学生", sent.param("title"));
		assertEquals("品学兼优", sent.param("content"));
		assertEquals("3", sent.param("img"));
		assertEquals("[\"20000002\"]", sent.param("data"));
		assertEquals("0", sent.param("sendsms"));
		assertTrue(Screens.until(add::isFinishing));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theLastMedalScrollsIntoTheWindowAndATapChoosesIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		HonorAdd add = Robolectric.buildActivity(HonorAdd.class).setup().get();
		add.findViewById(R.id.honoradd_choose_img_rl).performClick();
		HonorImgChoose choose = Robolectric.buildActivity(HonorImgChoose.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
		GridView medals = choose.findViewById(R.id.honorimgchoose_gv);
		View last = medals.getChildAt(medals.getCount() - 1).findViewById(R.id.item_honorimgchoose_iv);
		TypedArray imgs = app.getResources().obtainTypedArray(R.array.honor_imgs);

		OnScreen.assertOnScreen(last);
		last.performClick();

		assertEquals(imgs.getResourceId(imgs.length() - 1, -1), shadowOf(choose).getResultIntent().getIntExtra("key_honor_imgid", -1));
	}

	@Test
	public void anEditedHonourSendsItsNewComment() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.school.example", "/Bhonor/modify_info", "{\"status\":1}");
		HonorInfo honour = new Gson().fromJson("{\"_id\":\"h-1\",\"oid\":\"g-7\",\"title\":\"三好学生\",\"content\":\"品学兼优\","
				+ "\"img\":3,\"honorReceivers\":\"[{\\\"ccid\\\":\\\"20000002\\\",\\\"realname\\\":\\\"Ann\\\"}]\"}", HonorInfo.class);
		HonorAdd edit = Robolectric.buildActivity(HonorAdd.class, new Intent().putExtra("key_honorinfo", honour)).setup().get();
		// the stored receivers are read in a task posted to the main thread
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) edit.findViewById(R.id.honoradd_common_et)).setText("乐于助人");
		edit.right_mark.performClick();

		PlatformServer.Request sent = platform.await("/Bhonor/modify_info", 10000);
		assertEquals("h-1", sent.param("id"));
		assertEquals("三好学生", sent.param("title"));
		assertEquals("乐于助人", sent.param("content"));
	}
}
