package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillDetailTeacherNew2ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aBillTheBankCallsPaidButTheServerStillCallsPayingShowsPayingAfterOneReload() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String bill = "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,"
				+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0}}";
		platform.reply("fee.campus.example", "/bill/get_detail_info", "{\"code\":0,\"item\":" + bill.replace("\"status\":0", "\"status\":-2") + "}");
		platform.reply("fee.school.example", "/bill/refresh_order", "{\"code\":0,\"res\":{\"code\":\"0\",\"rtnStatus\":\"20\"}}");
		BillDetailTeacherNew2Activity detail = Robolectric.buildActivity(BillDetailTeacherNew2Activity.class,
				new Intent(app, BillDetailTeacherNew2Activity.class).putExtra("bill", new Gson().fromJson(bill, BillBankBean.class))).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		TextView status = detail.findViewById(R.id.pay_type);
		assertTrue(Screens.until(() -> "付款中".equals(status.getText().toString())));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, platform.requests().stream().filter(r -> r.path.endsWith("/bill/get_detail_info")).count());
	}
}
