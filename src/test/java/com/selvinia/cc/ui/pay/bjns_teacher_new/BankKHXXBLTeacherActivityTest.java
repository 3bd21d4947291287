package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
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
public class BankKHXXBLTeacherActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theFormShowsTheFieldsTheBankAsksForAndIsSentFilled() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"id_no\":\"110101200001010011\",\"phone_no\":\"13900000000\",\"verify_status\":\"3\","
				+ "\"used_status\":\"1\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		// the bank's reply, keyed as every bank reply is
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"MsgCode\":\"000000\","
				+ "\"Message\":\"成功\",\"FildName\":\"CareerType|CareerInfo|IdefDate|HomeStreetAddr\"}}");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BankKHXXBLTeacherActivity.actionStart(caller);
		BankKHXXBLTeacherActivity form = Robolectric.buildActivity(BankKHXXBLTeacherActivity.class, Screens.nextStarted()).setup().visible().get();
		assertTrue(Screens.until(() -> form.findViewById(R.id.submit).isShown()));

		// only the asked-for fields; each tapped row holds its value
		OnScreen.assertOnScreen(form.findViewById(R.id.spinner_career), form.findViewById(R.id.layout_start_date),
				form.findViewById(R.id.layout_address_region), form.findViewById(R.id.address));
		assertEquals(R.id.layout_start_date, ((android.view.View) form.findViewById(R.id.tv_start_date).getParent()).getId());
		assertEquals(R.id.layout_address_region, ((android.view.View) form.findViewById(R.id.tv_address_region).getParent()).getId());
		for (int notAsked : new int[] {R.id.radioGroup, R.id.mobile, R.id.spinner_dueDate, R.id.wkunit, R.id.spinner_nation, R.id.address_per}) {
			assertFalse(form.findViewById(notAsked).isShown());
		}
		assertFalse(form.findViewById(R.id.spinner_career_info).isShown());
		choose(form.findViewById(R.id.spinner_career), 6); // 军人
		OnScreen.assertOnScreen(form.findViewById(R.id.spinner_career_info));
		assertEquals(4, ((MaterialSpinner) form.findViewById(R.id.spinner_career_info)).getItems().size());
		choose(form.findViewById(R.id.spinner_career), 2); // 专业技术人员
		assertFalse(form.findViewById(R.id.spinner_career_info).isShown());

		// filled in and sent: 提交 sends KHXXBL with what was entered
		form.findViewById(R.id.layout_start_date).performClick();
		shadowOf(form).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("birthday", "2020-01-01"));
		choose(form.findViewById(R.id.spinner_address_type), 0); // 家庭住址
		form.findViewById(R.id.layout_address_region).performClick();
		shadowOf(form).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("region", "北京市 市辖区 东城区")
				.putExtra("province_code", "110000").putExtra("city_code", "110100").putExtra("district_code", "110101"));
		((EditText) form.findViewById(R.id.address)).setText("东城区东四街道一号");
		form.findViewById(R.id.submit).performClick();
		assertTrue(Screens.until(form::isFinishing));
		String sent = platform.requests().stream().map(r -> r.param("Plain"))
				.filter(p -> p != null && p.startsWith("TranAbbr=KHXXBL|")).findFirst().get();
		assertTrue(sent, sent.contains("|IdEfDate=20200101|") && sent.contains("|CareerType=200|")
				&& sent.contains("|HomeAddr=东城区东四街道一号|") && sent.contains("|CountyCode1=110101|"));
	}

	@Test
	public void aCareerTypeAndHomeAddressAskedAloneStillShowTheirRows() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"MsgCode\":\"000000\","
				+ "\"Message\":\"成功\",\"FildName\":\"CareerType|HomeAddr\"}}");
		BankKHXXBLTeacherActivity.actionStart(Robolectric.buildActivity(Activity.class).setup().get());
		BankKHXXBLTeacherActivity form = Robolectric.buildActivity(BankKHXXBLTeacherActivity.class, Screens.nextStarted()).setup().visible().get();
		assertTrue(Screens.until(() -> form.findViewById(R.id.submit).isShown()));

		// the form asks for a career and an address on submit, so both rows must be there to fill
		OnScreen.assertOnScreen(form.findViewById(R.id.spinner_career), form.findViewById(R.id.spinner_address_type),
				form.findViewById(R.id.address));
	}

	private void choose(MaterialSpinner spinner, int item) {
		spinner.expand();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
	}
}
