package com.selvinia.cc.ui.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttendReportSingleStuDetailTest {

	@Test
	public void listsTheEntriesItIsGiven() {
		AttendReportSingleStuDetail.activityStart(Robolectric.setupActivity(Activity.class), "[{},{}]");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		AttendReportSingleStuDetail screen = Robolectric.buildActivity(AttendReportSingleStuDetail.class, started).setup().get();

		assertEquals(2, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void closesWithNoEntries() {
		AttendReportSingleStuDetail screen = Robolectric.buildActivity(AttendReportSingleStuDetail.class).setup().get();

		assertTrue(screen.isFinishing());
	}
}
