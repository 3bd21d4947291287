package com.selvinia.cc.ui.attend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AttendReportBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendReportListTest {

	@Test
	public void showsTheStoredReportsOfEachTab() {
		new Gson().fromJson("{\"report_id\":1,\"orgname\":\"Class 1\",\"type\":-1}", AttendReportBean.class).save();
		new Gson().fromJson("{\"report_id\":2,\"orgname\":\"Class 2\",\"type\":-2}", AttendReportBean.class).save();

		AttendReportList screen = Robolectric.buildActivity(AttendReportList.class).setup().get();
		ListView list = screen.findViewById(R.id.reportlist);
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals("Class 1      考勤", ((TextView) list.getChildAt(0).findViewById(R.id.tvtitle)).getText().toString());

		screen.findViewById(R.id.tv_yongcan).performClick();
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals(2, ((AttendReportBean) list.getItemAtPosition(0)).getReport_id());
	}
}
