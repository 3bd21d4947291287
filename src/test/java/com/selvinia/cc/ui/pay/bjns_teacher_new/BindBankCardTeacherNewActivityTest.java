package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindBankCardTeacherNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/** The public half of src/main/assets/app_private.pem (X.509, base64). */
	private static final String APP_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvR2vBy2KxdB32OX44mLddlXE7sqyceCM3Mx/rRvioUWsSI/EYbXLG/Ds9JrjLEPRAcP9tTe5nj1sXSRzCkUxNF7AEWr/cJhyELzhnV5sY+OjTqlp23aWIHODHF69bYScWYcQhnEmwhU10h5xWzq/tWJuNppx3oSzYd80njYi6iq44ygHpOMRhSMEvPrhKo4ziPH/yO4xmZ5N4+9u2MLKG3yM3FSTZUThnVNOTJDznKQCyA1aO4tbi5muHElZWPpHilHgMBBSnP1LW5rsnur2lSzobXrtC6YqA4CjygqYb7sZl4iAo72ipQqvWFsVpipVKI4GVrUcoOW9RIoVR1KYiwIDAQAB";

	@Test
	public void aTeacherPicksABankTheBankListsAndTheCardIsBound() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000099998888\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"verify_status\":\"3\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
		// the bank lists its banks, checks the card and binds it
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"RespCode\":\"00\",\"SmsCode\":\"sms-1\",\"cusSettingNewId\":\"cs-1\","
				+ "\"Plain\":{\"RespCode\":\"00\",\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"Bank A\\\"}]\"}}");

		BindBankCardTeacherNewActivity bind = Robolectric.buildActivity(BindBankCardTeacherNewActivity.class,
				new Intent(app, BindBankCardTeacherNewActivity.class).putExtra("from", "bank_bind_card")).setup().visible().get();
		PlatformServer.Request banks = platform.await("/tbill/bjns", 10000);
		assertTrue("the bank list is asked of the bank", banks != null && banks.param("Plain").startsWith("TranAbbr=GREPBANKLIST|"));
		assertEquals("u-1", banks.param("uuid"));
		// signed (SHA256withRSA, hex) with the project's key, src/main/assets/app_private.pem, over plain=<Plain>&uuid=<uuid>
		Signature signed = Signature.getInstance("SHA256withRSA");
		signed.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY))));
		signed.update(("plain=" + banks.param("Plain") + "&uuid=u-1").getBytes());
		assertTrue("Signature=" + banks.param("Signature"), !banks.param("Signature").isEmpty()
				&& signed.verify(HexFormat.of().parseHex(banks.param("Signature"))));
		MaterialSpinner spinner = bind.findViewById(R.id.spinner);
		assertTrue(Screens.until(() -> spinner.getItems() != null && spinner.getItems().size() == 2));
		spinner.expand();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		((EditText) bind.findViewById(R.id.name)).setText("李雷");
		((EditText) bind.findViewById(R.id.idNo)).setText("110101200001010011");
		((EditText) bind.findViewById(R.id.bankNo)).setText("6222000011112222");
		((EditText) bind.findViewById(R.id.mobile)).setText("13900000000");
		bind.findViewById(R.id.submit).performClick();

		Intent codeIntent = Screens.nextStarted();
		assertEquals(OpenBankCodeTeacherActivity.class.getName(), codeIntent.getComponent().getClassName());
		// the code the bank texts to the phone is typed by the user, not shown on the form
		assertFalse(ShadowToast.showedToast("sms-1"));
		OpenBankCodeTeacherActivity code = Robolectric.buildActivity(OpenBankCodeTeacherActivity.class, codeIntent).setup().get();
		((EditText) code.findViewById(R.id.etCode)).setText("123456");
		code.findViewById(R.id.btnSure).performClick();
		assertTrue(Screens.until(() -> code.isFinishing() && bind.isFinishing()));
		String bound = platform.requests().stream().map(r -> r.param("Plain"))
				.filter(p -> p != null && p.startsWith("TranAbbr=BDKHK|")).findFirst().get();
		assertTrue(bound, bound.contains("|NewBankNO=6222000011112222|BankCode=ICBC|Mobile=13900000000|") && bound.contains("|MobileCode=123456|"));
	}

	@Test
	public void aCardCheckRefusedWithoutTheBanksPartSaysTheCheckFailed() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\","
				+ "\"List\":\"[{\\\"BankId\\\":\\\"ICBC\\\",\\\"BankName\\\":\\\"Bank A\\\"}]\"}}");
		BindBankCardTeacherNewActivity bind = Robolectric.buildActivity(BindBankCardTeacherNewActivity.class,
				new Intent(app, BindBankCardTeacherNewActivity.class).putExtra("from", "bank_bind_card")).setup().visible().get();
		MaterialSpinner spinner = bind.findViewById(R.id.spinner);
		assertTrue(Screens.until(() -> spinner.getItems() != null && spinner.getItems().size() == 2));
		spinner.expand();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		((EditText) bind.findViewById(R.id.name)).setText("李雷");
		((EditText) bind.findViewById(R.id.idNo)).setText("110101200001010011");
		((EditText) bind.findViewById(R.id.bankNo)).setText("6222000011112222");
		((EditText) bind.findViewById(R.id.mobile)).setText("13900000000");
		// the bank refuses the check with a response code only
		platform.reply("fee.campus.example", "/tbill/bjns", "{\"code\":0,\"RespCode\":\"01\"}");
		bind.findViewById(R.id.submit).performClick();

		assertTrue(Screens.until(() -> PopupWindowUtil.getInstance().popuWindow != null && "验证五要素失败".equals(((TextView)
				PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.popubwindow_ok_content_tv)).getText().toString())));
	}

	@Test
	public void submitWithNoNameSaysSoOnAPanelThatOkCloses() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		BindBankCardTeacherNewActivity bind = Robolectric.buildActivity(BindBankCardTeacherNewActivity.class,
				new Intent(app, BindBankCardTeacherNewActivity.class).putExtra("from", "bank_bind_card")).setup().visible().get();
		bind.findViewById(R.id.submit).performClick();

		PopupWindow popup = PopupWindowUtil.getInstance().popuWindow;
		TextView message = popup.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
		TextView ok = popup.getContentView().findViewById(R.id.popubwindow_ok_ok_tv);
		assertEquals("请输入姓名", message.getText().toString());
		OnScreen.assertWordsOnItsPanel(popup, message, ok);
		ok.performClick();
		assertFalse(popup.isShowing());
		assertFalse(bind.isFinishing());
	}
}
