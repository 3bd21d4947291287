package com.selvinia.cc.ui.notice.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShortMessageDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theSenderSeesBothReceiversWithTheirHeadsWhole() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SmsBean sms = new SmsBean();
		sms.setSmsid("s-1");
		sms.setCcid("20000001");
		sms.setContent("明天8点到校");
		sms.setSendtime(1700000000);
		sms.setReceivers("[\"{\\\"ccid\\\":\\\"20000002\\\",\\\"mobile\\\":\\\"13800000002\\\",\\\"name\\\":\\\"Ann Lee\\\",\\\"type\\\":\\\"1\\\",\\\"status\\\":2}\","
				+ "\"{\\\"ccid\\\":\\\"20000003\\\",\\\"mobile\\\":\\\"13800000003\\\",\\\"name\\\":\\\"Bo Chen\\\",\\\"type\\\":\\\"1\\\",\\\"status\\\":2}\"]");
		sms.save();

		ShortMessageDetail screen = Robolectric.buildActivity(ShortMessageDetail.class,
				new Intent(app, ShortMessageDetail.class).putExtra("key_smsid", "s-1")).setup().visible().get();
		ListView receivers = screen.findViewById(R.id.smsdetail_lv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the receivers are read 300 ms after the screen opens
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(receivers, R.id.head, 2)));
		assertEquals("送达情况（2/2 ）", ((TextView) screen.findViewById(R.id.smsdetail_receive_ratioin)).getText().toString());
		OnScreen.assertOnScreen(receivers.getChildAt(1).findViewById(R.id.name), receivers.getChildAt(1).findViewById(R.id.head));
	}

	@Test
	public void aRefusedGetInfoLeavesTheDetailOpenWithoutTheReceivers() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SmsBean sms = new SmsBean();
		sms.setSmsid("s-2");
		sms.setCcid("20000001");
		sms.setContent("明天8点到校");
		sms.setSendtime(1700000000);
		sms.save();
		platform.reply("api.campus.example", "/Bsms/get_info", "{\"status\":0}");

		ShortMessageDetail screen = Robolectric.buildActivity(ShortMessageDetail.class,
				new Intent(app, ShortMessageDetail.class).putExtra("key_smsid", "s-2")).setup().visible().get();
		View block = screen.findViewById(R.id.smsdetail_receivers_ll);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // get_info is asked 300 ms after the screen opens
		assertNotNull(platform.await("/Bsms/get_info", 10000));
		assertTrue(Screens.until(() -> block.getVisibility() == View.GONE));
		assertFalse(screen.isFinishing());
	}
}
