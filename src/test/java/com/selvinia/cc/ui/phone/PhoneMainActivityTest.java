package com.selvinia.cc.ui.phone;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneMainActivityTest {

	@Test
	public void theFamilyPhoneScreenOpensWithItsCardAndThePayLink() {
		PhoneMainActivity phone = Robolectric.buildActivity(PhoneMainActivity.class).setup().visible().get();
		// the card (type 4, unpaid) shows its plan and the link to pay
		assertEquals("包月畅达+限制呼出", ((TextView) phone.findViewById(R.id.type)).getText().toString());
		assertEquals(phone.getString(R.string.str_mobile_pay), ((TextView) phone.findViewById(R.id.pay_status)).getText().toString());
		OnScreen.assertOnScreen(phone.findViewById(R.id.mobile), phone.findViewById(R.id.type), phone.findViewById(R.id.pay_status));
		// and neither the call-fee card's top-up nor the paid card's period
		OnScreen.assertShownOnlyIf(false, phone, R.id.amount_add, R.id.mobile_fee, R.id.month_time, R.id.call_time);
	}
}
