package com.selvinia.cc.ui.notice.bannounce;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReceiptAndTargetRowsTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theNoticesTargetAndNotifyReceiptRowsShowTheirWords() {
		Activity write = Robolectric.buildActivity(WriteAnnounceActivityNew.class).setup().get();
		Activity receipt = Robolectric.buildActivity(AnnounceReceiptActivity.class).setup().get();

		for (View row : new View[] {write.findViewById(R.id.writtennotification_notification_target_rl),
				receipt.findViewById(R.id.layout_notify_receipt)}) {
			assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
		}
	}
}
