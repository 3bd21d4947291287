package com.selvinia.cc.ui.pay.nyyh;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NyyhBillDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPaidBillWithNoItemShowsItsAmount() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Intent open = new Intent(app, NyyhBillDetailActivity.class).putExtra("bill",
				new Gson().fromJson("{\"bill_id\":\"b-1\",\"order_id\":\"ord-1\",\"status\":1,\"amount\":5000}", BillBankBean.class));
		NyyhBillDetailActivity detail = Robolectric.buildActivity(NyyhBillDetailActivity.class, open).setup().get();

		TextView total = detail.findViewById(R.id.pay_total);
		assertTrue(String.valueOf(total.getText()), total.getText().toString().endsWith("50.00"));
	}
}
