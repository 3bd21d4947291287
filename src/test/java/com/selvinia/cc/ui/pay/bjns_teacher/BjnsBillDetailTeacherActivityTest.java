package com.selvinia.cc.ui.pay.bjns_teacher;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BjnsBillDetailTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePayersLabelShowsUnderTheBanner() {
		BjnsBillDetailTeacherActivity detail = Robolectric.buildActivity(BjnsBillDetailTeacherActivity.class).setup().visible().get();

		assertOnScreen(detail.findViewById(R.id.banner), detail.findViewById(R.id.tv_bill_student));
	}

	@Test
	public void aServerErrorOnTheBillTakesTheLoadingAway() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/tbill/get_detail_info", 500, "{\"message\":\"服务器遇到了一个错误\"}");
		BillBankBean bill = new Gson().fromJson("{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":5000,"
				+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Autumn fees\"}}", BillBankBean.class);
		BjnsBillDetailTeacherActivity detail = Robolectric.buildActivity(BjnsBillDetailTeacherActivity.class,
				new Intent(app, BjnsBillDetailTeacherActivity.class).putExtra("bill", bill)).setup().visible().get();

		assertNotNull(platform.await("/tbill/get_detail_info", 10000));
		assertTrue(Screens.until(() -> detail.dialog.mDialog == null || !detail.dialog.mDialog.isShowing()));
	}
}
