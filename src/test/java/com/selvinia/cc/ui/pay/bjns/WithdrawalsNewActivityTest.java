package com.selvinia.cc.ui.pay.bjns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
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

@RunWith(RobolectricTestRunner.class)
public class WithdrawalsNewActivityTest {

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
		platform.reply("fee.campus.example", "/index/bjns", "{\"code\":0,\"Plain\":{\"RespCode\":\"00\"}}");
	}

	private WithdrawalsNewActivity withdraw(String amount) {
		WithdrawalsNewActivity screen = Robolectric.buildActivity(WithdrawalsNewActivity.class).setup().get();
		EditText box = screen.findViewById(R.id.account);
		assertEquals("请输入提现金额", String.valueOf(box.getHint()));
		box.setText(amount);
		screen.findViewById(R.id.btn_sure).performClick();
		return screen;
	}

	private PlatformServer.Request withdrawalSent() {
		return platform.requests().stream()
				.filter(r -> r.param("Plain") != null && r.param("Plain").contains("TranAbbr=WEEWDH|")).findFirst().orElse(null);
	}

	@Test
	public void anAcceptedWithdrawalSendsTheAmountRecordsTheOrderAndCloses() throws Exception {
		WithdrawalsNewActivity screen = withdraw("30");

		assertTrue(shownWithin(screen::isFinishing));
		assertTrue(withdrawalSent().param("Plain").contains("Amount=30|"));
		String stored = LitePal.findFirst(BankCardResultBean.class).getWeewdh_noss();
		assertTrue(stored, stored.contains(withdrawalSent().param("Plain").replaceAll(".*MerOrderNo=([^|]*)\\|.*", "$1")));
	}

	@Test
	public void aZeroWithdrawalIsRefusedBeforeTheBank() throws Exception {
		WithdrawalsNewActivity screen = withdraw("0");
		shadowOf(Looper.getMainLooper()).idle();

		TextView message = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popubwindow_ok_content_tv);
		assertEquals("请输入正确的提现金额", message.getText().toString());
		assertEquals(null, withdrawalSent());
		assertFalse(screen.isFinishing());
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
