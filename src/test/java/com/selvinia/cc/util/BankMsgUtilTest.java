package com.selvinia.cc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvinia.cc.bean.BankBalanceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankMsgUtilTest {

	@Test
	public void aBalanceWithNothingFrozenStillShowsTheFreeBalance() {
		BankBalanceBean balance = BankMsgUtil.parseBalanceResponse("RespCode=00|AcFreeBal=120.50|FreezeAmount=|UsableAmount=120.50");

		assertTrue(balance.isSuccress());
		assertEquals("120.50", balance.getAcFreeBal());
	}
}
