package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublishAnnounceReceiptPollActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aParentChangesTheAnswerOfANoticesPoll() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpoll/get_myinfo", "{\"status\":1,\"item\":{\"option\":\"1,\",\"content\":\"Yes\"}}");
		platform.reply("api.campus.example", "/Bpoll/modify_info", "{\"status\":1}");
		BannounceBean notice = new Gson().fromJson("{\"bannounce_id\":\"b-7\",\"title\":\"Trip\",\"receipt_type\":2,"
				+ "\"receipted\":1,\"poll_type\":1}", BannounceBean.class);
		PublishAnnounceReceiptPollActivity screen = Robolectric.buildActivity(PublishAnnounceReceiptPollActivity.class,
				new Intent().putExtra("bannounce", notice)).setup().get();
		EditText remark = screen.findViewById(R.id.etContent);
		assertNotNull(platform.await("/Bpoll/get_myinfo", 10000));
		for (int i = 0; i < 100 && !"Yes".contentEquals(remark.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}

		remark.setText("Yes, both days");
		screen.findViewById(R.id.tvUpload2).performClick();

		PlatformServer.Request sent = platform.await("/Bpoll/modify_info", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("announce", sent.param("module_type"));
		assertEquals("", sent.param("oid"));
		assertEquals("1,", sent.param("option"));
		assertEquals("Yes, both days", sent.param("content"));
	}

	@Test
	public void aParentTicksTwoOptionsThenUnticksOneAndSendsOnlyTheOther() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bpoll/create", "{\"status\":1}");
		BannounceBean notice = new Gson().fromJson("{\"bannounce_id\":\"b-8\",\"title\":\"Lunch\",\"receipt_type\":2,"
				+ "\"receipted\":0,\"poll_type\":2,\"poll\":[{\"option\":\"1.\",\"title\":\"Rice\"},{\"option\":\"2.\",\"title\":\"Soup\"}]}",
				BannounceBean.class);
		PublishAnnounceReceiptPollActivity screen = Robolectric.buildActivity(PublishAnnounceReceiptPollActivity.class,
				new Intent().putExtra("bannounce", notice)).setup().get();
		CheckBox rice = screen.findViewById(0);
		CheckBox soup = screen.findViewById(1);
		rice.performClick();
		soup.performClick();
		rice.performClick();
		screen.findViewById(R.id.tvUpload2).performClick();

		PlatformServer.Request sent = platform.await("/Bpoll/create", 10000);
		assertEquals("2,", sent.param("option"));
	}
}
