package com.selvinia.cc.ui.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.CommunicationCardBean;
import com.selvinia.cc.testing.OnScreen;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicationMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theCardShowsAndATopUpOrdersWithoutWeChatEndsUnpaid() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "s-9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("card.campus.example", "/app/get_cards", "{\"code\":0,\"data\":{\"mobile\":\"13900000000\","
				+ "\"type\":1,\"status\":\"1\",\"pay_status\":1,\"fee\":500,\"call_time\":30,\"call_nums\":[\"13800000001\"]}}");
		platform.reply("card.campus.example", "/app/recharge", "{\"code\":0,\"data\":{\"prepayid\":\"wx-1\","
				+ "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}");

		CommunicationMainActivity card = Robolectric.buildActivity(CommunicationMainActivity.class).setup().get();
		PlatformServer.Request cards = platform.await("/app/get_cards", 10000);
		assertEquals("u-1", cards.param("uuid"));
		assertEquals("s-9", cards.param("sch_id"));
		TextView numbers = card.findViewById(R.id.call_nums);

		assertTrue(shownWithin(() -> "13800000001".equals(numbers.getText().toString())));

		card.findViewById(R.id.amount_add).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(CommunicationAmountAddActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000000",
				((CommunicationCardBean) next.getSerializableExtra("communication_card_bean")).getMobile());

		CommunicationAmountAddActivity topUp = Robolectric.buildActivity(CommunicationAmountAddActivity.class, next).setup().get();
		GridView amounts = topUp.findViewById(R.id.gridivew);
		amounts.performItemClick(amounts.getAdapter().getView(1, null, amounts), 1, 1);
		PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request order = platform.await("/app/recharge", 10000);
		assertEquals("1", order.param("type"));
		assertEquals("20", order.param("amount"));
		assertTrue(shownWithin(() -> ShadowToast.showedToast("微信App未安装")));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anUnpaidPackageCardOffersItsMonthlyPaymentWhichWithoutWeChatEndsUnpaid() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "s-9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("card.campus.example", "/app/get_cards", "{\"code\":0,\"data\":{\"mobile\":\"13900000000\","
				+ "\"type\":2,\"status\":\"1\",\"pay_status\":0,\"pay_amount\":3000,\"call_time\":30}}");
		platform.reply("card.campus.example", "/app/recharge", "{\"code\":0,\"data\":{\"prepayid\":\"wx-1\"}}");

		CommunicationMainActivity card = Robolectric.buildActivity(CommunicationMainActivity.class).setup().get();
		TextView payStatus = card.findViewById(R.id.pay_status);
		assertTrue(shownWithin(() -> app.getString(R.string.str_mobile_pay).equals(payStatus.getText().toString())));
		assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.pay_status_tips).getVisibility());
		// an unpaid package card shows neither its top-up nor its paid period and call time
		OnScreen.assertShownOnlyIf(false, card, R.id.amount_add, R.id.month_time, R.id.call_time);
		payStatus.performClick();
		Intent next = Screens.nextStarted();
		assertEquals(CommunicationAmountMonthPayActivity.class.getName(), next.getComponent().getClassName());

		CommunicationAmountMonthPayActivity monthly = Robolectric.buildActivity(CommunicationAmountMonthPayActivity.class, next).setup().get();
		monthly.findViewById(R.id.btn_pay).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request order = platform.await("/app/recharge", 10000);
		assertEquals("2", order.param("type"));
		assertEquals("3000.0", order.param("amount"));
		assertTrue(shownWithin(() -> ShadowToast.showedToast("微信App未安装")));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theRecordSwitchNamesItsSegmentsAndItsRechargeSegmentShowsTheTopUps() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "s-9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("card.campus.example", "/app/get_card_detail", "{\"code\":0,\"data\":{\"total\":2,\"list\":["
				+ "{\"type\":1,\"add_amount\":20,\"add_time\":\"1764547200\"},{\"type\":2,\"call_amount\":1,\"called_mobile\":\"13800000001\"}]}}");

		CommunicationMainActivity card = Robolectric.buildActivity(CommunicationMainActivity.class).setup().get();
		android.view.ViewGroup segments = card.findViewById(R.id.segmentcontrolview);
		assertEquals("消费记录", ((TextView) segments.getChildAt(1)).getText().toString());
		assertTrue(shownWithin(() -> card.findViewById(R.id.list_view_call_recorcds).getVisibility() == android.view.View.VISIBLE));

		TextView recharge = (TextView) segments.getChildAt(0);
		assertEquals("充值记录", recharge.getText().toString());
		recharge.performClick();
		assertTrue(shownWithin(() -> card.findViewById(R.id.list_view_call_recorcds).getVisibility() == android.view.View.GONE));
		assertEquals(android.view.View.VISIBLE, card.findViewById(R.id.list_view_add_recorcds).getVisibility());
	}

	@Test
	public void numbersTheServerRefusesStayUnsavedSoLeavingStillAsks() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "s-9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("card.campus.example", "/app/set_number", "{\"code\":1,\"msg\":\"号码有误\"}");
		CommunicationCardBean bean = new Gson().fromJson("{\"mobile\":\"13900000000\"}", CommunicationCardBean.class);
		CommunicationNumeberAddActivity add = Robolectric.buildActivity(CommunicationNumeberAddActivity.class,
				new Intent().putExtra("communication_card_bean", bean)).setup().get();

		((TextView) add.findViewById(R.id.mobile)).setText("13800000002");
		add.findViewById(R.id.add).performClick();
		add.right_mark.performClick();
		assertEquals("13800000002", platform.await("/app/set_number", 10000).param("nums"));
		assertTrue(shownWithin(() -> add.right_mark.isEnabled()));

		add.onBackPressed();
		assertFalse(add.isFinishing());
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
