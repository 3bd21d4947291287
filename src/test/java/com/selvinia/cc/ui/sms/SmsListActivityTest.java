package com.selvinia.cc.ui.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsListActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void tappingTheFirstMessageOpensThatMessage() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"smsid\":\"s-1\",\"sender\":\"Ms Lin\",\"content\":\"Bring lunch\",\"sendtime\":1700000100}", SmsBean.class).save();
		new Gson().fromJson("{\"smsid\":\"s-2\",\"sender\":\"Ms Lin\",\"content\":\"Trip on Friday\",\"sendtime\":1700000200}", SmsBean.class).save();
		platform.reply("api.campus.example", "/Bsms/get_list_byccid", "{\"status\":1,\"total\":0}");

		SmsListActivity screen = Robolectric.buildActivity(SmsListActivity.class).setup().get();

		ListView list = screen.findViewById(R.id.smslist_lv);
		assertTrue(Screens.until(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent detail = Screens.nextStarted();
		assertNotNull(detail);
		assertEquals("s-2", detail.getStringExtra("key_smsid"));
	}
}
