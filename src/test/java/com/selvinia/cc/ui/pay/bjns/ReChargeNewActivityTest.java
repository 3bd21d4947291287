package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReChargeNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signInWithABoundCard() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"id_no\":\"110101200001010011\",\"phone_no\":\"13900000000\",\"verify_status\":\"3\","
				+ "\"used_status\":\"1\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
	}

	private ReChargeNewActivity recharge(String amount) {
		ReChargeNewActivity screen = Robolectric.buildActivity(ReChargeNewActivity.class).setup().get();
		// a bound card is offered the amount form, not the bind prompt
		OnScreen.assertShownOnlyIf(true, screen, R.id.account, R.id.btn_sure, R.id.btn_cancel);
		OnScreen.assertShownOnlyIf(false, screen, R.id.btn_sure2, R.id.btn_cancel2);
		EditText box = screen.findViewById(R.id.account);
		assertEquals("请输入充值金额", String.valueOf(box.getHint()));
		box.setText(amount);
		screen.findViewById(R.id.btn_sure).performClick();
		return screen;
	}

	@Test
	public void aRechargeTheBankAcceptsSendsTheAmountFromTheBoundCardAndCloses() throws Exception {
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"ResStatus\":\"1\"}}");

		ReChargeNewActivity screen = recharge("50");

		assertTrue(shownWithin(screen::isFinishing));
		PlatformServer.Request sent = platform.requests().stream()
				.filter(r -> r.param("Plain") != null && r.param("Plain").contains("TranAbbr=WEECH|")).findFirst().get();
		assertTrue(sent.param("Plain").contains("Amount=50|"));
		assertEquals("u-1", sent.param("cusId"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("50"));
	}

	@Test
	public void aRechargeTheBankRefusesKeepsTheScreenOpen() throws Exception {
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"01\",\"ResStatus\":\"1\",\"Message\":\"refused\"}}");

		ReChargeNewActivity screen = recharge("50");

		assertTrue(shownWithin(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			TextView message = shown == null ? null : shown.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
			return message != null && message.getText().toString().contains("refused");
		}));
		assertFalse(screen.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aCardTheBankHasNotSignedAsksForTheReservedNumberOnAPanelAndSendsTheSigningSms() throws Exception {
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\",\"ResStatus\":\"2\"}}");

		recharge("50");

		assertTrue(shownWithin(() -> shadowOf(app).getLatestPopupWindow() != null));
		PopupWindow asked = shadowOf(app).getLatestPopupWindow();
		TextView message = asked.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
		EditText box = asked.getContentView().findViewById(R.id.mobile_et);
		TextView cancel = asked.getContentView().findViewById(R.id.btnCancel);
		TextView ok = asked.getContentView().findViewById(R.id.btnOK);
		assertEquals(app.getString(R.string.str_xwg_91), message.getText().toString());
		assertEquals("13900000000", box.getText().toString());
		assertEquals("取消", cancel.getText().toString());
		assertEquals("确定", ok.getText().toString());
		assertFalse(asked.getContentView().findViewById(R.id.popubwindow_ok_title_tv).isShown());
		OnScreen.assertWordsOnItsPanel(asked, message, box, cancel, ok);
		assertTrue(cancel.getRight() <= ok.getLeft() && cancel.getTop() == ok.getTop() && box.getBottom() <= ((View) ok.getParent()).getTop());

		box.setText("");
		ok.performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\"}}");
		box.setText("13811112222");
		ok.performClick();

		assertTrue(shownWithin(() -> platform.requests().stream().anyMatch(r -> r.param("Plain") != null
				&& r.param("Plain").contains("TranAbbr=SFQYFDX|") && r.param("Plain").contains("PhoneNo=13811112222|"))));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void withNoBoundCardTheScreenOffersOnlyToBindOne() {
		LitePal.deleteAll(BankCardResultBean.class);

		ReChargeNewActivity screen = Robolectric.buildActivity(ReChargeNewActivity.class).setup().get();

		assertEquals("未绑定银行卡", ((TextView) screen.findViewById(R.id.tv_bank_card)).getText().toString());
		OnScreen.assertShownOnlyIf(true, screen, R.id.tv_bank_card, R.id.btn_sure2, R.id.btn_cancel2);
		OnScreen.assertShownOnlyIf(false, screen, R.id.account, R.id.btn_sure, R.id.btn_cancel);
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
