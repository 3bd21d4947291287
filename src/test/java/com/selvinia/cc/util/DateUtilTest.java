package com.selvinia.cc.util;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	private static long daysAgoAtTen(int days) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_MONTH, -days);
		time.set(Calendar.HOUR_OF_DAY, 10);
		time.set(Calendar.MINUTE, 0);
		return time.getTimeInMillis();
	}

	@Test
	public void messagesOfDifferentDaysThisWeekShowDifferentTimes() {
		assertNotEquals(DateUtil.showTimeWeekFormat(daysAgoAtTen(3)), DateUtil.showTimeWeekFormat(daysAgoAtTen(4)));
	}
}
