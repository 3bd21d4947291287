package com.selvinia.cc.ui.uniform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchoolUniformActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aParentPicksAGarmentFromTheSchoolsCampaignIntoTheCart() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":9,\\\"type\\\":1}]\"}",
				Clientuser.class).save();
		platform.reply("shop.campus.example", "/app/get_activity_list", "{\"status\":0,\"data\":{\"count\":1,\"lists\":"
				+ "[{\"bill_id\":\"b-1\",\"oid\":\"o-1\",\"subject\":\"Winter uniform\",\"status\":1,\"express_type\":1}]}}");
		platform.reply("shop.campus.example", "/app/get_activity_product", "{\"status\":0,\"data\":{\"count\":1,\"lists\":"
				+ "[{\"product_id\":\"p-1\",\"name\":\"Coat\",\"amount\":15000,\"size_list\":[\"S\",\"M\"]}]}}");

		SchoolUniformActivity campaigns = Robolectric.buildActivity(SchoolUniformActivity.class).setup().get();
		PlatformServer.Request list = platform.await("/app/get_activity_list", 10000);
		assertEquals("9", list.param("sch_id"));
		ListView campaignList = campaigns.findViewById(R.id.list_view);
		assertTrue(shownWithin(() -> campaignList.getAdapter().getCount() == 1));
		campaignList.performItemClick(null, 0, 0);
		Intent goodsIntent = Screens.nextStarted();
		assertEquals(SchoolUniformGoodsListActivity.class.getName(), goodsIntent.getComponent().getClassName());
		assertEquals("b-1", ((UniformActivtyBean) goodsIntent.getSerializableExtra("uniform_task")).getBill_id());

		SchoolUniformGoodsListActivity goods = Robolectric.buildActivity(SchoolUniformGoodsListActivity.class, goodsIntent).setup().get();
		assertEquals("o-1", platform.await("/app/get_activity_product", 10000).param("oid"));
		ListView goodsList = goods.findViewById(R.id.list_view);
		assertTrue(shownWithin(() -> goodsList.getAdapter().getCount() == 1));
		goodsList.performItemClick(null, 0, 0);
		Intent detailIntent = Screens.nextStarted();
		assertEquals(SchoolUniformGoodsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		SchoolUniformGoodsDetailActivity detail = Robolectric.buildActivity(SchoolUniformGoodsDetailActivity.class, detailIntent).setup().get();
		detail.findViewById(R.id.radioButtonMale).performClick();
		GridView sizes = detail.findViewById(R.id.mygridview);
		sizes.performItemClick(null, 1, 1);
		detail.findViewById(R.id.btn_add_shopcart).performClick();

		assertEquals(SchoolUniformShopCartActivity.class.getName(), Screens.nextStartedClass());
		UniformShopCartBean row = LitePal.findFirst(UniformShopCartBean.class);
		assertEquals("p-1", row.getProduct_id());
		assertEquals("M", row.getSize());
		assertEquals(1, row.getModel_type());
		assertEquals("b-1", row.getBill_id());
		assertEquals("o-1", row.getOid());
	}

	@Test
	public void aFailedFirstPageWithNothingStoredShowsTheEmptyView() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":9,\\\"type\\\":1}]\"}",
				Clientuser.class).save();

		SchoolUniformActivity campaigns = Robolectric.buildActivity(SchoolUniformActivity.class).setup().get();
		platform.await("/app/get_activity_list", 10000);
		for (int i = 0; i < 100 && campaigns.findViewById(R.id.nodata).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(100);
		}

		assertEquals(View.VISIBLE, campaigns.findViewById(R.id.nodata).getVisibility());
		assertEquals(View.GONE, campaigns.findViewById(R.id.list_view).getVisibility());
	}

	private static boolean shownWithin(java.util.function.BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 300 && !shown.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return shown.getAsBoolean();
	}
}
