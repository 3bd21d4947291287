package com.selvinia.cc.ui.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SchoolUniformGoodsDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aGarmentNeedsAModelAndThenASizeBeforeItGoesIntoTheCart() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Intent open = new Intent(app, SchoolUniformGoodsDetailActivity.class)
				.putExtra("uniform_goods", new Gson().fromJson("{\"product_id\":\"p-1\",\"name\":\"Coat\",\"amount\":15000,"
						+ "\"size_list\":[\"S\",\"M\"]}", UniformGoodsBean.class))
				.putExtra("uniform_task", new Gson().fromJson("{\"bill_id\":\"b-1\",\"oid\":\"o-1\",\"status\":1}",
						UniformActivtyBean.class));
		SchoolUniformGoodsDetailActivity detail = Robolectric.buildActivity(SchoolUniformGoodsDetailActivity.class, open).setup().get();

		detail.findViewById(R.id.btn_add_shopcart).performClick();
		assertEquals("请选择型号", shownMessage());
		detail.findViewById(R.id.radioButtonFemale).performClick();
		detail.findViewById(R.id.btn_add_shopcart).performClick();
		assertEquals("请选择尺码", shownMessage());

		assertEquals(0, LitePal.count(UniformShopCartBean.class));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aCartEntryOpensWithItsCountOnTheCounter() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		UniformShopCartBean inCart = new Gson().fromJson("{\"product_id\":\"p-1\",\"name\":\"Coat\",\"size\":\"M\","
				+ "\"model_type\":1,\"num\":3,\"bill_id\":\"b-1\",\"oid\":\"o-1\"}", UniformShopCartBean.class);
		Intent open = new Intent(app, SchoolUniformGoodsDetailActivity.class)
				.putExtra("uniform_goods_product_id", "p-1").putExtra("uniform_task_bill_id", "b-1")
				.putExtra("uniform_task_oid", "o-1").putExtra("from", "from_uniform_shop_cart")
				.putExtra("uniform_shop_cart_bean", inCart);

		SchoolUniformGoodsDetailActivity detail = Robolectric.buildActivity(SchoolUniformGoodsDetailActivity.class, open).setup().get();

		ViewGroup counter = detail.findViewById(R.id.goods_number);
		assertEquals("3", ((TextView) counter.getChildAt(1)).getText().toString());
	}

	@Test
	public void aTapOnAddBeforeTheGarmentIsKnownAddsNothing() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Intent open = new Intent(app, SchoolUniformGoodsDetailActivity.class).putExtra("uniform_goods_product_id", "p-1");
		SchoolUniformGoodsDetailActivity detail = Robolectric.buildActivity(SchoolUniformGoodsDetailActivity.class, open).setup().get();

		detail.findViewById(R.id.btn_add_shopcart).performClick();

		assertEquals(0, LitePal.count(UniformShopCartBean.class));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aCartEntryKeepsTheModelAndCountChangedBeforeTheGarmentArrives() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("shop.school.example", "/app/get_product_info", "{\"status\":0,\"data\":{\"product_id\":\"p-1\","
				+ "\"name\":\"Coat\",\"amount\":15000,\"size_list\":[\"S\",\"M\"]}}");
		UniformShopCartBean inCart = new Gson().fromJson("{\"product_id\":\"p-1\",\"name\":\"Coat\",\"size\":\"M\","
				+ "\"model_type\":1,\"num\":3,\"bill_id\":\"b-1\",\"oid\":\"o-1\"}", UniformShopCartBean.class);
		Intent open = new Intent(app, SchoolUniformGoodsDetailActivity.class)
				.putExtra("uniform_goods_product_id", "p-1").putExtra("uniform_task_bill_id", "b-1")
				.putExtra("uniform_task_oid", "o-1").putExtra("from", "from_uniform_shop_cart")
				.putExtra("uniform_shop_cart_bean", inCart);
		ActivityController<SchoolUniformGoodsDetailActivity> screen =
				Robolectric.buildActivity(SchoolUniformGoodsDetailActivity.class, open).create();
		SchoolUniformGoodsDetailActivity detail = screen.get();

		detail.findViewById(R.id.radioButtonFemale).performClick();
		ViewGroup counter = detail.findViewById(R.id.goods_number);
		counter.getChildAt(2).performClick();
		screen.start().postCreate(null).resume().visible();
		platform.await("/app/get_product_info", 10000);
		GridView sizes = detail.findViewById(R.id.mygridview);
		assertTrue(Screens.until(() -> sizes.getAdapter().getCount() == 2));
		detail.findViewById(R.id.btn_add_shopcart).performClick();

		UniformShopCartBean row = LitePal.findFirst(UniformShopCartBean.class);
		assertEquals(2, row.getModel_type());
		assertEquals(4, row.getNum());
		assertEquals("M", row.getSize());
	}

	private String shownMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popubwindow_ok_content_tv)).getText().toString();
	}
}
