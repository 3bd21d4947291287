package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillDetailTeacherNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePupilsLabelShowsUnderTheBanner() {
		BillDetailTeacherNewActivity detail = Robolectric.buildActivity(BillDetailTeacherNewActivity.class).setup().visible().get();

		assertOnScreen(detail.findViewById(R.id.banner), detail.findViewById(R.id.tv_bill_student));
	}

	@Test
	public void aPaymentReplyWithoutTheBanksPartShowsThatPaymentFailed() throws Exception {
		String bill = "{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":0,\"amount\":12000,"
				+ "\"bill_item\":{\"bill_id\":\"b-1\",\"subject\":\"Spring fees\",\"pay_start\":0,\"pay_end\":0,\"bus_no\":\"bus-1\"}}";
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"verify_status\":\"3\"}",
				BankCardResultBean.class).save();
		XwgcApplication.getInstance().cus_id = "c-5";
		platform.reply("fee.campus.example", "/tbill/get_detail_info", "{\"code\":0,\"item\":" + bill + "}");
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":1}");
		BillDetailTeacherNewActivity detail = Robolectric.buildActivity(BillDetailTeacherNewActivity.class,
				new Intent(app, BillDetailTeacherNewActivity.class).putExtra("bill", new Gson().fromJson(bill, BillBankBean.class))).setup().visible().get();
		Button pay = detail.findViewById(R.id.btn_pay);
		assertTrue(Screens.until(pay::isEnabled));

		pay.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		assertTrue(Screens.until(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			return shown != null && textIn(shown.getContentView(), app.getString(R.string.str_xwg_485));
		}));
	}

	private static boolean textIn(android.view.View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (textIn(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
