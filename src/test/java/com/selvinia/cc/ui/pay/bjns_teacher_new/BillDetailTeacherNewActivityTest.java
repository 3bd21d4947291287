package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static org.junit.Assert.assertTrue;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillDetailTeacherNewActivityTest {

	@Test
	public void thePupilsLabelShowsUnderTheBanner() {
		BillDetailTeacherNewActivity detail = Robolectric.buildActivity(BillDetailTeacherNewActivity.class).setup().visible().get();

		assertTrue(OnScreen.shown(detail.findViewById(R.id.banner)));
		assertTrue(OnScreen.shown(detail.findViewById(R.id.tv_bill_student)));
	}
}
