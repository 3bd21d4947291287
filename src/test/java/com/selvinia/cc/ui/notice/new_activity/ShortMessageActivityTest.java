package com.selvinia.cc.ui.notice.new_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShortMessageActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aMessagePushedIntoTheEmptyListIsShown() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bsms/get_list_byccid", "{\"status\":1,\"total\":0,\"list\":[]}");
		ShortMessageActivity screen = Robolectric.buildActivity(ShortMessageActivity.class).setup().visible().get();
		TextView empty = screen.findViewById(R.id.honorfragment_tv);
		assertTrue(Screens.until(() -> empty.isEnabled() && empty.getVisibility() == View.VISIBLE));

		SmsBean sms = new Gson().fromJson("{\"sqsid\":\"s-1\",\"smsid\":\"s-1\",\"realname\":\"王老师\",\"content\":\"明天放假\",\"pubtime\":1700000000}", SmsBean.class);
		sms.save();
		SMSManagerSubject.getInstance().addSMS(app, Collections.singletonList(sms));
		ListView list = screen.findViewById(R.id.honorfragment_lv);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(Screens.until(() -> rows.getCount() == 1));
		assertEquals("明天放假", ((SmsBean) rows.getItem(0)).getContent());
	}
}
