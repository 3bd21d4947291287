package com.selvinia.cc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank account forms' check of a career against the holder's age and sex (1 man, 2 woman). */
@RunWith(RobolectricTestRunner.class)
public class XwgUtilsCareerTest {

	@Test
	public void aCareerFitsFromSixteenUntilRetirementAndNoCareerAlways() {
		Context context = RuntimeEnvironment.getApplication();
		// 700 is 军人 (its details are career_info_1: 现役军人 ...), open to a soldier of thirty
		assertTrue(XwgUtils.checkUserCarrer(context, 1, 30, "700"));
		assertTrue(XwgUtils.checkUserCarrer(context, 2, 54, "200"));
		assertFalse(XwgUtils.checkUserCarrer(context, 2, 55, "200"));
		assertFalse(XwgUtils.checkUserCarrer(context, 1, 60, "700"));
		assertFalse(XwgUtils.checkUserCarrer(context, 1, 15, "200"));
		assertTrue(XwgUtils.checkUserCarrer(context, 1, 70, "900"));
	}
}
