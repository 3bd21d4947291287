package com.talrovel.librarycalendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarTest {

	@Test
	public void aLeapMonthIsNamedAndConvertsBack() {
		// 2023 has a leap second month, whose first day is 2023-03-22
		Lunar lunar = new Solar(2023, 3, 22).toLunar();
		assertEquals(2023, lunar.lunarYear);
		assertEquals(2, lunar.lunarMonth);
		assertEquals(1, lunar.lunarDay);
		assertTrue(lunar.isleap);
		assertEquals("闰二月", Lunar.getChinaMonthString(lunar.lunarMonth, lunar.isleap));

		Solar back = lunar.toSolar();
		assertEquals(2023, back.solarYear);
		assertEquals(3, back.solarMonth);
		assertEquals(22, back.solarDay);
	}

	@Test
	public void theLastDaysOfALunarYearBelongToTheYearBefore() {
		// 2024-02-09 is the eve of the new year that starts on 2024-02-10
		Lunar eve = new Solar(2024, 2, 9).toLunar();
		assertEquals(2023, eve.lunarYear);
		assertEquals(12, eve.lunarMonth);
		assertEquals("三十", Lunar.getChinaDayString(eve.lunarDay));
	}

	@Test
	public void solarTermsFallOnTheirDays() {
		assertEquals("冬至", new Solar(2024, 12, 21).solar24Term);
		assertEquals("清明", new Solar(2024, 4, 4).solar24Term);
		assertEquals("小寒", new Solar(2025, 1, 5).solar24Term);
	}
}
