package com.selvinia.cc.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void feedbackIsSentWithItsLengthAndTheScreenCloses() throws Exception {
		platform.reply("api.campus.example", "/Client/sendFeedback", "{\"status\":1}");
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.feedback_text)).setText("Please add dark mode");

		screen.right_mark.performClick();

		PlatformServer.Request request = platform.await("/Client/sendFeedback", 10000);
		assertEquals("u-1", request.param("uuid"));
		assertEquals("Please add dark mode", request.param("content"));
		assertEquals("20", request.param("length"));
		assertEquals("2", request.param("platform"));
		assertTrue(within(screen::isFinishing));
	}

	@Test
	public void blankFeedbackIsNotSent() throws Exception {
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.feedback_text)).setText("   ");

		screen.right_mark.performClick();

		assertFalse(screen.isFinishing());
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
