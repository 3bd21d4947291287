package com.selvinia.cc.ui.sms;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsDetailTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aMessageNotStoredYetIsShownOnceFetched() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bsms/get_info", "{\"status\":1,\"item\":{\"smsid\":\"s-1\",\"oid\":\"g-1\",\"ccid\":\"20000002\","
				+ "\"sender\":\"Ms Lin\",\"content\":\"Trip on Friday\",\"total_num\":2,\"sent_num\":2,\"sendtime\":1700000000}}");

		SmsDetail screen = Robolectric.buildActivity(SmsDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), SmsDetail.class).putExtra(SmsDetail.KEY_SMSID, "s-1")).setup().get();

		TextView sender = screen.findViewById(R.id.item_smslist_name);
		assertTrue(Screens.until(() -> "Ms Lin".contentEquals(sender.getText())));
	}
}
