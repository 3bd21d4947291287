package com.selvinia.cc.util.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePrefrenceUtilTest {

	@Test
	public void initConfigDataKeepsStoredValuesAndFillsDefaultsPerUser() {
		Context context = RuntimeEnvironment.getApplication();
		SharePrefrenceUtil cache = SharePrefrenceUtil.instance(context);
		cache.saveInt("SP", "123", 20);

		cache.initConfigData("123");

		assertEquals(1, cache.getInt("settype", "123"));
		assertEquals(20, cache.getInt("SP", "123"));
		assertEquals(16, cache.getInt("SP", "456", 16));
		assertEquals(0, cache.getInt("settype456"));
	}
}
