package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankCardDetailNewActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signInWithABoundCard() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		new Gson().fromJson("{\"bankcard_no\":\"6222000011112222\",\"bank_code\":\"ICBC\",\"name\":\"Li Lei\","
				+ "\"id_no\":\"110101200001010011\",\"phone_no\":\"13900000000\",\"verify_status\":\"3\","
				+ "\"used_status\":\"1\",\"bank_name\":\"ICBC\"}", BankCardResultBean.class).save();
	}

	private BankCardDetailNewActivity unbind() {
		BankCardDetailNewActivity card = Robolectric.buildActivity(BankCardDetailNewActivity.class).setup().get();
		// a bound card is offered 解绑 and one 取消, not 立即绑定
		OnScreen.assertShownOnlyIf(true, card, R.id.btn_unbind_bank, R.id.btn_cancel);
		OnScreen.assertShownOnlyIf(false, card, R.id.btn_bind_bank, R.id.btn_cancel_2);
		card.findViewById(R.id.btn_unbind_bank).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		return card;
	}

	private boolean unbindSent() {
		return platform.requests().stream()
				.anyMatch(r -> r.param("Plain") != null && r.param("Plain").contains("SIMPDELBOUNDCARD"));
	}

	@Test
	public void anUnbindTheBankAcceptsForgetsTheCardAndCloses() throws Exception {
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\"}}");

		BankCardDetailNewActivity card = unbind();

		assertTrue(shownWithin(card::isFinishing));
		assertTrue(unbindSent());
		assertEquals(0, LitePal.count(BankCardResultBean.class));
	}

	@Test
	public void anUnbindTheBankRefusesKeepsTheCard() throws Exception {
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"01\",\"MsgCode\":\"E1\",\"Message\":\"refused\"}}");

		BankCardDetailNewActivity card = unbind();

		assertTrue(shownWithin(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			TextView message = shown == null ? null : shown.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
			return message != null && "refused".equals(message.getText().toString());
		}));
		assertTrue(unbindSent());
		assertFalse(card.isFinishing());
		assertEquals(1, LitePal.count(BankCardResultBean.class));
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
