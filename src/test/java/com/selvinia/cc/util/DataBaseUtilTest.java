package com.selvinia.cc.util;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The notice feed and the uniform shop keep what the platform sends in the local database. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseUtilTest {

	private static NotifyActivityBean notice(String naId, String sid, String title) {
		NotifyActivityBean bean = new NotifyActivityBean();
		bean.setNaId(naId);
		bean.setSid(sid);
		bean.setType("announce");
		bean.setTitle(title);
		return bean;
	}

	@Test
	public void aNewNoticeOfAnItemAlreadyInTheFeedIsStoredBesideTheFirst() {
		DataBaseUtil.manageNetNotifyActivity(notice("n-1", "s-1", "运动会通知"), true);

		DataBaseUtil.manageNetNotifyActivity(notice("n-2", "s-1", "运动会通知（改期）"), false);

		assertEquals(2, LitePal.count(NotifyActivityBean.class));
		assertEquals("运动会通知（改期）",
				LitePal.where("naId=?", "n-2").find(NotifyActivityBean.class).get(0).getTitle());
	}

	private static UniformGoodsBean shirt() {
		UniformGoodsBean bean = new UniformGoodsBean();
		bean.setProduct_id("p-1");
		bean.setName("夏季校服");
		return bean;
	}

	@Test
	public void aProductOfOneShopActivityIsStoredForTheNextActivityThatSellsIt() {
		DataBaseUtil.saveOrUpdateUniformGoods(Collections.singletonList(shirt()), "o-1");

		DataBaseUtil.saveOrUpdateUniformGoods(Collections.singletonList(shirt()), "o-2");

		assertEquals(1, DataBaseUtil.getUniformGoodsList("o-1").size());
		assertEquals(1, DataBaseUtil.getUniformGoodsList("o-2").size());
	}
}
