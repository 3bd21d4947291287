package com.selvinia.cc.ui.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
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
public class SchoolUnifromShopCartSubmitActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theRecipientIsAskedAboveSubmitAndAnEmptyNameIsRefused() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		UniformShopCartBean row = new UniformShopCartBean();
		row.setProduct_id("p-1");
		row.setName("Coat");
		row.setSize("M");
		row.setNum(2);
		row.setAmount(15000);
		row.setExpress_type(2);
		row.setBill_id("b-1");
		row.setOid("o-1");
		row.save();
		SchoolUniformShopCartActivity cart = Robolectric.buildActivity(SchoolUniformShopCartActivity.class).setup().visible().get();
		TextView toOrder = cart.findViewById(R.id.btn_add_shopcart);
		assertTrue(Screens.until(() -> "提交订单(2)".equals(toOrder.getText().toString())));
		toOrder.performClick();

		SchoolUnifromShopCartSubmitActivity form = Robolectric.buildActivity(SchoolUnifromShopCartSubmitActivity.class,
				Screens.nextStarted()).setup().visible().get();
		View submit = form.findViewById(R.id.btn_add_shopcart);
		assertTrue(Screens.until(() -> form.findViewById(R.id.name).isShown()));
		int[] boxes = {R.id.name, R.id.mobile, R.id.address};
		String[] hints = {"收件人", "联系电话", "收件地址"};
		for (int i = 0; i < boxes.length; i++) {
			EditText box = form.findViewById(boxes[i]);
			assertEquals(hints[i], String.valueOf(box.getHint()));
			OnScreen.assertOnScreen(box, submit);
			assertTrue(hints[i] + " is not above 提交订单", top(box) + box.getHeight() <= top(submit));
		}
		((EditText) form.findViewById(R.id.mobile)).setText("13900000000");
		((EditText) form.findViewById(R.id.address)).setText("1 School Road");

		submit.performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入收件人", ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popubwindow_ok_content_tv)).getText().toString());
	}

	@Test
	public void anExpressOrderIsSentWithTheRecipientTypedIn() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		SharePrefrenceUtil.instance(app).saveString("schoo_id", "9");
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("shop.school.example", "/app/add_order", "{\"code\":0,\"data\":{\"order_id\":\"ord-7\"}}");
		UniformShopCartBean row = new UniformShopCartBean();
		row.setProduct_id("p-1");
		row.setName("Coat");
		row.setSize("M");
		row.setNum(2);
		row.setAmount(15000);
		row.setExpress_type(2);
		row.setBill_id("b-1");
		row.setOid("o-1");
		row.save();

		SchoolUnifromShopCartSubmitActivity form = Robolectric.buildActivity(SchoolUnifromShopCartSubmitActivity.class).setup().visible().get();
		assertTrue(Screens.until(() -> form.findViewById(R.id.name).isShown()));
		((EditText) form.findViewById(R.id.name)).setText("Li Lei");
		((EditText) form.findViewById(R.id.mobile)).setText("13900000000");
		((EditText) form.findViewById(R.id.address)).setText("1 School Road");
		form.findViewById(R.id.btn_add_shopcart).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnOK).performClick();

		String cartInfo = platform.await("/app/add_order", 10000).param("cart_info");
		assertTrue(cartInfo, cartInfo.contains("\"name\":\"Li Lei\""));
		assertTrue(cartInfo, cartInfo.contains("\"mobile\":\"13900000000\""));
		assertTrue(cartInfo, cartInfo.contains("\"address\":\"1 School Road\""));
	}

	private static int top(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return at[1];
	}
}
