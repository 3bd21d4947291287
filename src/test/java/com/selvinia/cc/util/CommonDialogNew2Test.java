package com.selvinia.cc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogNew2Test {

	@Test
	public void eachDialogsButtonClosesItsOwnDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonDialog first = new CommonDialogNew2.Builder(activity).setContent("您确定删除吗？").show();
		CommonDialog second = new CommonDialogNew2.Builder(activity).setContent("下载完成").show();

		first.findViewById(R.id.dialog_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
	}
}
