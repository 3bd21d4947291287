package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
public class AnnounceDetailNew3ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aParentSubmitsTheReadReceiptOfANoticeThatAsksForOne() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Sports day\",\"content\":\"Bring trainers\","
				+ "\"receipt_type\":1,\"receipted\":0}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/bannounce3/set_receipt", "{\"status\":1}");

		AnnounceDetailNew3Activity screen = Robolectric.buildActivity(AnnounceDetailNew3Activity.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().get();

		assertEquals("b-7", platform.await("/Bannounce3/get_info", 10000).param("id"));
		shadowOf(Looper.getMainLooper()).idle();
		View submit = screen.findViewById(R.id.tv_receipt_1);
		assertEquals(View.VISIBLE, submit.getVisibility());
		submit.performClick();

		PlatformServer.Request sent = platform.await("/bannounce3/set_receipt", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("b-7", sent.param("id"));
		assertEquals("1", sent.param("receipt"));
		TextView state = screen.findViewById(R.id.tv_receipt);
		for (int i = 0; i < 100 && !"已提交回执".contentEquals(state.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertEquals("已提交回执", state.getText().toString());
	}
}
