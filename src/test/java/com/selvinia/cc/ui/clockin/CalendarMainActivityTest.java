package com.selvinia.cc.ui.clockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CalendarMainActivityTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void february2024ShowsItsLunarDaysTermsAndFestivalsAndReturnsThePickedDay() throws Exception {
		Activity caller = Robolectric.setupActivity(Activity.class);
		CalendarMainActivity.actionStart(caller, true, 1000);
		CalendarMainActivity screen = Robolectric.buildActivity(CalendarMainActivity.class, Screens.nextStarted()).setup().get();

		ViewPager months = screen.findViewById(R.id.viewpager);
		months.setCurrentItem((2024 - 1900) * 12 + 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-2", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
		GridView february = null;
		for (Fragment page : screen.getSupportFragmentManager().findFragmentById(R.id.fl_content).getChildFragmentManager().getFragments()) {
			if (page.getArguments().getInt("year") == 2024 && page.getArguments().getInt("month") == 2) {
				february = page.getView().findViewById(R.id.gv_calendar);
			}
		}
		// five weeks of seven, Sunday to Saturday, the last whole in the window
		assertEquals(35, february.getChildCount());
		assertEquals(february.getChildAt(0).getTop(), february.getChildAt(6).getTop());
		assertEquals(february.getChildAt(0).getLeft(), february.getChildAt(7).getLeft());
		OnScreen.assertOnScreen(february.getChildAt(34));
		shadowOf(february).populateItems();
		// 2024-02-01 is a Thursday: four cells of January come first
		assertEquals("初一", lunarLabel(february, 4 + 9));
		assertEquals("10", ((TextView) february.getChildAt(4 + 9).findViewById(R.id.tv_day)).getText().toString());
		assertEquals("立春", lunarLabel(february, 4 + 3));
		assertEquals("情人节", lunarLabel(february, 4 + 13));
		assertEquals("廿九", lunarLabel(february, 4 + 7));

		february.getChildAt(4 + 9).performClick();
		screen.findViewById(R.id.btn_ok).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("2024-2-10", shadowOf(screen).getResultIntent().getStringExtra("key_date"));
	}

	@Test
	public void aDayPickedInOneYearLeavesTheSameDayOfAnotherYearUnpicked() throws Exception {
		Activity caller = Robolectric.setupActivity(Activity.class);
		CalendarMainActivity.actionStart(caller, false, 1000);
		CalendarMainActivity screen = Robolectric.buildActivity(CalendarMainActivity.class, Screens.nextStarted()).setup().get();

		monthGrid(screen, 2024, 2).getChildAt(4 + 9).performClick();
		// 2025-02-01 is a Saturday: six cells of January come first
		monthGrid(screen, 2025, 2).getChildAt(6 + 9).performClick();
		screen.findViewById(R.id.btn_ok).performClick();

		assertEquals("2024-02-10,2025-02-10", shadowOf(screen).getResultIntent().getStringExtra("key_date"));
	}

	private static GridView monthGrid(CalendarMainActivity screen, int year, int month) {
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem((year - 1900) * 12 + month - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment page : screen.getSupportFragmentManager().findFragmentById(R.id.fl_content).getChildFragmentManager().getFragments()) {
			if (page.getArguments().getInt("year") == year && page.getArguments().getInt("month") == month) {
				GridView grid = page.getView().findViewById(R.id.gv_calendar);
				shadowOf(grid).populateItems();
				return grid;
			}
		}
		return null;
	}

	private static String lunarLabel(GridView grid, int cell) {
		View day = grid.getChildAt(cell);
		return ((TextView) day.findViewById(R.id.tv_lunar_day)).getText().toString();
	}
}
