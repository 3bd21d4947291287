package com.selvinia.cc.ui.uniform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

	private String shownMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popubwindow_ok_content_tv)).getText().toString();
	}
}
