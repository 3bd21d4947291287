package com.selvinia.cc.ui.notice.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishScoreActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theEnteredScoresOfTheClassGoToThePlatformAndTheScreenCloses() throws Exception {
		platform.reply("api.campus.example", "/Bexam/create", "{\"status\":1,\"id\":\"e-1\"}");
		PublishScoreActivity screen = openForClass3();
		ShadowActivity shadow = shadowOf(screen);

		((EditText) screen.findViewById(R.id.edit_sbuject)).setText("Maths");
		((EditText) screen.findViewById(R.id.edit_title)).setText("Mid-term");
		screen.findViewById(R.id.layout_date).performClick();
		Intent pickDate = shadow.getNextStartedActivityForResult().intent;
		assertEquals(DatePickerAcitivity.class.getName(), pickDate.getComponent().getClassName());
		shadow.receiveResult(pickDate, Activity.RESULT_OK, new Intent().putExtra("birthday", "2026-12-10"));
		screen.findViewById(R.id.layout_score).performClick();
		Intent enterScores = shadow.getNextStartedActivityForResult().intent;
		assertEquals(EditScoreActivity.class.getName(), enterScores.getComponent().getClassName());
		Contactinfo pupil = new Contactinfo();
		pupil.setCcid("30000001");
		pupil.setName("Ann");
		pupil.c_score = "95";
		ArrayList<Contactinfo> scores = new ArrayList<>();
		scores.add(pupil);
		shadow.receiveResult(enterScores, Activity.RESULT_OK,
				new Intent().putExtra("listContactEditScore", scores).putExtra("exam_type", 0));
		screen.findViewById(R.id.right_mark).performClick();

		PlatformServer.Request sent = platform.await("/Bexam/create", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("g-3", sent.param("oid"));
		assertEquals("Mid-term", sent.param("title"));
		assertEquals("Maths", sent.param("subject"));
		assertEquals("0", sent.param("exam_type"));
		assertEquals("[{\"ccid\":\"30000001\",\"score\":\"95\"}]", sent.param("data"));
		// in seconds, as the score screens read it back (examtime * 1000)
		assertEquals("2026-12-10", DateUtil.getDateString(Long.parseLong(sent.param("examtime")) * 1000));
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aDraftIsSavedWithItsExamDateInSeconds() throws Exception {
		platform.reply("api.school.example", "/Bexam/create_temp", "{\"status\":1}");
		PublishScoreActivity screen = openForClass3();
		ShadowActivity shadow = shadowOf(screen);
		((EditText) screen.findViewById(R.id.edit_title)).setText("Mid-term");
		screen.findViewById(R.id.layout_date).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("birthday", "2026-12-10"));

		screen.findViewById(R.id.savetempexam).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request sent = platform.await("/Bexam/create_temp", 10000);
		assertEquals("g-3", sent.param("oid"));
		assertEquals("Mid-term", sent.param("title"));
		assertEquals("2026-12-10", DateUtil.getDateString(Long.parseLong(sent.param("examtime")) * 1000));
	}

	/** A signed-in teacher opens the score form for class g-3. */
	private PublishScoreActivity openForClass3() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
		return Robolectric.buildActivity(PublishScoreActivity.class, new Intent().putExtra("group", group)).setup().get();
	}
}
