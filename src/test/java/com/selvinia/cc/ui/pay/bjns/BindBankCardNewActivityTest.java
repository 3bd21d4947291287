package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindBankCardNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aCardOfAListedBankIsCheckedWithTheBankAndGoesOnToTheSmsCode() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"RespCode\":\"00\",\"SmsCode\":\"sms-1\","
				+ "\"cusSettingNewId\":\"cs-1\",\"Plain\":{\"RespCode\":\"00\",\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"Bank A\\\"}]\"}}");

		BindBankCardNewActivity bind = Robolectric.buildActivity(BindBankCardNewActivity.class,
				new Intent(app, BindBankCardNewActivity.class).putExtra("from", "bank_bind_card")).setup().visible().get();
		PlatformServer.Request banks = platform.await("/index/bjns", 10000);
		assertTrue(banks.param("Plain").startsWith("TranAbbr=GREPBANKLIST|"));
		assertEquals("u-1", banks.param("uuid"));
		MaterialSpinner spinner = bind.findViewById(R.id.spinner);
		assertTrue(shownWithin(() -> spinner.getItems() != null && spinner.getItems().size() == 2));
		spinner.expand();
		ListView bankList = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		bankList.performItemClick(null, 0, 0);

		// the form asks only for the card: the hidden career, address and agreement block stays out of sight
		for (int notAsked : new int[] {R.id.spinner_dueDate, R.id.spinner_career, R.id.spinner_address_type, R.id.layout_address_region, R.id.address, R.id.rdAgreement}) {
			assertFalse(bind.findViewById(notAsked).isShown());
		}
		assertTrue(bind.findViewById(R.id.name).isShown() && bind.findViewById(R.id.submit).isShown());

		// Each box is named by the word the screen asks for when it is left empty.
		int[] boxes = {R.id.name, R.id.idNo, R.id.bankNo, R.id.mobile, R.id.address, R.id.wkunit};
		String[] hints = {"请输入姓名", "请输入身份证号", "请输入银行卡号", "请输入预留手机号", "请输入详细地址", "请输入工作单位"};
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(hints[i], String.valueOf(((EditText) bind.findViewById(boxes[i])).getHint()));
		}
		((EditText) bind.findViewById(R.id.name)).setText("李雷");
		((EditText) bind.findViewById(R.id.idNo)).setText("11010120000101001x");
		((EditText) bind.findViewById(R.id.bankNo)).setText("6222 0000 1111 2222");
		((EditText) bind.findViewById(R.id.mobile)).setText("13900000000");
		bind.findViewById(R.id.submit).performClick();

		Intent code = Screens.nextStarted();
		assertEquals(OpenBankCodeActivity.class.getName(), code.getComponent().getClassName());
		assertEquals("bank_bind_card", code.getStringExtra("from"));
		assertEquals("sms-1", code.getStringExtra("code"));
		BankBean card = (BankBean) code.getSerializableExtra("bank_info");
		assertEquals("6222000011112222", card.getBankCardNo());
		assertEquals("11010120000101001X", card.getCertNo());
		assertEquals("ICBC", card.getBankNo());
		assertTrue(platform.requests().stream().anyMatch(r -> r.param("Plain") != null
				&& r.param("Plain").contains("CARDVALIDATENEW") && r.param("Plain").contains("6222000011112222")));
	}

	@Test
	public void aBankListReplyWithoutTheBanksPartSaysTheListFailed() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0}");

		Robolectric.buildActivity(BindBankCardNewActivity.class).setup().visible();

		assertTrue(shownWithin(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			TextView message = shown == null ? null : shown.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
			return message != null && "获取银行卡列表失败".equals(message.getText().toString());
		}));
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
