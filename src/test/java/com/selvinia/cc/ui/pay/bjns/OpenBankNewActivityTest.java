package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenBankNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aCheckedCardGoesOnToTheSmsCodeWithoutShowingIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SharePrefrenceUtil.instance(app).saveString("base64front", "front");
		SharePrefrenceUtil.instance(app).saveString("base64Back", "back");
		// the bank lists its banks, checks the card and the ID photos
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"RespCode\":\"00\",\"SmsCode\":\"sms-1\",\"cusSettingNewId\":\"cs-1\","
				+ "\"Plain\":{\"RespCode\":\"00\",\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"Bank A\\\"}]\"}}");
		// what the ID photos gave
		BankBean card = new BankBean();
		card.setAccountName("李雷");
		card.setCertNo("110101198501011234");
		card.setStartDate("20200101");
		card.setDueDate("20400101");
		card.setIdentOrg("北京市市辖区东城区公安局");
		card.setNationality("01");

		OpenBankNewActivity form = Robolectric.buildActivity(OpenBankNewActivity.class,
				new Intent(app, OpenBankNewActivity.class).putExtra("bank_info", card).putExtra("from", "bank_bind_card")).setup().visible().get();
		MaterialSpinner banks = form.findViewById(R.id.spinner);
		assertTrue(Screens.until(() -> banks.getItems() != null && banks.getItems().size() == 2));
		choose(banks, 0);
		choose(form.findViewById(R.id.spinner_career), 1); // 专业技术人员
		choose(form.findViewById(R.id.spinner_address_type), 0); // 家庭住址
		((EditText) form.findViewById(R.id.bankNo)).setText("6222000011112222");
		((EditText) form.findViewById(R.id.mobile)).setText("13900000000");
		((EditText) form.findViewById(R.id.wkunit)).setText("北京市第一中学");
		((EditText) form.findViewById(R.id.address)).setText("东城区东四街道一号");
		form.findViewById(R.id.layout_address_region).performClick();
		shadowOf(form).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("region", "北京市市辖区东城区")
				.putExtra("province_code", "110000").putExtra("city_code", "110100").putExtra("district_code", "110101"));
		((CheckBox) form.findViewById(R.id.rdAgreement)).setChecked(true);
		form.findViewById(R.id.submit).performClick();

		Intent code = Screens.nextStarted();
		assertEquals(OpenBankCodeActivity.class.getName(), code.getComponent().getClassName());
		// the code the bank texts to the phone is typed by the user, not shown on the form
		assertFalse(ShadowToast.showedToast("sms-1"));
	}

	private void choose(MaterialSpinner spinner, int item) {
		spinner.expand();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
	}
}
