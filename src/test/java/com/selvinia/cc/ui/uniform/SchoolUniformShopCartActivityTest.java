package com.selvinia.cc.ui.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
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

@RunWith(RobolectricTestRunner.class)
public class SchoolUniformShopCartActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("shop.school.example", "/app/add_order", "{\"code\":0,\"data\":{\"order_id\":\"ord-7\"}}");
	}

	private SchoolUniformShopCartActivity submitCart(int bankpayType) throws InterruptedException {
		UniformShopCartBean row = new UniformShopCartBean();
		row.setProduct_id("p-1");
		row.setName("Coat");
		row.setSize("M");
		row.setModel_type(1);
		row.setNum(2);
		row.setAmount(15000);
		row.setExpress_type(1);
		row.setBankpay_type(bankpayType);
		row.setBill_id("b-1");
		row.setOid("o-1");
		row.save();

		SchoolUniformShopCartActivity cart = Robolectric.buildActivity(SchoolUniformShopCartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		cart.findViewById(R.id.btn_add_shopcart).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		return cart;
	}

	@Test
	public void submittingTheCartOrdersItsBillAndOpensMyOrders() throws Exception {
		submitCart(0);

		PlatformServer.Request order = platform.await("/app/add_order", 10000);
		assertEquals("b-1", order.param("bill_id"));
		assertEquals("o-1", order.param("oid"));
		assertEquals("9", order.param("sch_id"));
		assertTrue(order.param("cart_info").contains("\"product_id\":\"p-1\""));
		assertTrue(order.param("cart_info").contains("\"num\":2"));
		assertEquals(SchoolUniformMyOrderListActivity.class.getName(), Screens.nextStartedClass());
		assertEquals(0, LitePal.count(UniformShopCartBean.class));
	}

	@Test
	public void aBankPaidCartGoesToPaymentWhichStaysUnpaidWithoutAPaymentPage() throws Exception {
		platform.reply("shop.school.example", "/app/ms_verify", "{\"code\":0,\"data\":{\"encrypt\":\"\"}}");
		submitCart(1);

		Intent pay = Screens.nextStarted();
		assertEquals(UniformPayConfirmActivity.class.getName(), pay.getComponent().getClassName());
		UniformOrderBean orderBean = (UniformOrderBean) pay.getSerializableExtra("order");
		assertEquals("ord-7", orderBean.getOrder_id());
		assertEquals(30000, orderBean.getAmount());

		UniformPayConfirmActivity confirm = Robolectric.buildActivity(UniformPayConfirmActivity.class, pay).setup().get();
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals("ord-7", platform.await("/app/ms_verify", 10000).param("order_id"));
		assertTrue(shownWithin(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			return shown != null && shown.getContentView().findViewById(R.id.popubwindow_ok_content_tv) != null
					&& "支付失败".equals(((TextView) shown.getContentView().findViewById(R.id.popubwindow_ok_content_tv)).getText().toString());
		}));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertTrue(!confirm.isFinishing());
	}

	@Test
	public void aBankPaidCartOpensTheBankPageWithItsPaymentForm() throws Exception {
		platform.reply("shop.school.example", "/app/ms_verify", "{\"code\":0,\"data\":{\"encrypt\":\"enc-1\"}}");
		submitCart(1);
		UniformPayConfirmActivity confirm = Robolectric.buildActivity(UniformPayConfirmActivity.class, Screens.nextStarted()).setup().get();

		confirm.findViewById(R.id.btn_confirm).performClick();
		Intent bank = Screens.nextStarted();
		assertEquals(UniformWebViewActivity.class.getName(), bank.getComponent().getClassName());
		UniformWebViewActivity page = Robolectric.buildActivity(UniformWebViewActivity.class, bank).setup().get();

		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("enc-1"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void withSixGoodsPayIsReachedBelowThemAndOpensTheOrderForm() throws Exception {
		for (int i = 1; i <= 6; i++) {
			UniformShopCartBean row = new UniformShopCartBean();
			row.setProduct_id("p-" + i);
			row.setName("Coat " + i);
			row.setNum(1);
			row.setExpress_type(2);
			row.setBankpay_type(1);
			row.save();
		}
		SchoolUniformShopCartActivity cart = Robolectric.buildActivity(SchoolUniformShopCartActivity.class).setup().visible().get();
		TextView pay = cart.findViewById(R.id.btn_add_shopcart);
		assertTrue(Screens.until(() -> "去支付(6)".equals(pay.getText().toString())));

		OnScreen.assertOnScreen(pay);
		pay.performClick();
		assertEquals(SchoolUnifromShopCartSubmitActivity.class.getName(), Screens.nextStartedClass());
	}

	@Test
	public void aBillThatFailedIsTheOnlyOneSentWhenTheCartIsSubmittedAgain() throws Exception {
		for (int i = 1; i <= 2; i++) {
			UniformShopCartBean row = new UniformShopCartBean();
			row.setProduct_id("p-" + i);
			row.setName("Coat " + i);
			row.setSize("M");
			row.setModel_type(1);
			row.setNum(1);
			row.setAmount(15000);
			row.setExpress_type(1);
			row.setBill_id("b-" + i);
			row.setOid("o-" + i);
			row.save();
		}
		SchoolUniformShopCartActivity cart = Robolectric.buildActivity(SchoolUniformShopCartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		cart.findViewById(R.id.btn_add_shopcart).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		platform.await("/app/add_order", 10000);
		platform.reply("shop.school.example", "/app/add_order", "{\"code\":1,\"msg\":\"已售罄\"}");
		assertTrue(shownWithin(() -> {
			PopupWindow shown = shadowOf(app).getLatestPopupWindow();
			TextView message = shown.getContentView().findViewById(R.id.popubwindow_ok_content_tv);
			return message != null && "已售罄".equals(message.getText().toString());
		}));
		assertTrue(shownWithin(() -> orders().size() == 2));
		String failed = orders().get(1).param("bill_id");

		platform.reply("shop.school.example", "/app/add_order", "{\"code\":0,\"data\":{\"order_id\":\"ord-8\"}}");
		cart.findViewById(R.id.btn_add_shopcart).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		assertTrue(shownWithin(() -> orders().size() >= 3));
		assertEquals(failed, orders().get(2).param("bill_id"));
	}

	private java.util.List<PlatformServer.Request> orders() {
		return platform.requests().stream().filter(r -> r.path.equals("/app/add_order")).collect(java.util.stream.Collectors.toList());
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
