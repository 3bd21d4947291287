package com.selvinia.cc.ui.pay.bjns_teacher_new;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import com.selvinia.cc.R;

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

		assertOnScreen(detail.findViewById(R.id.banner), detail.findViewById(R.id.tv_bill_student));
	}
}
