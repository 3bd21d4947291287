package com.selvinia.cc.ui.notice.bannounce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaRecorder;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class BannounceVoiceActivityTest {

	@Test
	public void tappingTheReceiptRowTurnsReceiptsOffAndAgainOn() {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		BannounceVoiceActivity screen = Robolectric.buildActivity(BannounceVoiceActivity.class).setup().get();
		ImageView receipt = screen.findViewById(R.id.writtenvoicenotif_whether_receipt_iv);

		screen.findViewById(R.id.writtenvoicenotif_whether_receipt_rl).performClick();
		assertEquals(R.drawable.off, shadowOf(receipt.getDrawable()).getCreatedFromResId());
		screen.findViewById(R.id.writtenvoicenotif_whether_receipt_rl).performClick();
		assertEquals(R.drawable.on, shadowOf(receipt.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aRecorderThatFailsToStopIsStillReleased() {
		Application app = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		BannounceVoiceActivity screen = Robolectric.buildActivity(BannounceVoiceActivity.class).setup().get();
		// as a device's recorder does when stopped before it captured anything
		MediaRecorder early = new MediaRecorder() {
			@Override
			public void stop() {
				throw new IllegalStateException();
			}
		};
		screen.recorder = early;

		screen.findViewById(R.id.writtenvoicenotif_roundprogressbar).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(early).getState());
	}
}
